/*
 * Asks the design view to insert a subreport, calling insertSubreport with no arguments. The help
 * ID is null. Enabled only for a selected SectionXElement while layout editing is off.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionSubreportAction extends DesignAction {
   public SectionSubreportAction() {
      super("Subreport", null, 'S');
      setDialog(true);
   }

   public String getHelpID() { return null; }

   public void actionPerformed(ActionEvent e) {
      designview.insertSubreport();
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
