package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A radio button; of the buttons of a group one is selected.
 */
public class RadioButtonElement extends CheckBoxElement {
   public RadioButtonElement(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "RadioButton";
   }

   /**
    * Get the name of the group of the button.
    */
   public String getGroup() {
      return group;
   }

   public void setGroup(String group) {
      this.group = group;
   }

   private String group;
}
