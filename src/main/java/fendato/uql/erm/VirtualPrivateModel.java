package fendato.uql.erm;

import java.io.Serializable;

/**
 * A virtual private model of a data model: for the users it names, only the rows
 * whose attribute meets its condition are selected from the model.
 */
public class VirtualPrivateModel implements Serializable {
   /**
    * Create a model without users and condition.
    */
   public VirtualPrivateModel(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Get the user names, separated by commas.
    */
   public String getUsers() {
      return users;
   }

   public void setUsers(String users) {
      this.users = users;
   }

   /**
    * Check if the model applies to a user.
    */
   public boolean isUser(String user) {
      String[] arr = users.split(",");

      for(int i = 0; user != null && i < arr.length; i++) {
         if(arr[i].trim().equals(user)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Get the attribute the condition is on.
    */
   public AttributeRef getAttribute() {
      return attr;
   }

   public void setAttribute(AttributeRef attr) {
      this.attr = attr;
   }

   /**
    * Get the condition text, e.g. "region = 'North'".
    */
   public String getCondition() {
      return condition;
   }

   public void setCondition(String condition) {
      this.condition = condition;
   }

   public String toString() {
      return name;
   }

   private String name;
   private String users = "";
   private AttributeRef attr;
   private String condition;
}
