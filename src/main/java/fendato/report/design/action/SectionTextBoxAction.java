/*
 * Asks the design view to insert a text box into the current section, passing true. Enabled only
 * for a selected SectionXElement while the view is not editing layout.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionTextBoxAction extends DesignAction {
   public SectionTextBoxAction() {
      super("TextBox", "/fendato/report/design/images/textbox.gif", 'x');
   }

   public String getHelpID() { return "popup.button.textbox"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertTextBox(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
