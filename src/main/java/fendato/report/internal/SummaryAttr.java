package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TableLens;
import fendato.report.filter.GroupFilter;
import fendato.report.filter.SortOrder;
import fendato.uql.XDataSelection;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Grouping and summaries: the group columns of each group level with their sort orders,
 * the summary columns with their formulas, and a top N choice of the outer groups. Its
 * filter has one row for each group of the innermost level, holding the group columns and
 * the summaries.
 */
public class SummaryAttr extends FilterAttr {
   /**
    * Get the group columns, one array for each level, outermost first. Never null.
    */
   public String[][] getGroupCols() {
      return groupCols;
   }

   public void setGroupCols(String[][] cols) {
      groupCols = cols == null ? new String[0][] : cols;
   }

   /**
    * Get the sort order of a group column. It is ascending unless set.
    */
   public SortOrder getSortOrder(String col) {
      SortOrder order = (SortOrder) orders.get(col);
      return order == null ? new SortOrder() : order;
   }

   public void setSortOrder(String col, SortOrder order) {
      orders.put(col, order);
   }

   public String[] getSummaryCols() {
      return summaryCols;
   }

   /**
    * Set the summary columns. A column that was a summary column before keeps its formula;
    * a new one gets Sum.
    */
   public void setSummaryCols(String[] cols) {
      String[] forms = new String[cols.length];

      for(int i = 0; i < cols.length; i++) {
         int idx = findSummaryCol(cols[i]);
         forms[i] = idx >= 0 ? formulas[idx] : "Sum";
      }

      summaryCols = cols;
      formulas = forms;
   }

   public int getSummaryColCount() {
      return summaryCols.length;
   }

   public String getSummaryCol(int idx) {
      return summaryCols[idx];
   }

   /**
    * Find a summary column, -1 if it is not one.
    */
   public int findSummaryCol(String col) {
      for(int i = 0; i < summaryCols.length; i++) {
         if(summaryCols[i].equals(col)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Get the formula of a summary column, null for an index that is not one.
    */
   public String getFormula(int idx) {
      return (idx < 0 || idx >= formulas.length) ? null : formulas[idx];
   }

   /**
    * Set the formula of a summary column. An index that is not one is ignored.
    */
   public void setFormula(int idx, String formula) {
      if(idx >= 0 && idx < formulas.length) {
         formulas[idx] = formula;
      }
   }

   /**
    * Get the number of outer groups kept, 0 for all.
    */
   public int getTopN() {
      return topN;
   }

   public void setTopN(int n) {
      topN = n;
   }

   /**
    * Get the summary column the outer groups are ranked by, null for the first.
    */
   public String getTopNColumn() {
      return topNCol;
   }

   public void setTopNColumn(String col) {
      topNCol = col;
   }

   /**
    * Check whether the smallest groups are kept instead of the largest.
    */
   public boolean isTopNReverse() {
      return topNReverse;
   }

   public void setTopNReverse(boolean reverse) {
      topNReverse = reverse;
   }

   public TableLens createFilter(TableLens table, ReportSheet report) {
      return isEmpty() ? table : new GroupFilter(table, this, false);
   }

   /**
    * Check whether there are neither group nor summary columns.
    */
   protected boolean isEmpty() {
      return groupCols.length == 0 && summaryCols.length == 0;
   }

   public void checkColumns(XDataSelection sel) {
      Vector levels = new Vector();

      for(int i = 0; i < groupCols.length; i++) {
         Vector level = new Vector();

         for(int j = 0; j < groupCols[i].length; j++) {
            if(isColumn(sel, groupCols[i][j])) {
               level.addElement(groupCols[i][j]);
            }
         }

         if(level.size() > 0) {
            levels.addElement(level.toArray(new String[0]));
         }
      }

      groupCols = (String[][]) levels.toArray(new String[0][]);

      Vector cols = new Vector(), forms = new Vector();

      for(int i = 0; i < summaryCols.length; i++) {
         if(isColumn(sel, summaryCols[i])) {
            cols.addElement(summaryCols[i]);
            forms.addElement(formulas[i]);
         }
      }

      summaryCols = (String[]) cols.toArray(new String[0]);
      formulas = (String[]) forms.toArray(new String[0]);
   }

   public Object clone() {
      SummaryAttr attr = (SummaryAttr) super.clone();

      attr.groupCols = (String[][]) clone2(groupCols);
      attr.summaryCols = summaryCols.clone();
      attr.formulas = formulas.clone();
      attr.orders = new Hashtable();

      for(Object col : orders.keySet()) {
         attr.orders.put(col, ((SortOrder) orders.get(col)).clone());
      }

      return attr;
   }

   private String[][] groupCols = new String[0][];
   private String[] summaryCols = new String[0];
   private String[] formulas = new String[0];
   private Hashtable orders = new Hashtable();
   private int topN = 0;
   private String topNCol = null;
   private boolean topNReverse = false;
}
