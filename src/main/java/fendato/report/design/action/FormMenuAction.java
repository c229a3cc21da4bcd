/*
 * Menu entry that inserts a form of four rows and two columns into the design view, in the
 * rows-then-columns order that FormToolAction also uses.
 */
package fendato.report.design.action;

import java.awt.event.ActionEvent;

/**
 * Menu item action.
 *
 */
public class FormMenuAction extends DesignAction {
   public FormMenuAction() {
      super("Form", "/fendato/report/design/images/form.gif", 'F');
   }
 
   public void actionPerformed(ActionEvent evt) {
      designview.insertForm(4, 2, false);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout();
   }

}
