/*
 * Borders menu items in one of two ways, depending on whether the item's parent is a JMenuBar. A
 * top-level item draws nothing until it is armed or selected. Then it draws an outline with corner
 * shadows and no bottom line, and has no bottom inset; when paintMode is zero, that is all it
 * draws. Other items, and top-level items when paintMode is nonzero, get a bevel frame while
 * armed, or while selected if they are a JMenu, and a one-pixel inset on every side.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class MenuItemBorder extends AbstractBorder implements UIResource {

   private Color borderColor;

   protected static Insets borderInsets = new Insets( 1, 1, 1, 1 );
   protected static Insets menuBarInsets = new Insets( 1, 1, 0, 1 );

   public MenuItemBorder() {
      updateColors();
   }

   public void updateColors() {
      borderColor = UIManager.getColor("MenuItem.borderColor");
   }

   public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
      // The cast is unconditional, so this border can only be installed on JMenuItem instances.
      ButtonModel model = ( (JMenuItem) c ).getModel();

      g.translate( x, y );
      if ( c.getParent() instanceof JMenuBar ) {
         // Each early return undoes the translate first, so the caller's Graphics origin is
         // restored.
         if ( !model.isArmed() && !model.isSelected()) {
            g.translate( -x, -y );
            return;
         }
         g.setColor( borderColor );
         g.fillRect( 2, 0, w - 4, 1 );
         // The left side starts at y=2 and the right side at y=1, and no bottom line is drawn,
         // which matches the zero bottom inset in menuBarInsets.
         g.fillRect( 0, 2, 1, h - 2 );
         g.fillRect( w - 1, 1, 1, h - 1 );
         AlloyPaintUtils.drawCornerShadow( g, borderColor, 0, 0, AlloyPaintUtils.CORNER_TOP_LEFT );
         AlloyPaintUtils.drawCornerShadow( g, borderColor, w - 1, 0, AlloyPaintUtils.CORNER_TOP_RIGHT );
         if ( AlloyColorTheme.paintMode == 0 ) {
            g.translate( -x, -y );
            return;
         }
      }
      // && binds tighter than ||, so an armed item always gets the frame, while being selected
      // counts only for a JMenu.
      if ( model.isArmed() || c instanceof JMenu && model.isSelected() ) {
         AlloyPaintUtils.drawBevelFrame( g, borderColor, 0, 0, w, h );
      }

      g.translate( -x, -y );
   }

   public Insets getBorderInsets( Component c ) {
      return getBorderInsets( c, null );

   }
   public Insets getBorderInsets( Component c, Insets insets ) {
      if ( insets == null ) {
         insets = new Insets( 0, 0, 0, 0 );
      }
      if ( c.getParent() instanceof JMenuBar ) {
         insets.top = menuBarInsets.top;
         insets.left = menuBarInsets.left;
         insets.bottom = menuBarInsets.bottom;
         insets.right = menuBarInsets.right;
         // When paintMode is nonzero, the menu-bar values just copied are overwritten by the
         // uniform one-pixel insets below.
         if ( AlloyColorTheme.paintMode == 0 ) return insets;
      }
      insets.top = borderInsets.top;
      insets.left = borderInsets.left;
      insets.bottom = borderInsets.bottom;
      insets.right = borderInsets.right;
      return insets;
   }
}
