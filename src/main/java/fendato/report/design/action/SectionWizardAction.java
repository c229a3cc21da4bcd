/*
 * Creates a new SectionXElement and lets the user bind it in a BindingDialog. The element reaches
 * the report only when the dialog fires its action listener. Enabled whenever layout editing is
 * off, whatever is selected.
 */
package fendato.report.design.action;

import fendato.report.XSessionManager;
import fendato.report.design.BindingDialog;
import fendato.report.design.DesignEnv;
import fendato.report.design.DesignRuntime;
import fendato.report.internal.DesignSession;
import fendato.report.internal.ReportLog;
import fendato.report.internal.SectionUtil;
import fendato.report.internal.SectionXElement;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class SectionWizardAction extends DesignAction {
   public SectionWizardAction() {
      super("Section Wizard", "/fendato/report/design/images/sectionwizard.gif",
	    'W');
      setDialog(true);
   }

   public String getHelpID() { return "popup.button.swiz"; }

   public void actionPerformed(ActionEvent e) {
      // The element is created before the dialog and captured by the listener, so the element the
      // dialog configures is the one inserted later.
      final SectionXElement elem = new SectionXElement(getReport());
      final Frame f = Common2D.findFrame((Component)e.getSource());
      final DesignRuntime runtime = DesignRuntime.getRuntime();
      // The session manager is cast to DesignSession because the BindingDialog constructor takes
      // that type.
      XSessionManager manager = runtime.getSessionManager();
      final BindingDialog dlg =
	 new BindingDialog(f, designview, (DesignSession) manager,
	    runtime.getBuilder(), elem, false);

      // The element is inserted first, then its fields are generated from DesignEnv properties,
      // the view is marked changed and refreshed, and the runtime's enabled states are updated.
      // Any exception is logged and shown as text in a message dialog.
      dlg.setActionListener(new ActionListener() {
	 public void actionPerformed(ActionEvent e) {
	    try {
	       designview.insert(elem, false);
	       SectionUtil.generateFields(elem, DesignEnv.getProperties());
	       designview.setChanged(true);
	       designview.refresh();
	       runtime.setEnabled();
	    }
	    catch(Exception se) {
	       ReportLog.print(se);
	       JOptionPane.showMessageDialog(f, se.toString());
	    }
	 }
      });

      Tool.show(dlg);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout();
   }
}
