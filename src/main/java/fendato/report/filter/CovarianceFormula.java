package fendato.report.filter;

/**
 * The sample covariance of the numbers and those of the column given as the
 * parameter.
 */
public class CovarianceFormula extends AbstractFormula {
   public boolean isColumnParameter() {
      return true;
   }

   public Object getResult() {
      double[][] p = getPairs();
      int n = p[0].length;

      if(n < 2) {
         return null;
      }

      double mx = sum(p[0]) / n, my = sum(p[1]) / n, s = 0;

      for(int i = 0; i < n; i++) {
         s += (p[0][i] - mx) * (p[1][i] - my);
      }

      return Double.valueOf(s / (n - 1));
   }
}
