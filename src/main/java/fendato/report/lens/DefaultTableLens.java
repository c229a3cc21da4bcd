package fendato.report.lens;

import fendato.report.TableLens;

/**
 * An in-memory table that can be edited. Row 0 is the header row unless the header row
 * count is changed.
 */
public class DefaultTableLens implements TableLens, java.io.Serializable {
   /**
    * Create an empty table.
    */
   public DefaultTableLens(int rows, int cols) {
      data = new Object[rows][cols];
      types = new Class[cols];
   }

   /**
    * Create a table holding the rows of an array, the column names in row 0.
    */
   public DefaultTableLens(Object[][] rows) {
      this(rows.length, rows.length == 0 ? 0 : rows[0].length);

      for(int i = 0; i < rows.length; i++) {
         System.arraycopy(rows[i], 0, data[i], 0, data[i].length);
      }
   }

   /**
    * Create a copy of a table.
    */
   public DefaultTableLens(TableLens table) {
      this(table.getRowCount(), table.getColCount());

      for(int i = 0; i < data.length; i++) {
         for(int j = 0; j < types.length; j++) {
            data[i][j] = table.getObject(i, j);
         }
      }

      for(int j = 0; j < types.length; j++) {
         types[j] = table.getColType(j);
      }

      hrow = table.getHeaderRowCount();
      hcol = table.getHeaderColCount();
   }

   public int getRowCount() {
      return data.length;
   }

   public int getColCount() {
      return types.length;
   }

   public int getHeaderRowCount() {
      return hrow;
   }

   public void setHeaderRowCount(int n) {
      hrow = n;
   }

   public int getHeaderColCount() {
      return hcol;
   }

   public void setHeaderColCount(int n) {
      hcol = n;
   }

   public Object getObject(int r, int c) {
      return data[r][c];
   }

   public void setObject(int r, int c, Object val) {
      data[r][c] = val;
   }

   /**
    * Get the type set for a column, else the class of its first value below the header.
    */
   public Class getColType(int col) {
      if(col < 0 || col >= types.length) {
         return Object.class;
      }

      if(types[col] != null) {
         return types[col];
      }

      for(int i = hrow; i < data.length; i++) {
         if(data[i][col] != null) {
            return data[i][col].getClass();
         }
      }

      return Object.class;
   }

   public void setColType(int col, Class type) {
      types[col] = type;
   }

   private Object[][] data;
   private Class[] types;
   private int hrow = 1;
   private int hcol = 0;
}
