package fendato.uql.jdbc;

import fendato.uql.VariableTable;
import fendato.uql.XQuery;
import fendato.uql.path.XSelection;
import fendato.uql.schema.UserVariable;
import fendato.uql.schema.XTypeNode;
import fendato.uql.schema.XVariable;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A query on a JDBC data source, defined by its SQL statement. The values a query
 * takes from the user, $(name) variables in its text and the values and variables
 * of its conditions, go to the database as parameters.
 */
public class JDBCQuery extends XQuery {
   /**
    * Create a query with an empty statement.
    */
   public JDBCQuery() {
   }

   /**
    * Get the SQL statement.
    */
   public SQLDefinition getSQL() {
      return sql;
   }

   /**
    * Set the SQL statement.
    */
   public void setSQL(SQLDefinition sql) {
      this.sql = sql;
   }

   /**
    * Keep the definitions (label, type, choices) of variables of the statement.
    */
   public void setParameters(UserVariable[] vars) {
      defs.clear();

      for(int i = 0; i < vars.length; i++) {
         defs.put(vars[i].getName(), vars[i]);
      }
   }

   /**
    * Get the variables of the statement, in the order they first appear, with
    * their kept definitions.
    */
   public UserVariable[] getParameters() {
      Vector params = new Vector();
      Vector names = new Vector();

      prepare(params);

      for(int i = 0; i < params.size(); i++) {
         if(params.elementAt(i) instanceof XVariable) {
            String name = ((XVariable) params.elementAt(i)).getName();

            if(!names.contains(name)) {
               names.addElement(name);
            }
         }
      }

      UserVariable[] vars = new UserVariable[names.size()];

      for(int i = 0; i < vars.length; i++) {
         vars[i] = (UserVariable) defs.get(names.elementAt(i));
         vars[i] = (vars[i] == null) ? new UserVariable((String) names.elementAt(i)) :
            vars[i];
      }

      return vars;
   }

   /**
    * Get the output columns with their types.
    */
   public XTypeNode getOutputType() {
      XTypeNode root = new XTypeNode(getName());
      XSelection sel = sql.getSelection();
      String[] names = getOutputNames();

      for(int i = 0; names != null && i < names.length; i++) {
         String type = sel.getType(sel.getColumn(i));
         root.addChild(new XTypeNode(names[i], type == null ? "string" : type));
      }

      return root;
   }

   /**
    * Get the output column names defined by the statement, null if they are the
    * column labels the database returns.
    */
   private String[] getOutputNames() {
      if(sql instanceof UniformSQL && ((UniformSQL) sql).getSQLString() == null &&
         sql.getSelection().getColumnCount() > 0) {
         return ((UniformSQL) sql).getOutputNames();
      }

      return null;
   }

   /**
    * Run the query.
    * @param vars the variable values, may be null.
    * @return the rows, row 0 holds the column names.
    */
   public Object[][] execute(Connection conn, VariableTable vars) throws Exception {
      Vector params = new Vector();
      String text = prepare(params);
      Object[] values = new Object[params.size()];

      for(int i = 0; i < values.length; i++) {
         Object param = params.elementAt(i);

         values[i] = !(param instanceof XVariable) ? param :
            (vars == null ? null : vars.get(((XVariable) param).getName()));
      }

      Object[][] rows = JDBCHandler.execute(conn, text, values);
      String[] names = getOutputNames();

      if(names != null && names.length == rows[0].length) {
         rows[0] = names;
         convert(rows);
      }

      return rows;
   }

   /**
    * Get the statement text with parameter markers, and its parameters: each a
    * value, or an XVariable to take from the variable values. Each $(name) outside
    * quotes becomes a marker of the variable.
    */
   private String prepare(Vector params) {
      Vector given = new Vector();
      String text = sql.getSQL(given);
      StringBuffer buf = new StringBuffer();
      char quote = 0;

      for(int i = 0, k = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         int end = text.indexOf(')', i);

         if(quote != 0) {
            quote = (c == quote) ? 0 : quote;
         }
         else if(c == '\'' || c == '"') {
            quote = c;
         }
         else if(c == '?' && k < given.size()) {
            params.addElement(given.elementAt(k++));
         }
         else if(c == '$' && text.startsWith("$(", i) && end > 0) {
            params.addElement(new XVariable(text.substring(i + 2, end).trim()));
            buf.append('?');
            i = end;
            continue;
         }

         buf.append(c);
      }

      return buf.toString();
   }

   /**
    * Convert the text values of columns whose selection type is a number or a date,
    * the date with the column's format.
    */
   private void convert(Object[][] rows) {
      XSelection sel = sql.getSelection();

      for(int c = 0; c < rows[0].length; c++) {
         String col = sel.getColumn(c);
         String type = sel.getType(col);
         String fmt = sel.getFormat(col);

         for(int r = 1; type != null && r < rows.length; r++) {
            if(!(rows[r][c] instanceof String)) {
               continue;
            }

            String val = ((String) rows[r][c]).trim();

            try {
               if(type.equals("integer") || type.equals("short") ||
                  type.equals("byte") || type.equals("long")) {
                  rows[r][c] = Long.valueOf(val);
               }
               else if(type.equals("float") || type.equals("double")) {
                  rows[r][c] = Double.valueOf(val);
               }
               else if(fmt != null && (type.equals("date") || type.equals("time") ||
                       type.equals("timeInstant"))) {
                  rows[r][c] = new SimpleDateFormat(fmt).parse(val);
               }
            }
            catch(Exception ex) {
               // the text is kept
            }
         }
      }
   }

   private SQLDefinition sql = new UniformSQL();
   private Hashtable defs = new Hashtable();
}
