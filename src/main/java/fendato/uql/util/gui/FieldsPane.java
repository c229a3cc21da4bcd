package fendato.uql.util.gui;

import fendato.uql.XNode;
import fendato.uql.path.XSelection;
import fendato.uql.schema.XTypeNode;
import fendato.util.Catalog;
import fendato.util.internal.JTextField2;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel for selecting report fields.
 */
public abstract class FieldsPane extends TreeSelectPane {
   /**
    * Constructor.
    */
   public FieldsPane(boolean browsable) {
      super(Catalog.getString("Database fields"), 
         Catalog.getString("Report fields"), ADDALL_BUTTON | REMOVEALL_BUTTON);
      setIcons("/fendato/uql/jdbc/gui/images/table.gif", 
         "/fendato/uql/jdbc/gui/images/column.gif");

      GridBagConstraints con = new GridBagConstraints();

      // The empty label below stands in for the button, so the alias label and field keep the same
      // grid cells whether or not browsing is offered.
      con.insets = new Insets(1, 1, 1, 1);
      con.anchor = GridBagConstraints.WEST;
      browseB.setFont(new Font("Dialog", Font.PLAIN, 9));

      if(browsable) {
         add(browseB, con);
      }
      else {
         add(new JLabel(""), con);
      }

      con = new GridBagConstraints();
      con.weightx = 1;
      con.anchor = GridBagConstraints.EAST;
      con.insets = new Insets(0, 5, 0, 5);
      add(new JLabel(Catalog.getString("Field Alias"), SwingConstants.RIGHT), con);

      con = new GridBagConstraints();
      con.weightx = 1;
      con.insets = new Insets(1, 1, 1, 1);
      con.anchor = GridBagConstraints.WEST;
      add(aliasTF, con);

      addListSelectionListener(fieldSelListener);

      addActionListener(actListener);

      aliasTF.getDocument().addDocumentListener(aliasListener);
      browseB.addActionListener(browseListener);

      setEnabled();
   }

   /**
    * Get the selection object according to list selection.
    */
   public XSelection createSelection() {
      XSelection sel = new XSelection();

      XNode[] nodes = getListNodes();

      for(int i = 0; i < nodes.length; i++) {
         String column = getColumn(nodes[i]);

         sel.addColumn(column);
         // Every list node must be an XTypeNode, or this cast throws ClassCastException.
         sel.setType(column, ((XTypeNode) nodes[i]).getType());

         // Aliases are keyed by the list node itself, so a lookup finds an alias only if it was
         // stored under that same node.
         String alias = (String) aliasmap.get(nodes[i]);
         if(alias != null) {
            sel.setAlias(column, alias);
         }
      }

      return sel;
   }

   /**
    * Get column path from the node.
    */
   protected String getColumn(XNode node) {
      return node.getName();
   }

   /**
    * Get the alias of the node.
    */
   protected String getAlias(XNode obj) {
      return (String) aliasmap.get(obj);
   }

   /**
    * Set the alias of the node.
    */
   protected void setAlias(XNode node, String alias) {
      // Hashtable rejects null values, so a null alias means removal rather than a put.
      if(alias == null) {
         aliasmap.remove(node);
      }
      else {
         aliasmap.put(node, alias);
      }
   }

   /**
    * Check if the name needed to be transform.
    */
   protected String getSelectName(String str) {
      return str;
   }

   /**
    * Set the fields selection tree to the selection.
    */
   public void setSelection(XSelection sel) {
      // The list is cleared first, so a null selection leaves it empty.
      setListNodes(new XNode[0]);

      if(sel == null) {
         return;
      }

      for(int i = 0; i < sel.getColumnCount(); i++) {
         String col = sel.getColumn(i);
         XNode node = findTreeNode(getSelectName(col));

         if(node != null) {
            String alias = sel.getAlias(col);
            // The alias is stored under the node that addNode returns, not the tree node, because
            // createSelection looks aliases up by list node.
            XNode node2 = addNode(node);

            if(alias != null) {
               aliasmap.put(node2, alias);
            }
         }
      }
   }

   /**
    * Override this method to execute a query to browse the data in table.
    * @param table table name.
    */
   public void browseData(String table) {
   }

   /**
    * Fire an action event to notify listeners of a value edit.
    */
   protected void fireActionEvent(String cmd) {
      super.fireActionEvent(cmd);
      setEnabled();
   }

   /**
    * Enable or disable the alias field and browse button depending on
    * whether a list item is selected.
    */
   protected void setEnabled() {
      Object obj = getSelectedValue();

      aliasTF.setEnabled(obj != null);
      browseB.setEnabled(obj != null);
   }

   /**
    * Listener of field select change (from the list pane).
    */
   ListSelectionListener fieldSelListener = new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
         Object obj = getSelectedValue();

         if(obj != null) {
            String alias = (String) aliasmap.get(obj);
            if(alias != null) {
               // setText fires a remove event and then an insert event on the document. The remove
               // briefly drops this node's alias, and the insert writes the same alias back.
               aliasTF.setText(alias);
            }
            else {
               aliasTF.setText("");
            }
         }

         // a cleared selection disables the alias field and browse button
         setEnabled();
      }
   };

   /**
    * Listener of alias changed.
    */
   DocumentListener aliasListener = new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
         Object obj = getSelectedValue();

         if(obj != null) {
            // Trimmed text is stored, and blank or whitespace-only text clears the alias.
            String alias = aliasTF.getText().trim();

            if(alias.length() == 0) {
               aliasmap.remove(obj);
            }
            else {
               aliasmap.put(obj, alias);
            }
         }
      }

      // Every kind of edit goes through the same path, so the map always matches the field.
      public void removeUpdate(DocumentEvent e) {
         insertUpdate(e);
      }

      public void changedUpdate(DocumentEvent e) {
         insertUpdate(e);
      }
   };

   /**
    * Listener of list changes.
    */
   ActionListener actListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         setEnabled();
      }
   };

   ActionListener browseListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         XNode node = (XNode) getSelectedValue();

         if(node != null) {
            // This passes the node name, not getColumn, so a subclass that changes getColumn does
            // not change what is browsed.
            browseData(node.getName());
         }
      }
   };

   Hashtable aliasmap = new Hashtable();

   protected JTextField aliasTF = new JTextField2(12);
   JButton browseB = new JButton(Catalog.getString("Browse Data"));
}
