package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * Ends the page; the content after it starts on a new page.
 */
public class PageBreakElementDef extends BaseElement {
   public PageBreakElementDef(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "PageBreak";
   }
}
