package fendato.report.filter;

/**
 * The Nth largest value, N given as the parameter.
 */
public class NthLargestFormula extends AbstractFormula {
   public Object getResult() {
      Object[] arr = getSorted();
      int n = getN();
      return (n < 1 || n > arr.length) ? null : arr[arr.length - n];
   }
}
