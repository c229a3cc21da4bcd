package fendato.report.filter;

/**
 * The sample variance of the numbers.
 */
public class VarianceFormula extends AbstractFormula {
   public Object getResult() {
      double[] nums = getNumbers();
      int n = nums.length - (isPopulation() ? 0 : 1);

      if(n <= 0) {
         return null;
      }

      double mean = sum(nums) / nums.length;
      double sq = 0;

      for(double d : nums) {
         sq += (d - mean) * (d - mean);
      }

      return Double.valueOf(sq / n);
   }

   /**
    * Check whether the values are the whole population rather than a sample.
    */
   protected boolean isPopulation() {
      return false;
   }
}
