/*
 * Asks the design view to insert a chart, with arguments 5 and true. Enabled only for a selected
 * SectionXElement outside layout-editing mode.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionChartAction extends DesignAction {
   public SectionChartAction() {
      super("Chart", "/fendato/report/design/images/chart.gif", 'C');
   }

   public void actionPerformed(ActionEvent e) {
      designview.insertChart(5, true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
