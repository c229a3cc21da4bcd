package fendato.report.design;

import fendato.util.Catalog;
import fendato.util.Tool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * A bug report of an exception: the user describes what was done, and the report, with
 * the stack trace, is copied to the clipboard to be sent to the maker.
 */
class SubmitBugDialog extends JDialog {
   public SubmitBugDialog(Frame owner, Throwable ex) {
      super(owner, Catalog.getString("Submit Bug"), true);

      StringWriter writer = new StringWriter();

      ex.printStackTrace(new PrintWriter(writer, true));
      traceTA.setText(writer.toString());
      traceTA.setEditable(false);

      JPanel top = new JPanel(new BorderLayout(2, 2));
      JScrollPane scroll = new JScrollPane(descTA);

      scroll.setPreferredSize(new Dimension(450, 100));
      top.add(new JLabel(Catalog.getString("Describe what you were doing") + ":"),
              BorderLayout.NORTH);
      top.add(scroll, BorderLayout.CENTER);
      scroll = new JScrollPane(traceTA);
      scroll.setPreferredSize(new Dimension(450, 150));
      getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, scroll),
                           BorderLayout.CENTER);

      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 5));
      JButton copyB = new JButton(Catalog.getString("Copy Report"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      buttons.add(copyB);
      buttons.add(cancelB);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      copyB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
               new StringSelection(getReport()), null);
            submitted = true;
            dispose();
         }
      });
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
   }

   /**
    * Show the dialog until the user copied the report or cancelled.
    * @return true if the report was copied.
    */
   public boolean submitBug() {
      Tool.show(this);
      return submitted;
   }

   /**
    * Get the text of the report: the description, then the trace.
    */
   String getReport() {
      return descTA.getText() + "\n\n" + traceTA.getText();
   }

   private JTextArea descTA = new JTextArea();
   private JTextArea traceTA = new JTextArea();
   private boolean submitted = false;
}
