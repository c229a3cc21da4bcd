package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A text input of several lines.
 */
public class TextAreaElement extends TextFieldElement {
   public TextAreaElement(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "TextArea";
   }

   /**
    * Get the number of lines shown.
    */
   public int getRows() {
      return rows;
   }

   public void setRows(int rows) {
      this.rows = rows;
   }

   private int rows = 3;
}
