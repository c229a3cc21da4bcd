package fendato.report.internal;

import fendato.report.ReportSheet;

import java.text.Format;

/**
 * A text showing a running total. The text is the value of the total where it is printed.
 */
public class RunningTotalElementDef extends TextElementDef {
   public RunningTotalElementDef(ReportSheet report, RunningTotalAttr total) {
      super(report, null);
      this.total = total;
   }

   public String getType() {
      return "RunningTotal";
   }

   public RunningTotalAttr getRunningTotal() {
      return total;
   }

   public void setRunningTotal(RunningTotalAttr total) {
      this.total = total;
   }

   /**
    * Get the format the total is printed in, null for the default.
    */
   public Format getFormat() {
      return format;
   }

   public void setFormat(Format format) {
      this.format = format;
   }

   private RunningTotalAttr total;
   private Format format;
}
