package fendato.uql.erm.gui;

import fendato.util.Catalog;

import java.awt.Dialog;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Asks which of the column names that tables share make relationships.
 */
class ColumnDialog {
   /**
    * Ask for the column names.
    * @param names the shared column names, perhaps repeated.
    * @return the chosen names, null if cancelled.
    */
   static Vector show(Dialog owner, Vector names) {
      Vector items = new Vector();

      for(int i = 0; i < names.size(); i++) {
         if(!items.contains(names.elementAt(i))) {
            items.addElement(names.elementAt(i));
         }
      }

      JList list = new JList(items);

      list.setSelectionInterval(0, items.size() - 1);

      if(JOptionPane.showConfirmDialog(owner, new Object[] {
         Catalog.getString("Create relationships on the columns") + ":",
         new JScrollPane(list)}, Catalog.getString("Relationships"),
         JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
         return null;
      }

      return new Vector(list.getSelectedValuesList());
   }
}
