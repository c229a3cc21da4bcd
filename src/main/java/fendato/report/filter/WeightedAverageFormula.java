package fendato.report.filter;

/**
 * The mean of the numbers weighted by the numbers of the column given as the
 * parameter.
 */
public class WeightedAverageFormula extends AbstractFormula {
   public boolean isColumnParameter() {
      return true;
   }

   public Object getResult() {
      double[][] pairs = getPairs();
      double sum = 0, weights = 0;

      for(int i = 0; i < pairs[0].length; i++) {
         sum += pairs[0][i] * pairs[1][i];
         weights += pairs[1][i];
      }

      return weights == 0 ? null : Double.valueOf(sum / weights);
   }
}
