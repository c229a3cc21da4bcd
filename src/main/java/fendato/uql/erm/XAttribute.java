package fendato.uql.erm;

import java.io.Serializable;

/**
 * An attribute of an entity, mapped to a column of a table.
 */
public class XAttribute implements Serializable {
   /**
    * Create an attribute mapped to a column.
    */
   public XAttribute(String name, String table, String column) {
      this.name = name;
      mapToColumn(table, column);
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Get the type name of the attribute values.
    */
   public String getDataType() {
      return type;
   }

   /**
    * Set the type name of the attribute values.
    */
   public void setDataType(String type) {
      this.type = type;
   }

   public String getDescription() {
      return desc;
   }

   public void setDescription(String desc) {
      this.desc = desc;
   }

   /**
    * Get the table the attribute is mapped to.
    */
   public String getMappedTable() {
      return table;
   }

   /**
    * Get the column the attribute is mapped to.
    */
   public String getMappedColumn() {
      return column;
   }

   /**
    * Map the attribute to a column of a table.
    */
   public void mapToColumn(String table, String column) {
      this.table = table;
      this.column = column;
   }

   private String name;
   private String type = "string";
   private String desc;
   private String table;
   private String column;
}
