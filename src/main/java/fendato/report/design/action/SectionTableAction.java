/*
 * Asks the design view to insert a table, with arguments 5, 5 and true. Enabled only when a
 * SectionXElement is selected and layout editing is off.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionTableAction extends DesignAction {
   public SectionTableAction() {
      super("Table", "/fendato/report/design/images/table.gif", 'a');
   }

   public void actionPerformed(ActionEvent e) {
      designview.insertTable(5, 5, true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
