package fendato.uql.util.gui;

import fendato.uql.XNode;
import fendato.uql.builder.VariableEntry;
import fendato.uql.schema.XTypeNode;
import fendato.util.Catalog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * An editor of a tree of values of a type: a table of the leaf nodes, each with
 * its path and its value.
 */
public class XEditPane extends JScrollPane {
   /**
    * Create an empty editor.
    */
   public XEditPane() {
      setViewportView(table);
   }

   /**
    * Set the type of the values.
    */
   public void setType(XTypeNode type) {
      this.type = type;
   }

   /**
    * Set the tree of values to edit.
    */
   public void setValue(XNode value) {
      this.value = value;
      leaves.removeAllElements();
      model.setRowCount(0);
      addLeaves(value);

      for(int i = 0; i < leaves.size(); i++) {
         XNode leaf = (XNode) leaves.elementAt(i);
         Object val = leaf.getValue();

         model.addRow(new Object[] {leaf.getPath(value),
            val instanceof Date ? fmt.format(val) : val});
      }
   }

   private void addLeaves(XNode node) {
      for(int i = 0; i < node.getChildCount(); i++) {
         if(node.getChild(i).getChildCount() == 0) {
            leaves.addElement(node.getChild(i));
         }
         else {
            addLeaves(node.getChild(i));
         }
      }
   }

   /**
    * Get the edited tree of values, each value converted to the type of its node
    * (kept as text if it does not convert).
    */
   public XNode getValue() {
      if(table.getCellEditor() != null) {
         table.getCellEditor().stopCellEditing();
      }

      for(int i = 0; i < leaves.size(); i++) {
         XNode leaf = (XNode) leaves.elementAt(i);
         Object val = model.getValueAt(i, 1);
         XNode ltype = (type == null) ? null :
            type.getNode("this." + model.getValueAt(i, 0));

         try {
            val = (val instanceof String && ltype instanceof XTypeNode) ?
               VariableEntry.parse((String) val, ((XTypeNode) ltype).getType()) : val;
         }
         catch(Exception ex) {
            // kept as text
         }

         leaf.setValue(val);
      }

      return value;
   }

   private static final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
   private XTypeNode type;
   private XNode value;
   private Vector leaves = new Vector();
   private DefaultTableModel model = new DefaultTableModel(new String[] {
      Catalog.getString("Name"), Catalog.getString("Value")}, 0) {
      public boolean isCellEditable(int row, int col) {
         return col == 1;
      }
   };
   private JTable table = new JTable(model);
}
