package fendato.uql.util.gui;

import fendato.uql.XNode;
import fendato.uql.path.PathNode;
import fendato.uql.path.XNodePath;
import fendato.uql.schema.XTypeNode;
import fendato.util.Catalog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The editor of a node path on a type tree: the path is set to the node selected
 * in the tree, and conditions are added on its columns.
 */
public class XNodePathEditor extends XConditionEditor {
   /**
    * Create an editor without tree and path.
    */
   public XNodePathEditor() {
      JButton setB = new JButton(Catalog.getString("Set Path"));

      controls.add(setB);
      setB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if(tree.getSelectedNode() != null) {
               setPath(tree.getSelectedNode());
            }
         }
      });
   }

   /**
    * Add a component beside the path.
    */
   public void addControl(JComponent comp) {
      controls.add(comp);
   }

   /**
    * Set the type tree and the path to edit on it.
    * @param path the path, null for none.
    */
   public void setTree(XTypeNode type, XNodePath path) {
      setRoot(type);
      setNodePath(path);
   }

   /**
    * Set the path to a node, keeping the conditions of the leading path nodes
    * that stay the same.
    */
   private void setPath(XNode node) {
      XNodePath old = getNodePath();
      XNodePath npath = new XNodePath();
      Vector names = new Vector();

      for(XNode n = node; n != null && n != getRoot().getParent(); n = n.getParent()) {
         names.insertElementAt(n.getName(), 0);
      }

      boolean same = old != null;

      for(int i = 0; i < names.size(); i++) {
         same = same && i < old.getPathNodeCount() &&
            old.getPathNode(i).getName().equals(names.elementAt(i));
         npath.add(same ? old.getPathNode(i) : new PathNode((String) names.elementAt(i)));
      }

      setNodePath(npath);
   }
}
