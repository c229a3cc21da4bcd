package fendato.uql.jdbc.gui;

import fendato.uql.Gui;
import fendato.uql.XDataService;
import fendato.uql.XRepository;
import fendato.uql.builder.QueryBuilder;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCQuery;
import fendato.uql.util.gui.XNodeTree;

import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A JDBC query made in the builder's wizard on an H2 database filled by the test:
 * tables, joined on their common column, fields, browsed data and a condition.
 */
public class JDBCQueryWizardTest {
   @Test
   public void testNewQuery() throws Throwable {
      Connection db = DriverManager.getConnection("jdbc:h2:mem:qgui;DB_CLOSE_DELAY=-1");
      Statement stmt = db.createStatement();
      stmt.execute("create table customers(cust_id int, name varchar(20))");
      stmt.execute("create table orders(order_id int, cust_id int, qty int)");
      stmt.execute("insert into customers values(1, 'Ann'), (2, 'Bob'), (3, 'Bob')");
      stmt.execute("insert into orders values(10, 1, 8), (11, 1, 2), (12, 2, 9)");

      XRepository rep = Gui.repository();
      JDBCDataSource xds = new JDBCDataSource();
      xds.setName("shopdb");
      xds.setDriver("org.h2.Driver");
      xds.setURL("jdbc:h2:mem:qgui");
      rep.updateDataSource(xds, null);

      final Vector browsed = new Vector();
      QueryBuilder builder = new QueryBuilder();
      Gui gui = Gui.steps("New Query", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("big");
         Gui.click((Container) w, "OK");
      }, "Query Wizard", (Consumer<Window>) w -> {
         Container c = (Container) w;
         JTabbedPane tabs = Gui.find(c, JTabbedPane.class, 0);
         Gui.find(c, XNodeTree.class, 0).setSelectionRows(new int[] {1, 2});
         Gui.click(c, "Add->");
         tabs.setSelectedIndex(1);
         tabs.setSelectedIndex(2);
         XNodeTree tree = Gui.find(c, XNodeTree.class, 0);
         tree.expandAll();
         tree.setSelectionRows(new int[] {3, 7});
         Gui.click(c, "Add->");
         Gui.find(c, JList.class, 0).setSelectedIndex(0);
         Gui.click(c, "Browse Data");
         tabs.setSelectedIndex(3);
         Gui.find(c, JComboBox.class, 0).setSelectedItem("ORDERS.QTY");
         Gui.click(c, "Add...");
         Gui.click(c, "Finish");
      }, "CUSTOMERS.NAME", (Consumer<Window>) w -> {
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
      assertTrue(sql, sql.indexOf("CUSTOMERS.CUST_ID = ORDERS.CUST_ID") > 0);
      assertTrue(sql, sql.indexOf("ORDERS.QTY > '5'") > 0);
      Object[][] rows = ((XDataService) rep).execute(null, "big", null);
      assertArrayEquals(new Object[] {"NAME", "QTY"}, rows[0]);
      assertEquals(3, rows.length);
      db.close();
   }
}
