package fendato.uql.util.sql;

/**
 * An expression with one operand: "not" with an SqlExpr, or "is [not] null"
 * with a column name.
 */
public class UniSqlExpr extends SqlExpr {
   public UniSqlExpr(String op, Object operand) {
      super(op, operand);
   }
}
