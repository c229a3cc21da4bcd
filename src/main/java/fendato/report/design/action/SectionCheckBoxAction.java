/*
 * Asks the design view to insert a check box into the current section and supplies its help ID.
 * Enabled only when a SectionXElement is selected and layout editing is off.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionCheckBoxAction extends DesignAction {
   public SectionCheckBoxAction() {
      super("CheckBox", "/fendato/report/design/images/checkBox.gif", 'C');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.checkbox"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertCheckBox(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
