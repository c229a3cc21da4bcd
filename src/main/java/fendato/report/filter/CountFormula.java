/*
 * Counts every non-null value added, numeric or not.
 */
package fendato.report.filter;

/**
 * The number of values.
 */
public class CountFormula extends AbstractFormula implements PercentageFormula {
   public Object getResult() {
      return Integer.valueOf(values.size());
   }
}
