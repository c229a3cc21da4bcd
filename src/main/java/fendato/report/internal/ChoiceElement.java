/*
 * A drop-down form field holding its list of choices and the chosen item; each is set on its own,
 * and the chosen item is stored as given without looking it up in the list.
 */
package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A drop-down list of choices.
 */
public class ChoiceElement extends FieldElement {
   public ChoiceElement(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "Choice";
   }

   public String[] getChoices() {
      // Returns the stored array itself, so changes made to it show in this element.
      return choices;
   }

   public void setChoices(String[] choices) {
      // Null becomes an empty array, so getChoices never returns null.
      this.choices = choices == null ? new String[0] : choices;
   }

   /**
    * Get the chosen item, null for none.
    */
   public Object getSelectedItem() {
      return selected;
   }

   public void setSelectedItem(Object item) {
      selected = item;
   }

   private String[] choices = new String[0];
   private Object selected;
}
