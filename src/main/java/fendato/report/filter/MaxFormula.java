/*
 * Result is the last getSorted() entry, or null if it's empty.
 */
package fendato.report.filter;

/**
 * The largest value.
 */
public class MaxFormula extends AbstractFormula {
   public Object getResult() {
      Object[] arr = getSorted();
      return arr.length == 0 ? null : arr[arr.length - 1];
   }
}
