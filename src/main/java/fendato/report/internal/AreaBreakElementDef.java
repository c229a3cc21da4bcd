package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * Ends the current area of a page layout; the content after it goes on in the next area.
 */
public class AreaBreakElementDef extends BaseElement {
   public AreaBreakElementDef(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "AreaBreak";
   }
}
