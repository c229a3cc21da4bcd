/*
 * Paints a two-pixel bevelled frame whose colours come from UIManager keys built from a prefix,
 * which defaults to "Control". loadColors reads and caches every colour, so paintBorder keeps
 * using those values until loadColors runs again. The cached values include shadowBlend and
 * highlightBlend, which mix the prefix's shadow and highlight with the common Control background.
 * paintBorder moves the origin to the border, clears the corners of opaque components, draws the
 * edge pairs and then the bevel frame, and moves the origin back. The insets are a fixed two
 * pixels on each side.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.incors.filter.ColorUtil;

public class ColorSchemeBorder extends AbstractBorder {
   
   protected Color background;
   protected Color prefixBackground;
   protected Color shadow;
   protected Color highlight;
   
   protected Color shadowBlend;
   protected Color highlightBlend;
   
   protected Color borderColor;
   protected Color borderDisabledColor;
   private static final Insets borderInsets = new Insets(2, 2, 2, 2);

   public ColorSchemeBorder() {
      loadColors( "Control" );
   }
   
   public ColorSchemeBorder( String prefix ) {
      loadColors( prefix );
   }

   /**
    * "Control.background" is read without the prefix, so both blends always mix with the common
    * control colour. Blending happens here rather than in paintBorder, so a change to the
    * UIManager colours only takes effect after another loadColors call.
    */
   public void loadColors( String prefix ) {
      background = UIManager.getColor("Control.background");
      prefixBackground = UIManager.getColor( prefix + ".background");
      shadow = UIManager.getColor( prefix + ".shadow");
      shadowBlend = ColorUtil.blend(shadow, background );
      highlight = UIManager.getColor( prefix + ".highlight");
      highlightBlend = ColorUtil.blend(highlight, background );
      borderColor = UIManager.getColor( prefix + ".borderColor" );
      borderDisabledColor = UIManager.getColor( prefix + ".borderDisabledColor" );
   }
   
   public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
      g.translate( x, y );
           
      // Opaque components get their four 2x2 corner squares filled with the control background
      // before any edges are drawn.
      if( c.isOpaque()) {
         g.setColor( background );
         g.fillRect( 0, 0, 2, 2 );
         g.fillRect( 0, h - 2, 2, 2 );
         g.fillRect( w - 2, 0, 2, 2 );
         g.fillRect( w - 2, h - 2, 2, 2 );
      }
      
      if( c.isEnabled()) {
         // Opaque components first get the blended edge colours. When paintMode is nonzero, the
         // plain shadow and highlight are then drawn over them at the same positions.
         if( c.isOpaque() ) {
            AlloyPaintUtils.drawOuterBottomRightEdges( g, highlightBlend, 1, 1, w - 1, h - 1 );
            AlloyPaintUtils.drawOuterTopLeftEdges( g, shadowBlend, 0, 0, w - 1, h - 1 );
            if( AlloyColorTheme.paintMode != 0 ) {
               AlloyPaintUtils.drawOuterBottomRightEdges( g, highlight, 1, 1, w - 1, h - 1 );
               AlloyPaintUtils.drawOuterTopLeftEdges( g, shadow, 0, 0, w - 1, h - 1 );
            }
         } else {
            AlloyPaintUtils.drawOuterBottomRightEdges( g, highlight, 1, 1, w - 1, h - 1 );       
            AlloyPaintUtils.drawOuterTopLeftEdges( g, shadow, 0, 0, w - 1, h - 1 );
         }
         AlloyPaintUtils.drawBevelFrame( g, borderColor, 1, 1, w - 2, h - 2 );
         // When paintMode is nonzero, the disabled-colour frame is drawn over the normal one, even
         // for enabled components.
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
    * Copies the shared two-pixel values into the caller's Insets, or into a new object when the
    * argument is null, so the static instance is never handed out.
    */
   public Insets getBorderInsets( Component c, Insets insets ) {
      if (insets == null) {
         insets = new Insets(0, 0, 0, 0);
      }

      insets.top = this.borderInsets.top;
      insets.left = this.borderInsets.left;
      insets.bottom = this.borderInsets.bottom;
      insets.right = this.borderInsets.right;
      return insets;
   }   
}
