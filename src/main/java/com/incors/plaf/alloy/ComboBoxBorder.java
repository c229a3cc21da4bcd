/*
 * Paints the combo box border with "ComboBox.*" colours that updateColors caches. The constructor
 * calls updateColors, and it must be called again to pick up later UIManager changes. paintBorder
 * draws in border-relative coordinates and fills the two-pixel ring with the control background
 * when the box is opaque. An enabled box then gets shadow and highlight edges and a bevel frame; a
 * disabled box gets only a frame in the disabled colour. Insets are three pixels on each side.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class ComboBoxBorder extends AbstractBorder implements UIResource {
   
   private static final Insets borderInsets = new Insets(3, 3, 3, 3);
   private Color background;
   private Color borderShadow;
   private Color borderHighlight;
   private Color borderColor;
   private Color borderDisabledColor;
   
   public ComboBoxBorder() {
      updateColors();
   }

   public void updateColors() {
      background = UIManager.getColor("Control.background");
      borderShadow = UIManager.getColor("ComboBox.borderShadow");
      borderHighlight = UIManager.getColor("ComboBox.borderHighlight");
      borderColor = UIManager.getColor("ComboBox.borderColor");
      borderDisabledColor = UIManager.getColor("ComboBox.borderDisabledColor");
   }
   
   public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
      g.translate( x, y );

      // The four fills cover the two-pixel ring without overlap. The top and bottom strips span
      // the whole width, and the side strips cover only the h - 4 rows between them; for w=20 and
      // h=10, each side strip is 2x6 starting at y=2.
      if( c.isOpaque()) {
         g.setColor( background );
         g.fillRect( 0, 0, w, 2 );
         g.fillRect( 0, h - 2, w, 2 );
         g.fillRect( 0, 2, 2, h - 4 );
         g.fillRect( w - 2, 2, 2, h - 4 );
      }
      
      if( c.isEnabled()) {
         AlloyPaintUtils.drawOuterBottomRightEdges( g, borderHighlight, 1, 1, w - 1, h - 1 );
         AlloyPaintUtils.drawOuterTopLeftEdges( g, borderShadow, 0, 0, w - 1, h - 1 );
         AlloyPaintUtils.drawBevelFrame( g, borderColor, 1, 1, w - 2, h - 2 );
         // When paintMode is nonzero, the disabled-colour frame is drawn over the normal frame of
         // an enabled box.
         if( AlloyColorTheme.paintMode != 0 ) AlloyPaintUtils.drawBevelFrame( g, borderDisabledColor, 1, 1, w - 2, h - 2 );
      } else {
         AlloyPaintUtils.drawBevelFrame( g, borderDisabledColor, 1, 1, w - 2, h - 2 );
      }
      g.translate( -x, -y );
   }

   public Insets getBorderInsets( Component c ) {
      return getBorderInsets( c, null );
   }

   /**
    * A null argument gets a new Insets object, so the caller never receives the static instance.
    */
   public Insets getBorderInsets( Component c, Insets insets ) {
      if (insets == null) {
         insets = new Insets(0, 0, 0, 0);
      }

      insets.top = borderInsets.top;
      insets.left = borderInsets.left;
      insets.bottom = borderInsets.bottom;
      insets.right = borderInsets.right;
      return insets;
   }

}
