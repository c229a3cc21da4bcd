/*
 * Edits a list of named scripts that a FilterAttr keeps as name/script pairs. The names live in
 * nameMD, shown by nameLT, and the scripts in the parallel Vector scripts at the same index. The
 * script editor shows the entry at index last. Each selection change first commits the editor text
 * back into that entry, then loads the new one. populate supplies attr, and update copies the
 * pairs back into it.
 */
package fendato.report.design;

import fendato.report.ReportSheet;
import fendato.report.TableLens;
import fendato.report.internal.FilterAttr;
import fendato.report.internal.ScriptEnv;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The formula columns of a binding: columns added to the data, each computed by a script
 * from the values of its row, field["column"].
 */
public class FormulaFieldPane extends JPanel {
   public FormulaFieldPane() {
      super(new BorderLayout(5, 5));

      JPanel left = new JPanel(new BorderLayout(2, 2));
      JPanel buttons = new JPanel(new GridLayout(1, 2, 2, 2));
      JComponent scroll = new JScrollPane(nameLT);

      scroll.setPreferredSize(new Dimension(140, 150));
      left.setBorder(BorderFactory.createTitledBorder(Catalog.getString("Formula Columns")));
      left.add(scroll, BorderLayout.CENTER);
      left.add(buttons, BorderLayout.SOUTH);
      buttons.add(newB);
      buttons.add(deleteB);
      add(left, BorderLayout.WEST);
      add(script, BorderLayout.CENTER);

      nameLT.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // This saves the text of the entry being left before last moves to the new selection.
            commit();
            last = nameLT.getSelectedIndex();
            script.setText(last < 0 ? "" : (String) scripts.elementAt(last));
            setEnabled();
         }
      });
      newB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            String name = JOptionPane.showInputDialog(FormulaFieldPane.this,
               Catalog.getString("Column Name") + ":");

            // Names are trimmed, so " Total " is stored as "Total". Blank, cancelled or already
            // used names add nothing.
            if(name != null && name.trim().length() > 0 && !nameMD.contains(name.trim())) {
               // scripts grows before the name is added and selected, so the selection listener
               // finds a script at the new index.
               scripts.addElement("");
               nameMD.addElement(name.trim());
               nameLT.setSelectedIndex(nameMD.size() - 1);
            }
         }
      });
      deleteB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            int idx = nameLT.getSelectedIndex();

            // Removing the selected name changes the list selection and runs the listener. With
            // last at -1 its commit writes nothing, so the editor text is not copied onto the
            // entry that moves into the deleted one's place.
            last = -1;
            scripts.removeElementAt(idx);
            nameMD.removeElementAt(idx);
         }
      });
      setEnabled();
   }

   /**
    * Show the formula columns of a binding over the columns of a table.
    */
   public void populate(TableLens table, FilterAttr attr, ReportSheet report) {
      String[][] cols = attr.getFormulaCols();
      Vector tree = new Vector();

      this.attr = attr;
      // last is reset before clearing, so the selection events of the clear do not commit stale
      // text.
      last = -1;
      nameMD.removeAllElements();
      scripts.removeAllElements();

      for(int i = 0; i < cols.length; i++) {
         // Each pair is {name, script}, e.g. {"Total", "field[\"Price\"] * 2"}, split into the two
         // lists at the same index.
         scripts.addElement(cols[i][1]);
         nameMD.addElement(cols[i][0]);
      }

      tree.addElement(Catalog.getString("Columns"));

      for(int i = 0; table != null && i < table.getColCount(); i++) {
         // Column names are read from row 0 of the table and offered indented below the Columns
         // heading as field["name"] expressions.
         tree.addElement("   field[\"" + table.getObject(0, i) + "\"]");
      }

      tree.addElement("row");
      script.setScriptEnv(new ScriptEnv(report), null);
      script.setPropertyTree((String[]) tree.toArray(new String[0]));
      setEnabled();
   }

   /**
    * Write the formula columns into the binding.
    */
   public void update() {
      if(attr == null) {
         return;
      }

      // Text still in the editor is committed first, otherwise the edit of the current entry would
      // be lost.
      commit();

      String[][] cols = new String[nameMD.size()][];

      for(int i = 0; i < cols.length; i++) {
         cols[i] = new String[] {(String) nameMD.elementAt(i), (String) scripts.elementAt(i)};
      }

      attr.setFormulaCols(cols);
   }

   private void commit() {
      // The range check keeps an index left from a larger list from writing past the end of
      // scripts.
      if(last >= 0 && last < scripts.size()) {
         scripts.setElementAt(script.getText(), last);
      }
   }

   private void setEnabled() {
      deleteB.setEnabled(nameLT.getSelectedIndex() >= 0);
   }

   private DefaultListModel nameMD = new DefaultListModel();
   private JList nameLT = new JList(nameMD);
   private Vector scripts = new Vector();
   private JSTextArea script = new JSTextArea();
   private JButton newB = new JButton(Catalog.getString("New"));
   private JButton deleteB = new JButton(Catalog.getString("Delete"));
   private FilterAttr attr;
   private int last = -1;
}
