package fendato.uql.util.sql;

/**
 * A parsed SQL condition: an operator and its operand.
 */
public class SqlExpr {
   /**
    * Create an expression.
    * @param op the operator in lower case, e.g. "=", "not like", "is not null".
    */
   public SqlExpr(String op, Object operand) {
      this.op = op;
      this.operand = operand;
   }

   /**
    * Get the operator in lower case, e.g. "=", "not like", "is not null".
    */
   public String getOperator() {
      return op;
   }

   /**
    * Get the (first) operand: a column name, or an SqlExpr.
    */
   public Object getOperand() {
      return operand;
   }

   private String op;
   private Object operand;
}
