/*
 * Asks the design view to insert an image into the current section, passing true. Enabled only
 * when a SectionXElement is selected and the view is not editing layout.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionImageAction extends DesignAction {
   public SectionImageAction() {
      super("Image", "/fendato/report/design/images/image.gif", 'I');
   }

   public String getHelpID() { return "popup.button.image"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertImage(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
