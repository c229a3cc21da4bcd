/*
 * Places the visible components of a container in one column at their preferred sizes, each
 * centered within the insets, with vgap between neighbours. The preferred size is the widest
 * component plus hgap on both sides by the summed heights plus the gaps. The minimum size is the
 * same as the preferred size. layoutContainer compares the container's height with that preferred
 * height to put the column at the top, middle or bottom, using the Grid2Layout bit values; hgap
 * adds to the size but not to the placement.
 */
package fendato.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks components from top to bottom at their preferred sizes, each centered
 * horizontally. The column as a whole is aligned at the top (8), middle (0x10) or
 * bottom (0x20) of the container.
 */
public class VFlowLayout implements LayoutManager {
   public VFlowLayout(int align, int hgap, int vgap) {
      this.align = align;
      this.hgap = hgap;
      this.vgap = vgap;
   }

   public void addLayoutComponent(String name, Component comp) {
   }

   public void removeLayoutComponent(Component comp) {
   }

   public Dimension preferredLayoutSize(Container parent) {
      Insets ins = parent.getInsets();
      int w = 0, h = 0, n = 0;

      for(Component comp : parent.getComponents()) {
         if(comp.isVisible()) {
            Dimension d = comp.getPreferredSize();

            w = Math.max(w, d.width);
            h += d.height;
            n++;
         }
      }

      // With two visible components of 40x10 and 60x20, hgap 5, vgap 3 and no insets, this gives
      // 70 by 33.
      return new Dimension(w + hgap * 2 + ins.left + ins.right,
                           h + Math.max(0, n - 1) * vgap + ins.top + ins.bottom);
   }

   public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container parent) {
      Insets ins = parent.getInsets();
      int width = parent.getWidth() - ins.left - ins.right;
      // extra is negative when the container is shorter than the column; then MIDDLE or BOTTOM
      // starts the column above the top inset. BOTTOM is tested first, so it wins when both bits
      // are set.
      int extra = parent.getHeight() - preferredLayoutSize(parent).height;
      int y = ins.top + ((align & Grid2Layout.BOTTOM) != 0 ? extra :
                         (align & Grid2Layout.MIDDLE) != 0 ? extra / 2 : 0);

      for(Component comp : parent.getComponents()) {
         if(comp.isVisible()) {
            Dimension d = comp.getPreferredSize();

            // A component wider than the space gets a negative offset and overhangs both sides
            // equally.
            comp.setBounds(ins.left + (width - d.width) / 2, y, d.width, d.height);
            y += d.height + vgap;
         }
      }
   }

   private int align, hgap, vgap;
}
