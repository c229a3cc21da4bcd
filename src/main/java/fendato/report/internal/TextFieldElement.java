/*
 * Holds the text of a one-line input element in a plain field, read by getText and replaced by
 * setText.
 */
package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A one-line text input.
 */
public class TextFieldElement extends FieldElement {
   public TextFieldElement(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "TextField";
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   /**
    * Starts as "" rather than null, so getText returns an empty string until setText stores
    * another value.
    */
   private String text = "";
}
