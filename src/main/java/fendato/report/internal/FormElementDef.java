package fendato.report.internal;

import fendato.report.FormElement;
import fendato.report.FormLens;
import fendato.report.ReportSheet;

/**
 * A form: label and value pairs laid out in rows.
 */
public class FormElementDef extends BaseElement implements FormElement {
   public FormElementDef(ReportSheet report, FormLens form) {
      super(report);
      this.form = form;
   }

   public String getType() {
      return "Form";
   }

   public FormLens getForm() {
      return form;
   }

   public void setForm(FormLens form) {
      this.form = form;
   }

   /**
    * Get the number of label and value pairs on each row.
    */
   public int getFieldPerRow() {
      return perRow;
   }

   public void setFieldPerRow(int n) {
      perRow = Math.max(1, n);
   }

   private FormLens form;
   private int perRow = 1;
}
