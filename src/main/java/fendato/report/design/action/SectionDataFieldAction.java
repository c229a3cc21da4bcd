/*
 * Lets the user pick a field from the current section's table, then inserts a text element bound
 * to that field. The help ID is null.
 */
package fendato.report.design.action;

import fendato.report.design.FieldsDialog;
import fendato.report.internal.BaseElement;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.TextElementDef;
import fendato.report.lens.DefaultTextLens;

import java.awt.event.ActionEvent;

public class SectionDataFieldAction extends DesignAction {
   public SectionDataFieldAction() {
      super("Data Field", null, 'D');
      setDialog(true);
   }

   public String getHelpID() { return null; }

   /**
    * The cast to SectionXElement relies on isEnabled. A null result from the dialog skips
    * insertion. Otherwise the chosen name both seeds the text lens and is stored under the
    * __BINDING__ property before the element is inserted.
    */
   public void actionPerformed(ActionEvent e) {
      String fbinding = (String) FieldsDialog.show(((SectionXElement)
			designview.getCurrent()).getTable());

      if(fbinding != null) {
	 BaseElement elem = new TextElementDef(designview.getReport(),
					       new DefaultTextLens(fbinding));
	 elem.setProperty("__BINDING__", fbinding);
	 designview.insert(elem, true);
      }
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
