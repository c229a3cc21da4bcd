package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TableElement;
import fendato.report.TableLens;
import fendato.report.lens.RotatedTableLens;

/**
 * A table element. Its data is the root table passed through the formula columns, the
 * condition filter and the grouping or crosstab, and may be shown rotated.
 */
public class TableXElement extends BaseElement implements TableElement, TableGroupable {
   public TableXElement(ReportSheet report, TableLens table) {
      super(report);
      this.table = table;
   }

   public String getType() {
      return "Table";
   }

   public TableLens getTable() {
      TableLens data = filter(table);
      return (rotated && data != null) ? new RotatedTableLens(data) : data;
   }

   public TableLens getRootTable() {
      return table;
   }

   public void setTable(TableLens table) {
      this.table = table;
   }

   /**
    * Get the table layout, a StyleConstants TABLE_ value.
    */
   public int getLayout() {
      return layout;
   }

   public void setLayout(int layout) {
      this.layout = layout;
   }

   /**
    * Check whether rows are shown as columns.
    */
   public boolean isRotated() {
      return rotated;
   }

   public void setRotated(boolean rotated) {
      this.rotated = rotated;
   }

   private TableLens table;
   private int layout = TABLE_FIT_CONTENT;
   private boolean rotated = false;
}
