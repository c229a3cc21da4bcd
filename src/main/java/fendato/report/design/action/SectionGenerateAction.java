/*
 * Opens one of two dialogs for the selected section, depending on whether it already has a table
 * and a query.
 */
package fendato.report.design.action;

import fendato.report.SectionElement;
import fendato.report.design.SectionGenDialog;
import fendato.report.design.SectionOptionDialog;
import fendato.report.internal.ReportLog;
import fendato.report.internal.SectionXElement;
import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class SectionGenerateAction extends DesignAction {
   public SectionGenerateAction() {
      super("Generate Fields", null, 'G');
      setDialog(true);
   }

   public void actionPerformed(ActionEvent e) {
      Frame f = Common2D.findFrame((Component)e.getSource());

      // Any exception, including one from the cast to SectionXElement, is logged and shown to the
      // user as text instead of leaving the event handler.
      try {
	 SectionXElement xelem = ((SectionXElement) designview.getCurrent());

	 // The option dialog needs both a table and a query property. If either is null, the field
	 // generation dialog is shown instead.
	 if(xelem.getTable() != null &&
	    xelem.getProperty("query") != null) {
	    SectionOptionDialog.show(xelem, designview);
	 }
	 else {
	    SectionGenDialog.show(designview, xelem);
	 }
      }
      catch(Exception exc) {
	 ReportLog.print(exc);
	 JOptionPane.showMessageDialog(f, exc.toString());
      }
   }

   public boolean isEnabled() {
      return designview != null && (designview.getCurrent() instanceof SectionElement);
   }
}
