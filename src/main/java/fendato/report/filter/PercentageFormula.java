package fendato.report.filter;

/**
 * A formula whose result may be shown as a part of the result of the enclosing group (type
 * 1) or of the grand total (type 2). Type 0 shows the value itself. The type is written after
 * the formula name, as in "Sum&lt;2&gt;".
 */
public interface PercentageFormula extends Formula {
   public static final int PERCENTAGE_NONE = 0;
   public static final int PERCENTAGE_OF_GROUP = 1;
   public static final int PERCENTAGE_OF_GRANDTOTAL = 2;
}
