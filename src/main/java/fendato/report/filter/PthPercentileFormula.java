package fendato.report.filter;

/**
 * The Pth percentile of the numbers, P from 0 to 100 given as the parameter,
 * interpolated between the two nearest numbers.
 */
public class PthPercentileFormula extends AbstractFormula {
   public Object getResult() {
      double[] nums = getNumbers();

      if(nums.length == 0) {
         return null;
      }

      java.util.Arrays.sort(nums);

      double p = Math.max(0, Math.min(100, getN())) / 100.0 * (nums.length - 1);
      int lo = (int) Math.floor(p);
      int hi = (int) Math.ceil(p);

      return Double.valueOf(nums[lo] + (nums[hi] - nums[lo]) * (p - lo));
   }
}
