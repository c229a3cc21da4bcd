package fendato.uql.util.gui;

import fendato.uql.path.XNodePath;
import fendato.uql.schema.XTypeNode;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Setting the path to another node keeps the conditions of the path nodes that
 * stay, as they were written.
 */
public class XNodePathEditorTest {
   @Test
   public void testSetPath() throws Exception {
      XTypeNode shop = new XTypeNode("shop");
      XTypeNode order = new XTypeNode("order");
      XTypeNode item = new XTypeNode("item");
      shop.addChild(order);
      order.addChild(new XTypeNode("qty", "integer"));
      order.addChild(item);

      XNodePathEditor editor = new XNodePathEditor();
      editor.setTree(shop, XNodePath.parse("shop.order[qty > 5 or qty < 1]"));
      editor.tree.expandAll();
      editor.tree.setSelectionRow(3);
      ((javax.swing.JButton) editor.controls.getComponent(2)).doClick();
      assertEquals("shop.order[qty > 5 or qty < 1].item", editor.getNodePath().toString());

      editor.tree.setSelectionRow(0);
      ((javax.swing.JButton) editor.controls.getComponent(2)).doClick();
      assertEquals("shop", editor.getNodePath().toString());
      assertFalse(editor.setNodePath(XNodePath.parse("shop.none")));
   }

   /**
    * In the hierarchical query wizard, a condition column of a sibling whose name
    * starts with the path's last name stays whole, and a field without a selection
    * can't be given an alias.
    */
   @Test
   public void testHierWizard() throws Exception {
      XTypeNode doc = new XTypeNode("doc");
      XTypeNode line = new XTypeNode("orderline");
      XTypeNode qty = new XTypeNode("qty", "integer");
      doc.addChild(new XTypeNode("order"));
      doc.addChild(line);
      line.addChild(qty);

      HierQueryWizard wizard = new HierQueryWizard();
      wizard.selectPane.setRoot(doc);
      wizard.fieldsPane.setRoot(doc);
      assertTrue(wizard.selectPane.setNodePath(XNodePath.parse("doc.order")));
      assertEquals("doc.orderline.qty",
                   wizard.selectPane.getColumn(new XTypeNode("orderline.qty")));

      wizard.fieldsPane.setListNodes(new XTypeNode[] {qty});
      wizard.fieldsPane.list.setSelectedIndex(0);
      assertTrue(wizard.fieldsPane.aliasTF.isEnabled());
      wizard.fieldsPane.list.clearSelection();
      assertFalse(wizard.fieldsPane.aliasTF.isEnabled());
   }
}
