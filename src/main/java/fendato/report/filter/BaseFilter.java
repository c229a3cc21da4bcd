package fendato.report.filter;

import fendato.report.TableFilter;
import fendato.report.TableLens;
import fendato.report.lens.DefaultTableLens;

import java.util.Vector;

/**
 * A filter whose rows are computed once, when it is created, from the table below it.
 */
public abstract class BaseFilter implements TableFilter, java.io.Serializable {
   protected BaseFilter(TableLens table) {
      this.table = table;
   }

   public TableLens getTable() {
      return table;
   }

   /**
    * Set the computed rows, each an Object[] of the same length.
    * @param types the column types, or null to take them from the values.
    */
   protected void setResult(Vector rows, int hrows, int hcols, Class[] types) {
      Object[][] arr = new Object[rows.size()][];

      rows.copyInto(arr);
      result = new DefaultTableLens(arr);
      result.setHeaderRowCount(hrows);
      result.setHeaderColCount(hcols);

      for(int i = 0; types != null && i < types.length && i < result.getColCount(); i++) {
         result.setColType(i, types[i]);
      }
   }

   public int getRowCount() {
      return result.getRowCount();
   }

   public int getColCount() {
      return result.getColCount();
   }

   public int getHeaderRowCount() {
      return result.getHeaderRowCount();
   }

   public int getHeaderColCount() {
      return result.getHeaderColCount();
   }

   public Object getObject(int r, int c) {
      return result.getObject(r, c);
   }

   public Class getColType(int col) {
      return result.getColType(col);
   }

   private TableLens table;
   private DefaultTableLens result;
}
