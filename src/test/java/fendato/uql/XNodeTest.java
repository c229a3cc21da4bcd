package fendato.uql;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Paths of nodes, and copying a child into another tree.
 */
public class XNodeTest {
   @Test
   public void testPaths() {
      XNode root = new XNode("fields");
      XNode table = new XNode("s.orders");
      XNode col = new XNode("id");

      root.addChild(table);
      table.addChild(col);

      assertEquals("fields.s.orders.id", col.getPath());
      assertEquals("s.orders.id", col.getPath(root));
      assertSame(col, root.getNode(col.getPath()));
      assertSame(col, table.getNode("this.id"));
      assertNull(root.getNode("fields.s.id"));

      // adding to another node leaves the child in its first parent's list
      XNode other = new XNode("other");
      other.addChild(col);
      assertSame(col, table.getChild("id"));
      assertSame(other, col.getParent());

      XNode copy = (XNode) table.clone();
      copy.getChild(0).setName("key");
      assertEquals("id", col.getName());
      assertSame(copy, copy.getChild(0).getParent());
   }
}
