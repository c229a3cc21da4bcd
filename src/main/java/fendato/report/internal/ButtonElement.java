/*
 * A push button form field whose label starts as "Button"; its field name defaults to the element
 * ID through FieldElement.
 */
package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A push button.
 */
public class ButtonElement extends FieldElement {
   public ButtonElement(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "Button";
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   /**
    * Holds whatever setText gives, null included.
    */
   private String text = "Button";
}
