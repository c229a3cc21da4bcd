package fendato.report.design;

import fendato.report.ReportSheet;

/**
 * The design view of a report bean: a group of elements made to be used in other reports.
 * A bean has no headers, footers or page layouts, so the commands for them are disabled in
 * this view.
 */
public class BeanDesignView extends DesignPane {
   public BeanDesignView(ReportSheet report) {
      super(report);
   }
}
