package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * Another report printed in place of the element. The report is read from its file when it
 * is printed, unless one is embedded.
 */
public class SubreportElementDef extends BaseElement {
   public SubreportElementDef(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "Subreport";
   }

   /**
    * Get the file of the report, null for an embedded report.
    */
   public String getReportFile() {
      return file;
   }

   public void setReportFile(String file) {
      this.file = file;
   }

   /**
    * Get the embedded report, null if it comes from a file.
    */
   public ReportSheet getSubreport() {
      return subreport;
   }

   public void setSubreport(ReportSheet subreport) {
      this.subreport = subreport;
   }

   private String file;
   private ReportSheet subreport;
}
