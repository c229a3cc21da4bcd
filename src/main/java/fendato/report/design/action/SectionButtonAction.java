/*
 * Asks the design view to insert a button into the current section, passing true. Enabled only
 * when a SectionXElement is selected and the view is not editing layout.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionButtonAction extends DesignAction {
   public SectionButtonAction() {
      super("Button", "/fendato/report/design/images/button.gif", 'B');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.button"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertButton(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
