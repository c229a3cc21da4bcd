package fendato.uql.jdbc;

import java.io.Serializable;
import java.util.Vector;

/**
 * A node of a WHERE or HAVING condition tree: the conditions of its children
 * joined with "and" or "or", or the negation ("not") of its child.
 */
public class XFilterNode implements Serializable {
   /**
    * Create a junction node.
    * @param op "and", "or" or "not".
    */
   public XFilterNode(String op) {
      this.op = op;
   }

   /**
    * Get the operator.
    */
   public String getOp() {
      return op;
   }

   /**
    * Get the number of child nodes.
    */
   public int getChildCount() {
      return children.size();
   }

   /**
    * Get a child node.
    */
   public XFilterNode getChild(int idx) {
      return (XFilterNode) children.elementAt(idx);
   }

   /**
    * Add a child node.
    */
   public void addChild(XFilterNode child) {
      children.addElement(child);
   }

   /**
    * Get the SQL text of the condition.
    * @param params the parameter values, see XExpression.toSQL.
    */
   public String toSQL(Vector params) {
      if(op.equals("not")) {
         return "not (" + getChild(0).toSQL(params) + ")";
      }

      StringBuffer buf = new StringBuffer();

      for(int i = 0; i < children.size(); i++) {
         buf.append(i > 0 ? " " + op + " " : "");
         buf.append("(" + getChild(i).toSQL(params) + ")");
      }

      return buf.toString();
   }

   public String toString() {
      return toSQL(null);
   }

   private String op;
   private Vector children = new Vector();
}
