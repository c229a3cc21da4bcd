/*
 * Runs hierarchical queries over XNode trees: HierQuery runs directly on a tree built by hand, and
 * a DerivedQuery runs through the repository over the rows of a text-file query. A node path picks
 * the rows and may carry conditions. Columns name a child, an attribute with @, or, with a prefix,
 * a member of an ancestor.
 */
package fendato.uql.util;

import fendato.uql.Gui;
import fendato.uql.XDataService;
import fendato.uql.XNode;
import fendato.uql.XRepository;
import fendato.uql.path.XNodePath;
import fendato.uql.path.XSelection;
import fendato.uql.schema.XTypeNode;
import fendato.uql.text.TextDataSource;
import fendato.uql.text.TextQuery;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Hierarchical queries: conditions along the path, columns of attributes and of
 * ancestors, and a query derived from the rows of another.
 */
public class HierQueryTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void testPathAndColumns() throws Exception {
      XNode shop = node("shop", null);
      shop.setAttribute("name", "S");
      shop.addChild(node("city", "Oslo"));
      // Each order is id, qty and item. Only order 3 passes both conditions: order 1 has qty 3,
      // and order 2, pear, matches p%r and is excluded by the not.
      String[][] orders = {{"1", "3", "apple"}, {"2", "12", "pear"}, {"3", "8", "plum"}};

      for(int i = 0; i < orders.length; i++) {
         XNode order = node("order", null);
         order.setAttribute("id", orders[i][0]);
         order.addChild(node("qty", orders[i][1]));
         order.addChild(node("item", orders[i][2]));
         shop.addChild(order);
      }

      HierQuery query = new HierQuery();
      XSelection sel = new XSelection();
      // @id is the order's attribute and item its child, while shop.city and shop.@name reach the
      // child and the attribute of the ancestor shop.
      String[] cols = {"@id", "item", "shop.city", "shop.@name"};

      for(int i = 0; i < cols.length; i++) {
         sel.addColumn(cols[i]);
      }

      query.setSelection(sel);
      query.setNodePath(XNodePath.parse("shop.order[qty > 5 and not (item like 'p%r')]"));
      Object[][] rows = query.execute(new XNode[] {shop});
      // One matching order plus the first row makes 2 rows, with the values of order 3 in rows[1].
      assertEquals(2, rows.length);
      assertArrayEquals(new Object[] {"3", "plum", "Oslo", "S"}, rows[1]);
   }

   @Test
   public void testDerivedQuery() throws Exception {
      File file = tmp.newFile("pets.txt");
      Files.write(file.toPath(), "1;cat\n2;dog\n3;eel\n".getBytes());
      XRepository rep = Gui.repository();
      TextDataSource xds = new TextDataSource();
      xds.setName("pets");
      xds.setURL(file.toURI().toString());
      xds.setDelimiter(";");
      // The output type makes id an integer, so the condition id >= 2 compares numbers.
      xds.addRequest("all", new XTypeNode("all"), TextDataSource.createOutputType(
         "all", new String[] {"id", "name"}, new String[] {"integer", "string"}));
      rep.updateDataSource(xds, null);
      TextQuery source = new TextQuery();
      source.setName("allpets");
      source.setDataSource(xds);
      source.setRequest("all");
      rep.updateQuery(source, null);

      DerivedQuery query = new DerivedQuery("allpets");
      XSelection sel = new XSelection();
      sel.addColumn("name");
      query.setName("bigpets");
      query.setDataSource(xds);
      query.setSelection(sel);
      query.setNodePath(XNodePath.parse("allpets[id >= 2]"));
      rep.updateQuery(query, null);
      Object[][] rows = ((XDataService) rep).execute(null, "bigpets", null);
      // Pets 2 and 3 pass id >= 2; with the first row that makes 3 rows, with eel last.
      assertEquals(3, rows.length);
      assertEquals("eel", rows[2][0]);
   }

   /**
    * Gives a node its value; nodes that only hold children get null.
    */
   private static XNode node(String name, Object value) {
      XNode node = new XNode(name);
      node.setValue(value);
      return node;
   }
}
