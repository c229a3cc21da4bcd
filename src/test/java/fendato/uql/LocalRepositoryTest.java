/*
 * Tests LocalRepository against an in-memory H2 database. setUp creates and fills two tables,
 * points the repository file property at a temporary folder, registers a JDBC data source named db
 * and binds a session. Each test then defines queries or a data model through the repository and
 * checks the rows that execute returns. Results are Object[][] with the column names in row 0 and
 * data from row 1. tearDown drops all objects and clears the property, so the named database and
 * the repository file start fresh for the next test.
 */
package fendato.uql;

import fendato.uql.erm.AttributeRef;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCQuery;
import fendato.uql.jdbc.UniformSQL;
import fendato.uql.jdbc.XBinaryCondition;
import fendato.uql.jdbc.XExpression;
import fendato.uql.jdbc.XField;
import fendato.uql.jdbc.XJoin;
import fendato.uql.util.XUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The repository on an in-memory H2 database filled by the test.
 */
public class LocalRepositoryTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Before
   public void setUp() throws Exception {
      // The repository file lives under the rule's temp folder, which testSaved relies on when it
      // opens a second LocalRepository on the same file.
      System.setProperty(LocalRepository.FILE_PROPERTY,
                         tmp.getRoot() + "/repository");
      // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
      // data source's own connections to jdbc:h2:mem:uql see these tables.
      db = DriverManager.getConnection("jdbc:h2:mem:uql;DB_CLOSE_DELAY=-1");
      Statement stmt = db.createStatement();
      stmt.execute("create table customer(id int, name varchar(20))");
      stmt.execute("create table orders(id int, cust int, amount int)");
      // Dee has no orders, which matters only for the outer join later.
      stmt.execute("insert into customer values(1, 'Ann'), (2, 'Bob'), (3, 'Cy'), (4, 'Dee')");
      // Of the amounts 50, 5, 20 and 70, only Bob's 5 fails the "more than 10" filter of
      // createQuery.
      stmt.execute("insert into orders values(10, 1, 50), (11, 2, 5), " +
                   "(12, 1, 20), (13, 3, 70)");

      repository = new LocalRepository();
      xds = new JDBCDataSource();
      xds.setName("db");
      xds.setDriver("org.h2.Driver");
      // This is the same named database as the test's connection, without the close-delay option.
      xds.setURL("jdbc:h2:mem:uql");
      repository.updateDataSource(xds, null);
      // The session from bind is passed to every execute and metadata call below.
      session = repository.bind("test");
   }

   @After
   public void tearDown() throws Exception {
      // Because the close delay keeps the database alive past close, its tables must be dropped
      // explicitly.
      db.createStatement().execute("drop all objects");
      db.close();
      System.clearProperty(LocalRepository.FILE_PROPERTY);
   }

   /**
    * Customers joined with their orders of more than 10, by amount descending.
    */
   private JDBCQuery createQuery() throws Exception {
      UniformSQL sql = new UniformSQL();

      sql.addTable("c", "CUSTOMER");
      sql.addTable("o", "ORDERS");
      sql.addField(new XField("NAME", "NAME", "c", "string"));
      sql.addField(new XField("AMOUNT", "AMOUNT", "o", "integer"));
      // This is an inner join on c.ID = o.CUST, so customers without orders drop out.
      sql.addJoin(new XJoin(new XExpression("c.ID", "Field"),
                            new XExpression("o.CUST", "Field"), "="));
      sql.setWhere(new XBinaryCondition(new XExpression("o.AMOUNT", "Field"),
                                        new XExpression("10", "Value"), ">"));
      // Ordering by amount descending makes the expected data rows Cy 70, Ann 50, Ann 20.
      sql.addOrderByField("o.AMOUNT", "desc");
      sql.getSelection().addColumn("c.NAME");
      sql.getSelection().addColumn("o.AMOUNT");
      // The alias replaces AMOUNT with "total" in the header row.
      sql.getSelection().setAlias("o.AMOUNT", "total");

      JDBCQuery query = new JDBCQuery();
      query.setName("big");
      query.setDataSource(xds);
      query.setSQL(sql);
      return query;
   }

   @Test
   public void testGeneratedAndUserSQL() throws Exception {
      repository.updateQuery(createQuery(), null);
      Object[][] rows = repository.execute(session, "big", null);

      assertArrayEquals(new Object[] {"NAME", "total"}, rows[0]);
      // That is the header plus three orders above 10; Bob's order of 5 is filtered out.
      assertEquals(4, rows.length);
      assertArrayEquals(new Object[] {"Cy", 70}, rows[1]);
      assertArrayEquals(new Object[] {"Ann", 50}, rows[2]);
      assertArrayEquals(new Object[] {"Ann", 20}, rows[3]);

      // an outer join keeps the customer without orders
      UniformSQL outer = (UniformSQL) ((JDBCQuery) repository.getQuery("big")).getSQL();
      // The query is changed in place and executed again without updateQuery, so the test relies
      // on getQuery returning the stored object.
      outer.removeAllJoins();
      outer.addJoin(new XJoin(new XExpression("c.ID", "Field"),
                              new XExpression("o.CUST", "Field"), "*="));
      outer.setWhere(null);
      rows = repository.execute(session, "big", null);
      // With the where condition cleared, there are four orders plus Dee with no order, and the
      // header makes 6 rows.
      assertEquals(6, rows.length);
      // With the amount ordered descending, the test expects Dee's null amount in the last row.
      assertArrayEquals(new Object[] {"Dee", null}, rows[5]);

      // fields of a removed table are gone
      outer.removeAllTables();
      // Only c is added back, so lookups of fields on o must now fail.
      outer.addTable("c", "CUSTOMER");
      assertNull(outer.getFieldByPath("o.AMOUNT"));
      assertNotNull(outer.getFieldByPath("c.NAME"));

      // the text of the user stays as it is
      UniformSQL sql = new UniformSQL();
      // setSQLString gives free text that the repository runs as written.
      sql.setSQLString("select count(*) as n from orders where amount < 60");
      JDBCQuery query = new JDBCQuery();
      query.setName("user");
      query.setDataSource(xds);
      query.setSQL(sql);
      repository.updateQuery(query, null);
      rows = repository.execute(session, "user", null);
      // H2 upper-cases the unquoted alias n, so the header is "N".
      assertEquals("N", rows[0][0]);
      // The amounts below 60 are 50, 5 and 20, giving a count of 3. The count is compared through
      // Number, whatever integral type the driver returns.
      assertEquals(3L, ((Number) rows[1][0]).longValue());
   }

   @Test
   public void testParameters() throws Exception {
      UniformSQL sql = new UniformSQL();
      // $(who) appears twice and $(x) sits inside a quoted literal, yet the test expects one
      // parameter, who.
      sql.setSQLString("select id from customer where name = $(who) or '$(x)' = $(who)");
      JDBCQuery query = new JDBCQuery();
      query.setName("who");
      query.setDataSource(xds);
      query.setSQL(sql);
      repository.updateQuery(query, null);

      assertEquals(1, query.getParameters().length);
      assertEquals("who", query.getParameters()[0].getName());

      VariableTable vars = new VariableTable();
      vars.put("who", "Bob");
      Object[][] rows = repository.execute(session, "who", vars);
      // The header and Bob's id, 2, make the two rows.
      assertEquals(2, rows.length);
      assertEquals(2, rows[1][0]);

      // a value is never part of the statement text
      vars.put("who", "x' or '1'='1");
      // The injected text matches no name and '$(x)' never equals it, so only the header comes
      // back.
      assertEquals(1, repository.execute(session, "who", vars).length);

      XBinaryCondition cond = new XBinaryCondition(
         new XExpression("c.NAME", "Field"), new XExpression("who", "Variable"), "=");
      UniformSQL gen = new UniformSQL();
      gen.addTable("c", "CUSTOMER");
      gen.setWhere(cond);
      query.setSQL(gen);
      // A Variable expression renders as the same $(who) placeholder that user SQL uses, so both
      // forms bind values the same way.
      assertEquals("select * from CUSTOMER c where c.NAME = $(who)", gen.toString());
      vars.put("who", "Cy");
      // Cy's id is 3.
      assertEquals(3, repository.execute(session, "who", vars)[1][0]);
   }

   @Test
   public void testMetaData() throws Exception {
      try {
         // Metadata requires a prior connect for the session, and the message names the data
         // source.
         repository.getMetaData(session, xds, null);
         fail("metadata before connect");
      }
      catch(Exception ex) {
         assertEquals("Data source not connected: db", ex.getMessage());
      }

      // connect makes metadata available for this session.
      repository.connect(session, ":db", null);
      XNode root = repository.getMetaData(session, xds, null);

      // The database holds only the two tables made in setUp.
      assertEquals(2, root.getChildCount());
      assertNotNull(root.getChild("CUSTOMER"));
      assertNull(root.getChild("CUSTOMER").getAttribute("schema"));

      // A node named for the table, here lower case, asks for its columns, which come back under
      // the path this.Result in table order.
      XNode table = new XNode("orders");
      XNode cols = repository.getMetaData(session, xds, table).getNode("this.Result");
      assertEquals(3, cols.getChildCount());
      // AMOUNT is the third column of orders, so it sits at index 2 with an integer type.
      assertEquals("AMOUNT", cols.getChild(2).getName());
      assertEquals("integer", ((fendato.uql.schema.XTypeNode) cols.getChild(2)).getType());
   }

   @Test
   public void testDataModel() throws Exception {
      XDataModel model = new XDataModel("sales", "db");
      XEntity cust = new XEntity("Customer");
      XEntity order = new XEntity("Order");
      XEntity other = new XEntity("Other");

      cust.addAttribute(new XAttribute("Name", "CUSTOMER", "NAME"));
      order.addAttribute(new XAttribute("Amount", "ORDERS", "AMOUNT"));
      // OTHER has no relationship to the other tables, so a selection mixing it with Customer is
      // rejected below.
      other.addAttribute(new XAttribute("Id", "OTHER", "ID"));
      model.addEntity(cust);
      model.addEntity(order);
      model.addEntity(other);
      // This links CUSTOMER.ID to ORDERS.CUST, which lets Customer and Order be selected together.
      model.addRelationship("CUSTOMER", "ID", "ORDERS", "CUST");
      repository.updateDataModel(model, null);

      AttributeRef name = new AttributeRef("Customer", "Name");
      AttributeRef amount = new AttributeRef("Order", "Amount");
      assertTrue(XUtil.checkSelection(model, new AttributeRef[] {name, amount}));
      assertFalse(XUtil.checkSelection(model, new AttributeRef[] {
         name, new AttributeRef("Other", "Id")}));

      XDataSelection sel = new XDataSelection(true);
      Condition big = new Condition();
      Condition bob = new Condition();

      sel.setSource("sales");
      sel.addAttribute(name);
      big.setOperation(Condition.GREATER_THAN);
      big.addValue(Integer.valueOf(40));
      bob.addValue("Bob");
      // amount > 40 keeps Ann (50) and Cy (70).
      sel.addCondition(amount, big, XDataSelection.AND);
      // OR name = Bob adds Bob, giving three data rows and a header. A set is compared because the
      // row order isn't fixed.
      sel.addCondition(name, bob, XDataSelection.OR);

      Object[][] rows = repository.execute(session, sel, null);
      java.util.Set names = new java.util.HashSet();

      assertArrayEquals(new Object[] {"Customer.Name"}, rows[0]);
      assertEquals(4, rows.length);

      for(int i = 1; i < rows.length; i++) {
         names.add(rows[i][0]);
      }

      assertEquals(new java.util.HashSet(java.util.Arrays.asList("Ann", "Bob", "Cy")),
                   names);
   }

   @Test
   public void testSaved() throws Exception {
      repository.updateQuery(createQuery(), null);
      // A new instance loads what the first one saved to the file named by the property.
      LocalRepository rep2 = new LocalRepository();

      assertArrayEquals(new String[] {"db"}, rep2.getDataSourceNames());
      assertArrayEquals(new String[] {"big"}, rep2.getQueryNames());
      // The loaded query must share the loaded data source object rather than hold its own copy.
      assertSame(rep2.getDataSource("db"), rep2.getQuery("big").getDataSource());
      // That is the header plus the three filtered orders of createQuery.
      assertEquals(4, rep2.execute(rep2.bind("test"), "big", null).length);
   }

   private Connection db;
   private LocalRepository repository;
   private JDBCDataSource xds;
   private Object session;
}
