/*
 * Asks the design view to paste, passing true, while a SectionElement is selected. Unlike the
 * insert actions, it does not check layout-editing mode.
 */
package fendato.report.design.action;

import fendato.report.SectionElement;

import java.awt.event.ActionEvent;

public class SectionPasteAction extends DesignAction {
   public SectionPasteAction() {
      super("Paste into Section", null, 'S');
   }

   public void actionPerformed(ActionEvent e) {
      designview.paste(true);
   }

   public boolean isEnabled() {
      return designview != null && 
	 (designview.getCurrent() instanceof SectionElement);
   }
}
