package fendato.report.design;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * A tree of script snippets. It is read from .tree resources, one node a line: a line
 * indented more than the one before is its child. The text of a leaf is what is inserted
 * into a script.
 */
class JSTree extends JTree {
   /**
    * Create a tree of resources; resources that are not found are skipped.
    * @param title the label of the root.
    */
   public JSTree(String title, String[] resources) throws Exception {
      root = new DefaultMutableTreeNode(title);
      setModel(new DefaultTreeModel(root));

      for(int i = 0; i < resources.length; i++) {
         InputStream in = getClass().getResourceAsStream(resources[i]);

         if(in != null) {
            try(BufferedReader reader = new BufferedReader(
                   new InputStreamReader(in, StandardCharsets.UTF_8))) {
               for(String line; (line = reader.readLine()) != null;) {
                  addLine(line);
               }
            }
         }
      }

      expandRow(0);
   }

   /**
    * Remove all nodes below the root.
    */
   public void clearAll() {
      root.removeAllChildren();
      nodes.removeAllElements();
      indents.removeAllElements();
      ((DefaultTreeModel) getModel()).reload();
   }

   /**
    * Add a node: a child of the last line indented less, or of the root.
    */
   public void addLine(String line) {
      String label = line.trim();

      if(label.length() == 0) {
         return;
      }

      int indent = line.indexOf(label);

      while(indents.size() > 0 && (Integer) indents.lastElement() >= indent) {
         indents.removeElementAt(indents.size() - 1);
         nodes.removeElementAt(nodes.size() - 1);
      }

      DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);

      (nodes.isEmpty() ? root : (DefaultMutableTreeNode) nodes.lastElement()).add(node);
      nodes.addElement(node);
      indents.addElement(indent);
      ((DefaultTreeModel) getModel()).reload();
   }

   /**
    * Set the icons of the folders and leaves, resource paths.
    */
   public void setIcons(String folder, String leaf) {
      DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
      URL furl = getClass().getResource(folder), lurl = getClass().getResource(leaf);

      if(furl != null) {
         renderer.setOpenIcon(new ImageIcon(furl));
         renderer.setClosedIcon(new ImageIcon(furl));
      }

      if(lurl != null) {
         renderer.setLeafIcon(new ImageIcon(lurl));
      }

      setCellRenderer(renderer);
   }

   /**
    * Get the text of the selected leaf, null if no leaf is selected.
    */
   public String getSelectedValue() {
      Object node = getLastSelectedPathComponent();

      return node == null || !((DefaultMutableTreeNode) node).isLeaf() || node == root ? null :
         ((DefaultMutableTreeNode) node).getUserObject().toString();
   }

   private DefaultMutableTreeNode root;
   private Vector nodes = new Vector();
   private Vector indents = new Vector();
}
