package fendato.report;

import fendato.report.internal.StyleCore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A report laid out as a grid. Each cell holds elements and has borders and a background;
 * rows have a minimum height and an orientation, columns a width.
 */
public class TabularSheet extends StyleCore {
   /**
    * The attributes and elements of one cell.
    */
   static class Cell implements java.io.Serializable {
      boolean repeat = false;
      Insets borders = new Insets(0, 0, 0, 0);
      Color borderColor = Color.black;
      Object background = null;
      Dimension backgroundSize = null;
      int backgroundLayout = BACKGROUND_TILED;
      Vector elems = new Vector();
   }

   public TabularSheet() {
      this(1, 1);
   }

   public TabularSheet(int rows, int cols) {
      setGridSize(rows, cols);
   }

   public int getRowCount() {
      return rows;
   }

   public int getColCount() {
      return cols;
   }

   /**
    * Change the number of rows and columns. Cells outside the new grid are dropped.
    */
   public void setGridSize(int rows, int cols) {
      this.rows = rows;
      this.cols = cols;

      for(Object key : new Vector(cells.keySet())) {
         Point p = (Point) key;

         if(p.x >= rows || p.y >= cols) {
            cells.remove(key);
         }
      }
   }

   /**
    * Get the elements of a cell.
    */
   public Vector getCellElements(int r, int c) {
      return getCell(r, c).elems;
   }

   /**
    * Check whether the cell contents are repeated on each page the row spans.
    */
   public boolean isCellRepeat(int r, int c) {
      return getCell(r, c).repeat;
   }

   public void setCellRepeat(int r, int c, boolean repeat) {
      getCell(r, c).repeat = repeat;
   }

   /**
    * Get the line styles of the four borders of a cell.
    */
   public Insets getCellBorders(int r, int c) {
      return (Insets) getCell(r, c).borders.clone();
   }

   public void setCellBorders(int r, int c, Insets borders) {
      getCell(r, c).borders = (Insets) borders.clone();
   }

   public Color getCellBorderColor(int r, int c) {
      return getCell(r, c).borderColor;
   }

   public void setCellBorderColor(int r, int c, Color color) {
      getCell(r, c).borderColor = color;
   }

   /**
    * Get the background: a Color, a MetaImage or null.
    */
   public Object getCellBackground(int r, int c) {
      return getCell(r, c).background;
   }

   public void setCellBackground(int r, int c, Object bg) {
      getCell(r, c).background = bg;
   }

   /**
    * Get the size of a background image, null for its own size.
    */
   public Dimension getCellBackgroundSize(int r, int c) {
      return getCell(r, c).backgroundSize;
   }

   public void setCellBackgroundSize(int r, int c, Dimension size) {
      getCell(r, c).backgroundSize = size;
   }

   /**
    * Get the background image layout, BACKGROUND_TILED or BACKGROUND_CENTER.
    */
   public int getCellBackgroundLayout(int r, int c) {
      return getCell(r, c).backgroundLayout;
   }

   public void setCellBackgroundLayout(int r, int c, int layout) {
      getCell(r, c).backgroundLayout = layout;
   }

   /**
    * Get the minimum height of a row in points.
    */
   public int getMinRowHeight(int row) {
      Integer h = (Integer) rowHeights.get(Integer.valueOf(row));
      return h == null ? 0 : h.intValue();
   }

   public void setMinRowHeight(int row, int h) {
      rowHeights.put(Integer.valueOf(row), Integer.valueOf(h));
   }

   /**
    * Get the width of a column: points ("50"), a percentage of the page ("20%") or a
    * proportion of the rest ("2*"). Null for an equal share.
    */
   public String getColWidth(int col) {
      return (String) colWidths.get(Integer.valueOf(col));
   }

   public void setColWidth(int col, String w) {
      put(colWidths, col, w);
   }

   /**
    * Get the orientation of the pages of a row, a PageFormat constant, or null for the
    * report's.
    */
   public Integer getRowOrientation(int row) {
      return (Integer) rowOrients.get(Integer.valueOf(row));
   }

   public void setRowOrientation(int row, Integer orient) {
      put(rowOrients, row, orient);
   }

   public Vector getAllElements() {
      Vector all = super.getAllElements();

      for(Object cell : cells.values()) {
         addAll(all, ((Cell) cell).elems);
      }

      return all;
   }

   private static void put(Hashtable map, int idx, Object val) {
      if(val == null) {
         map.remove(Integer.valueOf(idx));
      }
      else {
         map.put(Integer.valueOf(idx), val);
      }
   }

   private Cell getCell(int r, int c) {
      Point key = new Point(r, c);
      Cell cell = (Cell) cells.get(key);

      if(cell == null) {
         cells.put(key, cell = new Cell());
      }

      return cell;
   }

   private int rows, cols;
   private Hashtable cells = new Hashtable();
   private Hashtable rowHeights = new Hashtable();
   private Hashtable colWidths = new Hashtable();
   private Hashtable rowOrients = new Hashtable();
}
