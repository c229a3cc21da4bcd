/*
 * Drives QueryBuilder dialogs with a Gui script. Each test first starts the steps, pairs of window
 * titles and actions, then calls the builder method that opens the windows, then check() to join
 * the script and rethrow any failure. The script must start before the builder call so it is
 * already polling when the windows appear. Input files are written to the rule's temporary folder.
 * The repository comes from Gui.repository(), and the test queries it directly after the builder
 * has changed it.
 */
package fendato.uql.builder;

import fendato.uql.Gui;
import fendato.uql.XDataService;
import fendato.uql.XRepository;
import fendato.uql.util.gui.XNodeTree;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The builder defines text and XML data sources and their queries with their
 * wizards, on files made by the test, and the queries run into rows.
 */
public class QueryBuilderTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /**
    * Text source: URL page, request page, parameter page; a text query of its
    * request; the query runs; deleting the source removes its query.
    */
   @Test
   public void testTextSourceAndQuery() throws Throwable {
      final File file = tmp.newFile("fruits.txt");
      // A header line and two rows, which the query later returns as a header plus two data rows.
      Files.write(file.toPath(), "id,name\n1,apple\n2,pear\n".getBytes());
      XRepository rep = Gui.repository();
      QueryBuilder builder = new QueryBuilder();
      final Vector removed = new Vector();

      // Text fields are found by their order in the component tree, where 0 is the source name and
      // 2 is the URL.
      Gui gui = Gui.steps("Data Source", (Consumer<Window>) w -> {
         Container c = (Container) w;
         Gui.find(c, JTextField.class, 0).setText("fruits");
         Gui.find(c, JTextField.class, 2).setText(file.toURI().toString());
         Gui.click(c, "Next");
         Gui.click(c, "Add");
         JTable table = Gui.find(c, JTable.class, 0);
         // Request "list" gets a column spec in column 2 that types id as integer and leaves name
         // untyped.
         table.setValueAt("list", 0, 0);
         table.setValueAt("id:integer, name", 0, 2);
         Gui.find(c, JCheckBox.class, 0).setSelected(true);
         Gui.click(c, "Next");
         Gui.click(c, "Finish");
      });
      // The wizard is named by its class, and the call returns true when the wizard finishes.
      assertTrue(builder.runDataSourceWizard("fendato.uql.text.gui.TextDataSourceWizard",
                                             null));
      gui.check();

      gui = Gui.steps("New Query", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("fruitq");
         Gui.click((Container) w, "OK");
      }, "Query Wizard", (Consumer<Window>) w -> {
         // Row 1 is the first node under the tree's root, here the list request.
         Gui.find((Container) w, XNodeTree.class, 0).setSelectionRow(1);
         Gui.click((Container) w, "Add->");
         Gui.click((Container) w, "Finish");
      });
      assertNotNull(builder.newQuery("fruits", null));
      gui.check();

      // The session is null because the test binds none.
      Object[][] rows = ((XDataService) rep).execute(null, "fruitq", null);
      assertArrayEquals(new Object[] {"id", "name"}, rows[0]);
      assertEquals(3, rows.length);
      // id comes back as an Integer because the request typed it; row 2 is the second data row,
      // pear.
      assertEquals(Integer.valueOf(2), rows[2][0]);
      assertEquals("pear", rows[2][1]);

      // Renames are recorded as old>new in the same list as the removals.
      builder.addRenameListener(e -> removed.addElement(e.getOldName() + ">" +
                                                         e.getNewName()));
      gui = Gui.steps("Data Source", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("fruity");
         Gui.click((Container) w, "Next");
         // Two Next clicks pass the request and parameter pages unchanged.
         Gui.click((Container) w, "Next");
         Gui.click((Container) w, "Finish");
      });
      builder.editDataSource(rep.getDataSource("fruits"));
      gui.check();
      // After the rename, the query must point at the renamed source object.
      assertSame(rep.getDataSource("fruity"), rep.getQuery("fruitq").getDataSource());

      builder.addRemoveListener(e -> removed.addElement(e.getName()));
      builder.select("fruity", null);
      gui = Gui.steps("Delete", (Consumer<Window>) w -> Gui.click((Container) w, "Yes"));
      // With fruity selected, this action raises the Delete prompt that the script answers Yes.
      builder.perform(5);
      gui.check();
      assertNull(rep.getQuery("fruitq"));
      // The order shows the rename first, then the dependent query removed before its source.
      assertEquals("[fruits>fruity, fruitq, fruity]", removed.toString());
   }

   /**
    * XML source: the request's type is read from the answer; a hierarchical query
    * picks fields, which sets the repeating node as the path, and a condition on
    * it; the query runs.
    */
   @Test
   public void testXMLSourceAndHierQuery() throws Throwable {
      final File file = tmp.newFile("shop.xml");
      // Two order elements; only the second has item pear and qty 8.
      Files.write(file.toPath(), ("<shop><order id='1'><qty>3</qty><item>apple</item>" +
         "</order><order id='2'><qty>8</qty><item>pear</item></order></shop>").getBytes());
      XRepository rep = Gui.repository();
      QueryBuilder builder = new QueryBuilder();

      Gui gui = Gui.steps("Data Source", (Consumer<Window>) w -> {
         Container c = (Container) w;
         Gui.find(c, JTextField.class, 0).setText("shop");
         Gui.find(c, JTextField.class, 2).setText(file.toURI().toString());
         Gui.click(c, "Next");
         Gui.click(c, "Add");
         // With no column spec typed, the request's type is read from the XML itself, and Finish
         // is reached without the parameter page.
         Gui.find(c, JTable.class, 0).setValueAt("orders", 0, 0);
         Gui.click(c, "Finish");
      });
      assertTrue(builder.runDataSourceWizard("fendato.uql.xml.gui.XMLDataSourceWizard",
                                             null));
      gui.check();

      gui = Gui.steps("New Query", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("pears");
         Gui.click((Container) w, "OK");
      }, "Query Wizard", (Consumer<Window>) w -> {
         Container c = (Container) w;
         Gui.find(c, XNodeTree.class, 0).setSelectionRow(1);
         Gui.click(c, "Add->");
         // Fields are picked on the second tab: after expandAll, rows 2 and 3 are taken as qty and
         // item, which the header asserts.
         Gui.find(c, JTabbedPane.class, 0).setSelectedIndex(1);
         XNodeTree tree = Gui.find(c, XNodeTree.class, 0);
         tree.expandAll();
         tree.setSelectionRows(new int[] {2, 3});
         Gui.click(c, "Add->");
         Gui.find(c, JTabbedPane.class, 0).setSelectedIndex(2);
         tree = Gui.find(c, XNodeTree.class, 0);
         tree.expandAll();
         // On the third tab, Add... opens the Condition dialog that the next step fills in before
         // Finish.
         tree.setSelectionRow(3);
         Gui.click(c, "Add...");
         Gui.click(c, "Finish");
      }, "Condition", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("pear");
         Gui.click((Container) w, "OK");
      });
      assertNotNull(builder.newQuery("shop", null));
      gui.check();

      // Picking the fields set the repeating order node as the path, and the condition became its
      // predicate.
      assertEquals("shop.order[item = 'pear']",
                   ((fendato.uql.util.HierQuery) rep.getQuery("pears")).getNodePath().
                   toString());
      Object[][] rows = ((XDataService) rep).execute(null, "pears", null);
      assertArrayEquals(new Object[] {"qty", "item"}, rows[0]);
      // Only the pear order matches. Its values are strings because XML text carries no type here.
      assertEquals(2, rows.length);
      assertArrayEquals(new Object[] {"8", "pear"}, rows[1]);
   }
}
