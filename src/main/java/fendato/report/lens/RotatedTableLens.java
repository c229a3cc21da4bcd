package fendato.report.lens;

import fendato.report.TableFilter;
import fendato.report.TableLens;

/**
 * A table with the rows and columns of another table swapped. Header rows become header
 * columns.
 */
public class RotatedTableLens implements TableFilter, java.io.Serializable {
   public RotatedTableLens(TableLens table) {
      this.table = table;
   }

   public TableLens getTable() {
      return table;
   }

   public int getRowCount() {
      return table.getColCount();
   }

   public int getColCount() {
      return table.getRowCount();
   }

   public int getHeaderRowCount() {
      return table.getHeaderColCount();
   }

   public int getHeaderColCount() {
      return table.getHeaderRowCount();
   }

   public Object getObject(int r, int c) {
      return table.getObject(c, r);
   }

   /**
    * The values of a rotated column come from different columns, so the type is the common
    * one of its cells below the header.
    */
   public Class getColType(int col) {
      Class type = null;

      for(int r = getHeaderRowCount(); col >= 0 && col < getColCount() &&
             r < getRowCount(); r++)
      {
         Object val = getObject(r, col);

         if(val != null) {
            if(type == null) {
               type = val.getClass();
            }
            else if(type != val.getClass()) {
               return Object.class;
            }
         }
      }

      return type == null ? Object.class : type;
   }

   private TableLens table;
}
