package fendato.uql.jdbc;

import fendato.uql.XNode;

import java.sql.Types;
import java.util.Vector;

/**
 * Table names and column types of JDBC data sources.
 */
public class SQLTypes {
   /**
    * Get the qualified name of a table node from its attributes:
    * [catalog catalogSep][schema.][package.]name.
    */
   public static String getQualifiedName(XNode table) {
      String catalog = (String) table.getAttribute("catalog");
      String schema = (String) table.getAttribute("schema");
      String pkg = (String) table.getAttribute("package");
      String sep = (String) table.getAttribute("catalogSep");
      StringBuffer buf = new StringBuffer();

      if(catalog != null) {
         buf.append(catalog + (sep == null ? "." : sep));
      }

      buf.append(schema == null ? "" : schema + ".");
      buf.append(pkg == null ? "" : pkg + ".");
      buf.append(table.getName());
      return buf.toString();
   }

   /**
    * Get the table node of a qualified name, the inverse of getQualifiedName. With
    * the catalog separator ".", three parts are catalog, schema and table, except
    * on Oracle, where they are schema, package and procedure.
    */
   public static XNode getQualifiedTableNode(String qname, String catalogSep,
                                             JDBCDataSource xds) {
      String sep = (catalogSep == null) ? "." : catalogSep;
      String catalog = null;
      int idx = sep.equals(".") ? -1 : qname.indexOf(sep);

      if(idx > 0) {
         catalog = qname.substring(0, idx);
         qname = qname.substring(idx + sep.length());
      }

      Vector parts = new Vector();

      for(int start = 0, i = 0; i <= qname.length(); i++) {
         if(i == qname.length() || qname.charAt(i) == '.') {
            parts.addElement(qname.substring(start, i));
            start = i + 1;
         }
      }

      int n = parts.size();
      boolean oracle = xds != null && xds.checkDatabaseType(JDBCDataSource.ORACLE);

      if(n >= 4 || n == 3 && sep.equals(".") && !oracle) {
         catalog = (String) parts.remove(0);
         n--;
      }

      XNode node = new XNode((String) parts.elementAt(n - 1));

      if(catalog != null) {
         node.setAttribute("catalog", catalog);
         node.setAttribute("catalogSep", sep);
      }

      if(n >= 2) {
         node.setAttribute("schema", parts.elementAt(0));
      }

      if(n == 3) {
         node.setAttribute("package", parts.elementAt(1));
      }

      return node;
   }

   /**
    * Get the schema type name of a java.sql.Types type.
    */
   public static String getTypeName(int sqlType) {
      switch(sqlType) {
      case Types.INTEGER:
         return "integer";
      case Types.SMALLINT:
         return "short";
      case Types.TINYINT:
         return "byte";
      case Types.BIGINT:
         return "long";
      case Types.REAL:
         return "float";
      case Types.FLOAT:
      case Types.DOUBLE:
      case Types.DECIMAL:
      case Types.NUMERIC:
         return "double";
      case Types.BIT:
      case Types.BOOLEAN:
         return "boolean";
      case Types.CHAR:
         return "char";
      case Types.DATE:
         return "date";
      case Types.TIME:
         return "time";
      case Types.TIMESTAMP:
         return "timeInstant";
      }

      return "string";
   }
}
