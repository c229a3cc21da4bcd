package fendato.uql.util.gui;

import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.util.XUtil;
import fendato.util.Catalog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This component combines a tree and a list. The tree shows the
 * structure of the data tree. Selecting some nodes in the tree, and
 * clicking on the add button will add the selected nodes into the
 * list.
 */
public abstract class TreeSelectPane extends JPanel {
   /**
    * Constructor.
    * @param l1 left label of the tree pane.
    * @param l2 right label of the data pane.
    * @param styles styles.
    * @param allowDuplicate true to allow duplicate item in right list.
    */
   public TreeSelectPane(String l1, String l2, int styles,
                         boolean allowDuplicate) {
      // The chained constructor runs first with allowDuplicate still false. It only builds the
      // layout, so setting the flag afterwards is enough.
      this(l1, l2, styles);
      this.allowDuplicate = allowDuplicate;
   }
   
   /**
    * Constructor.
    * @param l1 left label of the tree pane.
    * @param l2 right label of the data pane.
    * @param styles styles.
    */
   public TreeSelectPane(String l1, String l2, int styles) {
      // Field initializers run before this body, so tree, list, listMD and the add and remove
      // buttons already exist here.
      setLayout(new GridBagLayout());

      JPanel addPanel = new JPanel();
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.weightx = 1;

      // The arrow images are loaded from the classpath, so these resource paths must resolve for
      // the buttons to be built.
      upB = new JButton(new ImageIcon(
          getClass().getResource(upres)));
      downB = new JButton(new ImageIcon(
          getClass().getResource(downres)));
      upB.setPreferredSize(new Dimension(18, 18));
      downB.setPreferredSize(new Dimension(18, 18));

      // Header row: left label, an empty cell above the button column, right label, then the up
      // and down buttons.
      add(new JLabel(l1), gridBagConstraints1);
      add(new JLabel(""), gridBagConstraints1);
      add(new JLabel(l2), gridBagConstraints1);
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.insets = new Insets(1, 1, 1, 1);
      add(upB, gridBagConstraints2);
      
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      // REMAINDER ends the header row, so the tree pane starts a new row.
      gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints3.insets = new Insets(1, 1, 1, 1);
      add(downB, gridBagConstraints3);
      
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.weightx = 1D;
      gridBagConstraints4.weighty = 1D;
      gridBagConstraints4.fill = GridBagConstraints.BOTH;
      gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
      JComponent gw = new JScrollPane(tree);
      gw.setPreferredSize(new Dimension(180, 160));
      gw.setBackground(new Color(230, 230, 230));
      gw.setOpaque(true);
      gw.setBorder(new BevelBorder(BevelBorder.LOWERED));
      add(gw, gridBagConstraints4);

      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.weightx = 1D;
      gridBagConstraints5.insets = new Insets(0, 5, 0, 5);
      add(addPanel, gridBagConstraints5);

      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.weightx = 1D;
      gridBagConstraints6.weighty = 1D;
      gridBagConstraints6.fill = GridBagConstraints.BOTH;
      gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
      JComponent ge = new JScrollPane(list);
      ge.setPreferredSize(new Dimension(160, 160));
      ge.setBackground(new Color(230, 230, 230));
      ge.setOpaque(true);
      ge.setBorder(new BevelBorder(BevelBorder.LOWERED));
      add(ge, gridBagConstraints6);

      addPanel.setLayout(new BoxLayout(addPanel, BoxLayout.Y_AXIS));
      addPanel.add(addB);

      // styles is a bit mask: 0x02 shows Add All, 0x08 shows Remove All, and 0x0A shows both.
      // Buttons not shown still get their listeners below.
      if((styles & ADDALL_BUTTON) != 0) {
         addPanel.add(Box.createVerticalStrut(10));
         addPanel.add(addAllB);
      }

      addPanel.add(Box.createVerticalStrut(20));
      addPanel.add(removeB);

      if((styles & REMOVEALL_BUTTON) != 0) {
         addPanel.add(Box.createVerticalStrut(10));
         addPanel.add(removeAllB);
      }

      // Single selection lets the remove, up and down handlers work on one index.
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      tree.addTreeSelectionListener(treeListener);

      list.addListSelectionListener(new ListSelectionListener() {
         @Override
         public void valueChanged(ListSelectionEvent e) {
            setEnabled();
            fireListSelectionEvent(e);
         }
      });

      addB.addActionListener(addListener);
      addAllB.addActionListener(addAllListener);
      removeB.addActionListener(removeListener);
      removeAllB.addActionListener(removeAllListener);
      upB.addActionListener(upListener);
      downB.addActionListener(downListener);

      addB.setFont(bFont);
      addAllB.setFont(bFont);
      removeB.setFont(bFont);
      removeAllB.setFont(bFont);

      setEnabled();
   }

   /**
    * Set the data tree source.
    */
   public void setRoot(XNode root) {
      tree.setRoot(root);
      tree.expand(2);

      // filter out non-existing nodes
      boolean removed = false;

      // Walks backwards so removeElementAt does not shift entries not yet checked. Entries without
      // a path attribute are always kept.
      for(int i = listMD.getSize() - 1; i >= 0; i--) {
         String path = (String) ((XNode) listMD.getElementAt(i)).
            getAttribute("path");

         if(path != null && root.getNode(path) == null) {
            listMD.removeElementAt(i);
            removed = true;
         }
      }

      // At most one remove event is fired, however many entries were dropped.
      if(removed) {
         fireActionEvent("remove");
      }

      setEnabled();
   }

   /**
    * Get the data tree root.
    */
   public XNode getRoot() {
      return tree.getRoot();
   }

   /**
    * Get the data tree tree.
    * @return the tree component.
    */
   protected XNodeTree getNodeTree() {
      return tree;
   }

   /**
    * Set the tree to display attributes.
    */
   public void setShowAttribute(boolean show) {
      tree.setShowAttribute(show);
   }

   /**
    * Check if the tree is showing attributes.
    */
   public boolean isShowAttribute() {
      return tree.isShowAttribute();
   }

   /**
    * Get the selected nodes from the list.
    * @return selected nodes.
    */
   public XNode[] getListNodes() {
      // Returns a new array. Every list element must be an XNode, or copyInto fails.
      XNode[] nvalues = new XNode[listMD.getSize()];
      listMD.copyInto(nvalues);

      return nvalues;
   }

   /**
    * Get specified node from the list.
    * @param index index of the list.
    * @return selected node.
    */
   public Object getSpecifiedNode(int index) {
      return listMD.elementAt(index);
   }
   
   /**
    * Set the selected nodes in the right list.
    */
   public void setListNodes(XNode[] nodes) {
      // Replaces the contents without firing an action event. Duplicates are dropped unless
      // allowDuplicate is set.
      listMD.removeAllElements();
      addNodes(nodes);
      setEnabled();
   }

   /**
    * Get the current selected value on right list.
    */
   public Object getSelectedValue() {
      return list.getSelectedValue();
   }

   /**
    * Get the current selected index in right list.
    */
   public int getSelectedIndex() {
      return list.getSelectedIndex();
   }
   
   /**
    * Replace the item at the specified index of the right list.
    */
   public void setListItem(int index, Object item) {
      // Bypasses addNode, so there is no duplicate check, no path attribute and no action event.
      listMD.set(index, item);
   }
   
   /**
    * Get the index of an item in the right list, or -1 if not found.
    */
   public int itemIndex(Object e) {
      return listMD.indexOf(e);
   }

   /**
    * Set the images to display the tree branch and leaf.
    */
   public void setIcons(String branch, String leaf) {
      try {
         // If either image fails, the error is logged and the renderer is not installed. branchImg
         // may already have been replaced by then.
         branchImg = new ImageIcon(getClass().getResource(branch));
         leafImg = new ImageIcon(getClass().getResource(leaf));

         tree.setCellRenderer(new CellRenderer(this));
      }
      catch(Exception e) {
         XLog.print(e);
      }
   }

   /**
    * Get the node to be added to the selected list.
    */
   protected XNode getNode(XNode node) {
      // Hook for subclasses to substitute the node put in the list. The path attribute still comes
      // from the original tree node.
      return node;
   }

   /**
    * Add action listener to this panel. Action listener is fired when
    * the data in the right list is changed.
    */
   public void addActionListener(ActionListener l) {
      // Listeners are called in the order they were added. A listener added twice is called twice.
      listeners.addElement(l);
   }
   
   public void addSelectedNode(XNode node){
      tree.addSelectedNode(node);
   }

   /**
    * Remove action listener from this panel.
    */
   public void removeActionListener(ActionListener l) {
      listeners.removeElement(l);
   }

   /**
    * Add a list selection listener to listen to the selection
    * changed events in the right list.
    */
   public void addListSelectionListener(ListSelectionListener listener) {
      itemListeners.addElement(listener);
   }

   /**
    * Remove a list selection listener.
    */
   public void removeListSelectionListener(ListSelectionListener listener) {
      itemListeners.removeElement(listener);
   }

   /**
    * Add ListDataListener to the right list.
    */
   public void addListDataListener(ListDataListener listener) {
      // Uses the list's current model, which is listMD unless the model is replaced.
      list.getModel().addListDataListener(listener);
   }

   /**
    * Remove ListDataListener from the right list.
    */
   public void removeListDataListener(ListDataListener listener) {
      list.getModel().removeListDataListener(listener);
   }

   /**
    * Fire an action event.
    */
   protected void fireActionEvent(String cmd) {
      ActionEvent event =
         new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);

      for(int i = 0; i < listeners.size(); i++) {
         ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
      }
   }

   /**
    * Fire a list selection event.
    */
   protected void fireListSelectionEvent(ListSelectionEvent event) {
      // event may be null when the remove handler leaves nothing selected.
      for(int i = 0; i < itemListeners.size(); i++) {
         ((ListSelectionListener) itemListeners.elementAt(i)).
            valueChanged(event);
      }
   }

   /**
    * Add nodes to the selected list.
    */
   protected void addNodes(XNode[] nodes) {
      // Null entries are skipped by addNode. The buttons are refreshed once, at the end.
      for(int i = 0; i < nodes.length; i++) {
         addNode(nodes[i]);
      }

      setEnabled();
   }

   /**
    * Add a node to the selected list.
    * @param node node to add.
    * @return the node actually added.
    */
   protected XNode addNode(XNode node) {
      if(node == null) {
         return null;
      }

      // The tree path is read before getNode may substitute the node. It is stored so setRoot can
      // drop entries that are no longer in the tree.
      String tpath = node.getPath();
      node = getNode(node);

      // Duplicates are found with indexOf, so by equals on the substituted node.
      if(allowDuplicate || listMD.indexOf(node) < 0) {
         node.setAttribute("path", tpath);
         listMD.addElement(node);
      }

      // Returned even when it was not added because it was a duplicate.
      return node;
   }

   /**
    * Find the node in the tree with the specified path.
    */
   protected XNode findTreeNode(String path) {
      return tree.findTreeNode(path);
   }

   /**
    * Recursively search the tree node.
    */
   protected XNode findTreeNode(XNode root, String path) {
      // Tries the path relative to root first, then searches the children depth first. The first
      // match wins; otherwise the result is null.
      XNode node = root.getNode(path);

      if(node != null) {
         return node;
      }

      for(int i = 0; i < root.getChildCount(); i++) {
         node = findTreeNode(root.getChild(i), path);

         if(node != null) {
            break;
         }
      }

      return node;
   }
   
   /**
    * Find the node in list.
    * Return null if not found.
    */
   public XNode findNode(String name){
      for(int i = 0; i < listMD.size(); i++){
         // Matches by name, not path, so the first of several same-named entries is returned.
         if(((XNode) listMD.elementAt(i)).getName().equals(name)){
            return ((XNode) listMD.elementAt(i));
         }
      }

      return null;
   }

   /**
    * Remove a node from the list.
    * @param index the index of the node to remove.
    */
   public void removeNode(int index){
      // Neither this nor removeAllNodes fires an action event or refreshes the buttons.
      listMD.removeElementAt(index);
   }

   /**
    * Remove all the nodes from the list.
    */
   public void removeAllNodes(){
      listMD.removeAllElements();
   }

   /**
    * Set to allow duplicate in right list. Default value is false.
    */
   public void setAllowDuplicate(boolean allow) {
      this.allowDuplicate = allow;
   }

   /**
    * Check if allowing duplicate.
    */
   public boolean isAllowDuplicate() {
      return allowDuplicate;
   }

   /**
    * To change whether to enable the buttons. The add button is enabled
    * when tree has a leaf node selected, and the add all button is always
    * enabled, the remove button is enabled when a node is selected in
    * the right list, and the remove all button is enabled when
    * list is not empty.
    */
   private void setEnabled() {
      XNode node = tree.getSelectedNode();
      // Add needs a leaf as the selected tree node.
      addB.setEnabled(node != null && node.getChildCount() == 0);
      addAllB.setEnabled(tree != null);
      removeB.setEnabled(list.getSelectedIndex() >= 0);
      removeAllB.setEnabled(listMD.getSize() > 0);

      // up/down buttons depend on the selected position in the list
      int idx = list.getSelectedIndex();
      // With 3 items: index 0 allows only down, index 2 allows only up, and -1 allows neither.
      upB.setEnabled(idx > 0);
      downB.setEnabled(idx >= 0 && idx < listMD.getSize() - 1);
   }

   /**
    * Created as a field initializer so it exists when the constructor registers it.
    */
   TreeSelectionListener treeListener = new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
         setEnabled();
      }
   };

   /**
    * Takes all of its sizes from removeAllB so the stacked buttons share one width. removeAllB is
    * a plain JButton; as a Button2 it would ask itself for its size and recurse forever.
    */
   static class Button2 extends JButton {
      public Button2(TreeSelectPane pane, String txt) {
         super(txt);
         this.pane = pane;
      }

      @Override
      public Dimension getPreferredSize() {
         return pane.removeAllB.getPreferredSize();
      }

      @Override
      public Dimension getMinimumSize() {
         return pane.removeAllB.getMinimumSize();
      }

      @Override
      public Dimension getMaximumSize() {
         return pane.removeAllB.getMaximumSize();
      }

      private final TreeSelectPane pane;
   }

   static class CellRenderer extends DefaultTreeCellRenderer {
      CellRenderer(TreeSelectPane pane) {
         this.pane = pane;
      }

      @Override
      public Icon getLeafIcon() {
         return pane.leafImg;
      }

      @Override
      public Icon getClosedIcon() {
         return pane.branchImg;
      }

      @Override
      public Icon getOpenIcon() {
         return pane.branchImg;
      }

      private final TreeSelectPane pane;
   }

   ActionListener addListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
         addNodes(tree.getSelectedNodes());
         // Selects the last entry, which is the new one unless a duplicate was rejected.
         list.setSelectedIndex(listMD.getSize() - 1);

         // move the tree selection down to the next leaf node
         int[] rows = tree.getSelectionRows();

         // Moves the tree selection to the first leaf below the last selected row. For example,
         // after row 3, with row 4 a branch and row 5 a leaf, row 5 is selected. The walk stops at
         // the last row.
         if(rows.length > 0) {
            int last = rows[rows.length - 1];

            while(last < tree.getRowCount() - 1) {
               last++;
               tree.setSelectionRow(last);
               XNode next = tree.getSelectedNode();

               if(next == null || next.getChildCount() == 0) {
                  break;
               }
            }
         }

         setEnabled();
         fireActionEvent("add");
      }
   };

   ActionListener addAllListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
         XNode root = tree.getRoot();
         // Add All replaces the list rather than appending to it.
         listMD.removeAllElements();
         addAll(tree.getTreeModel(), root, root);
         setEnabled();
         fireActionEvent("addAll");
      }

      boolean addAll(XNodeTree.XTreeModel model, XNode parent, XNode root) {
         // Returning true skips this subtree but lets its siblings continue.
         if(XUtil.isRecursive(root, parent)) {
            return true;
         }

         // Caps the list at MAX_ALL. Returning false unwinds the whole walk, so the dialog shows
         // once and the first 500 entries stay.
         if(listMD.size() >= MAX_ALL) {
            JOptionPane.showMessageDialog(TreeSelectPane.this, max_all_msg);
            return false;
         }

         // Only non-root leaves are added, and never twice, whatever allowDuplicate says.
         if(parent.getParent() != null && model.isLeaf(parent) && listMD.indexOf(parent) < 0) {
            String tpath = parent.getPath();
            XNode node = getNode(parent);
            node.setAttribute("path", tpath);
            listMD.addElement(node);
         }

         for(int i = 0; i < model.getChildCount(parent); i++) {
            if(!addAll(model, (XNode) model.getChild(parent, i), root)) {
               return false;
            }
         }

         return true;
      }

   };

   ActionListener removeListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
         int inds[] = list.getSelectedIndices();

         // Removes the highest index first so the lower indices stay valid.
         for(int i = inds.length - 1; i >= 0; i--) {
            listMD.removeElementAt(inds[i]);
         }

         // Selects the item that moved into the removed slot, or the new last item. For example,
         // removing index 2 of 3 selects index 1. With nothing left, listeners get a null event.
         if(inds.length > 0 && inds[inds.length - 1] < listMD.size()) {
            list.setSelectedIndex(inds[inds.length - 1]);
         }
         else if(inds.length > 0 && inds[inds.length - 1] >= listMD.size() && listMD.size() > 0) {
            list.setSelectedIndex(listMD.size() - 1);
         }
         else {
            fireListSelectionEvent(null);
         }

         setEnabled();
         fireActionEvent("remove");
      }
   };

   ActionListener removeAllListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
         listMD.removeAllElements();
         setEnabled();
         fireActionEvent("removeAll");
      }
   };

   ActionListener upListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
         int idx = list.getSelectedIndex();
         int nidx = idx - 1;

         // Swaps the selected item with the one above and keeps it selected. Does nothing at the
         // top or with no selection.
         if(idx >= 0 && nidx >= 0) {
            Object value = listMD.elementAt(nidx);
            listMD.
               setElementAt(listMD.elementAt(idx), nidx);
            listMD.setElementAt(value, idx);
            list.setSelectedIndex(nidx);
            fireActionEvent("up");
         }
      }
   };

   ActionListener downListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
         int idx = list.getSelectedIndex();
         int nidx = idx + 1;

         // Same swap downward. Does nothing on the last item.
         if(idx >= 0 && nidx < listMD.getSize()) {
            Object value = listMD.elementAt(nidx);
            listMD.
               setElementAt(listMD.elementAt(idx), nidx);
            listMD.setElementAt(value, idx);
            list.setSelectedIndex(nidx);
            fireActionEvent("down");
         }
      }
   };

   // resources
   static final String upres = "/fendato/uql/util/gui/images/uparrow.gif";
   static final String downres = "/fendato/uql/util/gui/images/downarrow.gif";

   // fonts
   static final Font bFont = new Font(Font.DIALOG, Font.PLAIN, 10);

   /**
    * Bit flags for the styles argument. They can be combined with |.
    */
   public static final int ADDALL_BUTTON    = 0x02;
   public static final int REMOVEALL_BUTTON = 0x08;

   // fields
   protected XNodeTree tree = new XNodeTree();
   ImageIcon branchImg;
   ImageIcon leafImg;
   DefaultListModel listMD = new DefaultListModel<>();
   JList list = new JList<>(listMD);
   Vector listeners = new Vector();
   Vector itemListeners = new Vector();
   JButton upB;
   JButton downB;
   JButton addB = new Button2(this, Catalog.getString("Add") + "->");
   JButton addAllB = new Button2(this, Catalog.getString("Add All") + "->");
   JButton removeB = new Button2(this, "<-" + Catalog.getString("Remove"));
   JButton removeAllB = new JButton("<-" + Catalog.getString("Remove All"));
   private boolean allowDuplicate = false;

   /**
    * Upper bound on the entries Add All will put in the list.
    */
   static final int MAX_ALL = 500;
   static final String max_all_msg =
      Catalog.getString("Maximum columns reached. Select individual columns manually!");
}
