/*
 * Result is the first getSorted() entry, or null if empty.
 */
package fendato.report.filter;

/**
 * The smallest value.
 */
public class MinFormula extends AbstractFormula {
   public Object getResult() {
      Object[] arr = getSorted();
      return arr.length == 0 ? null : arr[0];
   }
}
