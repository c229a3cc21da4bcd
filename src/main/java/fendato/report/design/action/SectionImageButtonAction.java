/*
 * Asks the design view to insert an image button into the current section, passing true. Enabled
 * only for a selected SectionXElement while layout editing is off.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionImageButtonAction extends DesignAction {
   public SectionImageButtonAction() {
      super("Image Button", "/fendato/report/design/images/ibutton.gif", 'I');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.ibutton"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertImageButton(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
