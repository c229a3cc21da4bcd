package fendato.uql.jdbc;

import fendato.uql.Gui;
import fendato.uql.VariableTable;
import fendato.uql.XDataService;
import fendato.uql.XRepository;
import fendato.uql.schema.UserVariable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Queries on a PostgreSQL server, which compares a number column with numbers only. The
 * server is the one of the JDBC URL in the system property fendato.test.postgresql, by
 * default the database fendato on this machine, user and password fendato; .ci/run sets it
 * up.
 */
public class PostgreSQLTest {
   /**
    * A value entered as text for a condition on a number column is bound as a number.
    */
   @Test
   public void numberCondition() throws Exception {
      String url = System.getProperty("fendato.test.postgresql",
                                      "jdbc:postgresql://localhost/fendato");

      try(Connection db = DriverManager.getConnection(url, "fendato", "fendato")) {
         Statement stmt = db.createStatement();

         stmt.execute("drop table if exists orders");
         stmt.execute("create table orders(city varchar(20), amount integer)");
         stmt.execute("insert into orders values('Berlin', 40), ('Rome', 60), ('Paris', 90)");
      }

      XRepository rep = Gui.repository();
      JDBCDataSource xds = new JDBCDataSource();
      UniformSQL sql = new UniformSQL();
      JDBCQuery query = new JDBCQuery();
      VariableTable vars = new VariableTable();

      xds.setName("pgdb");
      xds.setDriver("org.postgresql.Driver");
      xds.setURL(url);
      xds.setUser("fendato");
      xds.setPassword("fendato");
      rep.updateDataSource(xds, null);
      sql.addTable("o", "orders");
      sql.getSelection().addColumn("o.city");
      sql.setWhere(new XBinaryCondition(new XExpression("o.amount", XExpression.FIELD),
         new XExpression("min", XExpression.VARIABLE), ">"));
      query.setName("pgorders");
      query.setDataSource(xds);
      query.setSQL(sql);
      query.setParameters(new UserVariable[] {new UserVariable("min")});
      rep.updateQuery(query, null);
      vars.put("min", "50");

      assertEquals(3, ((XDataService) rep).execute(null, "pgorders", vars).length);
   }
}
