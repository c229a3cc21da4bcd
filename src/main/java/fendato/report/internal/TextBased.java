package fendato.report.internal;

/**
 * An element showing text. In a section band its text may come from a bound column
 * (SectionBand.BINDING) or, when the element has the properties "aggregate" and
 * "xnodepath", from an aggregate of the query result.
 */
public interface TextBased {
   /**
    * Get the text shown.
    */
   public String getText();
}
