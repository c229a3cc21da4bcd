package fendato.uql.jdbc;

import java.io.Serializable;

/**
 * A table of a query: its alias and its name, or the UniformSQL of a subquery.
 */
public class SelectTable implements Serializable {
   /**
    * Create a table.
    */
   public SelectTable(String alias, Object name) {
      this.alias = alias;
      this.name = name;
   }

   /**
    * Get the table name (String) or subquery (UniformSQL).
    */
   public Object getName() {
      return name;
   }

   /**
    * Set the table name (String) or subquery (UniformSQL).
    */
   public void setName(Object name) {
      this.name = name;
   }

   public String getAlias() {
      return alias;
   }

   private String alias;
   private Object name;
}
