/*
 * Drives the query builder's Swing dialogs against an in-memory H2 database, then checks the
 * queries they store in the repository and the rows those queries return. Gui.steps pairs each
 * window title with the handler that fills in or closes that window, and gui.check comes after the
 * call that opens those windows. setUp fills the tables and registers the data source shopdb
 * through the New Data Source dialogs, keeping it in xds. The tests share xds with the repository
 * rep and the connection db.
 */
package fendato.uql.jdbc.gui;

import fendato.uql.Gui;
import fendato.uql.LocalRepository;
import fendato.uql.VariableTable;
import fendato.uql.XDataService;
import fendato.uql.XRepository;
import fendato.uql.builder.QueryBuilder;
import fendato.uql.builder.VariableEntry;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCQuery;
import fendato.uql.jdbc.UniformSQL;
import fendato.uql.jdbc.XBinaryCondition;
import fendato.uql.jdbc.XExpression;
import fendato.uql.jdbc.XJoin;
import fendato.uql.schema.UserVariable;
import fendato.uql.util.gui.XNodeTree;

import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A JDBC query made in the builder's wizard on an H2 database filled by the test:
 * tables, joined on their common column, fields, browsed data and a condition.
 */
public class JDBCQueryWizardTest {
   @BeforeClass
   public static void setUp() throws Throwable {
      // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so the
      // data source's own URL, jdbc:h2:mem:qgui, reaches the same tables in this JVM.
      db = DriverManager.getConnection("jdbc:h2:mem:qgui;DB_CLOSE_DELAY=-1");
      Statement stmt = db.createStatement();
      stmt.execute("create table customers(cust_id int, name varchar(20))");
      stmt.execute("create table orders(order_id int, cust_id int, qty int)");
      // Two customers share the name Bob, and only orders 10 and 12 have a quantity above 5; the
      // counts asserted below follow from these rows.
      stmt.execute("insert into customers values(1, 'Ann'), (2, 'Bob'), (3, 'Bob')");
      stmt.execute("insert into orders values(10, 1, 8), (11, 1, 2), (12, 2, 9)");

      rep = Gui.repository();
      Gui gui = Gui.steps("New Data Source", (Consumer<Window>) w -> {
         Gui.click((Container) w, "OK");
      }, "Data Source", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("shopdb");
         Gui.find((Container) w, JTextField.class, 2).setText("org.h2.Driver");
         Gui.find((Container) w, JTextField.class, 3).setText("jdbc:h2:mem:qgui");
         Gui.click((Container) w, "Finish");
      });
      QueryBuilder builder = new QueryBuilder();
      builder.show();
      // The click opens the dialogs handled above, and check follows it; the data source is looked
      // up by the name typed in the first field only after those dialogs ran.
      Gui.click(builder.getContentPane(), "New Data Source");
      gui.check();
      builder.dispose();
      xds = (JDBCDataSource) rep.getDataSource("shopdb");
   }

   @AfterClass
   public static void tearDown() throws Exception {
      db.close();
   }

   @Test
   public void testNewQuery() throws Throwable {
      // Collects the values the Browse Data window lists; it is filled inside a window handler and
      // checked after the wizard has closed.
      final Vector browsed = new Vector();
      QueryBuilder builder = new QueryBuilder();
      Gui gui = Gui.steps("New Query", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("big");
         Gui.click((Container) w, "OK");
      }, "Query Wizard", (Consumer<Window>) w -> {
         Container c = (Container) w;
         JTabbedPane tabs = Gui.find(c, JTabbedPane.class, 0);
         // Rows 1 and 2 of the tree are added as tables. The SQL asserted below must then hold
         // their join on CUST_ID, the only column both tables have.
         Gui.find(c, XNodeTree.class, 0).setSelectionRows(new int[] {1, 2});
         Gui.click(c, "Add->");
         tabs.setSelectedIndex(1);
         tabs.setSelectedIndex(2);
         // After expandAll the columns show as tree rows, and rows 3 and 7 become the query's two
         // fields, NAME and QTY, going by the header asserted below.
         XNodeTree tree = Gui.find(c, XNodeTree.class, 0);
         tree.expandAll();
         tree.setSelectionRows(new int[] {3, 7});
         Gui.click(c, "Add->");
         Gui.find(c, JList.class, 0).setSelectedIndex(0);
         // Browse Data works on the first selected field and opens the CUSTOMERS.NAME window
         // handled below.
         Gui.click(c, "Browse Data");
         tabs.setSelectedIndex(3);
         // The Condition dialog handled below completes this condition, and the statement must
         // then contain ORDERS.QTY > '5'.
         Gui.find(c, JComboBox.class, 0).setSelectedItem("ORDERS.QTY");
         Gui.click(c, "Add...");
         Gui.click(c, "Finish");
      }, "CUSTOMERS.NAME", (Consumer<Window>) w -> {
         // Three customer rows named Ann, Bob and Bob give the two entries asserted later, so the
         // list holds each name once.
         JList list = Gui.find((Container) w, JList.class, 0);
         for(int i = 0; i < list.getModel().getSize(); i++) {
            browsed.addElement(list.getModel().getElementAt(i));
         }
         w.dispose();
      }, "Condition", (Consumer<Window>) w -> {
         Gui.find((Container) w, JComboBox.class, 1).setSelectedIndex(3);
         Gui.find((Container) w, JTextField.class, 0).setText("5");
         Gui.click((Container) w, "OK");
      });
      assertNotNull(builder.newQuery("shopdb", null));
      gui.check();

      assertEquals(2, browsed.size());
      String sql = ((JDBCQuery) rep.getQuery("big")).getSQL().toString();
      // indexOf must be above zero, not merely non-negative, so each piece must follow other text
      // in the statement.
      assertTrue(sql, sql.indexOf("CUSTOMERS.CUST_ID = ORDERS.CUST_ID") > 0);
      assertTrue(sql, sql.indexOf("ORDERS.QTY > '5'") > 0);
      Object[][] rows = ((XDataService) rep).execute(null, "big", null);
      // The first row holds the column names. Order 10 (Ann, qty 8) and order 12 (Bob, qty 9) pass
      // qty > 5, so with that header there are 3 rows.
      assertArrayEquals(new Object[] {"NAME", "QTY"}, rows[0]);
      assertEquals(3, rows.length);
   }

   /**
    * The choices of a parameter, edited in the wizard's parameters tab, are
    * offered when the query runs.
    */
   @Test
   public void testParameterChoices() throws Throwable {
      // The query is built in code, not in the wizard: the NAME of the customer whose CUST_ID
      // equals the variable cust, whose choices the wizard then edits.
      UniformSQL sql = new UniformSQL();
      sql.addTable("c", "CUSTOMERS");
      sql.getSelection().addColumn("c.NAME");
      sql.setWhere(new XBinaryCondition(new XExpression("c.CUST_ID", XExpression.FIELD),
         new XExpression("cust", XExpression.VARIABLE), "="));
      JDBCQuery query = new JDBCQuery();
      query.setName("bycust");
      query.setDataSource(xds);
      query.setSQL(sql);
      rep.updateQuery(query, null);

      Gui gui = Gui.steps("Query Wizard", (Consumer<Window>) w -> {
         // Tab 6 is the parameters tab, and its first entry is cust, edited in the Choices window
         // below.
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(6);
         Gui.find((Container) w, JList.class, 0).setSelectedIndex(0);
         Gui.click((Container) w, "Edit...");
         Gui.click((Container) w, "Finish");
      }, "Choices", (Consumer<Window>) w -> {
         Container c = (Container) w;
         JTable table = Gui.find(c, JTable.class, 0);
         // Two empty rows are added: the first gets value 2 with label Bob, the second only value
         // 1. Moving the second up puts 1 first, so row 1 of the choices holds 2.
         Gui.click(c, "Add");
         Gui.click(c, "Add");
         table.setValueAt("2", 0, 0);
         table.setValueAt("Bob", 0, 1);
         table.setValueAt("1", 1, 0);
         table.setRowSelectionInterval(1, 1);
         Gui.click(c, "Up");
         Gui.click(c, "OK");
      });
      new QueryBuilder().showQuery("bycust");
      gui.check();

      UserVariable[] vars = rep.getQuery("bycust").getParameters();
      assertEquals("2", vars[0].getChoices()[1][0]);

      // the default is the choice the prompt opens on
      vars[0].setValue("2");
      // The prompt opens on the default 2, shown by its label Bob, while its first item is the
      // unlabelled choice, shown as its value 1.
      gui = Gui.steps("Parameters", (Consumer<Window>) w -> {
         JComboBox combo = Gui.find((Container) w, JComboBox.class, 0);
         assertEquals("1", combo.getItemAt(0));
         assertEquals("Bob", combo.getSelectedItem());
         Gui.click((Container) w, "OK");
      });
      VariableTable values = VariableEntry.show(null, vars);
      gui.check();
      // The prompt binds cust to 2, so the one customer Bob follows the first row.
      Object[][] rows = ((XDataService) rep).execute(null, "bycust", values);
      assertEquals(2, rows.length);
      assertEquals("Bob", rows[1][0]);
   }

   /**
    * A data source that can't be reached: the query wizard shows why.
    */
   @Test
   public void testFailedConnection() throws Throwable {
      // The URL is the one of shopdb, so the database itself is reachable and only the login of
      // user nobody fails.
      JDBCDataSource bad = new JDBCDataSource();

      bad.setName("baddb");
      bad.setDriver("org.h2.Driver");
      bad.setURL("jdbc:h2:mem:qgui");
      bad.setUser("nobody");
      bad.setPassword("wrong");
      rep.updateDataSource(bad, null);

      QueryBuilder builder = new QueryBuilder();
      Gui gui = Gui.steps("New Query", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("badquery");
         Gui.click((Container) w, "OK");
      }, "Message", (Consumer<Window>) w -> {
         // The message must carry the driver's reason for the failure, checked by a part of its
         // text; after it the wizard still opens and is cancelled.
         assertTrue(Gui.find((Container) w, JOptionPane.class, 0).getMessage().toString().
                    contains("Wrong user name or password"));
         Gui.click((Container) w, "OK");
      }, "Query Wizard", (Consumer<Window>) w -> Gui.click((Container) w, "Cancel"));

      builder.newQuery("baddb", null);
      gui.check();
   }

   /**
    * The links tab writes back no graph it could not build, without the database's
    * tables or with a column lookup failing, and a join to a subquery follows it to
    * its new alias. The fields tab shows a field's type without a change of the
    * query's own SQL text; browsing data closes its connection.
    */
   @Test
   public void testLinksAndFields() throws Throwable {
      // The subquery selects CUST_ID from CUSTOMERS; it is added under alias s and joined to
      // ORDERS on CUST_ID.
      UniformSQL sub = new UniformSQL();
      sub.addTable("CUSTOMERS", "CUSTOMERS");
      sub.getSelection().addColumn("CUSTOMERS.CUST_ID");
      UniformSQL sql = new UniformSQL();
      sql.addTable("s", sub);
      sql.addTable("o", "ORDERS");
      sql.addJoin(new XJoin(new XExpression("s.CUST_ID", XExpression.FIELD),
                            new XExpression("o.CUST_ID", XExpression.FIELD), "="));
      JDBCQuery query = new JDBCQuery();
      query.setName("written");
      query.setDataSource(xds);

      JDBCTableGraph.LinkGraph graph = new JDBCTableGraph().linkPane;
      graph.setSQL(sql);
      // With no query set, populate and update must leave the SQL with its two tables.
      graph.populate();
      graph.update();
      assertEquals(2, sql.getTableCount());
      // Once the query is set, populate can read the tables; they are then replaced by the same
      // two, with the subquery under the new alias s2.
      graph.setQuery(query);
      graph.populate();
      sql.removeAllTables();
      sql.addTable("s2", sub);
      sql.addTable("o", "ORDERS");
      graph.populate();
      graph.update();
      // The join is kept and now names s2, the subquery's new alias, instead of s.
      assertEquals("s2", sql.getJoins()[0].getTable1());
      sql.addTable("c", "CUSTOMERS");
      // a repository whose connection is gone
      graph.setSession(new LocalRepository(), null, xds);
      graph.populate();
      graph.update();
      assertEquals(3, sql.getTableCount());

      // Browsing with an expression and with a column that doesn't exist must leave the count of
      // H2 sessions as it was, so each call closes its connection, the failing one too.
      int sessions = sessions();
      JDBCFieldsPane.browseData("UPPER(NAME)", xds, sql, null, null);
      JDBCFieldsPane.browseData("c.NONE", xds, sql, null, null);
      assertEquals(sessions, sessions());

      sql = new UniformSQL();
      sql.addTable("c", "CUSTOMERS");
      sql.getSelection().addColumn("c.CUST_ID");
      sql.getSelection().addColumn("c.NAME");
      // The stored SQL text holds a condition, CUST_ID < 3, that the selection objects do not.
      sql.setSQLString("select CUST_ID, NAME from CUSTOMERS where CUST_ID < 3");
      query.setSQL(sql);
      rep.updateQuery(query, null);
      Gui gui = Gui.steps("Query Wizard", (Consumer<Window>) w -> {
         // Tab 2 is the fields tab; selecting field 0 and then field 1 shows each field's type.
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(2);
         JList list = Gui.find((Container) w, JList.class, 0);
         list.setSelectedIndex(0);
         list.setSelectedIndex(1);
         Gui.click((Container) w, "Finish");
      });
      new QueryBuilder().showQuery("written");
      gui.check();
      // Customers 1 and 2 pass CUST_ID < 3, so the header and two rows make 3, showing the SQL
      // text came through the wizard unchanged.
      assertEquals(3, ((XDataService) rep).execute(null, "written", null).length);
   }

   /**
    * Counts the sessions open on the in-memory database, the test's own connection db among them.
    */
   private static int sessions() throws Exception {
      ResultSet rs = db.createStatement().executeQuery(
         "select count(*) from information_schema.sessions");
      rs.next();
      return rs.getInt(1);
   }

   /**
    * Opened in setUp and closed in tearDown; rep and xds are also set in setUp and shared by all
    * tests.
    */
   private static Connection db;
   private static XRepository rep;
   private static JDBCDataSource xds;
}
