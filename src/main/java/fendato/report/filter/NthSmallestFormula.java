package fendato.report.filter;

/**
 * The Nth smallest value, N given as the parameter.
 */
public class NthSmallestFormula extends AbstractFormula {
   public Object getResult() {
      Object[] arr = getSorted();
      int n = getN();
      return (n < 1 || n > arr.length) ? null : arr[n - 1];
   }
}
