package fendato.uql.jdbc;

import fendato.uql.util.XUtil;

import java.io.Serializable;

/**
 * A field of a query: a column of one of its tables, or an SQL expression (with an
 * empty table).
 */
public class XField implements Serializable {
   /**
    * Create a field.
    * @param table the table alias, "" for an expression.
    */
   public XField(String alias, String name, String table, String type) {
      this.alias = alias;
      this.name = name;
      this.table = table == null ? "" : table;
      this.type = type;
   }

   public String getAlias() {
      return alias;
   }

   public void setAlias(String alias) {
      this.alias = alias;
   }

   /**
    * Get the column name or the expression text.
    */
   public String getName() {
      return name;
   }

   /**
    * Set the column name or the expression text.
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Get the table alias, "" for an expression.
    */
   public String getTable() {
      return table;
   }

   /**
    * Get the type name.
    */
   public String getType() {
      return type;
   }

   /**
    * Get the path of the field: "alias.column", or the expression text.
    */
   public String getPath() {
      return table.length() > 0 ? table + "." + name : name;
   }

   /**
    * Get the SQL text of the field: the quoted column, or the expression as it is.
    */
   public String toSQL() {
      return table.length() > 0 ?
         XUtil.quoteName(table) + "." + XUtil.quoteName(name) : name;
   }

   private String alias;
   private String name;
   private String table;
   private String type;
}
