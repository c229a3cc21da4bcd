/*
 * A check box form field holding its text and whether it is checked; it starts with empty text and
 * unchecked, and each value changes only through its setter.
 */
package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A check box with its text.
 */
public class CheckBoxElement extends FieldElement {
   public CheckBoxElement(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "CheckBox";
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   public boolean isSelected() {
      return selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   /**
    * Empty rather than null, so getText returns a string until setText passes null.
    */
   private String text = "";
   private boolean selected = false;
}
