package fendato.uql.jdbc;

import fendato.uql.XDataSource;
import fendato.uql.schema.UserVariable;
import fendato.util.Catalog;

/**
 * A data source reached through a JDBC driver.
 */
public class JDBCDataSource extends XDataSource {
   /** Database type of a URL not known here. */
   public static final int OTHER = 0;
   /** Oracle database. */
   public static final int ORACLE = 1;
   /** Microsoft SQL Server database. */
   public static final int SQLSERVER = 2;
   /** ODBC bridge, no catalog and schema lookup. */
   public static final int ODBC = 3;
   /** PostgreSQL database. */
   public static final int POSTGRESQL = 4;
   /** MySQL or MariaDB database. */
   public static final int MYSQL = 5;
   /** H2 database. */
   public static final int H2 = 6;

   /**
    * Get the class name of the JDBC driver.
    */
   public String getDriver() {
      return driver;
   }

   /**
    * Set the class name of the JDBC driver.
    */
   public void setDriver(String driver) {
      this.driver = driver;
   }

   /**
    * Get the JDBC URL.
    */
   public String getURL() {
      return url;
   }

   /**
    * Set the JDBC URL.
    */
   public void setURL(String url) {
      this.url = url;
   }

   /**
    * Get the default user name.
    */
   public String getUser() {
      return user;
   }

   public void setUser(String user) {
      this.user = user;
   }

   /**
    * Get the stored password, used when no login is required.
    */
   public String getPassword() {
      return password;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   /**
    * Check if the user must enter user name and password to connect.
    */
   public boolean isRequireLogin() {
      return login;
   }

   public void setRequireLogin(boolean login) {
      this.login = login;
   }

   /**
    * Get the database (catalog) selected on connecting, null for the default.
    */
   public String getDefaultDatabase() {
      return database;
   }

   public void setDefaultDatabase(String database) {
      this.database = database;
   }

   /**
    * Get the database type from the URL, one of the constants of this class.
    */
   public int getDatabaseType() {
      String url = (this.url == null) ? "" : this.url.toLowerCase();

      for(int i = 0; i < prefixes.length; i++) {
         if(url.startsWith(prefixes[i])) {
            return types[i];
         }
      }

      return OTHER;
   }

   /**
    * Check if the database is of a type.
    */
   public boolean checkDatabaseType(int type) {
      return getDatabaseType() == type;
   }

   /**
    * Get the schemas that hold the database's own tables.
    */
   public String[] getSystemSchemas() {
      switch(getDatabaseType()) {
      case ORACLE:
         return new String[] {"SYS", "SYSTEM", "CTXSYS", "MDSYS", "XDB"};
      case SQLSERVER:
         return new String[] {"INFORMATION_SCHEMA", "sys"};
      case POSTGRESQL:
         return new String[] {"information_schema", "pg_catalog", "pg_toast"};
      case H2:
         return new String[] {"INFORMATION_SCHEMA"};
      }

      return new String[0];
   }

   /**
    * Get the catalogs that hold the database's own tables.
    */
   public String[] getSystemCatalogs() {
      switch(getDatabaseType()) {
      case SQLSERVER:
         return new String[] {"master", "model", "msdb", "tempdb"};
      case MYSQL:
         return new String[] {"information_schema", "mysql", "performance_schema",
                              "sys"};
      }

      return new String[0];
   }

   /**
    * The user name and the password (hidden) when a login is required.
    */
   public UserVariable[] getConnectionParameters() {
      if(!login) {
         return new UserVariable[0];
      }

      UserVariable uvar = new UserVariable("user");
      UserVariable pvar = new UserVariable("password");

      uvar.setLabel(Catalog.getString("User"));
      uvar.setValue(user);
      pvar.setLabel(Catalog.getString("Password"));
      pvar.setHidden(true);
      return new UserVariable[] {uvar, pvar};
   }

   private static final String[] prefixes = {"jdbc:oracle:", "jdbc:sqlserver:",
      "jdbc:jtds:sqlserver:", "jdbc:odbc:", "jdbc:postgresql:", "jdbc:mysql:",
      "jdbc:mariadb:", "jdbc:h2:"};
   private static final int[] types = {ORACLE, SQLSERVER, SQLSERVER, ODBC,
      POSTGRESQL, MYSQL, MYSQL, H2};

   private String driver;
   private String url;
   private String user;
   private String password;
   private boolean login;
   private String database;
}
