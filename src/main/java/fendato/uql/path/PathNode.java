package fendato.uql.path;

import java.io.Serializable;

/**
 * A node of a node path: a node name with an optional condition on the nodes of
 * that name.
 */
public class PathNode implements Serializable {
   /**
    * Create a path node without a condition.
    */
   public PathNode(String name) {
      this(name, null);
   }

   /**
    * Create a path node.
    * @param condition the condition text, null if none.
    */
   public PathNode(String name, String condition) {
      this.name = name;
      this.condition = condition;
   }

   /**
    * Get the node name.
    */
   public String getName() {
      return name;
   }

   /**
    * Get the condition text, null if none.
    */
   public String getCondition() {
      return condition;
   }

   /**
    * Set the condition text, null for none.
    */
   public void setCondition(String condition) {
      this.condition = condition;
   }

   /**
    * The name followed by the condition in brackets.
    */
   public String toString() {
      return condition == null ? name : name + "[" + condition + "]";
   }

   private String name;
   private String condition;
}
