/*
 * Adds up getNumbers() with sum(); an empty list gives null rather than zero.
 */
package fendato.report.filter;

/**
 * The sum of the numbers.
 */
public class SumFormula extends AbstractFormula implements PercentageFormula {
   public Object getResult() {
      double[] nums = getNumbers();
      return nums.length == 0 ? null : Double.valueOf(sum(nums));
   }
}
