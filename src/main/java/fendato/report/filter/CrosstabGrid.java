package fendato.report.filter;

import fendato.report.StyleConstants;

import java.awt.Color;

/**
 * The grid format of a crosstab: the line style and color of the borders of its header
 * cells, data cells and total cells.
 */
public class CrosstabGrid implements StyleConstants, Cloneable, java.io.Serializable {
   /**
    * The regions of a crosstab.
    */
   public static final int HEADER = 0;
   public static final int CELL = 1;
   public static final int TOTAL = 2;

   /**
    * Get the line style of the borders of a region.
    */
   public int getBorder(int region) {
      return borders[region];
   }

   public void setBorder(int region, int style) {
      borders[region] = style;
   }

   /**
    * Get the border color of a region.
    */
   public Color getBorderColor(int region) {
      return colors[region];
   }

   public void setBorderColor(int region, Color color) {
      colors[region] = color;
   }

   public Object clone() {
      CrosstabGrid grid = new CrosstabGrid();

      grid.borders = borders.clone();
      grid.colors = colors.clone();

      return grid;
   }

   private int[] borders = {THIN_LINE, THIN_LINE, THIN_LINE};
   private Color[] colors = {Color.black, Color.black, Color.black};
}
