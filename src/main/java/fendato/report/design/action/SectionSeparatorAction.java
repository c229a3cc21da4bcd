/*
 * Asks the design view to insert a separator, passing true where SeparatorAction passes false.
 * Enabled only for a selected SectionXElement outside layout-editing mode.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionSeparatorAction extends DesignAction {
   public SectionSeparatorAction() {
      super("Separator", "/fendato/report/design/images/separator.gif", 'p');
   }

   public String getHelpID() { return "popup.button.separator"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertSeparator(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
         designview.getCurrent() instanceof SectionXElement;
   }
}
