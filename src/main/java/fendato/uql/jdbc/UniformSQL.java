package fendato.uql.jdbc;

import fendato.uql.path.XSelection;
import fendato.uql.util.XUtil;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A SELECT statement built from its parts: tables (or subqueries) with aliases,
 * joins, fields, output columns, WHERE and HAVING conditions, GROUP BY and ORDER
 * BY. An SQL text given by the user replaces the generated one and is used as it
 * is.
 */
public class UniformSQL implements SQLDefinition {
   /**
    * Create an empty statement.
    */
   public UniformSQL() {
   }

   /**
    * Get the number of tables.
    */
   public int getTableCount() {
      return tables.size();
   }

   /**
    * Get the alias of a table.
    */
   public String getTableAlias(int idx) {
      return ((SelectTable) tables.elementAt(idx)).getAlias();
   }

   /**
    * Get the table name (String) or subquery (UniformSQL) of an alias, null if
    * there is no such alias.
    */
   public Object getTableName(String alias) {
      int idx = getTableIndex(alias);
      return idx < 0 ? null : ((SelectTable) tables.elementAt(idx)).getName();
   }

   /**
    * Get the index of a table alias, -1 if none.
    */
   public int getTableIndex(String alias) {
      for(int i = 0; i < tables.size(); i++) {
         if(getTableAlias(i).equals(alias)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Get the tables.
    */
   public SelectTable[] getSelectTable() {
      SelectTable[] arr = new SelectTable[tables.size()];
      tables.copyInto(arr);
      return arr;
   }

   /**
    * Add a table.
    * @param alias the alias, "" for none.
    * @param name the table name, or the UniformSQL of a subquery.
    */
   public void addTable(String alias, Object name) {
      tables.addElement(new SelectTable(alias == null ? "" : alias, name));
   }

   public void removeAllTables() {
      tables.removeAllElements();
   }

   /**
    * Get the joins.
    */
   public XJoin[] getJoins() {
      XJoin[] arr = new XJoin[joins.size()];
      joins.copyInto(arr);
      return arr;
   }

   public void addJoin(XJoin join) {
      joins.addElement(join);
   }

   public void removeAllJoins() {
      joins.removeAllElements();
   }

   /**
    * Get the WHERE condition, null if none.
    */
   public XFilterNode getWhere() {
      return where;
   }

   public void setWhere(XFilterNode where) {
      this.where = where;
   }

   /**
    * Get the HAVING condition, null if none.
    */
   public XFilterNode getHaving() {
      return having;
   }

   public void setHaving(XFilterNode having) {
      this.having = having;
   }

   /**
    * Get the GROUP BY columns, null if none.
    */
   public String[] getGroupBy() {
      return groupBy;
   }

   /**
    * Set the GROUP BY columns (paths or expressions), null for none.
    */
   public void setGroupBy(String[] groupBy) {
      this.groupBy = groupBy;
   }

   /**
    * Add an ORDER BY column.
    * @param field a field path, an output column alias or an expression.
    * @param order "asc" or "desc".
    */
   public void addOrderByField(String field, String order) {
      orderBy.addElement(new String[] {field, order});
   }

   /**
    * Get the ORDER BY columns, each {field, order}.
    */
   public String[][] getOrderByFields() {
      String[][] arr = new String[orderBy.size()][];
      orderBy.copyInto(arr);
      return arr;
   }

   public void removeAllOrderByFields() {
      orderBy.removeAllElements();
   }

   /**
    * Add a field.
    */
   public void addField(XField field) {
      fields.addElement(field);
   }

   /**
    * Get the fields.
    */
   public XField[] getFields() {
      XField[] arr = new XField[fields.size()];
      fields.copyInto(arr);
      return arr;
   }

   public void removeAllFields() {
      fields.removeAllElements();
   }

   /**
    * Get a field by its alias, null if none.
    */
   public XField getField(String alias) {
      for(int i = 0; i < fields.size(); i++) {
         XField field = (XField) fields.elementAt(i);

         if(alias != null && alias.equals(field.getAlias())) {
            return field;
         }
      }

      return null;
   }

   /**
    * Get a field by its path: "alias.column" of a column of a table of this
    * statement, or the text of an expression.
    * @return the field, null if none or if its table is no longer a table here.
    */
   public XField getFieldByPath(String path) {
      for(int i = 0; i < fields.size(); i++) {
         XField field = (XField) fields.elementAt(i);

         if(field.getPath().equals(path) && (field.getTable().length() == 0 ||
            getTableIndex(field.getTable()) >= 0)) {
            return field;
         }
      }

      return null;
   }

   public boolean isDistinct() {
      return distinct;
   }

   public void setDistinct(boolean distinct) {
      this.distinct = distinct;
   }

   /**
    * Get the SQL text given by the user, null if the text is generated.
    */
   public String getSQLString() {
      return sqlString;
   }

   /**
    * Set the SQL text to use as it is; null to generate it from the parts.
    */
   public void setSQLString(String sqlString) {
      this.sqlString = sqlString;
   }

   public XSelection getSelection() {
      return selection;
   }

   /**
    * Check if a text is a qualified name, "name.name", rather than an expression.
    */
   public static boolean isQualifiedName(String str) {
      return str.matches("[\\p{L}_][\\p{L}\\p{N}_$]*(\\.[\\p{L}_][\\p{L}\\p{N}_$]*)+");
   }

   /**
    * Get the names of the output columns: the alias of a column, else the part
    * after the last dot of a qualified column, else the expression.
    */
   public String[] getOutputNames() {
      String[] names = new String[selection.getColumnCount()];

      for(int i = 0; i < names.length; i++) {
         String col = selection.getColumn(i);
         String alias = selection.getAlias(col);

         names[i] = (alias != null) ? alias : (isQualifiedName(col) ?
            col.substring(col.lastIndexOf('.') + 1) : col);
      }

      return names;
   }

   /**
    * Get the SQL text: the given text, else the text generated from the parts.
    */
   public String getSQL(Vector params) {
      return sqlString != null ? sqlString : generate(params);
   }

   /**
    * The SQL text for display, with values as literals and variables as $(name).
    */
   public String toString() {
      return getSQL(null);
   }

   /**
    * Generate the SQL text from the parts.
    */
   private String generate(Vector params) {
      StringBuffer buf = new StringBuffer("select ");
      String[] names = getOutputNames();

      buf.append(distinct ? "distinct " : "");

      for(int i = 0; i < names.length; i++) {
         String col = selection.getColumn(i);

         buf.append(i > 0 ? ", " : "");
         buf.append(toSQL(col));

         if(selection.getAlias(col) != null) {
            buf.append(" as " + XUtil.quoteName(names[i]));
         }
      }

      buf.append(names.length == 0 ? "*" : "");
      appendFrom(buf, params);

      Vector conds = new Vector();

      for(int i = 0; i < joins.size(); i++) {
         XJoin join = (XJoin) joins.elementAt(i);

         if(!join.isOuter()) {
            conds.addElement(join.toSQL(params));
         }
      }

      if(where != null) {
         conds.addElement(conds.size() > 0 ? "(" + where.toSQL(params) + ")" :
                          where.toSQL(params));
      }

      for(int i = 0; i < conds.size(); i++) {
         buf.append((i == 0 ? " where " : " and ") + conds.elementAt(i));
      }

      for(int i = 0; groupBy != null && i < groupBy.length; i++) {
         buf.append((i == 0 ? " group by " : ", ") + toSQL(groupBy[i]));
      }

      if(having != null) {
         buf.append(" having " + having.toSQL(params));
      }

      for(int i = 0; i < orderBy.size(); i++) {
         String[] pair = (String[]) orderBy.elementAt(i);
         String col = selection.getAliasColumn(pair[0]) != null ?
            XUtil.quoteName(pair[0]) : toSQL(pair[0]);

         buf.append((i == 0 ? " order by " : ", ") + col +
                    (pair[1] == null ? "" : " " + pair[1]));
      }

      return buf.toString();
   }

   /**
    * Get the SQL text of a column: its field, a quoted qualified name, or the
    * expression as it is.
    */
   private String toSQL(String col) {
      XField field = getFieldByPath(col);

      if(field != null) {
         return field.toSQL();
      }

      return isQualifiedName(col) ? XUtil.quoteName(col) : col;
   }

   /**
    * Append the FROM clause. The tables of an outer join become one item
    * "t1 a left outer join t2 b on a.x = b.y".
    */
   private void appendFrom(StringBuffer buf, Vector params) {
      Hashtable items = new Hashtable(); // root alias -> {text, params}
      Hashtable owner = new Hashtable(); // alias -> root alias

      for(int i = 0; i < tables.size(); i++) {
         SelectTable table = (SelectTable) tables.elementAt(i);
         Vector tparams = new Vector();
         Object name = table.getName();
         String alias = table.getAlias();
         String text = (name instanceof UniformSQL) ?
            "(" + ((UniformSQL) name).getSQL(params == null ? null : tparams) + ")" :
            XUtil.quoteName(name.toString());

         if(alias.length() > 0 && !alias.equals(name)) {
            text += " " + XUtil.quoteName(alias);
         }

         items.put(key(i), new Object[] {text, tparams});
         owner.put(key(i), key(i));
      }

      for(int i = 0; i < joins.size(); i++) {
         XJoin join = (XJoin) joins.elementAt(i);
         boolean left = join.getOp().equals(XJoin.LEFT_OUTER);
         Object root1 = owner.get(left ? join.getTable1() : join.getTable2());
         Object root2 = owner.get(left ? join.getTable2() : join.getTable1());

         if(!join.isOuter() || root1 == null || root2 == null || root1.equals(root2)) {
            continue;
         }

         Object[] item1 = (Object[]) items.get(root1);
         Object[] item2 = (Object[]) items.remove(root2);
         String text2 = (String) item2[0];

         text2 = text2.indexOf(" join ") >= 0 ? "(" + text2 + ")" : text2;
         item1[0] = item1[0] + " left outer join " + text2 + " on " +
            join.getExpression1().toSQL(null) + " = " +
            join.getExpression2().toSQL(null);
         ((Vector) item1[1]).addAll((Vector) item2[1]);

         for(int k = 0; k < tables.size(); k++) {
            if(owner.get(key(k)).equals(root2)) {
               owner.put(key(k), root1);
            }
         }
      }

      for(int i = 0, n = 0; i < tables.size(); i++) {
         Object[] item = (Object[]) items.get(key(i));

         if(item != null) {
            buf.append((n++ == 0 ? " from " : ", ") + item[0]);

            if(params != null) {
               params.addAll((Vector) item[1]);
            }
         }
      }
   }

   /**
    * Get the key of a table in a join: its alias, or its name without an alias.
    */
   private String key(int idx) {
      String alias = getTableAlias(idx);
      return alias.length() > 0 ? alias :
         ((SelectTable) tables.elementAt(idx)).getName().toString();
   }

   private Vector tables = new Vector();
   private Vector joins = new Vector();
   private Vector fields = new Vector();
   private Vector orderBy = new Vector();
   private XFilterNode where;
   private XFilterNode having;
   private String[] groupBy;
   private boolean distinct;
   private String sqlString;
   private JDBCSelection selection = new JDBCSelection();
}
