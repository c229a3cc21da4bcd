package fendato.report.filter;

/**
 * The mean of the numbers.
 */
public class AverageFormula extends AbstractFormula {
   public Object getResult() {
      double[] nums = getNumbers();
      return nums.length == 0 ? null : Double.valueOf(sum(nums) / nums.length);
   }
}
