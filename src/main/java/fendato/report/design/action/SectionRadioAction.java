/*
 * Asks the design view to insert a radio button into the current section, passing true. Enabled
 * only when a SectionXElement is selected and layout editing is off.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionRadioAction extends DesignAction {
   public SectionRadioAction() {
      super("Radio", "/fendato/report/design/images/radio.gif", 'R');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.radio"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertRadioButton(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
