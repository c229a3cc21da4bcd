/*
 * Opens a binding dialog for the selected section, or for the section band that owns the selected
 * element. createDialog picks the dialog class, actionPerformed then gives it the section or band
 * and shows it, and isEnabled allows only those two selection cases.
 */
package fendato.report.design.action;

import fendato.report.ReportElement;
import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.design.SectionBindingDialog;
import fendato.report.design.XSectionBindingDialog;
import fendato.report.internal.BaseElement;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class SectionBindingAction extends DesignAction {
   public SectionBindingAction() {
	  super("Binding", null, 'B');
	  setDialog(true);
   }

   public void actionPerformed(ActionEvent e) {
      BaseElement obj = (BaseElement) designview.getCurrent();

      Frame parent = Common2D.findFrame((Component)e.getSource());
      SectionBindingDialog dlg = createDialog(parent, obj);

      // The dialog is built before this branch, so the section or band is set on whichever dialog
      // class createDialog returned.
      if(obj instanceof SectionElement) {
		 dlg.setSection((SectionElement)designview.getCurrent());
      }
      else { // section band
		 dlg.setSectionBand((SectionBand) obj.getParent());
      }

      Tool.show(dlg);
   }

   /**
    * A section that has a query property gets the extended dialog. Any other element is treated as
    * a band member, and its ID is passed on.
    */
   protected SectionBindingDialog createDialog(Frame parent, ReportElement obj) {
      if(obj instanceof SectionElement) {
	 if(obj.getProperty("query") != null) {
	    return new XSectionBindingDialog(parent, designview);
	 }
	 else {
	    return new SectionBindingDialog(parent, designview);
	 }
      }

      return new SectionBindingDialog(parent, designview,
				      ((BaseElement) obj).getID());
   }

   public boolean isEnabled() {
      return designview != null &&
	 (designview.getCurrent() instanceof SectionElement ||
	  (designview.getCurrent() != null && 
	   (((BaseElement) designview.getCurrent()).getParent()) instanceof SectionBand ));
   }
}
