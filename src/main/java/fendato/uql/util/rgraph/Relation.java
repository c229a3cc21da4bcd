package fendato.uql.util.rgraph;

/**
 * A link from a column of a table node to a column of another: a join with its
 * operator.
 */
public class Relation {
   /**
    * Create a link to a column of a table.
    * @param type the join operator.
    */
   public Relation(TableNode table, String column, String type) {
      this.table = table;
      this.column = column;
      this.type = type;
   }

   /**
    * Get the table linked to.
    */
   public TableNode getTable() {
      return table;
   }

   /**
    * Get the column linked to.
    */
   public String getColumn() {
      return column;
   }

   /**
    * Get the join operator.
    */
   public String getType() {
      return type;
   }

   /**
    * Set the join operator.
    */
   public void setType(String type) {
      this.type = type;
   }

   private TableNode table;
   private String column;
   private String type;
}
