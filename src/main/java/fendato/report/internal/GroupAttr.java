package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TableLens;
import fendato.report.filter.GroupFilter;

/**
 * A grouped table: the rows of the table ordered by group, with a summary row after each
 * group, optional group header rows and a grand total row.
 */
public class GroupAttr extends SummaryAttr {
   /**
    * Check whether a grand total row ends the table.
    */
   public boolean isGrandTotal() {
      return grandTotal;
   }

   public void setGrandTotal(boolean total) {
      grandTotal = total;
   }

   /**
    * Check whether each group shows its group value at its start, see isInPlaceHeader().
    * Without headers the group columns show their value on every row.
    */
   public boolean isShowHeader() {
      return showHeader;
   }

   public void setShowHeader(boolean show) {
      showHeader = show;
   }

   /**
    * Check whether the group columns are shown.
    */
   public boolean isShowGroupCols() {
      return showGroupCols;
   }

   public void setShowGroupCols(boolean show) {
      showGroupCols = show;
   }

   /**
    * Check whether the group header is shown in the first row of the group rather than in a
    * row of its own.
    */
   public boolean isInPlaceHeader() {
      return inPlace;
   }

   public void setInPlaceHeader(boolean inPlace) {
      this.inPlace = inPlace;
   }

   /**
    * Check whether a page break follows each outer group.
    */
   public boolean isBreakAfter() {
      return breakAfter;
   }

   public void setBreakAfter(boolean breakAfter) {
      this.breakAfter = breakAfter;
   }

   /**
    * Get the label of the grand total row, null for the default.
    */
   public String getGrandLabel() {
      return grandLabel;
   }

   public void setGrandLabel(String label) {
      grandLabel = label;
   }

   /**
    * Get the label of the group summary rows, null for none.
    */
   public String getSummaryLabel() {
      return sumLabel;
   }

   public void setSummaryLabel(String label) {
      sumLabel = label;
   }

   public TableLens createFilter(TableLens table, ReportSheet report) {
      return isEmpty() ? table : new GroupFilter(table, this, true);
   }

   private boolean grandTotal = false;
   private boolean showHeader = false;
   private boolean showGroupCols = true;
   private boolean inPlace = true;
   private boolean breakAfter = false;
   private String grandLabel = null;
   private String sumLabel = null;
}
