/*
 * Paints button borders, with a separate branch for toolbar buttons. A JButton whose direct parent
 * is a JToolBar gets a pressed bevel, plus a rollover frame when the toolbar's
 * "isRolloverBorderEffect" client property is Boolean.TRUE. When paintMode is zero, it stops
 * there. Every other button, and toolbar buttons when paintMode is nonzero, continue to the
 * general border. That border covers the border area with the background, then draws highlight and
 * shadow edges, default-button and rollover indicators, and an outer frame. A disabled button gets
 * only the disabled frame. updateColors reads the colours and sets their alpha.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.filter.ColorUtil;

/**
 * Button border that also handles JButtons sitting directly in a JToolBar. Every exit path undoes
 * the translate at the start of paintBorder.
 */
public class ToolBarButtonBorder extends AbstractBorder implements UIResource {

   private Color darkShadow;
   private Color shadow;
   private Color highlight;
   private Color defaultIndicator;
   private Color defaultIndicatorDim;
   private Color borderColor;
   private Color borderDisabledColor;
   private Color rolloverIndicator;
   private static final Insets borderInsets = new Insets( 2, 2, 2, 2 );
   
   public ToolBarButtonBorder()
   {
      updateColors();
   }

   public void updateColors() {
      darkShadow = UIManager.getColor("Button.darkShadow");
      shadow = UIManager.getColor("Button.shadow");
      highlight = UIManager.getColor("Button.highlight");
      Color defaultIndicatorTmp = UIManager.getColor("Button.defaultIndicatorColor");
      // The default indicator uses one source colour with two alpha arguments: 64 for the outer
      // frame and 120 for the inner bevel. The rollover indicator is taken at 200.
      defaultIndicator = ColorUtil.withAlpha(defaultIndicatorTmp, 64);
      defaultIndicatorDim = ColorUtil.withAlpha(defaultIndicatorTmp, 120);
      borderColor = UIManager.getColor("Button.borderColor");
      borderDisabledColor = UIManager.getColor("Button.borderDisabledColor");
      rolloverIndicator = ColorUtil.withAlpha(UIManager.getColor("Button.rolloverIndicator"), 200);
   }
   
   public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
      g.translate( x, y );
      
      // Only direct children of a toolbar take this branch; a button nested in a panel inside a
      // toolbar goes straight to the general path.
      if( c instanceof JButton && c.getParent() instanceof JToolBar) { 
         ButtonModel buttonModel = ((JButton) c).getModel();
         
         if( c.isEnabled()) {
            boolean pressed = buttonModel.isPressed();
            if( pressed ) {
               AlloyPaintUtils.drawOuterTopLeftEdges( g, darkShadow, 1, 1, w - 2, h - 2 );
               AlloyPaintUtils.drawOuterBottomRightEdges( g, highlight, 1, 1, w - 2, h - 2 );
            }

            // The property is compared by identity with Boolean.TRUE, so only that constant turns
            // the rollover frame on. A pressed button skips the frame unless paintMode is nonzero.
            if( ( !pressed || AlloyColorTheme.paintMode != 0 ) && buttonModel.isRollover() && ((JToolBar) c.getParent()).getClientProperty("isRolloverBorderEffect" ) == Boolean.TRUE) {
               AlloyPaintUtils.drawOuterFrame( g, darkShadow, 1, 1, w - 2, h - 2 );
            }          
         }
         
         if( AlloyColorTheme.paintMode == 0 ) {
            g.translate( -x, -y );
            return;
         }
      }
       
      boolean filledBackground = false;
      if( c.isOpaque() && c instanceof AbstractButton && ((AbstractButton) c).isContentAreaFilled()) {
         filledBackground = true;
      } 
      
      // The cast is unconditional, so any component that reaches this point must be an
      // AbstractButton.
      AbstractButton button = (AbstractButton) c;
      
      if( filledBackground ) {
         Insets insets;
         // Cover the border area with the button background
         insets = AlloyPaintUtils.getBorderInsetsWithoutMargin( button, null );
         g.setColor( button.getBackground() );
         g.fillRect( 0, 0, w, insets.top );
         g.fillRect( 0, insets.top, 2, h - insets.top - insets.bottom );
         g.fillRect( w - insets.right, insets.top, 2, h - insets.top - insets.bottom );
         g.fillRect( 0, h - insets.bottom, w, insets.bottom );
      } 
      
      if( c.isEnabled()) {
         Color highlightColor = highlight;
         // For filled buttons, the highlight and shadow edge colours are blended with the button
         // background, except that a nonzero paintMode keeps the plain colours.
         if( filledBackground ) {
            highlightColor = ColorUtil.blend(highlight, c.getBackground());
            if( AlloyColorTheme.paintMode != 0 ) {
               highlightColor = highlight;
            }
         }
         AlloyPaintUtils.drawOuterBottomRightEdges( g, highlightColor, 1, 1, w - 1, h - 1 );
         // Adds an inner highlight column at x=2 here, and later a shadow column at x=w-3, each
         // running h-3 rows from y=2 in the unblended colour.
         g.setColor( highlight );
         g.fillRect( 2, 2, 1, h - 3 );
         
         Color shadowColor = shadow;
         if( filledBackground ) {
            shadowColor = ColorUtil.blend(shadow, c.getBackground());
            if( AlloyColorTheme.paintMode != 0 ) {
               shadowColor = shadow;
            }
         }
         AlloyPaintUtils.drawOuterTopLeftEdges( g, shadowColor, 0, 0, w - 1, h - 1 );
         g.setColor( shadow );
         g.fillRect( w - 3, 2, 1, h - 3 );
         
         // Both indicators can be drawn at once; the rollover bevel at (2,2) comes after and lies
         // over the default indicator's inner bevel.
         if( button instanceof JButton && ((JButton) button).isDefaultButton() ) {
            AlloyPaintUtils.drawOuterFrame( g, defaultIndicator, 0, 0, w, h );
            AlloyPaintUtils.drawBevelFrame( g, defaultIndicatorDim, 2, 2, w - 4, h - 4 );
         }
         if( button.getModel().isRollover()) {
            AlloyPaintUtils.drawBevelFrame( g, rolloverIndicator, 2, 2, w - 4, h - 4 );
         }   
         AlloyPaintUtils.drawOuterFrame( g, borderColor, 1, 1, w - 2, h - 2 );
         // Disabled buttons, and enabled ones when paintMode is nonzero, fall through to the
         // disabled frame, which is skipped when the UIManager supplies no such colour.
         if( AlloyColorTheme.paintMode == 0 ) {
            g.translate( -x, -y );
            return;
         }
      }

      if( borderDisabledColor != null ) {
         AlloyPaintUtils.drawOuterFrame( g, borderDisabledColor, 1, 1, w - 2, h - 2 );
      }
      g.translate( -x, -y );
   }

   public Insets getBorderInsets( Component c ) {
      return borderInsets;
   }
   
   /**
    * A null argument returns the shared static Insets; otherwise the values are copied into the
    * given object.
    */
   public Insets getBorderInsets( Component c, Insets insets ) {
      if( insets == null ) {
         return getBorderInsets( c );
      }
      insets.top = borderInsets.top;
      insets.left = borderInsets.left;
      insets.bottom = borderInsets.bottom;
      insets.right = borderInsets.right;
      return insets;
   }   
}
