package fendato.report.filter;

/**
 * The middle number, or the mean of the two middle numbers.
 */
public class MedianFormula extends AbstractFormula {
   public Object getResult() {
      double[] nums = getNumbers();
      int n = nums.length;

      java.util.Arrays.sort(nums);
      return n == 0 ? null : Double.valueOf((nums[(n - 1) / 2] + nums[n / 2]) / 2);
   }
}
