package fendato.report.filter;

/**
 * The correlation coefficient of the numbers and those of the column given as
 * the parameter.
 */
public class CorrelationFormula extends CovarianceFormula {
   public Object getResult() {
      double[][] p = getPairs();
      int n = p[0].length;
      Object cov = super.getResult();

      if(cov == null) {
         return null;
      }

      double sx = 0, sy = 0, mx = sum(p[0]) / n, my = sum(p[1]) / n;

      for(int i = 0; i < n; i++) {
         sx += (p[0][i] - mx) * (p[0][i] - mx);
         sy += (p[1][i] - my) * (p[1][i] - my);
      }

      double d = Math.sqrt(sx / (n - 1) * sy / (n - 1));
      return d == 0 ? null : Double.valueOf(((Double) cov).doubleValue() / d);
   }
}
