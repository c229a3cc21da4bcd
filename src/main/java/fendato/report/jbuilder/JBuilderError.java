package fendato.report.jbuilder;

import fendato.report.internal.ReportLog;
import fendato.util.Catalog;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Error messages of the plug-in: written to the report log, and shown in a message box when
 * there is a display.
 */
public class JBuilderError {
   public static void showErrorMessage(String msg) {
      ReportLog.print(msg);

      if(!GraphicsEnvironment.isHeadless()) {
         JOptionPane.showMessageDialog(null, Catalog.getString(msg),
            Catalog.getString("Error"), JOptionPane.ERROR_MESSAGE);
      }
   }
}
