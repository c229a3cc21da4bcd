package fendato.uql.util.sql;

/**
 * An expression with two operands: a comparison of a column with a value, or
 * "and"/"or" of two SqlExpr.
 */
public class BiSqlExpr extends SqlExpr {
   public BiSqlExpr(String op, Object operand, Object operand2) {
      super(op, operand);
      this.operand2 = operand2;
   }

   /**
    * Get the second operand: a number, a literal as written (strings with their
    * quotes),
    * an Object[] {low, high} for between, the Object[] of values for in, or the
    * right SqlExpr of "and"/"or".
    */
   public Object getOperand2() {
      return operand2;
   }

   private Object operand2;
}
