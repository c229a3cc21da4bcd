/*
 * Asks the design view to insert a choice control into the current section, passing true. Enabled
 * only when a SectionXElement is current and layout editing is off.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionChoiceAction extends DesignAction {
   public SectionChoiceAction() {
      super("Choice", "/fendato/report/design/images/choice.gif", 'o');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.choice"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertChoice(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
