package fendato.report.design.action;

import fendato.report.ReportSheet;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The list of the named targets of a report (element headers, footers or page layouts).
 * Add puts the name in the field on the list, Remove takes the selected name off; both call
 * the add and remove hooks, which subclasses apply to the report and the target menu.
 */
class HeaderDialog extends JDialog {
   public HeaderDialog(Frame owner, ReportSheet report, Enumeration names) {
      super(owner);

      while(names != null && names.hasMoreElements()) {
         model.addElement(names.nextElement());
      }

      JPanel buttons = new JPanel();

      buttons.add(addB);
      buttons.add(removeB);
      buttons.add(closeB);
      getContentPane().add(nameF, BorderLayout.NORTH);
      getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);

      addB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            String name = nameF.getText().trim();

            if(name.length() > 0 && !model.contains(name)) {
               add(name);
               model.addElement(name);
            }
         }
      });
      removeB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Object name = list.getSelectedValue();

            if(name != null) {
               remove((String) name);
               model.removeElement(name);
            }
         }
      });
      closeB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
   }

   /**
    * Set the menu that shows the targets.
    */
   public void setMenu(JPopupMenu menu) {
      this.menu = menu;
   }

   /**
    * Called when a name is added.
    */
   public void add(String name) {
   }

   /**
    * Called when a name is removed.
    */
   public void remove(String name) {
   }

   JPopupMenu menu;
   DefaultListModel model = new DefaultListModel();
   JList list = new JList(model);
   JTextField nameF = new JTextField(15);
   JButton addB = new JButton(Catalog.getString("Add"));
   JButton removeB = new JButton(Catalog.getString("Remove"));
   JButton closeB = new JButton(Catalog.getString("Close"));
}
