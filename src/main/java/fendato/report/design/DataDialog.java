/*
 * Edits the inline data of a table, chart or form element in a grid backed by a TableData model.
 * The constructor loads the model from the element, the Resize button reshapes it, and OK commits
 * any open cell edit and then calls apply. apply builds a new lens of the element's kind from the
 * model and hands it to the element. The dialog closes only when apply succeeds, and show reports
 * that through the ok flag.
 */
package fendato.report.design;

import fendato.report.ChartLens;
import fendato.report.ReportElement;
import fendato.report.internal.ChartXElement;
import fendato.report.internal.FormElementDef;
import fendato.report.internal.TableXElement;
import fendato.report.lens.DefaultFormLens;
import fendato.report.lens.DefaultTableLens;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;
import fendato.util.internal.NumField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Edits the data kept in a table, chart or form that is bound to no query: the cells of a
 * table, the labels and values of a chart (labels in the first row, dataset names in the
 * first column), the labels and fields of a form.
 */
class DataDialog extends JDialog {
   /**
    * Edit the data of an element.
    * @return true if the data was changed.
    */
   static boolean show(Component parent, ReportElement elem) {
      DataDialog dlg = new DataDialog(parent, elem);

      Tool.show(dlg);
      // True only after apply succeeded; Cancel or closing the window leaves it false and the
      // element untouched.
      return dlg.ok;
   }

   DataDialog(Component parent, final ReportElement elem) {
      super(Common2D.findFrame(parent), Catalog.getString("Data"), true);
      this.elem = elem;

      if(elem instanceof TableXElement) {
         data.setData(((TableXElement) elem).getRootTable());
      }
      else if(elem instanceof ChartXElement) {
         // A chart sets the model's type before its data is loaded, and apply later reads the
         // model back as a chart.
         data.setType(2);
         data.setData(((ChartXElement) elem).getChart());
      }
      else {
         data.setData(((FormElementDef) elem).getForm());
      }

      JComponent scroll = new JScrollPane(table);
      JPanel top = new JPanel();
      JPanel buttons = new JPanel();
      JButton sizeB = new JButton(Catalog.getString("Resize"));
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      rowsTF.setValue(data.getRowCount());
      colsTF.setValue(data.getColumnCount());
      // A form is always read back as two columns, label and field, so its column count is not
      // editable.
      colsTF.setEnabled(!(elem instanceof FormElementDef));
      top.add(new JLabel(Catalog.getString("Rows") + ":"));
      top.add(rowsTF);
      top.add(new JLabel(Catalog.getString("Columns") + ":"));
      top.add(colsTF);
      top.add(sizeB);
      scroll.setPreferredSize(new Dimension(400, 200));
      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(top, BorderLayout.NORTH);
      getContentPane().add(scroll, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      sizeB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Both sizes are kept at least 1; for example 0 rows and 4 columns becomes 1 by 4.
            data.setDimension(Math.max(1, rowsTF.intValue()), Math.max(1, colsTF.intValue()));
         }
      });
      okB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Ending the edit pushes the value still in the cell editor into the model; without it
            // apply would miss the last typed cell.
            if(table.isEditing()) {
               table.getCellEditor().stopCellEditing();
            }

            if(apply()) {
               ok = true;
               dispose();
            }
         }
      });
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
   }

   /**
    * Give the element the data edited.
    * @return false if a chart value is not a number.
    */
   boolean apply() {
      if(elem instanceof ChartXElement) {
         ChartLens chart = data.getChart();

         // A null chart from the model means a value could not be used as a number; returning
         // false keeps the dialog open for correction.
         if(chart == null) {
            return false;
         }

         ((ChartXElement) elem).setChart(chart);
      }
      else if(elem instanceof TableXElement) {
         // The model is copied into a fresh array and wrapped in a new DefaultTableLens.
         Object[][] rows = new Object[data.getRowCount()][data.getColumnCount()];

         for(int i = 0; i < rows.length; i++) {
            for(int j = 0; j < rows[i].length; j++) {
               rows[i][j] = data.getValueAt(i, j);
            }
         }

         ((TableXElement) elem).setTable(new DefaultTableLens(rows));
      }
      else {
         // Each model row becomes one form entry, column 0 the label and column 1 the field; three
         // rows give a three-field form.
         DefaultFormLens form = new DefaultFormLens(data.getRowCount());

         for(int i = 0; i < data.getRowCount(); i++) {
            form.setLabel(i, data.getValueAt(i, 0));
            form.setField(i, data.getValueAt(i, 1));
         }

         ((FormElementDef) elem).setForm(form);
      }

      return true;
   }

   private ReportElement elem;
   private TableData data = new TableData();
   private JTable table = new JTable(data);
   private NumField rowsTF = new NumField(3, true);
   private NumField colsTF = new NumField(3, true);
   private boolean ok = false;
}
