package fendato.report.filter;

/**
 * The most frequent value; of equally frequent ones the first added.
 */
public class ModeFormula extends AbstractFormula {
   public Object getResult() {
      Object[] arr = getByFrequency();
      return arr.length == 0 ? null : arr[0];
   }
}
