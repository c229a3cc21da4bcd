/*
 * Shows every element of the report in a two-column table of element type and ID, lets the user
 * edit the IDs, and on OK writes them back only if each one is non-empty and distinct. Rows are
 * added in the order getAllElements returns, so row i stands for element i in both loops below.
 */
package fendato.report.design.action;

import fendato.report.ReportElement;
import fendato.report.design.BeanDesignView;
import fendato.report.internal.StyleCore;
import fendato.util.Catalog;
import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Defines a report bean: the IDs its elements are reached by, in scripts and bindings,
 * from the reports the bean is used in.
 */
public class BeanDefinitionAction extends DesignAction {
   public BeanDefinitionAction() {
      super("Bean Definition", null, 'D');
      setDialog(true);
   }

   public void actionPerformed(ActionEvent e) {
      Component parent = Common2D.findFrame((Component) e.getSource());
      Vector elems = ((StyleCore) getReport()).getAllElements();
      DefaultTableModel model = new DefaultTableModel(new Object[] {
         Catalog.getString("Element"), Catalog.getString("ID")}, 0) {
         public boolean isCellEditable(int row, int col) {
            return col == 1;
         }
      };
      JTable table = new JTable(model);
      JScrollPane scroll = new JScrollPane(table);

      for(int i = 0; i < elems.size(); i++) {
         ReportElement elem = (ReportElement) elems.elementAt(i);
         model.addRow(new Object[] {Catalog.getString(elem.getType()), elem.getID()});
      }

      scroll.setPreferredSize(new Dimension(300, 200));

      if(JOptionPane.showConfirmDialog(parent, scroll, Catalog.getString("Bean Definition"),
         JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
      {
         return;
      }

      // A cell still being edited keeps its text in the editor, not the model, so stopping the
      // edit puts the typed ID into the model before the checks read it.
      if(table.isEditing()) {
         table.getCellEditor().stopCellEditing();
      }

      HashSet ids = new HashSet();

      // Every ID is checked before any is set, so one empty or repeated ID aborts with a message
      // and leaves all elements unchanged. For example, two rows that both trim to "total" fail on
      // the second add.
      for(int i = 0; i < elems.size(); i++) {
         String id = ((String) model.getValueAt(i, 1)).trim();

         if(id.length() == 0 || !ids.add(id)) {
            JOptionPane.showMessageDialog(parent, Catalog.getString("The ID is empty or " +
               "used by another element") + ": " + id);
            return;
         }
      }

      for(int i = 0; i < elems.size(); i++) {
         ((ReportElement) elems.elementAt(i)).setID(((String) model.getValueAt(i, 1)).trim());
      }

      // Redraw the view and mark the report changed, so the new IDs are shown and get saved.
      designview.reprint(null);
      designview.setChanged(true);
   }

   /**
    * Only a report bean has a bean definition.
    */
   public boolean isEnabled() {
      return designview instanceof BeanDesignView;
   }
}
