/*
 * Fills in the field list and column types of a UniformSQL statement from database metadata, and
 * rewrites or looks up table aliases inside a statement. fixUniformSQLInfo walks the statement's
 * tables. A subquery table is fixed recursively and then gives its output columns as fields. A
 * named table gives the columns that getTableColumns returns. getRoot and getTableColumns ask the
 * repository once and then serve results from the static tablemeta cache until clearTableMeta
 * empties it. useTable and replaceTableAlias walk condition trees to find or rewrite "alias."
 * prefixes.
 */
package fendato.uql.jdbc.gui;

import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.XRepository;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCSelection;
import fendato.uql.jdbc.SQLTypes;
import fendato.uql.jdbc.UniformSQL;
import fendato.uql.jdbc.XBinaryCondition;
import fendato.uql.jdbc.XExpression;
import fendato.uql.jdbc.XField;
import fendato.uql.jdbc.XFilterNode;
import fendato.uql.jdbc.XJoin;
import fendato.uql.path.XSelection;
import fendato.uql.schema.XTypeNode;

import java.util.Hashtable;

/**
 * Table metadata and alias handling of the JDBC query wizard.
 */
class JDBCUtil {
   /**
    * Add a field for every column of every table of a statement that has none,
    * and give the output columns without a type the type of their field.
    */
   static void fixUniformSQLInfo(UniformSQL sql, XRepository rep, Object session,
                                 JDBCDataSource xds) {
      // An exception from any table ends the loop and is only logged, but the type fill-in below
      // still runs over whatever fields were added.
      try {
         for(int i = 0; i < sql.getTableCount(); i++) {
            String alias = sql.getTableAlias(i);
            Object name = sql.getTableName(alias);

            if(name instanceof UniformSQL) {
               XSelection sel = ((UniformSQL) name).getSelection();

               // The subquery's own fields and types are filled before its output columns are
               // read.
               fixUniformSQLInfo((UniformSQL) name, rep, session, xds);

               for(int j = 0; j < sel.getColumnCount(); j++) {
                  String col = sel.getColumn(j);
                  String type = sel.getType(col);

                  // The field name is the column's alias if it has one, else the text after the
                  // first dot: "o.qty" becomes "qty", and "qty" stays "qty" because indexOf gives
                  // -1.
                  col = (sel.getAlias(col) != null) ? sel.getAlias(col) :
                     col.substring(col.indexOf('.') + 1);
                  // Output columns with no known type are added as string fields.
                  addField(sql, alias, col, type == null ? "string" : type);
               }
            }
            else {
               // The separator comes from the root metadata node and is used to split a possibly
               // catalog-qualified table name.
               String sep = (String) getRoot(rep, session, xds).getAttribute("catalogSep");
               XNode cols = getTableColumns(SQLTypes.getQualifiedTableNode(
                  name.toString(), sep, xds), rep, session, xds);

               for(int j = 0; j < cols.getChildCount(); j++) {
                  addField(sql, alias, cols.getChild(j).getName(),
                           ((XTypeNode) cols.getChild(j)).getType());
               }
            }
         }
      }
      catch(Exception ex) {
         XLog.print(ex);
      }

      XSelection sel = sql.getSelection();

      for(int i = 0; i < sel.getColumnCount(); i++) {
         XField field = sql.getFieldByPath(sel.getColumn(i));

         // Only columns with no type take the field's type, so types that are already set are
         // never overwritten.
         if(sel.getType(sel.getColumn(i)) == null && field != null) {
            sel.setType(sel.getColumn(i), field.getType());
         }
      }
   }

   private static void addField(UniformSQL sql, String alias, String col, String type) {
      // A field already present under "alias.col" is kept, so running the fix again adds no
      // duplicates.
      if(sql.getFieldByPath(alias + "." + col) == null) {
         sql.addField(new XField(col, col, alias, type));
      }
   }

   /**
    * Get the metadata root (the table list) of a data source, cached.
    */
   private static XNode getRoot(XRepository rep, Object session, JDBCDataSource xds)
      throws Exception
   {
      XNode root = (XNode) tablemeta.get(xds.getName());

      if(root == null) {
         // A null table argument asks the repository for the whole table list.
         tablemeta.put(xds.getName(), root = rep.getMetaData(session, xds, null));
      }

      return root;
   }

   /**
    * Get the columns of a table: a node whose children are the column types,
    * cached.
    */
   static XNode getTableColumns(XNode table, XRepository rep, Object session,
                                JDBCDataSource xds) throws Exception {
      // The key joins the data source name and the qualified table name, so the same table in two
      // data sources is cached apart.
      String key = xds.getName() + ":" + SQLTypes.getQualifiedName(table);
      XNode cols = (XNode) tablemeta.get(key);

      if(cols == null) {
         cols = rep.getMetaData(session, xds, table).getChild("Result");
         tablemeta.put(key, cols);
      }

      return cols;
   }

   /**
    * Drop the cached metadata.
    */
   static void clearTableMeta() {
      tablemeta.clear();
   }

   /**
    * Check if a condition uses a column of a table alias.
    */
   static boolean useTable(XFilterNode node, String alias) {
      // A binary condition is treated as a leaf: only its two expressions are checked, not its
      // children.
      if(node instanceof XBinaryCondition) {
         XBinaryCondition cond = (XBinaryCondition) node;

         return uses(cond.getExpression1(), alias) || uses(cond.getExpression2(), alias);
      }

      for(int i = 0; i < node.getChildCount(); i++) {
         if(useTable(node.getChild(i), alias)) {
            return true;
         }
      }

      return false;
   }

   private static boolean uses(XExpression expr, String alias) {
      // Constant values and variables are skipped. Other expressions match when "alias." appears
      // anywhere in their text, for example inside a function call.
      return expr != null && !expr.getType().equals(XExpression.VALUE) &&
         !expr.getType().equals(XExpression.VARIABLE) &&
         expr.getValue().indexOf(alias + ".") >= 0;
   }

   /**
    * Replace table aliases in the joins, conditions, group and sort columns and
    * output columns of a statement.
    * @param map the old aliases to the new ones.
    */
   static void replaceTableAlias(UniformSQL sql, Hashtable map) {
      XJoin[] joins = sql.getJoins();
      JDBCSelection sel = (JDBCSelection) sql.getSelection();
      String[][] order = sql.getOrderByFields();
      String[] group = sql.getGroupBy();

      for(int i = 0; i < joins.length; i++) {
         replace(joins[i], map);
      }

      replace(sql.getWhere(), map);
      replace(sql.getHaving(), map);

      for(int i = 0; group != null && i < group.length; i++) {
         group[i] = replace(group[i], map);
      }

      // Order fields are removed and added back in the same order, each keeping its direction
      // entry order[i][1].
      sql.removeAllOrderByFields();

      for(int i = 0; i < order.length; i++) {
         sql.addOrderByField(replace(order[i][0], map), order[i][1]);
      }

      for(int i = 0; i < sel.getColumnCount(); i++) {
         String col = sel.getColumn(i);
         String ncol = replace(col, map);

         // Only renamed columns are touched. The alias, type, format and table stored under the
         // old name are read before setColumn and then set on the new name.
         if(!ncol.equals(col)) {
            String alias = sel.getAlias(col), type = sel.getType(col);
            String fmt = sel.getFormat(col), table = sel.getTable(col);

            sel.setColumn(i, ncol);
            sel.setAlias(ncol, alias);
            sel.setConversion(ncol, type, fmt);
            sel.setTable(ncol, table != null && map.get(table) != null ?
                         (String) map.get(table) : table);
         }
      }
   }

   private static void replace(XFilterNode node, Hashtable map) {
      if(node instanceof XBinaryCondition) {
         XExpression[] exprs = {((XBinaryCondition) node).getExpression1(),
                                ((XBinaryCondition) node).getExpression2()};

         for(int i = 0; i < exprs.length; i++) {
            // Only field expressions are rewritten. useTable checks every expression that is not a
            // value or a variable.
            if(exprs[i] != null && exprs[i].getType().equals(XExpression.FIELD)) {
               exprs[i].setValue(replace(exprs[i].getValue(), map));
            }
         }
      }

      // Unlike useTable, children are visited even under a binary condition, and a null node is
      // allowed (no where or having clause).
      for(int i = 0; node != null && i < node.getChildCount(); i++) {
         replace(node.getChild(i), map);
      }
   }

   /**
    * Replace the alias before the first dot of a column.
    */
   private static String replace(String col, Hashtable map) {
      // idx > 0 leaves names with no dot or a leading dot unchanged. With map {a=t}, "a.b.c"
      // becomes "t.b.c".
      int idx = col.indexOf('.');
      Object alias = (idx > 0) ? map.get(col.substring(0, idx)) : null;

      return (alias == null) ? col : alias + col.substring(idx);
   }

   /**
    * Metadata cache shared by all calls, keyed by data source name for roots and by the key above
    * for column lists.
    */
   private static Hashtable tablemeta = new Hashtable();
}
