package fendato.uql.jdbc;

/**
 * A join of two tables: a condition between a column of each, "alias.column".
 * The operator "*=" keeps every row of the first table (left outer join), "=*"
 * every row of the second.
 */
public class XJoin extends XBinaryCondition {
   /** Left outer join operator. */
   public static final String LEFT_OUTER = "*=";
   /** Right outer join operator. */
   public static final String RIGHT_OUTER = "=*";

   /**
    * Create a join.
    */
   public XJoin(XExpression left, XExpression right, String op) {
      super(left, right, op);
   }

   /**
    * Get the table alias of the first column, "" if unqualified.
    */
   public String getTable1() {
      return split(getExpression1(), true);
   }

   /**
    * Get the first column.
    */
   public String getColumn1() {
      return split(getExpression1(), false);
   }

   /**
    * Get the table alias of the second column, "" if unqualified.
    */
   public String getTable2() {
      return split(getExpression2(), true);
   }

   /**
    * Get the second column.
    */
   public String getColumn2() {
      return split(getExpression2(), false);
   }

   /**
    * Check if the join is an outer join.
    */
   public boolean isOuter() {
      return getOp().equals(LEFT_OUTER) || getOp().equals(RIGHT_OUTER);
   }

   /**
    * Split "alias.column" into its table or its column part.
    */
   private static String split(XExpression expr, boolean table) {
      String val = (expr == null || expr.getValue() == null) ? "" : expr.getValue();
      int idx = val.indexOf('.');

      if(idx < 0) {
         return table ? "" : val;
      }

      return table ? val.substring(0, idx) : val.substring(idx + 1);
   }
}
