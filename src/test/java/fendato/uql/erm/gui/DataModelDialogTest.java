/*
 * Tests the data model designer and its physical graph. testGenerateModel fills a named in-memory
 * H2 database, registers it as data source hr, opens the builder and presses Data Model with hr
 * selected. A Gui script answers the properties, relationships, designer, entity and prompt
 * windows in order. Afterwards the test checks the saved model, a selection across both entities,
 * and a virtual private model that filters rows for the users it lists. testCatalogTables builds
 * the metadata tree by hand and needs no database or windows.
 */
package fendato.uql.erm.gui;

import fendato.uql.Gui;
import fendato.uql.XDataSelection;
import fendato.uql.XDataService;
import fendato.uql.XNode;
import fendato.uql.XRepository;
import fendato.uql.builder.QueryBuilder;
import fendato.uql.erm.AttributeRef;
import fendato.uql.erm.VirtualPrivateModel;
import fendato.uql.erm.XDataModel;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.rgraph.TableNode;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The data model designer, opened by the builder on an H2 database filled by the
 * test: a model generated from the tables with a relationship on their common
 * column, an entity renamed, the model saved and selected from.
 */
public class DataModelDialogTest {
   @Test
   public void testGenerateModel() throws Throwable {
      // DB_CLOSE_DELAY=-1 keeps the database alive for the data source's own connections.
      Connection db = DriverManager.getConnection("jdbc:h2:mem:qmodel;DB_CLOSE_DELAY=-1");
      Statement stmt = db.createStatement();
      stmt.execute("create table dept(dept_id int, dname varchar(20))");
      stmt.execute("create table emp(emp_id int, dept_id int, ename varchar(20))");
      stmt.execute("insert into dept values(1, 'Sales'), (2, 'Lab')");
      // Sales has Ann and Cy, and Lab has Bob; the row counts asserted below follow from this.
      stmt.execute("insert into emp values(7, 1, 'Ann'), (8, 2, 'Bob'), (9, 1, 'Cy')");

      XRepository rep = Gui.repository();
      JDBCDataSource xds = new JDBCDataSource();
      xds.setName("hr");
      xds.setDriver("org.h2.Driver");
      xds.setURL("jdbc:h2:mem:qmodel");
      // The source is registered before the builder opens, so its tree lists hr.
      rep.updateDataSource(xds, null);

      QueryBuilder builder = new QueryBuilder();
      // Dispatching WINDOW_CLOSING acts like the close box; this action answers the last two
      // prompts.
      Consumer<Window> close = w -> w.dispatchEvent(new WindowEvent(w,
                                                                    WindowEvent.WINDOW_CLOSING));
      Gui gui = Gui.steps("Data Model Properties", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("hrmodel");
         Gui.find((Container) w, JCheckBox.class, 0).setSelected(true);
         Gui.click((Container) w, "OK");
      }, "Relationships", (Consumer<Window>) w -> {
         // DEPT_ID is the column both tables share, chosen for the relationship.
         Gui.find((Container) w, JList.class, 0).setSelectedValue("DEPT_ID", false);
         Gui.click((Container) w, "OK");
      }, "Data Model Designer - hrmodel", (Consumer<Window>) w -> {
         DataModelDialog dialog = (DataModelDialog) w;
         dialog.tab.setSelectedIndex(1);
         GraphPane graph = dialog.logicalPane.graphPane;
         // A double click (click count 2) at 25, 25 on the logical graph opens the entity there,
         // which the Entity Properties step renames to Department.
         graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_CLICKED, 0, 0, 25, 25,
                                            2, false));
         // the close box cancelled in the prompt, then Close and the close box cancelled by
         // the prompt's own close box
         dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
         assertTrue(dialog.isShowing());
         Gui.click(dialog, "Close");
         dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
         assertTrue(dialog.isShowing());
         // The pending rename keeps Save enabled, because every close attempt so far was
         // cancelled.
         assertTrue(dialog.saveB.isEnabled());
         Gui.click(dialog, "Save");
         // After saving, Close finds no changes, and the script expects no further window.
         Gui.click(dialog, "Close");
      }, "Entity Properties", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("Department");
         // the name column dragged behind the others: the type column keeps its combo
         JTable table = Gui.find((Container) w, JTable.class, 0);
         // After the move, view column 0 holds the former view column 1, the type column. Editors
         // must follow the model column, not the view position.
         table.moveColumn(0, 3);
         assertTrue(table.getCellEditor(0, 0) instanceof JComboBox);
         assertFalse(table.getCellEditor(0, 3) instanceof JComboBox);
         Gui.click((Container) w, "OK");
      }, "Data Model Designer", (Consumer<Window>) w -> Gui.click((Container) w, "Cancel"),
         "Data Model Designer", close, "Data Model Designer", close);
      builder.show();
      // The builder's tree is scanned for the row of the hr source, so Data Model acts on it.
      JTree tree = Gui.find(builder.getContentPane(), JTree.class, 0);
      for(int i = 0; i < tree.getRowCount(); i++) {
         if(tree.getPathForRow(i).getLastPathComponent().toString().equals("hr")) {
            tree.setSelectionRow(i);
         }
      }
      // This opens the Data Model Properties dialog, the first step of the script.
      Gui.click(builder.getContentPane(), "Data Model");
      gui.check();
      builder.dispose();

      XDataModel model = rep.getDataModel("hrmodel");
      // The rename changes the entity name only; its attributes stay mapped to DEPT.
      assertEquals("DEPT", model.getEntity("Department").getAttribute("DNAME").
                   getMappedTable());
      assertEquals("DEPT_ID", ((fendato.uql.erm.XRelationship)
                               model.getRelationships().nextElement()).getLeftColumn());

      XDataSelection sel = new XDataSelection(true);
      sel.setSource("hrmodel");
      sel.addAttribute(new AttributeRef("Department", "DNAME"));
      // EMP keeps the name generated from its table.
      sel.addAttribute(new AttributeRef("EMP", "ENAME"));
      XDataService service = (XDataService) rep;
      // The header plus three employees joined to their departments make 4 rows.
      assertEquals(4, service.execute(null, sel, null).length);

      VirtualPrivateModel vpm = new VirtualPrivateModel("lab");
      vpm.setUsers("tom, lea");
      vpm.setAttribute(new AttributeRef("Department", "DNAME"));
      vpm.setCondition("DNAME = 'Lab'");
      rep.setVirtualPrivateModels("hrmodel", new VirtualPrivateModel[] {vpm});
      // lea is a listed user, so only Lab rows remain: the header and Bob.
      Object[][] rows = service.execute(service.bind("lea"), sel, null);
      assertEquals(2, rows.length);
      assertArrayEquals(new Object[] {"Lab", "Bob"}, rows[1]);
      // ann isn't listed, so the condition doesn't apply and all 4 rows return.
      assertEquals(4, service.execute(service.bind("ann"), sel, null).length);
      db.close();
   }

   /**
    * Tables of the same name in two catalogs keep apart in the physical graph, and a
    * relationship joins the one to the other.
    */
   @Test
   public void testCatalogTables() {
      XNode root = new XNode("db");
      String[] catalogs = {"east", "west"};

      for(int i = 0; i < catalogs.length; i++) {
         XNode table = new XNode("T");
         // The catalog attribute is the only thing telling the two tables named T apart.
         table.setAttribute("catalog", catalogs[i]);
         table.addChild(new XTypeNode("ID", "integer"));
         root.addChild(table);
      }

      XDataModel model = new XDataModel("m", "db");
      // Tables in a relationship are named catalog.table.
      model.addRelationship("east.T", "ID", "west.T", "ID");
      TableNode[] tables = new PhysicalPane(model, root, false).graph.getTables();
      assertEquals("west.T", tables[1].getName());
      // The ID relation of east.T must lead to the west.T node, not back to a table of the same
      // bare name.
      assertSame(tables[1], tables[0].getRelations("ID")[0].getTable());
   }
}
