/*
 * Tree icon of fixed 18 by 18 size that loads its two PNG images through AlloyIconFactory on first
 * use and then paints the one matching the component's orientation.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

class LazyTreeCollapsedIcon implements Icon, Serializable, UIResource {
   private Icon collapsedIcon;
   private Icon collapsedIconRtl;
   private final int width = 18;
   private final int height = 18;
   private boolean loaded = false;

   private LazyTreeCollapsedIcon() {
   }

   private synchronized void loadIcons() {
      if(this.loaded) {
         return;
      }

      this.collapsedIcon = AlloyIconFactory.loadIcon("icons/TreeCollapsed.png");
      this.collapsedIconRtl = AlloyIconFactory.loadIcon("icons/TreeCollapsedR2L.png");
   }

   public void paintIcon(Component component, Graphics graphics, int x, int y) {
      // Nothing is loaded or painted while the icon's area lies outside the clip, so the images
      // load on the first visible paint.
      if(graphics.hitClip(x, y, 18, 18)) {
         if(!this.loaded) {
            this.loadIcons();
            this.loaded = true;
         }

         // With DesignFlags.controlFlag at 0, a left-to-right component gets only collapsedIcon;
         // in every other case collapsedIconRtl is painted at the same spot.
         if(AlloyPaintUtils.isLeftToRight(component)) {
            this.collapsedIcon.paintIcon(component, graphics, x, y);
            if(DesignFlags.controlFlag == 0) {
               return;
            }
         }

         this.collapsedIconRtl.paintIcon(component, graphics, x, y);
      }

   }

   public int getIconWidth() {
      return 18;
   }

   public int getIconHeight() {
      return 18;
   }

   LazyTreeCollapsedIcon(PrivateAccessMarker marker) {
      this();
   }
}
