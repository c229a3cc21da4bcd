/*
 * Edits the virtual private models of a data model, held in a list model as new objects built from
 * the ones the repository returns. Choosing a list entry first calls store to write the name and
 * users fields into the model that was shown, then show loads the chosen one. Attribute and
 * condition are written to a model only when the condition dialog is accepted. Listeners are told
 * of adds, removes, name or user edits and accepted conditions. verify and getVirtualPrivateModels
 * call store first, so text still in the fields is kept.
 */
package fendato.uql.erm.gui;

import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.XRepository;
import fendato.uql.erm.AttributeRef;
import fendato.uql.erm.VirtualPrivateModel;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.gui.ConditionEditor;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The editor of the virtual private models of a data model: each names users
 * and a condition on an attribute that the rows they select must meet.
 */
public class VPMPane extends JPanel {
   /**
    * Create the editor with copies of the stored models.
    */
   public VPMPane(XDataModel model, XRepository rep, XNode metaData) {
      super(new BorderLayout(5, 5));
      this.model = model;

      try {
         // Each stored model is rebuilt as a new object with its name, users, attribute and
         // condition, so the list holds these and not the objects returned.
         VirtualPrivateModel[] arr = rep.getVirtualPrivateModels(model.getName());

         for(int i = 0; i < arr.length; i++) {
            VirtualPrivateModel vpm = new VirtualPrivateModel(arr[i].getName());

            vpm.setUsers(arr[i].getUsers());
            vpm.setAttribute(arr[i].getAttribute());
            vpm.setCondition(arr[i].getCondition());
            listMD.addElement(vpm);
         }
      }
      catch(Exception ex) {
         // A failure while reading leaves the models added so far in the list, and the editor is
         // still built.
         XLog.print(ex);
      }

      JPanel west = new JPanel(new BorderLayout());
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel edit = new JPanel(new GridLayout(4, 2, 5, 2));
      JButton addB = new JButton(Catalog.getString("Add"));
      JButton removeB = new JButton(Catalog.getString("Remove"));
      JButton condB = new JButton(Catalog.getString("Condition") + "...");

      buttons.add(addB);
      buttons.add(removeB);
      west.add(new JScrollPane(list), BorderLayout.CENTER);
      west.add(buttons, BorderLayout.SOUTH);
      edit.add(new JLabel(Catalog.getString("Name") + ":"));
      edit.add(nameTF);
      edit.add(new JLabel(Catalog.getString("Users") + ":"));
      edit.add(usersTF);
      edit.add(new JLabel(Catalog.getString("Attribute") + ":"));
      edit.add(attrCB);
      edit.add(condB);
      edit.add(condLB);
      add(west, BorderLayout.WEST);
      add(edit, BorderLayout.CENTER);

      addB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The default name counts from the list size, e.g. with two entries it is "Model3"
            // (text from the catalog), so after a removal a name can repeat.
            listMD.addElement(new VirtualPrivateModel(Catalog.getString("Model") +
                                                      (listMD.size() + 1)));
            // Selecting the new entry fires the selection listener, which stores the shown model
            // and shows the new one.
            list.setSelectedIndex(listMD.size() - 1);
            fireChange();
         }
      });
      removeB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if(list.getSelectedIndex() >= 0) {
               // Clearing the shown model first makes the selection event caused by the removal
               // skip store, so the removed entry is not written to and no extra change is fired.
               vpm = null;
               listMD.removeElementAt(list.getSelectedIndex());
               fireChange();
            }
         }
      });
      condB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            editCondition();
         }
      });
      list.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // store must run before show, because show replaces the shown model that store writes
            // into.
            store();
            show((VirtualPrivateModel) list.getSelectedValue());
         }
      });
      show(null);
   }

   /**
    * Show a model in the editor, null for none.
    */
   private void show(VirtualPrivateModel vpm) {
      this.vpm = vpm;
      // The attribute choices are rebuilt on each show from every attribute of every entity, in
      // entity order.
      attrCB.removeAllItems();

      for(Enumeration e = model.getEntities(); e.hasMoreElements();) {
         XEntity ent = (XEntity) e.nextElement();

         for(int i = 0; i < ent.getAttributeCount(); i++) {
            attrCB.addItem(new AttributeRef(ent.getName(), ent.getAttributeAt(i).getName()));
         }
      }

      nameTF.setText(vpm == null ? "" : vpm.getName());
      usersTF.setText(vpm == null ? "" : vpm.getUsers());
      attrCB.setSelectedItem(vpm == null ? null : vpm.getAttribute());
      condLB.setText(vpm == null || vpm.getCondition() == null ? "" : vpm.getCondition());
   }

   /**
    * Write the editor to the shown model.
    */
   private void store() {
      if(vpm != null) {
         String users = usersTF.getText().trim();

         // A change is fired only when the trimmed name or users differ from the model; the
         // attribute choice is not stored here.
         if(!nameTF.getText().trim().equals(vpm.getName()) ||
            !users.equals(vpm.getUsers())) {
            fireChange();
         }

         vpm.setName(nameTF.getText().trim());
         vpm.setUsers(users);
         // Redraws the list so a renamed entry shows its new name.
         list.repaint();
      }
   }

   /**
    * Edit the condition on the chosen attribute.
    */
   private void editCondition() {
      AttributeRef ref = (AttributeRef) attrCB.getSelectedItem();
      XEntity ent = (ref == null) ? null : model.getEntity(ref.getEntity());
      XAttribute attr = (ent == null) ? null : ent.getAttribute(ref.getAttribute());

      // Nothing happens without a shown model or when the chosen attribute no longer resolves in
      // the data model.
      if(vpm == null || attr == null) {
         return;
      }

      ConditionEditor editor = new ConditionEditor(new XTypeNode(attr.getName(),
         attr.getDataType()), false);

      // The earlier condition is loaded only if it was set on the same attribute; otherwise the
      // editor starts without it.
      if(ref.equals(vpm.getAttribute()) && vpm.getCondition() != null) {
         editor.setCondition(vpm.getCondition());
      }

      if(JOptionPane.showConfirmDialog(this, editor, Catalog.getString("Condition"),
         JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
         // Attribute and condition are set together, only on OK, so a condition always belongs to
         // the attribute it was written for.
         vpm.setAttribute(ref);
         vpm.setCondition(editor.getCondition());
         condLB.setText(vpm.getCondition());
         fireChange();
      }
   }

   /**
    * Add a listener told when the models change.
    */
   public void addChangeListener(ChangeListener listener) {
      listeners.addElement(listener);
   }

   private void fireChange() {
      for(int i = 0; i < listeners.size(); i++) {
         ((ChangeListener) listeners.elementAt(i)).stateChanged(new ChangeEvent(this));
      }
   }

   /**
    * Check that every model has a name, an attribute and a condition; tell the
    * user if not.
    */
   public boolean verify() {
      store();

      for(int i = 0; i < listMD.size(); i++) {
         VirtualPrivateModel vpm = (VirtualPrivateModel) listMD.elementAt(i);

         // The name was trimmed by store, so a name of only spaces fails here.
         if(vpm.getName().length() == 0 || vpm.getCondition() == null) {
            // Selecting the first failing model shows it in the editor before the message.
            list.setSelectedIndex(i);
            JOptionPane.showMessageDialog(this, Catalog.getString(
               "A virtual private model needs a name and a condition!"));
            return false;
         }
      }

      return true;
   }

   /**
    * Get the models.
    */
   public VirtualPrivateModel[] getVirtualPrivateModels() {
      store();

      VirtualPrivateModel[] arr = new VirtualPrivateModel[listMD.size()];
      // The array holds the same model objects as the list, not copies.
      listMD.copyInto(arr);
      return arr;
   }

   private XDataModel model;
   /**
    * The model shown in the editor, null when none; store writes into it.
    */
   private VirtualPrivateModel vpm;
   private Vector listeners = new Vector();
   private DefaultListModel listMD = new DefaultListModel();
   private JList list = new JList(listMD);
   private JTextField nameTF = new JTextField(15);
   private JTextField usersTF = new JTextField(15);
   private JComboBox attrCB = new JComboBox();
   private JLabel condLB = new JLabel();
}
