package fendato.uql.jdbc;

import fendato.uql.path.XSelection;

import java.util.Hashtable;

/**
 * The output columns of a JDBC query, each also with the alias of its table.
 */
public class JDBCSelection extends XSelection {
   /**
    * Set the table alias of a column.
    */
   public void setTable(String col, String table) {
      put(tables, col, table);
   }

   /**
    * Get the table alias of a column, null if none.
    */
   public String getTable(String col) {
      return (String) tables.get(col);
   }

   public void removeColumn(String col) {
      super.removeColumn(col);

      if(indexOf(col) < 0) {
         tables.remove(col);
      }
   }

   public void clear() {
      super.clear();
      tables.clear();
   }

   public Object clone() {
      JDBCSelection sel = (JDBCSelection) super.clone();
      sel.tables = (Hashtable) tables.clone();
      return sel;
   }

   private Hashtable tables = new Hashtable();
}
