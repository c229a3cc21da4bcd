package fendato.report.internal;

import fendato.report.Common;
import fendato.report.ReportElement;
import fendato.report.TableLens;
import fendato.report.filter.GroupFilter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * The part of a table printed on one page: its header rows, then the rows that fit, of a
 * group of its columns. Rows are added while the table is laid out.
 */
public class TablePaintable extends BasePaintable {
   /**
    * Create the part with the header rows of the table.
    * @param cols the table columns shown.
    * @param widths the widths of the columns shown, in points.
    */
   public TablePaintable(ReportElement elem, double x, double y, TableLens table, int[] cols,
                         double[] widths, double rowH, Font font, Color fg) {
      super(elem, new Rectangle2D.Double(x, y, sum(widths), 0));
      this.table = table;
      this.cols = cols;
      this.widths = widths;
      this.rowH = rowH;
      this.font = font;
      this.fg = fg;

      for(int r = 0; r < Math.min(table.getHeaderRowCount(), table.getRowCount()); r++) {
         addRow(r);
      }
   }

   private static double sum(double[] arr) {
      double w = 0;

      for(int i = 0; i < arr.length; i++) {
         w += arr[i];
      }

      return w;
   }

   /**
    * Add a table row at the bottom.
    */
   public void addRow(int row) {
      rows.addElement(Integer.valueOf(row));
      bounds.height += rowH;
   }

   public int getRowCount() {
      return rows.size();
   }

   public int getColCount() {
      return cols.length;
   }

   public double getColWidth(int col) {
      return widths[col];
   }

   /**
    * Get the printed text of a cell of this part.
    */
   public String getText(int row, int col) {
      return TextPaintable.format(table.getObject(getTableRow(row), cols[col]));
   }

   /**
    * Check whether a row of this part is a header, summary or total row, printed bold.
    */
   public boolean isHeaderRow(int row) {
      int r = getTableRow(row);

      return r < table.getHeaderRowCount() ||
         (table instanceof GroupFilter && ((GroupFilter) table).getRowType(r) != GroupFilter.DETAIL);
   }

   /**
    * Check whether a cell is aligned right, as numbers are.
    */
   public boolean isRightAligned(int row, int col) {
      return !isHeaderRow(row) && table.getObject(getTableRow(row), cols[col]) instanceof Number;
   }

   public Font getFont() {
      return font;
   }

   private int getTableRow(int row) {
      return ((Integer) rows.elementAt(row)).intValue();
   }

   public void paint(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;
      Font bold = font.deriveFont(Font.BOLD);
      float ascent = TextPaintable.getAscent(font);
      double y = bounds.y;

      g2.setStroke(new BasicStroke(0.5f));

      for(int i = 0; i < rows.size(); i++, y += rowH) {
         double x = bounds.x;

         if(getTableRow(i) < table.getHeaderRowCount()) {
            g2.setColor(HEADER_BG);
            g2.fill(new Rectangle2D.Double(bounds.x, y, bounds.width, rowH));
         }

         g2.setFont(isHeaderRow(i) ? bold : font);

         for(int j = 0; j < cols.length; x += widths[j++]) {
            String text = getText(i, j);
            Graphics2D cell = (Graphics2D) g2.create();
            double tx = isRightAligned(i, j) ?
               x + widths[j] - PAD - Common.stringWidth(text, cell.getFont()) : x + PAD;

            cell.clip(new Rectangle2D.Double(x, y, widths[j], rowH));
            cell.setColor(fg);
            Common.drawString(cell, text, (float) tx, (float) (y + PAD + ascent));
            cell.dispose();
            g2.setColor(Color.black);
            g2.draw(new Line2D.Double(x, y, x, y + rowH));
         }

         g2.draw(new Line2D.Double(bounds.x, y, bounds.getMaxX(), y));
         g2.draw(new Line2D.Double(bounds.getMaxX(), y, bounds.getMaxX(), y + rowH));
      }

      g2.draw(new Line2D.Double(bounds.x, y, bounds.getMaxX(), y));

      Insets borders = getElement() instanceof TableXElement ?
         ((TableXElement) getElement()).getBorders() : null;

      if(borders != null) {
         int[] styles = {borders.top, borders.left, borders.bottom, borders.right};
         Rectangle2D[] lines = {new Rectangle2D.Double(bounds.x, bounds.y, bounds.width, 0),
            new Rectangle2D.Double(bounds.x, bounds.y, 0, bounds.height),
            new Rectangle2D.Double(bounds.x, y, bounds.width, 0),
            new Rectangle2D.Double(bounds.getMaxX(), bounds.y, 0, bounds.height)};

         for(int i = 0; i < lines.length; i++) {
            ShapePaintable.draw(g2, lines[i], ShapePaintable.LINE, styles[i], Color.black, null);
         }
      }
   }

   /**
    * The space around the text of a cell.
    */
   public static final double PAD = 3;
   private static final Color HEADER_BG = new Color(230, 230, 230);
   private TableLens table;
   private int[] cols;
   private double[] widths;
   private double rowH;
   private Font font;
   private Color fg;
   private Vector rows = new Vector();
}
