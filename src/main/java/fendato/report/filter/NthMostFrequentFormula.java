package fendato.report.filter;

/**
 * The Nth most frequent value, N given as the parameter.
 */
public class NthMostFrequentFormula extends AbstractFormula {
   public Object getResult() {
      Object[] arr = getByFrequency();
      int n = getN();
      return (n < 1 || n > arr.length) ? null : arr[n - 1];
   }
}
