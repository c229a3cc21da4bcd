package fendato.uql.jdbc;

import java.util.Vector;

/**
 * A condition that compares two expressions with an operator, such as "=", "<>",
 * "<", "like"; an operator without a second operand, such as "is null", takes a
 * null second expression.
 */
public class XBinaryCondition extends XFilterNode {
   /**
    * Create a condition.
    */
   public XBinaryCondition(XExpression expr1, XExpression expr2, String op) {
      super(op);
      this.expr1 = expr1;
      this.expr2 = expr2;
   }

   /**
    * Get the first operand.
    */
   public XExpression getExpression1() {
      return expr1;
   }

   /**
    * Get the second operand, null if none.
    */
   public XExpression getExpression2() {
      return expr2;
   }

   public String toSQL(Vector params) {
      return expr1.toSQL(params) + " " + getOp() +
         (expr2 == null ? "" : " " + expr2.toSQL(params));
   }

   private XExpression expr1;
   private XExpression expr2;
}
