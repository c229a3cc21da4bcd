/*
 * Wraps a SectionOptionPane for one selected section in a dialog with OK and Cancel buttons. OK
 * writes the pane's choices into that section's properties, regenerates the section's fields using
 * the designer settings, and asks the view to reprint the section. Cancel closes the dialog
 * without writing anything.
 */
package fendato.report.design;

import fendato.report.ReportElement;
import fendato.report.internal.ReportLog;
import fendato.report.internal.SectionUtil;
import fendato.report.internal.SectionXElement;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * SectionOptionDialog dialog pane to setup section generation parameters.
 */
public class SectionOptionDialog extends JDialog {
   /**
    * Display a section option dialog.
    */
   public static void show(ReportElement elem, DesignView view) {
      Tool.show(new SectionOptionDialog(elem, view));
   }

   /**
    * Create a section option dialog.
    */
   public SectionOptionDialog(ReportElement selobj, DesignView comp) {
      // The frame found for the view becomes the dialog's owner.
      super(Common2D.findFrame((Component) comp));

      // The selection must be a SectionXElement; any other element makes this cast throw
      // ClassCastException before the dialog is built.
      SectionXElement elem = (SectionXElement) selobj;

      // pane
      pane = new SectionOptionPane(elem);
      getContentPane().add(pane, BorderLayout.CENTER);

      // OK & Cancel
      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));
      JButton btn = new JButton(Catalog.getString("OK"));
      panel.add(btn);
      btn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // The three steps run in this order because field generation reads the properties just
            // written. An exception at any step skips the rest, is logged and is shown to the
            // user.
            try {
               pane.populateProperties();
               SectionUtil.generateFields((SectionXElement) selobj,
                                          DesignEnv.getProperties());
               comp.reprint(selobj);
            }
            catch(Exception ex) {
               ReportLog.print(ex);
               JOptionPane.showMessageDialog(SectionOptionDialog.this, ex.toString());
            }

            // Runs after success or after the error message is closed, so the dialog closes either
            // way.
            SectionOptionDialog.this.dispose();
         }
      });

      btn = new JButton(Catalog.getString("Cancel"));
      panel.add(btn);
      btn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            SectionOptionDialog.this.dispose();
         }
      });

      getContentPane().add(panel, BorderLayout.SOUTH);
   }

   SectionOptionPane pane;
}
