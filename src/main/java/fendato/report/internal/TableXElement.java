package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TableElement;
import fendato.report.TableLens;
import fendato.report.filter.AbstractFormula;
import fendato.report.lens.DefaultTableLens;
import fendato.report.lens.RotatedTableLens;

import java.awt.Insets;
import java.util.Arrays;

/**
 * A table element. Its data is the root table, sorted, passed through the formula columns,
 * the condition filter and the grouping or crosstab, and may be shown rotated.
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
      TableLens data = filter(sort(table));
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

   /**
    * Get the line styles of the table's outer borders, null for none.
    */
   public Insets getBorders() {
      return borders;
   }

   public void setBorders(Insets borders) {
      this.borders = borders;
   }

   /**
    * Get the order of the rows by their first column, a StyleConstants SORT_ value. Only
    * SORT_ASC and SORT_DESC reorder them.
    */
   public int getSorting() {
      return sorting;
   }

   public void setSorting(int sorting) {
      this.sorting = sorting;
   }

   /**
    * Order the rows below the header rows by the first column, as the sorting says.
    */
   private TableLens sort(TableLens data) {
      if(data == null || data.getColCount() == 0 ||
         (sorting != SORT_ASC && sorting != SORT_DESC))
      {
         return data;
      }

      int hrows = Math.min(data.getHeaderRowCount(), data.getRowCount());
      Integer[] order = new Integer[data.getRowCount() - hrows];
      DefaultTableLens sorted = new DefaultTableLens(data);

      for(int r = 0; r < order.length; r++) {
         order[r] = Integer.valueOf(r + hrows);
      }

      Arrays.sort(order, (r1, r2) -> (sorting == SORT_ASC ? 1 : -1) *
         AbstractFormula.COMPARATOR.compare(data.getObject(r1, 0), data.getObject(r2, 0)));

      for(int r = 0; r < order.length; r++) {
         for(int c = 0; c < data.getColCount(); c++) {
            sorted.setObject(r + hrows, c, data.getObject(order[r].intValue(), c));
         }
      }

      return sorted;
   }

   private TableLens table;
   private int layout = TABLE_FIT_CONTENT;
   private boolean rotated = false;
   private Insets borders;
   private int sorting = SORT_NONE;
}
