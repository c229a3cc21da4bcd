package fendato.widget;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of string paths, such as "source/query". Each path segment is a node, the root
 * is hidden. A change of the selection is reported to item listeners with the selected
 * path as the item. With select-leaf-only, selecting a folder reports no selection.
 */
public class STree extends JTree implements ItemSelectable {
   /**
    * A node of the tree.
    */
   public static class Node extends DefaultMutableTreeNode {
      public Node(String label) {
         super(label);
      }

      /**
       * Get the text of this path segment.
       */
      public String getLabel() {
         return (String) getUserObject();
      }

      /**
       * Get the data attached to this node.
       */
      public Object getUserData() {
         return data;
      }

      public void setUserData(Object data) {
         this.data = data;
      }

      /**
       * Get the full path of this node.
       */
      public String getPath(char sep) {
         Node parent = (Node) getParent();

         return (parent == null || parent.getParent() == null) ? getLabel() :
            parent.getPath(sep) + sep + getLabel();
      }

      private Object data;
   }

   public STree() {
      setModel(new DefaultTreeModel(new Node("")));
      setRootVisible(false);
      setShowsRootHandles(true);
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      setCellRenderer(new DefaultTreeCellRenderer() {
         public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row, boolean focus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                                               focus);
            Icon icon = icons.get(((Node) value).getPath(sep));

            if(icon != null) {
               setIcon(icon);
            }

            return this;
         }
      });
      addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            String nitem = getSelectedItem();

            if(item != null && !item.equals(nitem)) {
               fireItemEvent(item, ItemEvent.DESELECTED);
            }

            if(nitem != null && !nitem.equals(item)) {
               fireItemEvent(nitem, ItemEvent.SELECTED);
            }

            item = nitem;
         }
      });
   }

   /**
    * Set the character that separates the segments of a path.
    */
   public void setSeparator(char sep) {
      this.sep = sep;
   }

   /**
    * Remove all nodes.
    */
   public void removeAll() {
      super.removeAll();
      icons.clear();
      ((DefaultTreeModel) getModel()).setRoot(new Node(""));
      item = null;
   }

   /**
    * Add a path. The nodes of its segments are made where they don't exist yet.
    */
   public void add(String path) {
      DefaultTreeModel model = (DefaultTreeModel) getModel();
      Node node = (Node) model.getRoot();

      for(String label : split(path)) {
         Node child = findChild(node, label);

         if(child == null) {
            child = new Node(label);
            model.insertNodeInto(child, node, node.getChildCount());

            if(node.getParent() == null) {
               expandPath(new TreePath(node.getPath()));
            }
         }

         node = child;
      }
   }

   /**
    * Set the icon of the node of a path.
    */
   public void setIcon(String path, Icon icon) {
      icons.put(path, icon);
      repaint();
   }

   /**
    * Select or unselect the node of a path. A selected node is made visible.
    */
   public void setSelected(String path, boolean selected) {
      Node node = getNode(path);

      if(node == null) {
         return;
      }

      TreePath tpath = new TreePath(node.getPath());

      if(selected) {
         setSelectionPath(tpath);
         scrollPathToVisible(tpath);
      }
      else {
         removeSelectionPath(tpath);
      }
   }

   /**
    * Set whether only leaf nodes count as a selection.
    */
   public void setSelectLeafOnly(boolean leafOnly) {
      this.leafOnly = leafOnly;
   }

   /**
    * Get the selected node, or null.
    */
   public Node getSelectedNode() {
      TreePath tpath = getSelectionPath();

      return (tpath == null) ? null : (Node) tpath.getLastPathComponent();
   }

   /**
    * Get the label of the selected node, or null if nothing is selected, or a folder is
    * selected while only leaves count.
    */
   public String getSelectedLabel() {
      return (getSelectedItem() == null) ? null : getSelectedNode().getLabel();
   }

   /**
    * Get the full path of the selected node, or null.
    */
   public String getSelectedPath() {
      Node node = getSelectedNode();

      return (node == null) ? null : node.getPath(sep);
   }

   public Object[] getSelectedObjects() {
      return (item == null) ? null : new Object[] {item};
   }

   public void addItemListener(ItemListener listener) {
      listenerList.add(ItemListener.class, listener);
   }

   public void removeItemListener(ItemListener listener) {
      listenerList.remove(ItemListener.class, listener);
   }

   /**
    * Get the node of a path, or null.
    */
   Node getNode(String path) {
      Node node = (Node) getModel().getRoot();

      for(String label : split(path)) {
         if((node = findChild(node, label)) == null) {
            return null;
         }
      }

      return node;
   }

   private String getSelectedItem() {
      Node node = getSelectedNode();

      return (node == null || leafOnly && !node.isLeaf()) ? null : node.getPath(sep);
   }

   private void fireItemEvent(String item, int state) {
      ItemEvent evt = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, state);

      for(ItemListener listener : listenerList.getListeners(ItemListener.class)) {
         listener.itemStateChanged(evt);
      }
   }

   private String[] split(String path) {
      Vector<String> labels = new Vector<>();
      int start = 0;

      for(int idx; (idx = path.indexOf(sep, start)) >= 0; start = idx + 1) {
         labels.add(path.substring(start, idx));
      }

      labels.add(path.substring(start));

      return labels.toArray(new String[0]);
   }

   private static Node findChild(Node node, String label) {
      for(Enumeration e = node.children(); e.hasMoreElements(); ) {
         Node child = (Node) e.nextElement();

         if(child.getLabel().equals(label)) {
            return child;
         }
      }

      return null;
   }

   private char sep = '/';
   private boolean leafOnly = false;
   private String item = null;
   private Map<String, Icon> icons = new HashMap<>();
}
