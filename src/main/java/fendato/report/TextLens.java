package fendato.report;

/**
 * The content of a text element.
 */
public interface TextLens {
   /**
    * Get the text.
    */
   public String getText();
}
