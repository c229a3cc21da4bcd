/*
 * Asks the design view to insert a separator, passing false where SectionSeparatorAction passes
 * true. Enabled whenever a design view exists and layout editing is off.
 */
package fendato.report.design.action;

import java.awt.event.ActionEvent;

public class SeparatorAction extends DesignAction {
   public SeparatorAction() {
      super("Separator", "/fendato/report/design/images/separator.gif", 'p');
   }

   public String getHelpID() { return "popup.button.separator"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertSeparator(false);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout();
   }
}
