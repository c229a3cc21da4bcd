package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * Ends the line of flowed content, leaving a number of line feeds.
 */
public class NewlineElementDef extends BaseElement {
   public NewlineElementDef(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "Newline";
   }

   public int getCount() {
      return count;
   }

   public void setCount(int count) {
      this.count = count;
   }

   private int count = 1;
}
