package fendato.widget;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A grid bag layout whose constraints are made by at(row, col, ...). The alignment is a
 * set of bits: 1 left, 2 center, 4 right; 8 top, 0x10 middle, 0x20 bottom; 0x40 fills
 * horizontally and 0x80 vertically. An axis that fills takes the extra space of its row
 * or column.
 */
public class Grid2Layout extends GridBagLayout {
   public static final int LEFT = 1;
   public static final int CENTER = 2;
   public static final int RIGHT = 4;
   public static final int TOP = 8;
   public static final int MIDDLE = 0x10;
   public static final int BOTTOM = 0x20;
   public static final int FILL_H = 0x40;
   public static final int FILL_V = 0x80;

   public Grid2Layout() {
      this(new Insets(2, 2, 2, 2));
   }

   /**
    * @param insets the insets of a cell when at() is given none.
    */
   public Grid2Layout(Insets insets) {
      this.insets = insets;
   }

   /**
    * A cell that fills its area.
    */
   public GridBagConstraints at(int row, int col) {
      return at(row, col, 1, 1);
   }

   public GridBagConstraints at(int row, int col, int rowspan, int colspan) {
      return at(row, col, rowspan, colspan, FILL_H | FILL_V);
   }

   public GridBagConstraints at(int row, int col, int rowspan, int colspan,
                                int align) {
      return at(row, col, rowspan, colspan, align, insets);
   }

   public GridBagConstraints at(int row, int col, int rowspan, int colspan,
                                int align, Insets insets) {
      int h = ((align & RIGHT) != 0) ? 2 : ((align & LEFT) != 0) ? 0 : 1;
      int v = ((align & BOTTOM) != 0) ? 2 : ((align & TOP) != 0) ? 0 : 1;
      boolean fillh = (align & FILL_H) != 0;
      boolean fillv = (align & FILL_V) != 0;
      GridBagConstraints cons = new GridBagConstraints();

      cons.gridx = col;
      cons.gridy = row;
      cons.gridwidth = colspan;
      cons.gridheight = rowspan;
      cons.anchor = anchors[v][h];
      cons.fill = fillh ? (fillv ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL)
         : (fillv ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE);
      cons.weightx = fillh ? 1 : 0;
      cons.weighty = fillv ? 1 : 0;
      cons.insets = (Insets) insets.clone();

      return cons;
   }

   private static final int[][] anchors = {
      {GridBagConstraints.NORTHWEST, GridBagConstraints.NORTH,
       GridBagConstraints.NORTHEAST},
      {GridBagConstraints.WEST, GridBagConstraints.CENTER, GridBagConstraints.EAST},
      {GridBagConstraints.SOUTHWEST, GridBagConstraints.SOUTH,
       GridBagConstraints.SOUTHEAST}};
   private Insets insets;
}
