/*
 * Builds a modal list of the non-null values in row 0 of a table, taken as column names, and
 * returns the one the user chose. show creates the dialog, hands it to Tool.show and then reads
 * field. Only the OK button or a double click sets field, before the dialog is disposed.
 */
package fendato.report.design;

import fendato.report.TableLens;
import fendato.util.Catalog;
import fendato.util.Tool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user pick a column of a table by its name in the header row.
 */
public class FieldsDialog extends JDialog {
   /**
    * Ask for a column of a table.
    * @return the name of the column, null if the user cancelled.
    */
   public static Object show(TableLens table) {
      FieldsDialog dlg = new FieldsDialog(table);

      Tool.show(dlg);
      return dlg.field;
   }

   FieldsDialog(TableLens table) {
      // A null owner Frame is given, and true makes the dialog modal.
      super((Frame) null, Catalog.getString("Data Field"), true);

      // A null table or one with no rows gives an empty list. Null header cells are skipped, so a
      // list position need not equal the column index, which is why the name rather than an index
      // is returned.
      for(int i = 0; table != null && table.getRowCount() > 0 && i < table.getColCount(); i++) {
         if(table.getObject(0, i) != null) {
            names.addElement(table.getObject(0, i).toString());
         }
      }

      final JList list = new JList(names);
      JComponent scroll = new JScrollPane(list);
      JPanel buttons = new JPanel();
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));
      final ActionListener okListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // With nothing selected this stores null, the same result as Cancel.
            field = list.getSelectedValue();
            dispose();
         }
      };

      scroll.setPreferredSize(new Dimension(200, 200));
      getContentPane().add(scroll, BorderLayout.CENTER);
      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      okB.addActionListener(okListener);
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
      list.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() == 2) {
               // The listener ignores its event, so null can be passed to reuse the OK path on a
               // double click.
               okListener.actionPerformed(null);
            }
         }
      });
   }

   private Vector names = new Vector();
   private Object field;
}
