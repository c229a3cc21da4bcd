package fendato.report.filter;

/**
 * The number of different values.
 */
public class DistinctCountFormula extends AbstractFormula {
   public Object getResult() {
      return Integer.valueOf(new java.util.HashSet(values).size());
   }
}
