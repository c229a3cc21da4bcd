/*
 * Tabbed wizard that edits one JDBC query through eight tabs, each an SQLPropertyPane sharing the
 * query's UniformSQL statement, the query and the session. setSession must come before setQuery,
 * which hands all three to every tab and populates only the shown one. On a tab switch the tab
 * being left writes its edits with update before the new tab reads the statement with populate,
 * and getQuery flushes the current tab the same way. The condition tabs turn parsed conditions
 * into XFilterNode trees through toFilter and toValue, whose values and variables become statement
 * parameters.
 */
package fendato.uql.jdbc.gui;

import fendato.uql.XDataService;
import fendato.uql.XDataSource;
import fendato.uql.XFactory;
import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.XQuery;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCQuery;
import fendato.uql.jdbc.SQLDefinition;
import fendato.uql.jdbc.SQLTypes;
import fendato.uql.jdbc.SelectTable;
import fendato.uql.jdbc.UniformSQL;
import fendato.uql.jdbc.XBinaryCondition;
import fendato.uql.jdbc.XExpression;
import fendato.uql.jdbc.XField;
import fendato.uql.jdbc.XFilterNode;
import fendato.uql.schema.UserVariable;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.XUtil;
import fendato.uql.util.gui.ConditionEditor;
import fendato.uql.util.gui.QueryWizardPane;
import fendato.uql.util.gui.TreeSelectPane;
import fendato.uql.util.gui.UserVariableEditor;
import fendato.uql.util.sql.BiSqlExpr;
import fendato.uql.util.sql.SqlExpr;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The wizard of a JDBC query: its tables, the joins between them, the output
 * fields, the WHERE and HAVING conditions, grouping and sorting, the parameters
 * and the SQL text. Each tab writes its edits to the statement when it is left.
 */
public class JDBCQueryWizard extends QueryWizardPane {
   /**
    * Create the wizard.
    */
   public JDBCQueryWizard() {
      // Titles line up by index with the panes array below, so both must keep the same order.
      String[] titles = {"Tables", "Links", "Fields", "Conditions", "Having", "Sort",
                         "Parameters", "SQL"};

      for(int i = 0; i < panes.length; i++) {
         folder.add((Component) panes[i], Catalog.getString(titles[i]));
      }

      folder.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            int idx = folder.getSelectedIndex();

            // Ignored until setQuery has run, and the index check skips events that do not change
            // the tab. Updating the old tab before populating the new one lets the new tab see the
            // edits just made.
            if(query != null && idx != current) {
               panes[current].update();
               current = idx;
               graph.setAutoCreate(true);
               panes[idx].populate();
               setEnabled();
            }
         }
      });
   }

   public void setSession(Object session) {
      super.setSession(session);
      // Kept for setQuery, which passes it to every tab, so it must be set first.
      this.session = session;
   }

   /**
    * Set the JDBC query to edit; its data source is connected (by the graph) if
    * needed.
    */
   public void setQuery(XQuery query) {
      this.query = (JDBCQuery) query;

      for(int i = 0; i < panes.length; i++) {
         panes[i].setSession(session);
         panes[i].setQuery(query);
         // Every tab gets the same statement object, so an edit written by one tab is what the
         // others read.
         panes[i].setSQL(this.query.getSQL());
      }

      // Only the shown tab is filled now; the others fill when they are selected.
      current = folder.getSelectedIndex();
      panes[current].populate();
      setEnabled();
   }

   /**
    * Get the query with the edits of the current tab.
    */
   public XQuery getQuery() {
      panes[current].update();
      return query;
   }

   /**
    * Enable the tabs that can be used, and Finish when the query has columns.
    */
   protected void setEnabled() {
      // Starting at 1 leaves the Tables tab as it is; with no query no tab changes.
      for(int i = 1; query != null && i < panes.length; i++) {
         folder.setEnabledAt(i, panes[i].isTabEnabled());
      }

      super.setEnabled();
      // Finish needs at least one output column in the statement's selection.
      finishB.setEnabled(query != null &&
                         query.getSQL().getSelection().getColumnCount() > 0);
   }

   /**
    * A tab that keeps the statement, the query and the session.
    */
   abstract static class Pane extends JPanel implements SQLPropertyPane {
      Pane() {
         super(new BorderLayout(5, 5));
      }

      public void setSQL(SQLDefinition sql) {
         this.sql = (UniformSQL) sql;
      }

      public void setQuery(XQuery query) {
         this.query = (JDBCQuery) query;
      }

      public void setSession(Object session) {
         this.session = session;
      }

      /**
       * Default rule: a tab opens only once the statement has a table.
       */
      public boolean isTabEnabled() {
         return sql.getTableCount() > 0;
      }

      /**
       * Make sure the statement has the fields of its tables.
       */
      void fixFields() {
         // Errors are only logged, so the tab goes on with the fields the statement already has.
         try {
            JDBCUtil.fixUniformSQLInfo(sql, XFactory.getRepository(), session,
                                       (JDBCDataSource) query.getDataSource());
         }
         catch(Exception ex) {
            XLog.print(ex);
         }
      }

      UniformSQL sql;
      JDBCQuery query;
      Object session;
   }

   /**
    * The tables of the statement, chosen from the tables of the database.
    */
   static class TablesPane extends TreeSelectPane implements SQLPropertyPane {
      TablesPane() {
         super(Catalog.getString("Database tables"), Catalog.getString("Query tables"),
               REMOVEALL_BUTTON);
         setIcons("/fendato/uql/jdbc/gui/images/database.gif",
                  "/fendato/uql/jdbc/gui/images/table.gif");
      }

      public void setSQL(SQLDefinition sql) {
         this.sql = (UniformSQL) sql;
      }

      public void setQuery(XQuery query) {
         this.query = query;
      }

      public void setSession(Object session) {
         this.session = session;
      }

      public boolean isTabEnabled() {
         return true;
      }

      /**
       * If reading the metadata fails, the data source is connected again through the repository
       * and the read is retried. If that also fails, the error is logged and shown and the tab
       * returns, keeping its previous lists.
       */
      public void populate() {
         XDataSource xds = query.getDataSource();

         try {
            try {
               setRoot(XFactory.getRepository().getMetaData(session, xds, null));
            }
            catch(Exception ex) {
               // the graph did not connect: connect again, for the driver's message
               ((XDataService) XFactory.getRepository()).connect(session, ":" +
                                                                 xds.getName(), null);
               setRoot(XFactory.getRepository().getMetaData(session, xds, null));
            }
         }
         catch(Exception ex) {
            XLog.print(ex);
            JOptionPane.showMessageDialog(this, ex.toString());
            return;
         }

         Vector nodes = new Vector();
         SelectTable[] tables = sql.getSelectTable();

         // Lists each statement table whose name equals the qualified name of a database table, in
         // statement order. A subquery, or a table no longer in the database, matches nothing and
         // is not listed.
         for(int i = 0; i < tables.length; i++) {
            for(int k = 0; k < getRoot().getChildCount(); k++) {
               if(SQLTypes.getQualifiedName(getRoot().getChild(k)).equals(
                  tables[i].getName())) {
                  nodes.addElement(getRoot().getChild(k));
               }
            }
         }

         setListNodes((XNode[]) nodes.toArray(new XNode[nodes.size()]));
      }

      /**
       * Keep the tables (and subqueries) still listed, add the new ones with an
       * alias of their name.
       */
      public boolean update() {
         XNode[] nodes = getListNodes();
         Vector names = new Vector();
         SelectTable[] tables = sql.getSelectTable();

         for(int i = 0; i < nodes.length; i++) {
            names.addElement(SQLTypes.getQualifiedName(nodes[i]));
         }

         // The table list is rebuilt. Old tables are added back with their aliases first, so the
         // new ones get aliases that do not clash.
         sql.removeAllTables();

         for(int i = 0; i < tables.length; i++) {
            // A subquery stays whatever the list holds; a named table stays only if it is still
            // listed.
            if(tables[i].getName() instanceof UniformSQL ||
               names.contains(tables[i].getName())) {
               sql.addTable(tables[i].getAlias(), tables[i].getName());
            }
         }

         for(int i = 0; i < nodes.length; i++) {
            String alias = nodes[i].getName();

            // Alias is the table name, then name_2, name_3 and so on while taken: with orders
            // already an alias, a second orders table becomes orders_2.
            for(int k = 2; sql.getTableIndex(alias) >= 0; k++) {
               alias = nodes[i].getName() + "_" + k;
            }

            // Only tables not in the statement before are added, and an already present one keeps
            // its old alias. Adding one resets the statement's SQL string, which the SQL tab sets
            // when its text is edited.
            if(!contains(tables, names.elementAt(i))) {
               sql.addTable(alias, names.elementAt(i));
               sql.setSQLString(null);
            }
         }

         return true;
      }

      /**
       * Matches with equals on the table name, which may be a string or a subquery.
       */
      private static boolean contains(SelectTable[] tables, Object name) {
         for(int i = 0; i < tables.length; i++) {
            if(name.equals(tables[i].getName())) {
               return true;
            }
         }

         return false;
      }

      UniformSQL sql;
      XQuery query;
      Object session;
   }

   /**
    * The WHERE or HAVING conditions: conditions on columns, joined with "and" or
    * with "or". The values of the conditions become parameters of the statement.
    */
   static class CondPane extends Pane {
      /**
       * having chooses the HAVING clause and the output columns; otherwise the WHERE clause and
       * the table fields.
       */
      CondPane(boolean having) {
         this.having = having;

         JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
         JButton addB = new JButton(Catalog.getString("Add") + "...");
         JButton removeB = new JButton(Catalog.getString("Remove"));
         ButtonGroup group = new ButtonGroup();

         group.add(andRB);
         group.add(orRB);
         andRB.setSelected(true);
         north.add(colCB);
         north.add(addB);
         north.add(removeB);
         north.add(andRB);
         north.add(orRB);
         add(north, BorderLayout.NORTH);
         add(new JScrollPane(list), BorderLayout.CENTER);

         addB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               addCondition();
            }
         });
         removeB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               if(list.getSelectedIndex() >= 0) {
                  listMD.removeElementAt(list.getSelectedIndex());
                  changed = true;
               }
            }
         });
         andRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               changed = true;
            }
         });
         // Both radio buttons share andRB's one listener, so switching the junction marks the list
         // changed.
         orRB.addActionListener(andRB.getActionListeners()[0]);
      }

      /**
       * List the columns (the fields, or the output columns for HAVING) and the
       * conditions.
       */
      public void populate() {
         // A plain node with and or or is a junction whose children are listed one by one; a
         // single comparison or a not node is listed as one entry. For example, a WHERE of (a = ?)
         // and (b = ?) gives two entries and selects the AND button.
         XFilterNode cond = having ? sql.getHaving() : sql.getWhere();
         boolean junction = cond != null && !(cond instanceof XBinaryCondition) &&
            !cond.getOp().equals("not");

         // Fields are fixed first so that getFields has the columns of the tables.
         fixFields();
         colCB.removeAllItems();
         listMD.removeAllElements();
         // Reset so that leaving the tab without edits writes nothing back to the statement.
         changed = false;

         if(having) {
            for(int i = 0; i < sql.getSelection().getColumnCount(); i++) {
               colCB.addItem(sql.getSelection().getColumn(i));
            }
         }
         else {
            XField[] fields = sql.getFields();

            // Only table columns whose alias is still in the statement are offered; expression
            // fields, with an empty table, are skipped.
            for(int i = 0; i < fields.length; i++) {
               if(fields[i].getTable().length() > 0 &&
                  sql.getTableIndex(fields[i].getTable()) >= 0) {
                  colCB.addItem(fields[i].getPath());
               }
            }
         }

         for(int i = 0; cond != null && i < (junction ? cond.getChildCount() : 1); i++) {
            listMD.addElement(junction ? cond.getChild(i) : cond);
         }

         (junction && cond.getOp().equals("or") ? orRB : andRB).setSelected(true);
      }

      public boolean update() {
         // No entries gives null, which clears the clause; one entry is used as it is; more
         // entries are joined under a new node with the chosen and or or.
         XFilterNode cond = (listMD.size() == 1) ? (XFilterNode) listMD.elementAt(0) : null;

         if(listMD.size() > 1) {
            cond = new XFilterNode(orRB.isSelected() ? "or" : "and");

            for(int i = 0; i < listMD.size(); i++) {
               cond.addChild((XFilterNode) listMD.elementAt(i));
            }
         }

         // Written only after an edit, and then the statement's set SQL string is cleared.
         if(changed) {
            if(having) {
               sql.setHaving(cond);
            }
            else {
               sql.setWhere(cond);
            }

            sql.setSQLString(null);
         }

         return true;
      }

      /**
       * Ask for a condition on the chosen column.
       */
      private void addCondition() {
         String col = (String) colCB.getSelectedItem();
         XField field = (col == null) ? null : sql.getFieldByPath(col);
         // HAVING takes the type of the output column and WHERE that of the field; with neither,
         // the editor works with string.
         String type = having ? sql.getSelection().getType(col) :
            (field == null ? null : field.getType());
         ConditionEditor editor = new ConditionEditor(new XTypeNode(col,
            type == null ? "string" : type), false);

         // With no column chosen, nothing is asked or added.
         if(col != null && JOptionPane.showConfirmDialog(this, editor,
            Catalog.getString("Condition"), JOptionPane.OK_CANCEL_OPTION) ==
            JOptionPane.OK_OPTION) {
            try {
               // A qualified name becomes a FIELD operand and anything else an EXPRESSION used as
               // it is. A condition that fails to parse is logged and not added.
               listMD.addElement(toFilter(XUtil.parseCondition(editor.getCondition()),
                  new XExpression(col, UniformSQL.isQualifiedName(col) ?
                                  XExpression.FIELD : XExpression.EXPRESSION)));
               changed = true;
            }
            catch(Exception ex) {
               XLog.print(ex);
            }
         }
      }

      JComboBox colCB = new JComboBox();
      DefaultListModel listMD = new DefaultListModel();
      JList list = new JList(listMD);
      private JRadioButton andRB = new JRadioButton(Catalog.getString("AND"));
      private JRadioButton orRB = new JRadioButton(Catalog.getString("OR"));
      private boolean having;
      private boolean changed;
   }

   /**
    * Get the condition tree of a parsed condition on a column, with the values as
    * parameters: between becomes two comparisons, in a list of equalities.
    */
   static XFilterNode toFilter(SqlExpr expr, XExpression col) {
      // Traced on not between 1 and 5: the operator loses its not prefix, and between gives an and
      // node holding col >= 1 and col <= 5, with both values as parameters. That node is then
      // wrapped in not. The operators and, or and not recurse on their operands, while is null and
      // is not null give a condition with no second operand.
      String op = expr.getOperator();
      boolean not = op.startsWith("not ");
      Object val = (expr instanceof BiSqlExpr) ? ((BiSqlExpr) expr).getOperand2() : null;
      XFilterNode node;

      if(op.equals("and") || op.equals("or") || op.equals("not")) {
         node = new XFilterNode(op);
         node.addChild(toFilter((SqlExpr) expr.getOperand(), col));

         if(!op.equals("not")) {
            node.addChild(toFilter((SqlExpr) val, col));
         }

         return node;
      }
      else if(op.startsWith("is ")) {
         return new XBinaryCondition(col, null, op);
      }

      // Only a leading "not " is stripped here; "is not ..." has already returned above.
      op = not ? op.substring(4) : op;

      if(op.equals("between") || op.equals("in")) {
         Object[] vals = (Object[]) val;

         node = new XFilterNode(op.equals("in") ? "or" : "and");

         // For in, each value gives an equality under an or node; for between, the first value
         // gives >= and any later one <=.
         for(int i = 0; i < vals.length; i++) {
            node.addChild(new XBinaryCondition(col, toValue(vals[i]),
               op.equals("in") ? "=" : (i == 0 ? ">=" : "<=")));
         }
      }
      else {
         node = new XBinaryCondition(col, toValue(val), op);
      }

      if(not) {
         XFilterNode nnode = new XFilterNode("not");

         nnode.addChild(node);
         node = nnode;
      }

      return node;
   }

   /**
    * Get the expression of a literal: a $(name) variable, else a value.
    */
   private static XExpression toValue(Object lit) {
      // A text of the form $(name) becomes a variable with its name trimmed, so $( region ) names
      // region. Any other literal becomes a VALUE from the text of XUtil.getLiteral.
      String str = String.valueOf(lit);

      if(str.startsWith("$(") && str.endsWith(")")) {
         return new XExpression(str.substring(2, str.length() - 1).trim(),
                                XExpression.VARIABLE);
      }

      return new XExpression(String.valueOf(XUtil.getLiteral(lit)), XExpression.VALUE);
   }

   /**
    * The GROUP BY and ORDER BY columns, chosen from the output columns.
    */
   static class SortPane extends Pane {
      /**
       * The button index decides the action: 0 groups, 1 and 2 add ascending and descending
       * sorting, and 3 removes.
       */
      SortPane() {
         JPanel center = new JPanel(new GridLayout(1, 3, 5, 5));
         JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));
         String[] labels = {"Group", "Ascending", "Descending", "Remove"};

         center.add(new JScrollPane(colList));
         center.add(new JScrollPane(groupList));
         center.add(new JScrollPane(orderList));
         add(center, BorderLayout.CENTER);
         add(south, BorderLayout.SOUTH);

         for(int i = 0; i < labels.length; i++) {
            final int action = i;
            JButton button = new JButton(Catalog.getString(labels[i]));

            south.add(button);
            button.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  String col = (String) colList.getSelectedValue();

                  if(action == 3) {
                     removeSelected(groupList, groupMD);
                     removeSelected(orderList, orderMD);
                  }
                  else if(col != null && action == 0 && !groupMD.contains(col)) {
                     groupMD.addElement(col);
                  }
                  else if(col != null && action > 0) {
                     // Entries read as column and direction, such as amount desc; update splits
                     // them at the last space.
                     orderMD.addElement(col + (action == 1 ? " asc" : " desc"));
                  }
               }
            });
         }
      }

      private void removeSelected(JList list, DefaultListModel model) {
         if(list.getSelectedIndex() >= 0) {
            model.removeElementAt(list.getSelectedIndex());
         }
      }

      public void populate() {
         // group may be null for no grouping; each order row holds a column and its direction.
         String[] group = sql.getGroupBy();
         String[][] order = sql.getOrderByFields();

         colMD.removeAllElements();
         groupMD.removeAllElements();
         orderMD.removeAllElements();

         for(int i = 0; i < sql.getSelection().getColumnCount(); i++) {
            colMD.addElement(sql.getSelection().getColumn(i));
         }

         for(int i = 0; group != null && i < group.length; i++) {
            groupMD.addElement(group[i]);
         }

         for(int i = 0; i < order.length; i++) {
            orderMD.addElement(order[i][0] + " " + order[i][1]);
         }
      }

      public boolean update() {
         String[] group = new String[groupMD.size()];
         // The text before the edits, compared below to decide whether to clear a set SQL string.
         String before = sql.toString();

         groupMD.copyInto(group);
         // An empty grouping is stored as null.
         sql.setGroupBy(group.length == 0 ? null : group);
         sql.removeAllOrderByFields();

         for(int i = 0; i < orderMD.size(); i++) {
            String entry = (String) orderMD.elementAt(i);
            // Split at the last space so that a column with spaces survives: sum(a + b) desc gives
            // sum(a + b) and desc.
            int idx = entry.lastIndexOf(' ');

            sql.addOrderByField(entry.substring(0, idx), entry.substring(idx + 1));
         }

         // A set SQL string is cleared only when the generated text differs from the text taken
         // before the edits.
         if(sql.getSQLString() != null && !sql.getSQL(null).equals(before)) {
            sql.setSQLString(null);
         }

         return true;
      }

      private DefaultListModel colMD = new DefaultListModel();
      private DefaultListModel groupMD = new DefaultListModel();
      private DefaultListModel orderMD = new DefaultListModel();
      private JList colList = new JList(colMD);
      private JList groupList = new JList(groupMD);
      private JList orderList = new JList(orderMD);
   }

   /**
    * The variables of the statement, whose values the user enters when the query
    * runs: their labels, types and choices.
    */
   static class ParamPane extends Pane {
      ParamPane() {
         add(new JScrollPane(list), BorderLayout.WEST);
         add(editor, BorderLayout.CENTER);
         list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               // Called for its effect before the editor shows the next variable, as update does
               // before writing the variables back.
               editor.getVariable();
               editor.setVariable(list.getSelectedIndex() < 0 ? null :
                                  vars[list.getSelectedIndex()]);
            }
         });
      }

      public boolean isTabEnabled() {
         // Opens only when the query has parameters, whatever its tables.
         return query.getParameters().length > 0;
      }

      public void populate() {
         // update writes this same array back through setParameters.
         vars = query.getParameters();
         editor.setVariable(null);
         listMD.removeAllElements();

         for(int i = 0; i < vars.length; i++) {
            listMD.addElement(vars[i].getName());
         }
      }

      public boolean update() {
         editor.getVariable();
         query.setParameters(vars);
         return true;
      }

      private UserVariable[] vars = new UserVariable[0];
      private DefaultListModel listMD = new DefaultListModel();
      private JList list = new JList(listMD);
      private UserVariableEditor editor = new UserVariableEditor();
   }

   /**
    * The SQL text of the statement; a text changed here is used as it is.
    */
   static class SQLPane extends Pane {
      SQLPane() {
         add(new JScrollPane(sqlTA), BorderLayout.CENTER);
         sqlTA.setLineWrap(true);
      }

      public boolean isTabEnabled() {
         return true;
      }

      public void populate() {
         // The text shown is kept so that update can spot an edit.
         sqlTA.setText(text = sql.toString());
      }

      public boolean update() {
         // Only an edited text is set, so an untouched tab does not fix the statement to its
         // current text.
         if(!sqlTA.getText().equals(text)) {
            sql.setSQLString(sqlTA.getText());
         }

         return true;
      }

      private JTextArea sqlTA = new JTextArea(10, 40);
      private String text;
   }

   private JDBCQuery query;
   private Object session;
   private int current;
   /**
    * The Links tab; it is also used on each tab switch, so it is held in its own field.
    */
   JDBCTableGraph graph = new JDBCTableGraph();
   /**
    * The order matches the titles: Tables, Links, Fields, Conditions, Having, Sort, Parameters,
    * SQL.
    */
   SQLPropertyPane[] panes = {new TablesPane(), graph, new JDBCFieldsPane(),
      new CondPane(false), new CondPane(true), new SortPane(), new ParamPane(),
      new SQLPane()};
}
