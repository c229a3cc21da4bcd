package fendato.report.filter;

/**
 * The sample standard deviation of the numbers.
 */
public class StandardDeviationFormula extends VarianceFormula {
   public Object getResult() {
      Object var = super.getResult();
      return var == null ? null : Double.valueOf(Math.sqrt(((Double) var).doubleValue()));
   }
}
