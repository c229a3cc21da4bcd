/*
 * Draws a single one-pixel line along the bottom edge of a menu bar. The line uses
 * "MenuBar.borderColor" when the bar is enabled, and the disabled colour when it is not or when
 * paintMode is nonzero. updateColors caches both colours. The insets are 1 at top and bottom and 3
 * at left and right.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class MenuBarBorder extends AbstractBorder implements UIResource {
   
   private Insets insets = new Insets(1, 3, 1, 3);
   private Color borderColor;
   private Color borderDisabledColor;
   
   public MenuBarBorder() {
      updateColors();
   }

   public void updateColors() {
      borderColor = UIManager.getColor("MenuBar.borderColor");
      borderDisabledColor = UIManager.getColor("MenuBar.borderDisabledColor");
   }

   public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
     if( c.isEnabled()) {
        g.setColor( borderColor );
        if( AlloyColorTheme.paintMode != 0 ) g.setColor( borderDisabledColor );
     } else {
        g.setColor( borderDisabledColor );
     }
     // Works in absolute coordinates without translate; row y + h - 1 is the last row of the
     // border area.
     g.fillRect( x, y + h - 1, w, 1 );
   }


   public Insets getBorderInsets( Component c ) {
      return getBorderInsets( c, null );
   }

   /**
    * The parameter hides the field of the same name, so the field is read through this and its
    * values are copied rather than the field being returned.
    */
   public Insets getBorderInsets( Component c, Insets insets ) {
      if (insets == null) {
         insets = new Insets(0, 0, 0, 0);
      }

      insets.top = this.insets.top;
      insets.left = this.insets.left;
      insets.bottom = this.insets.bottom;
      insets.right = this.insets.right;
      return insets;
   }
}
