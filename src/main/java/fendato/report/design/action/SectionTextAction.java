/*
 * Asks the design view to insert a text element into the current section, passing true. Enabled
 * only when a SectionXElement is selected and the view is not editing layout.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionTextAction extends DesignAction {
   public SectionTextAction() {
      super("Text", "/fendato/report/design/images/text.gif", 'T');
   }

   public String getHelpID() { return "popup.button.textel"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertText(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
