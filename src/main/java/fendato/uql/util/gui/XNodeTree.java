package fendato.uql.util.gui;

import fendato.uql.XNode;
import fendato.uql.schema.XTypeNode;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree that shows a tree of XNode. With attributes shown, the attributes of a
 * type node are shown as its first children.
 */
public class XNodeTree extends JTree {
   /**
    * Create an empty tree.
    */
   public XNodeTree() {
      super(new XTreeModel());
      setCellRenderer(new DefaultTreeCellRenderer());
   }

   /**
    * Set the root node.
    */
   public void setRoot(XNode root) {
      getTreeModel().root = root;
      getTreeModel().reload();
   }

   public XNode getRoot() {
      return getTreeModel().root;
   }

   /**
    * Expand the nodes down to a depth.
    */
   public void expand(int levels) {
      for(int i = 0; i < getRowCount(); i++) {
         if(getPathForRow(i).getPathCount() < levels) {
            expandRow(i);
         }
      }
   }

   /**
    * Expand all nodes.
    */
   public void expandAll() {
      for(int i = 0; i < getRowCount(); i++) {
         expandRow(i);
      }
   }

   /**
    * Set if the attributes of type nodes are shown.
    */
   public void setShowAttribute(boolean show) {
      getTreeModel().showAttr = show;
      getTreeModel().reload();
   }

   public boolean isShowAttribute() {
      return getTreeModel().showAttr;
   }

   /**
    * Get the (first) selected node, null if none.
    */
   public XNode getSelectedNode() {
      TreePath path = getSelectionPath();
      return (path == null) ? null : (XNode) path.getLastPathComponent();
   }

   /**
    * Get the selected nodes.
    */
   public XNode[] getSelectedNodes() {
      TreePath[] paths = getSelectionPaths();
      XNode[] nodes = new XNode[paths == null ? 0 : paths.length];

      for(int i = 0; i < nodes.length; i++) {
         nodes[i] = (XNode) paths[i].getLastPathComponent();
      }

      return nodes;
   }

   /**
    * Find a node by path: the path from the root, or else from a node below it.
    */
   public XNode findTreeNode(String path) {
      return (getRoot() == null) ? null : find(getRoot(), path);
   }

   private static XNode find(XNode node, String path) {
      XNode found = node.getNode(path);

      for(int i = 0; found == null && i < node.getChildCount(); i++) {
         found = find(node.getChild(i), path);
      }

      return found;
   }

   /**
    * Add a node to the selection.
    */
   public void addSelectedNode(XNode node) {
      Vector nodes = new Vector();

      for(XNode n = node; n != null; n = n.getParent()) {
         nodes.insertElementAt(n, 0);

         if(n == getRoot()) {
            break;
         }
      }

      addSelectionPath(new TreePath(nodes.toArray()));
   }

   /**
    * Get the tree model.
    */
   public XTreeModel getTreeModel() {
      return (XTreeModel) getModel();
   }

   public void setOpenIcon(String res) {
      getRenderer().setOpenIcon(new ImageIcon(getClass().getResource(res)));
   }

   public void setClosedIcon(String res) {
      getRenderer().setClosedIcon(new ImageIcon(getClass().getResource(res)));
   }

   public void setLeafIcon(String res) {
      getRenderer().setLeafIcon(new ImageIcon(getClass().getResource(res)));
   }

   private DefaultTreeCellRenderer getRenderer() {
      return (DefaultTreeCellRenderer) getCellRenderer();
   }

   /**
    * The model of a tree of XNode.
    */
   public static class XTreeModel implements TreeModel {
      public Object getRoot() {
         return root;
      }

      public Object getChild(Object parent, int idx) {
         AttributeNode[] attrs = getAttributes(parent);
         return idx < attrs.length ? attrs[idx] :
            ((XNode) parent).getChild(idx - attrs.length);
      }

      public int getChildCount(Object parent) {
         return getAttributes(parent).length + ((XNode) parent).getChildCount();
      }

      public boolean isLeaf(Object node) {
         return getChildCount(node) == 0;
      }

      public void valueForPathChanged(TreePath path, Object value) {
      }

      public int getIndexOfChild(Object parent, Object child) {
         for(int i = 0; i < getChildCount(parent); i++) {
            if(getChild(parent, i) == child) {
               return i;
            }
         }

         return -1;
      }

      public void addTreeModelListener(TreeModelListener l) {
         listeners.addElement(l);
      }

      public void removeTreeModelListener(TreeModelListener l) {
         listeners.removeElement(l);
      }

      /**
       * Get the attribute nodes shown for a node, made once per node.
       */
      private AttributeNode[] getAttributes(Object parent) {
         if(!showAttr || !(parent instanceof XTypeNode) ||
            parent instanceof AttributeNode) {
            return new AttributeNode[0];
         }

         AttributeNode[] attrs = (AttributeNode[]) attrmap.get(parent);

         if(attrs == null) {
            attrs = new AttributeNode[((XTypeNode) parent).getAttributeCount()];

            for(int i = 0; i < attrs.length; i++) {
               attrs[i] = new AttributeNode((XTypeNode) parent, i);
            }

            attrmap.put(parent, attrs);
         }

         return attrs;
      }

      /**
       * Tell the listeners that the whole tree changed.
       */
      void reload() {
         attrmap.clear();
         TreeModelEvent e = new TreeModelEvent(this, root == null ? null :
                                                new Object[] {root});

         for(int i = 0; i < listeners.size(); i++) {
            ((TreeModelListener) listeners.elementAt(i)).treeStructureChanged(e);
         }
      }

      XNode root;
      boolean showAttr;
      private Vector listeners = new Vector();
      private Hashtable attrmap = new Hashtable();
   }
}
