/*
 * Drives a TableGraph with made-up mouse events and checks the Relation objects its table nodes
 * keep. A press on one table's column with a release on another's creates a join, and a press on a
 * title moves the table. Removing a table drops the joins to it.
 */
package fendato.uql.util.rgraph;

import java.awt.event.MouseEvent;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Joins drawn with the mouse, and removed with their table.
 */
public class TableGraphTest {
   /**
    * Sends a left-button event with a click count of 1 straight to the graph, with no window
    * shown.
    */
   private static void mouse(TableGraph graph, int id, int x, int y) {
      graph.dispatchEvent(new MouseEvent(graph, id, 0, MouseEvent.BUTTON1_DOWN_MASK,
                                         x, y, 1, false, MouseEvent.BUTTON1));
   }

   @Test
   public void testJoin() {
      TableGraph graph = new TableGraph();
      TableNode t1 = new TableNode("CUSTOMER");
      TableNode t2 = new TableNode("ORDERS");

      t1.addColumn("ID", null);
      t2.addColumn("ID", null);
      t2.addColumn("CUST", null);
      graph.setTables(new TableNode[] {t1, t2});

      // drag the column ID of the first table onto CUST of the second
      int x1 = t1.bounds.x + 5, y1 = t1.bounds.y + 18 + 9;
      int x2 = t2.bounds.x + 5, y2 = t2.bounds.y + 36 + 9;
      mouse(graph, MouseEvent.MOUSE_PRESSED, x1, y1);
      mouse(graph, MouseEvent.MOUSE_DRAGGED, x2, y2);
      mouse(graph, MouseEvent.MOUSE_RELEASED, x2, y2);

      Relation[] rels = t1.getRelations("ID");
      assertEquals(1, rels.length);
      assertSame(t2, rels[0].getTable());
      assertEquals("CUST", rels[0].getColumn());
      assertEquals("=", rels[0].getType());
      // The new join marks the graph as changed.
      assertTrue(graph.isValueChanged());

      // dragging the title moves the table and joins nothing
      mouse(graph, MouseEvent.MOUSE_PRESSED, x2, t2.bounds.y + 5);
      // t2.bounds.y is read before the move and the drag goes 40 pixels down from the press, so
      // the assertion shows both tables began at the same y.
      mouse(graph, MouseEvent.MOUSE_DRAGGED, x2 + 30, t2.bounds.y + 45);
      mouse(graph, MouseEvent.MOUSE_RELEASED, x2 + 30, t2.bounds.y + 45);
      assertEquals(t1.bounds.y + 40, t2.bounds.y);
      // The title drag made no relation from t2's column ID.
      assertEquals(0, t2.getRelations("ID").length);

      // Removing t2 also removes t1's join to it.
      graph.removeTable(t2);
      assertArrayEquals(new TableNode[] {t1}, graph.getTables());
      assertEquals(0, t1.getRelations("ID").length);
   }
}
