package fendato.report.design;

import fendato.report.ReportSheet;
import fendato.report.internal.ScriptEnv;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A script editor with the snippet trees and completion of JSTextArea, and undo, cut,
 * copy, paste and clear.
 */
public class ScriptDialog extends JDialog {
   /**
    * A script run on the rows of a table: field["column"] and row are given to it.
    */
   public static final int TABLE = 1;

   /**
    * Create a script editor.
    * @param type the kind of script, such as TABLE.
    */
   public ScriptDialog(Frame owner, int type) {
      super(owner);
      this.type = type;
      getContentPane().add(text, BorderLayout.CENTER);

      JPanel edit = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 5));

      for(int i = 0; i < COMMANDS.length; i++) {
         addButton(i < 5 ? edit : buttons, COMMANDS[i]);
      }

      JPanel bottom = new JPanel(new BorderLayout());

      bottom.add(edit, BorderLayout.NORTH);
      bottom.add(buttons, BorderLayout.SOUTH);
      getContentPane().add(bottom, BorderLayout.SOUTH);
   }

   /**
    * Give the script the names of a report for completion.
    */
   public void setReport(ReportSheet report) {
      text.setScriptEnv(new ScriptEnv(report), null);

      if(type == TABLE) {
         text.setPropertyTree(new String[] {Catalog.getString("Row"), "   field[\"\"]",
                                            "   row"});
      }
   }

   public void setScript(String script) {
      text.setText(script);
   }

   public String getScript() {
      return text.getText();
   }

   /**
    * Check whether the dialog was closed with OK.
    */
   public boolean isOK() {
      return ok;
   }

   public void dispose() {
      text.dispose();
      super.dispose();
   }

   private void addButton(JPanel panel, final String cmd) {
      JButton button = new JButton(Catalog.getString(cmd));

      panel.add(button);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if(cmd.equals("Undo")) {
               text.undo();
            }
            else if(cmd.equals("Cut")) {
               text.cut();
            }
            else if(cmd.equals("Copy")) {
               text.copy();
            }
            else if(cmd.equals("Paste")) {
               text.paste();
            }
            else if(cmd.equals("Clear")) {
               text.clear();
            }
            else {
               ok = cmd.equals("OK");
               dispose();
            }
         }
      });
   }

   static final String[] COMMANDS = {"Undo", "Cut", "Copy", "Paste", "Clear", "OK", "Cancel"};
   private JSTextArea text = new JSTextArea();
   private int type;
   private boolean ok = false;
}
