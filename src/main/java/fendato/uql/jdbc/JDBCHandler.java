package fendato.uql.jdbc;

import fendato.uql.VariableTable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * Connects to JDBC data sources and runs statements.
 */
public class JDBCHandler {
   /**
    * Open a connection: load the driver class of the data source and connect with
    * the user and password variables, or else the ones of the data source.
    * @param vars the connection parameter values, may be null.
    */
   public static Connection connect(JDBCDataSource xds, VariableTable vars)
      throws Exception
   {
      String user = xds.getUser();
      String password = xds.getPassword();

      if(xds.getDriver() != null && xds.getDriver().length() > 0) {
         Class.forName(xds.getDriver());
      }

      if(vars != null && vars.get("user") != null) {
         user = vars.get("user").toString();
         password = (vars.get("password") == null) ? null :
            vars.get("password").toString();
      }

      return DriverManager.getConnection(xds.getURL(), user, password);
   }

   /**
    * Run a statement with parameters ("{call ...}" for a procedure) and read all
    * its rows.
    * @return the rows, row 0 holds the column labels.
    */
   public static Object[][] execute(Connection conn, String sql, Object[] params)
      throws Exception
   {
      PreparedStatement stmt = sql.startsWith("{") ? conn.prepareCall(sql) :
         conn.prepareStatement(sql);

      try {
         ParameterMetaData types = null;

         try {
            types = stmt.getParameterMetaData();
         }
         catch(SQLException ex) {
            // the driver reports no parameter types
         }

         for(int i = 0; i < params.length; i++) {
            int type = Types.NULL;

            try {
               type = types == null ? Types.NULL : types.getParameterType(i + 1);
            }
            catch(SQLException ex) {
               // no type reported for this parameter
            }

            // a value is bound as the type of its parameter where the driver reports it
            boolean known = type != Types.NULL && type != Types.OTHER;

            if(params[i] == null) {
               stmt.setNull(i + 1, known ? type : Types.VARCHAR);
            }
            else if(known) {
               stmt.setObject(i + 1, params[i], type);
            }
            else {
               stmt.setObject(i + 1, params[i]);
            }
         }

         ResultSet rs = stmt.executeQuery();
         ResultSetMetaData meta = rs.getMetaData();
         int ncol = meta.getColumnCount();
         Vector rows = new Vector();
         Object[] header = new Object[ncol];

         for(int i = 0; i < ncol; i++) {
            header[i] = meta.getColumnLabel(i + 1);
         }

         rows.addElement(header);

         while(rs.next()) {
            Object[] row = new Object[ncol];

            for(int i = 0; i < ncol; i++) {
               row[i] = rs.getObject(i + 1);
            }

            rows.addElement(row);
         }

         rs.close();
         Object[][] arr = new Object[rows.size()][];
         rows.copyInto(arr);
         return arr;
      }
      finally {
         stmt.close();
      }
   }
}
