/*
 * The dialog is shown first, and its OK result is read right after. Only on OK does the command
 * have each element of the report refilled through the session manager, and then the design view
 * is refreshed.
 */
package fendato.report.design.action;

import fendato.report.ReportElement;
import fendato.report.XSessionManager;
import fendato.report.design.DataOptionDialog;
import fendato.report.design.DesignRuntime;
import fendato.report.internal.ReportLog;
import fendato.report.internal.StyleCore;
import fendato.util.Tool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Sets the values of the parameters of the report's queries for its sample data, and gets
 * the data of its elements again.
 */
public class ParameterAction extends DesignAction {
   public ParameterAction() {
      super("Parameters", null, 'P');
      setDialog(true);
   }

   public void actionPerformed(ActionEvent e) {
      DataOptionDialog dlg = new DataOptionDialog((Component) e.getSource(), getReport());

      Tool.show(dlg);

      if(dlg.isOK()) {
         XSessionManager session = DesignRuntime.getRuntime().getSessionManager();
         Vector elems = ((StyleCore) getReport()).getAllElements();

         // Each element is filled on its own: a failure is logged and the loop goes on, so one
         // element whose data fails does not stop the others.
         for(int i = 0; i < elems.size(); i++) {
            try {
               session.populateData((ReportElement) elems.elementAt(i));
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }

         designview.refresh();
      }
   }
}
