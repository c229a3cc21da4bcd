package fendato.uql;

import fendato.uql.schema.UserVariable;
import fendato.uql.schema.XTypeNode;

import java.io.Serializable;

/**
 * A named query on a data source.
 */
public abstract class XQuery implements Serializable {
   /**
    * Get the query name.
    */
   public String getName() {
      return name;
   }

   /**
    * Set the query name.
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Get the description.
    */
   public String getDescription() {
      return desc;
   }

   /**
    * Set the description.
    */
   public void setDescription(String desc) {
      this.desc = desc;
   }

   /**
    * Get the data source the query runs on.
    */
   public XDataSource getDataSource() {
      return xds;
   }

   /**
    * Set the data source the query runs on.
    */
   public void setDataSource(XDataSource xds) {
      this.xds = xds;
   }

   /**
    * Get the variables whose values the query takes from the user.
    */
   public UserVariable[] getParameters() {
      return new UserVariable[0];
   }

   /**
    * Get the type tree of the query result: a root with one node per column.
    */
   public abstract XTypeNode getOutputType();

   private String name;
   private String desc;
   private XDataSource xds;
}
