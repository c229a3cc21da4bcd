/*
 * Asks the design view to insert a text area into the current section, passing true. Enabled only
 * when a SectionXElement is current and layout editing is off.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionTextAreaAction extends DesignAction {
   public SectionTextAreaAction() {
      super("TextArea", "/fendato/report/design/images/textArea.gif", 'A');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.textarea"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertTextArea(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
