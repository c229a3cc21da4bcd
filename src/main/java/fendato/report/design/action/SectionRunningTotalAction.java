/*
 * Asks the design view to insert a running total into the current section, passing true. Enabled
 * only when a SectionXElement is current and the view is not editing layout.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionRunningTotalAction extends DesignAction {
   public SectionRunningTotalAction() {
      super("Running Total", "/fendato/report/design/images/total.gif", 'R');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.total"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertRunningTotal(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
