package fendato.uql;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The values of named variables, such as query parameters and connection
 * parameters entered by the user.
 */
public class VariableTable implements Serializable {
   /**
    * Set a variable value; a null value removes the variable.
    */
   public void put(String name, Object value) {
      if(value == null) {
         vars.remove(name);
      }
      else {
         vars.put(name, value);
      }
   }

   /**
    * Get a variable value, null if it is not set.
    */
   public Object get(String name) {
      return vars.get(name);
   }

   /**
    * Get the names of the variables that are set.
    */
   public Enumeration keys() {
      return vars.keys();
   }

   private Hashtable vars = new Hashtable();
}
