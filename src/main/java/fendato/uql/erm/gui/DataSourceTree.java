/*
 * Shows a node tree with dragging turned on and a copy-only transfer handler, so a dragged column
 * is exported as text.
 */
package fendato.uql.erm.gui;

import fendato.uql.XNode;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.gui.XNodeTree;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * The tree of the tables and columns of a data source. A column is dragged as
 * "table.column:type".
 */
public class DataSourceTree extends XNodeTree {
   public DataSourceTree(XNode root) {
      setRoot(root);
      setDragEnabled(true);
      setTransferHandler(new TransferHandler() {
         public int getSourceActions(JComponent c) {
            return COPY;
         }

         protected Transferable createTransferable(JComponent c) {
            XNode node = getSelectedNode();

            // Only a typed node with a parent exports. For example, column id of type integer
            // under table orders gives "orders.id:integer". Any other node returns null, so no
            // drag starts.
            return (node instanceof XTypeNode && node.getParent() != null) ?
               new StringSelection(node.getParent().getName() + "." + node.getName() +
                                   ":" + ((XTypeNode) node).getType()) : null;
         }
      });
   }
}
