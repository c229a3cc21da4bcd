/*
 * Asks the design view to insert a text field into the current section, passing true. Enabled only
 * when a SectionXElement is selected and layout editing is off.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionTextFieldAction extends DesignAction {
   public SectionTextFieldAction() {
      super("TextField", "/fendato/report/design/images/textField.gif", 'T');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.textfield"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertTextField(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
