package fendato.report;

import fendato.report.internal.ImagePaintable;
import fendato.report.internal.MetaImage;
import fendato.report.internal.Paginator;
import fendato.report.internal.ShapePaintable;
import fendato.report.internal.StyleCore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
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

   /**
    * Print the grid row by row. The elements of a cell flow in the column of the cell from
    * the top of the row; a cell that does not fit goes on at the top of the next page, where
    * a cell that repeats prints its contents again. A row ends below its longest cell and is
    * at least its minimum height. A row of another orientation starts a page of its own.
    */
   protected void printBody(Paginator printer) {
      for(int r = 0; r < rows; r++) {
         Integer orient = getRowOrientation(r);
         Dimension size = getPageSize();

         if(orient != null && orient.intValue() != getOrientation()) {
            size = new Dimension(size.height, size.width);
         }

         if(!size.equals(printer.getPageSize())) {
            printer.setPageSize(size);
         }

         Rectangle2D body = printer.getBodyArea();
         double[] xs = getColumnX(body);
         int p0 = printer.getPageIndex(), pe = p0;
         int n0 = printer.getPage(p0).getPaintableCount();
         double y0 = printer.getY(), ye = y0 + getMinRowHeight(r);

         for(int c = 0; c < cols; c++) {
            printCell(printer, r, c, p0, xs, y0, false);

            if(printer.getPageIndex() > pe) {
               pe = printer.getPageIndex();
               ye = printer.getY();
            }
            else if(printer.getPageIndex() == pe) {
               ye = Math.max(ye, printer.getY());
            }
         }

         for(int pg = p0; pg <= pe; pg++) {
            double top = pg == p0 ? y0 : body.getY(), bottom = pg == pe ? ye : body.getMaxY();

            for(int c = 0; c < cols; c++) {
               if(pg > p0 && isCellRepeat(r, c)) {
                  printCell(printer, r, c, pg, xs, top, true);
               }

               printCellBox(printer.getPage(pg), pg == p0 ? n0 : 0, r, c, new Rectangle2D.Double(
                  xs[c], top, xs[c + 1] - xs[c], bottom - top), pg == p0, pg == pe);
            }
         }

         printer.setColumn(pe, body.getX(), ye, body.getWidth(), false);
      }
   }

   private void printCell(Paginator printer, int r, int c, int page, double[] xs, double y,
                          boolean fixed) {
      Vector elems = getCellElements(r, c);

      printer.setColumn(page, xs[c], y, xs[c + 1] - xs[c], fixed);

      for(int i = 0; i < elems.size(); i++) {
         printer.print((ReportElement) elems.elementAt(i));
      }

      printer.flushLine();
   }

   /**
    * Print the background of a cell below its contents, and its borders; the top border
    * on the first page of the row only, the bottom one on its last.
    */
   private void printCellBox(StylePage page, int idx, int r, int c, Rectangle2D box,
                             boolean first, boolean last) {
      Object bg = getCellBackground(r, c);
      Insets borders = getCellBorders(r, c);
      Color color = getCellBorderColor(r, c);
      double x = box.getX(), y = box.getY(), w = box.getWidth(), h = box.getHeight();

      if(bg instanceof Color) {
         page.addPaintable(idx, new ShapePaintable(null, box, ShapePaintable.RECT, NO_BORDER,
                                                   null, (Color) bg));
      }
      else if(bg instanceof MetaImage && ((MetaImage) bg).getImage() != null) {
         ImagePaintable img = new ImagePaintable(null, box, ((MetaImage) bg).getImage());

         img.setLayout(getCellBackgroundLayout(r, c), getCellBackgroundSize(r, c));
         page.addPaintable(idx, img);
      }

      int[] styles = {first ? borders.top : NO_BORDER, last ? borders.bottom : NO_BORDER,
                      borders.left, borders.right};
      Rectangle2D[] lines = {box, new Rectangle2D.Double(x, y + h - Common.getLineWidth(
         borders.bottom), w, 0), new Rectangle2D.Double(x, y, 0, h),
         new Rectangle2D.Double(x + w, y, 0, h)};

      for(int i = 0; i < lines.length; i++) {
         if(Common.getLineWidth(styles[i]) > 0) {
            page.addPaintable(new ShapePaintable(null, lines[i], i < 2 ? ShapePaintable.HLINE :
                                                 ShapePaintable.LINE, styles[i], color, null));
         }
      }
   }

   /**
    * Get the left edges of the columns in an area, and its right edge.
    */
   private double[] getColumnX(Rectangle2D area) {
      double[] ws = new double[cols], xs = new double[cols + 1];
      double fixed = 0, parts = 0;

      for(int c = 0; c < cols; c++) {
         String spec = getColWidth(c);

         try {
            if(spec != null && spec.endsWith("%")) {
               ws[c] = area.getWidth() * Double.parseDouble(spec.substring(0, spec.length() - 1)) /
                  100;
            }
            else if(spec != null && !spec.endsWith("*")) {
               ws[c] = Double.parseDouble(spec);
            }
            else {
               // a proportion of the rest, as a negative width
               ws[c] = (spec == null || spec.length() == 1) ? -1 :
                  -Double.parseDouble(spec.substring(0, spec.length() - 1));
            }
         }
         catch(NumberFormatException ex) {
            ws[c] = -1;
         }

         fixed += Math.max(ws[c], 0);
         parts -= Math.min(ws[c], 0);
      }

      xs[0] = area.getX();

      for(int c = 0; c < cols; c++) {
         xs[c + 1] = xs[c] + (ws[c] < 0 ? Math.max(0, area.getWidth() - fixed) * -ws[c] / parts :
                              ws[c]);
      }

      return xs;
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
