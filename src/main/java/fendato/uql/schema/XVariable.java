package fendato.uql.schema;

import java.io.Serializable;

/**
 * A named variable.
 */
public class XVariable implements Serializable {
   /**
    * Create a variable.
    */
   public XVariable(String name) {
      this.name = name;
   }

   /**
    * Get the variable name.
    */
   public String getName() {
      return name;
   }

   private String name;
}
