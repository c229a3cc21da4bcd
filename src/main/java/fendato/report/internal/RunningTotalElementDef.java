package fendato.report.internal;

import fendato.report.ReportSheet;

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

   private RunningTotalAttr total;
}
