package fendato.uql;

import fendato.uql.schema.UserVariable;

import java.io.Serializable;

/**
 * A named data source of the repository.
 */
public abstract class XDataSource implements Serializable {
   /**
    * Get the data source name.
    */
   public String getName() {
      return name;
   }

   /**
    * Set the data source name.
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
    * Get the variables the user must enter to connect to this data source.
    */
   public UserVariable[] getConnectionParameters() {
      return new UserVariable[0];
   }

   private String name;
   private String desc;
}
