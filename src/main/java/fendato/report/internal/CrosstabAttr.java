package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TableLens;
import fendato.report.filter.CrossTabFilter;
import fendato.report.filter.CrosstabGrid;
import fendato.uql.XDataSelection;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A crosstab: the columns whose values become row headers and column headers, the summary
 * columns aggregated into the cells, the order, totals and percentages, and the styles of
 * the headers.
 */
public class CrosstabAttr extends FilterAttr {
   public CrosstabAttr() {
   }

   /**
    * Remove the headers, the summaries and the group total choices.
    */
   public void clear() {
      rowHeaders.removeAllElements();
      colHeaders.removeAllElements();
      summaries.removeAllElements();
      formulas.removeAllElements();
      suppressRowGroup.clear();
      suppressColGroup.clear();
   }

   public String[] getRowHeaders() {
      return (String[]) rowHeaders.toArray(new String[0]);
   }

   public void addRowHeader(String col) {
      rowHeaders.addElement(col);
   }

   public String[] getColHeaders() {
      return (String[]) colHeaders.toArray(new String[0]);
   }

   public void addColHeader(String col) {
      colHeaders.addElement(col);
   }

   public String[] getSummaryCol() {
      return (String[]) summaries.toArray(new String[0]);
   }

   /**
    * Add a summary column.
    */
   public void addSummaryCol(String col) {
      summaries.addElement(col);
   }

   /**
    * Get the formula of a summary column, "none" for none.
    */
   public String getFormula(int idx) {
      return idx >= 0 && idx < formulas.size() ? (String) formulas.elementAt(idx) : null;
   }

   /**
    * Add the formula of the next summary column, "none" for none.
    */
   public void addFormula(String formula) {
      formulas.addElement(formula);
   }

   public CrosstabGrid getGrid() {
      return grid;
   }

   public void setGrid(CrosstabGrid grid) {
      this.grid = grid;
   }

   /**
    * Get the order of the row headers: 0 none, 1 ascending, 2 descending.
    */
   public int getRowOrder() {
      return rowOrder;
   }

   public void setRowOrder(int order) {
      rowOrder = order;
   }

   /**
    * Get the order of the column headers: 0 none, 1 ascending, 2 descending.
    */
   public int getColOrder() {
      return colOrder;
   }

   public void setColOrder(int order) {
      colOrder = order;
   }

   /**
    * Check whether the names of the column header columns are kept in the header corner.
    */
   public boolean isKeepColHeader() {
      return keepColHeader;
   }

   public void setKeepColHeader(boolean keep) {
      keepColHeader = keep;
   }

   /**
    * Check whether an outer row header value is repeated on every row of its group.
    */
   public boolean isRepeatRowLabels() {
      return repeatRowLabels;
   }

   public void setRepeatRowLabels(boolean repeat) {
      repeatRowLabels = repeat;
   }

   /**
    * Check whether cells without rows show zero.
    */
   public boolean isFillBlankWithZero() {
      return fillZero;
   }

   public void setFillBlankWithZero(boolean fill) {
      fillZero = fill;
   }

   /**
    * Check whether total rows come before the rows they total.
    */
   public boolean isRowTotalOnTop() {
      return rowTotalOnTop;
   }

   public void setRowTotalOnTop(boolean top) {
      rowTotalOnTop = top;
   }

   /**
    * Check whether total columns come before the columns they total.
    */
   public boolean isColumnTotalOnFirst() {
      return colTotalFirst;
   }

   public void setColumnTotalOnFirst(boolean first) {
      colTotalFirst = first;
   }

   public boolean isSuppressRowGrandTotal() {
      return suppressRowGrand;
   }

   public void setSuppressRowGrandTotal(boolean suppress) {
      suppressRowGrand = suppress;
   }

   public boolean isSuppressColumnGrandTotal() {
      return suppressColGrand;
   }

   public void setSuppressColumnGrandTotal(boolean suppress) {
      suppressColGrand = suppress;
   }

   /**
    * Check whether the total rows of the groups of a row header are left out.
    */
   public boolean getSuppressRowGroupTotal(String header) {
      return suppressRowGroup.get(header) != null;
   }

   public void setSuppressRowGroupTotal(String header, boolean suppress) {
      setFlag(suppressRowGroup, header, suppress);
   }

   /**
    * Check whether the total columns of the groups of a column header are left out.
    */
   public boolean getSuppressColumnGroupTotal(String header) {
      return suppressColGroup.get(header) != null;
   }

   public void setSuppressColumnGroupTotal(String header, boolean suppress) {
      setFlag(suppressColGroup, header, suppress);
   }

   private static void setFlag(Hashtable map, String key, boolean flag) {
      if(flag) {
         map.put(key, Boolean.TRUE);
      }
      else {
         map.remove(key);
      }
   }

   /**
    * Get the percentage direction of the percentage formulas: 1 of the column total, 2 of
    * the row total.
    */
   public int getPercentageDirection() {
      return percentageDir;
   }

   public void setPercentageDirection(int dir) {
      percentageDir = dir;
   }

   /**
    * The styles of the cells of a row or column header; "" names the grand total. Null
    * means the default.
    */
   public Color getRowForeground(String header) {
      return (Color) getStyle("rf", header);
   }

   public void setRowForeground(String header, Color color) {
      setStyle("rf", header, color);
   }

   public Color getRowBackground(String header) {
      return (Color) getStyle("rb", header);
   }

   public void setRowBackground(String header, Color color) {
      setStyle("rb", header, color);
   }

   public Font getRowFont(String header) {
      return (Font) getStyle("rt", header);
   }

   public void setRowFont(String header, Font font) {
      setStyle("rt", header, font);
   }

   public Color getColForeground(String header) {
      return (Color) getStyle("cf", header);
   }

   public void setColForeground(String header, Color color) {
      setStyle("cf", header, color);
   }

   public Color getColBackground(String header) {
      return (Color) getStyle("cb", header);
   }

   public void setColBackground(String header, Color color) {
      setStyle("cb", header, color);
   }

   public Font getColFont(String header) {
      return (Font) getStyle("ct", header);
   }

   public void setColFont(String header, Font font) {
      setStyle("ct", header, font);
   }

   public void removeAllStyles() {
      styles.clear();
   }

   private Object getStyle(String kind, String header) {
      return styles.get(kind + ":" + header);
   }

   private void setStyle(String kind, String header, Object val) {
      if(val == null) {
         styles.remove(kind + ":" + header);
      }
      else {
         styles.put(kind + ":" + header, val);
      }
   }

   public TableLens createFilter(TableLens table, ReportSheet report) {
      return new CrossTabFilter(table, this);
   }

   public void checkColumns(XDataSelection sel) {
      Vector[] lists = {rowHeaders, colHeaders, summaries};

      for(int i = 0; i < lists.length; i++) {
         for(int j = lists[i].size() - 1; j >= 0; j--) {
            if(!isColumn(sel, (String) lists[i].elementAt(j))) {
               lists[i].removeElementAt(j);

               if(i == 2 && j < formulas.size()) {
                  formulas.removeElementAt(j);
               }
            }
         }
      }
   }

   public Object clone() {
      CrosstabAttr attr = (CrosstabAttr) super.clone();

      attr.rowHeaders = (Vector) rowHeaders.clone();
      attr.colHeaders = (Vector) colHeaders.clone();
      attr.summaries = (Vector) summaries.clone();
      attr.formulas = (Vector) formulas.clone();
      attr.suppressRowGroup = (Hashtable) suppressRowGroup.clone();
      attr.suppressColGroup = (Hashtable) suppressColGroup.clone();
      attr.styles = (Hashtable) styles.clone();
      attr.grid = grid == null ? null : (CrosstabGrid) grid.clone();

      return attr;
   }

   private Vector rowHeaders = new Vector();
   private Vector colHeaders = new Vector();
   private Vector summaries = new Vector();
   private Vector formulas = new Vector();
   private CrosstabGrid grid = null;
   private int rowOrder = 1;
   private int colOrder = 1;
   private boolean keepColHeader = false;
   private boolean repeatRowLabels = false;
   private boolean fillZero = false;
   private boolean rowTotalOnTop = false;
   private boolean colTotalFirst = false;
   private boolean suppressRowGrand = false;
   private boolean suppressColGrand = false;
   private Hashtable suppressRowGroup = new Hashtable();
   private Hashtable suppressColGroup = new Hashtable();
   private int percentageDir = 1;
   private Hashtable styles = new Hashtable();
}
