package fendato.uql.util.gui;

import fendato.uql.XNode;
import fendato.uql.path.PathNode;
import fendato.uql.path.XNodePath;
import fendato.uql.schema.XTypeNode;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The editor of the conditions of a node path: the tree of the nodes on the left,
 * the conditions of the path nodes on the right. A condition added on a column
 * of the tree goes to the last node of the path; the conditions of a path node
 * are joined with "and".
 */
public class XConditionEditor extends JPanel {
   /**
    * Create an editor without tree and path.
    */
   public XConditionEditor() {
      super(new BorderLayout(5, 5));

      JPanel center = new JPanel(new GridLayout(1, 2, 5, 5));
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));

      center.add(new JScrollPane(tree));
      center.add(new JScrollPane(list));
      buttons.add(addB);
      buttons.add(removeB);
      controls.add(new JLabel(Catalog.getString("Path") + ":"));
      controls.add(pathLB);
      add(controls, BorderLayout.NORTH);
      add(center, BorderLayout.CENTER);
      add(buttons, BorderLayout.SOUTH);

      addB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            addCondition();
         }
      });
      removeB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if(list.getSelectedIndex() >= 0) {
               listMD.removeElementAt(list.getSelectedIndex());
            }
         }
      });
   }

   /**
    * Set the root of the tree of nodes.
    */
   public void setRoot(XNode root) {
      tree.setRoot(root);
      tree.expand(3);
   }

   public XNode getRoot() {
      return tree.getRoot();
   }

   /**
    * Set the node path and show its conditions.
    * @return false if the path is not a path of the tree.
    */
   public boolean setNodePath(XNodePath path) {
      listMD.removeAllElements();
      this.path = null;
      pathLB.setText("");

      if(path == null || getRoot() == null || getRoot().getNode(path.getPath(null)) == null) {
         return false;
      }

      for(int i = 0; i < path.getPathNodeCount(); i++) {
         if(path.getPathNode(i).getCondition() != null) {
            addEntry(path.getPathNode(i).getName(), i, path.getPathNode(i).getCondition());
         }
      }

      this.path = path;
      pathLB.setText(path.getPath(null));
      return true;
   }

   /**
    * Get the node path with the conditions, null if no path is set.
    */
   public XNodePath getNodePath() {
      if(path == null) {
         return null;
      }

      XNodePath npath = new XNodePath();

      for(int i = 0; i < path.getPathNodeCount(); i++) {
         Vector conds = new Vector();
         String cond = null;

         for(int k = 0; k < listMD.size(); k++) {
            XNode entry = (XNode) listMD.elementAt(k);

            if(entry.getAttribute("index").equals(Integer.valueOf(i))) {
               conds.addElement(entry.getValue());
            }
         }

         for(int k = 0; k < conds.size(); k++) {
            cond = (conds.size() == 1) ? (String) conds.elementAt(0) :
               (k == 0 ? "" : cond + " and ") + "(" + conds.elementAt(k) + ")";
         }

         npath.add(new PathNode(path.getPathNode(i).getName(), cond));
      }

      return npath;
   }

   /**
    * Get the column name of a node, whose name is its path below the root: the
    * path below the last path node, else the path from the root.
    */
   protected String getColumn(XNode node) {
      String column = getRoot().getName() + "." + node.getName();
      String prefix = path.getPath(null) + ".";

      return column.startsWith(prefix) ? column.substring(prefix.length()) : column;
   }

   /**
    * Ask for a condition on the selected column and add it to the last path node.
    */
   private void addCondition() {
      XNode node = tree.getSelectedNode();

      if(node == null || path == null || node == getRoot() ||
         !(node instanceof XTypeNode)) {
         return;
      }

      XNode col = (XNode) node.clone();

      col.setName(node.getPath(getRoot()));

      ConditionEditor editor = new ConditionEditor(new XTypeNode(getColumn(col),
         ((XTypeNode) node).getType()), true);

      if(JOptionPane.showConfirmDialog(this, editor, Catalog.getString("Condition"),
         JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
         int last = path.getPathNodeCount() - 1;
         addEntry(path.getPathNode(last).getName(), last, editor.getCondition());
      }
   }

   private void addEntry(String name, int index, String cond) {
      XNode entry = new XNode(name + ": " + cond);

      entry.setValue(cond);
      entry.setAttribute("index", Integer.valueOf(index));
      listMD.addElement(entry);
   }

   XNodePath path;
   XNodeTree tree = new XNodeTree();
   DefaultListModel listMD = new DefaultListModel();
   JList list = new JList(listMD);
   JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JLabel pathLB = new JLabel();
   JButton addB = new JButton(Catalog.getString("Add") + "...");
   JButton removeB = new JButton(Catalog.getString("Remove"));
}
