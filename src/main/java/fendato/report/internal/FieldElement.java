package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A form field: an input of a report shown on screen, such as a button or a text field. Its
 * name identifies its value when the form is submitted.
 */
public abstract class FieldElement extends BaseElement {
   protected FieldElement(ReportSheet report) {
      super(report);
      name = getID();
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   private String name;
}
