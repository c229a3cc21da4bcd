/*
 * Shows the names in the shared script library in a list, with each selected script's description
 * below it and Edit, New, Delete and Close buttons at the side. Choosing a name loads its
 * description and enables Edit and Delete. Edit and New open a modal script editor on that script.
 * When the editor ends with OK, the text is stored in the library and the library is saved. Delete
 * removes the script from the library, saves, and then drops the name from the list. The list
 * model and the library object are the state the listeners share.
 */
package fendato.report.design;

import fendato.report.LibManager;
import fendato.report.ReportSheet;
import fendato.report.internal.ReportLog;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;
import fendato.widget.Grid2Layout;
import fendato.widget.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ScriptLibDialog contains script list.
 */
public class ScriptLibDialog extends JDialog {
   /**
    * Create a script dialog.
    */
   public ScriptLibDialog(Component parent, ReportSheet report) {
      // The owner is the frame that holds the parent component, so the dialog is attached to that
      // window.
      super(Common2D.findFrame(parent));
      this.report = report;

      getContentPane().setLayout(new BorderLayout(0, 0));
      JPanel bot = new JPanel();
      bot.setLayout(new BorderLayout(5, 5));
      bot.setBorder(new TitledBorder(Catalog.getString("Script Library")));
      getContentPane().add(bot, BorderLayout.CENTER);

      lib = LibManager.getManager();
      Enumeration keys = lib.getScripts();

      // The list model is filled once, here, and afterwards only the New and Delete listeners
      // change it.
      while(keys.hasMoreElements())
         listMD.addElement(keys.nextElement());

      Container listPane = new JPanel();
      listPane.setLayout(new BorderLayout(0, 0));
      list = new JList(listMD);
      JComponent scroll = new JScrollPane(list);
      scroll.setPreferredSize(new Dimension(180, 100));
      listPane.add(scroll, BorderLayout.CENTER);
      // Each change of selection replaces the description text and updates the button states.
      list.addListSelectionListener(listListener);
      bot.add(listPane, BorderLayout.CENTER);

      Container infoPane = new JPanel();
      infoPane.setLayout(new BorderLayout(5, 5));
      scroll = new JScrollPane(commentTF);
      scroll.setPreferredSize(new Dimension(300, 100));
      infoPane.add(new JLabel(Catalog.getString("Description") + ":"), BorderLayout.NORTH);
      infoPane.add(scroll, BorderLayout.CENTER);
      bot.add(infoPane, BorderLayout.SOUTH);

      Container opPane = new JPanel();
      opPane.setLayout(new VFlowLayout(Grid2Layout.MIDDLE, 10, 15));
      opPane.add(editB);
      opPane.add(newB);
      opPane.add(deleteB);
      opPane.add(closeB);
      // Edit, New and Close take the Delete button's preferred size, so all four buttons in the
      // column have the same size.
      editB.setPreferredSize(deleteB.getPreferredSize());
      newB.setPreferredSize(deleteB.getPreferredSize());
      closeB.setPreferredSize(deleteB.getPreferredSize());
      bot.add(opPane, BorderLayout.EAST);

      editB.addActionListener(editListener);
      newB.addActionListener(newListener);
      deleteB.addActionListener(deleteListener);
      closeB.addActionListener(closeListener);

      // Nothing is selected yet, so Edit and Delete start disabled.
      setEnabled();
   }

   /**
    * Returns whatever the description area holds now, which is the selected script's comment
    * unless the user has typed over it.
    */
   public String getComment() {
      return commentTF.getText();
   }

   private void setEnabled() {
      // Edit and Delete need a selected name, while New and Close stay enabled at all times.
      boolean isEnabled = list.getSelectedValue() != null;
      editB.setEnabled(isEnabled);
      deleteB.setEnabled(isEnabled);
   }

   class EditListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         String fname = (String) list.getSelectedValue();
         // A listed name can still have no script in the library, and that case ends with a
         // message instead of an editor.
         String script = lib.getScript(fname);

         if(script == null) {
            JOptionPane.showMessageDialog(ScriptLibDialog.this,
                  Catalog.getString("Script does not exist") +
                  ": " + fname);
            return;
         }

         ScriptDialog dialog = new ScriptDialog(
            Common2D.findFrame(ScriptLibDialog.this), ScriptDialog.TABLE);
         dialog.setTitle(fname);
         dialog.setReport(report);
         dialog.setScript(script);

         // The dialog is made modal before it is shown, because isOK and getScript are read as
         // soon as the show call returns.
         dialog.setModal(true);
         Tool.show(dialog);

         if(dialog.isOK()) {
            try {
               // Saving follows the update, so the change reaches storage right away. A failure is
               // only logged, and the dialog stays open.
               lib.setScript(fname, dialog.getScript());
               lib.save();
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }
      }
   };

   class NewListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         String fname = null;

         // Asks again until the name passes the check or the prompt is cancelled. An empty name
         // is refused as well.
         while(true) {
            boolean invalid = false;
            fname = JOptionPane.showInputDialog(ScriptLibDialog.this,
               Catalog.getString("Function Name") + ":");

            if(fname != null) {
               // The loop runs at least once even for an empty name, so the length test catches
               // the empty string before any charAt is called. For example, "2x" fails at i = 0
               // because a digit cannot start an identifier, and "a-b" fails at i = 1 at the
               // hyphen.
               for(int i = 0; i == 0 || i < fname.length(); i++) {
                  if(fname.length() == 0 ||
                     (i == 0 && !Character.isJavaIdentifierStart(fname.charAt(i))) ||
                     !Character.isJavaIdentifierPart(fname.charAt(i)))
                  {
                     JOptionPane.showMessageDialog(
                        ScriptLibDialog.this,
                        Catalog.getString("Invalid function name, try again!"));
                     invalid = true;
                     break;
                  }
               }
            }

            if(!invalid) {
               break;
            }
         }

         // A null name means the input prompt was cancelled.
         if(fname == null) {
            return;
         }

         // The confirm dialog appears only when the name is already taken, and any answer other
         // than Yes, including No or Cancel, stops the action.
         if(lib.getScript(fname) != null &&
            JOptionPane.showConfirmDialog(
               ScriptLibDialog.this, Catalog.getString("Override existing script?"))
            != JOptionPane.YES_OPTION)
         {
            return;
         }

         ScriptDialog dialog = new ScriptDialog(
            Common2D.findFrame(ScriptLibDialog.this), ScriptDialog.TABLE);
         dialog.setTitle(fname);
         // The editor starts from an empty function with the given name, so "foo" gives "function
         // foo() {" and then a closing brace on the next line.
         dialog.setScript("function " + fname + "() {\n}");
         dialog.setReport(report);
         dialog.setModal(true);
         Tool.show(dialog);

         if(dialog.isOK()) {
            try {
               lib.setScript(fname, dialog.getScript());
               // The list entry is added before the save. If the save throws, the entry stays in
               // the list. An overridden name is listed already.
               if(!listMD.contains(fname)) {
                  listMD.addElement(fname);
               }
               lib.save();
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }
      }
   };

   class DeleteListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         String fname = (String) list.getSelectedValue();

         if(fname == null) {
            return;
         }

         // Only an explicit Yes goes ahead, and closing the prompt counts as No.
         if(JOptionPane.showConfirmDialog(ScriptLibDialog.this,
            Catalog.getString("Delete script") + ": " + fname + "?",
               Catalog.getString("Delete Script"),
            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
         {
            return;
         }

         try {
            // The list entry is removed only after both library calls succeed, so if either call
            // throws, the name stays listed.
            lib.removeScript(fname);
            lib.save();
            listMD.removeElement(fname);
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }
   };

   class CloseListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         // Closing releases the dialog. Library changes are already saved by then, because each
         // action saves on its own.
         dispose();
      }
   };

   ListSelectionListener listListener = new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
         String fname = (String) list.getSelectedValue();

         if(fname != null) {
            // When a name is selected, its comment is looked up in the library, and when the
            // selection clears, the area is emptied.
            String comment = LibManager.getManager().getScriptComment(fname);
            commentTF.setText(comment);
         }
         else {
            commentTF.setText("");
         }

         setEnabled();
      }
   };

   /**
    * Refreshes the button states when a document changes.
    */
   DocumentListener scriptListener = new DocumentListener() {
      // Each kind of document event gives the same result, a fresh computation of the button
      // states.
      public void insertUpdate(DocumentEvent e) {
         setEnabled();
      }

      public void removeUpdate(DocumentEvent e) {
         setEnabled();
      }

      public void changedUpdate(DocumentEvent e) {
         setEnabled();
      }
   };

   // strings
   static final String no_script = Catalog.getString("Select a script from the list!");

   // components
   JButton editB = new JButton(Catalog.getString("Edit"));
   JButton newB = new JButton(Catalog.getString("New"));
   JButton deleteB = new JButton(Catalog.getString("Delete"));
   JButton closeB = new JButton(Catalog.getString("Close"));
   JTextArea commentTF = new JTextArea();
   JList list;
   /**
    * The names in this model are kept in step with the library by the New and Delete listeners.
    */
   DefaultListModel listMD = new DefaultListModel();

   ReportSheet report;
   /**
    * This is set in the constructor from LibManager.getManager(), and the Edit, New and Delete
    * listeners all read and write through it.
    */
   LibManager lib;

   // Listeners
   ActionListener editListener = new EditListener();
   ActionListener newListener = new NewListener();
   ActionListener deleteListener = new DeleteListener();
   ActionListener closeListener = new CloseListener();
}
