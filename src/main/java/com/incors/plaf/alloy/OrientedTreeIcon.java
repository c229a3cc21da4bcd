/*
 * Paints one of two ArrowIcon instances built once in the constructor, picked by the component's
 * orientation with the same DesignFlags.controlFlag rule as LazyTreeCollapsedIcon, but without a
 * clip check.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

class OrientedTreeIcon implements Icon, Serializable, UIResource {
   private Icon ltrIcon;
   private Icon rtlIcon;

   private OrientedTreeIcon() {
      this.ltrIcon = new ArrowIcon(true, true);
      this.rtlIcon = new ArrowIcon(true, false);
   }

   public void paintIcon(Component component, Graphics graphics, int x, int y) {
      if(AlloyPaintUtils.isLeftToRight(component)) {
         this.ltrIcon.paintIcon(component, graphics, x, y);
         if(DesignFlags.controlFlag == 0) {
            return;
         }
      }

      this.rtlIcon.paintIcon(component, graphics, x, y);
   }

   /**
    * Both size getters read ltrIcon only; rtlIcon's size is never consulted.
    */
   public int getIconWidth() {
      return this.ltrIcon.getIconWidth();
   }

   public int getIconHeight() {
      return this.ltrIcon.getIconHeight();
   }

   OrientedTreeIcon(PrivateAccessMarker marker) {
      this();
   }
}
