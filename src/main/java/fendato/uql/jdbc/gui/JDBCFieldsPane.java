/*
 * Provides a Swing pane for choosing, ordering, aliasing and typing the output columns of an SQL
 * definition read from a JDBC data source. setQuery loads the data source's metadata tree, and
 * populate then builds a tree of source tables (plain tables, plus nested UniformSQL subqueries)
 * and fills the field list from the SQL's selection. Listeners keep the SQL in step with the UI:
 * list additions and removals add or remove selection columns, a selection change first saves the
 * previous field's type and alias, and the combo box and checkbox write the type and the distinct
 * flag. The fields sql, selectedField, repository, session and xds are shared by all of these.
 * setSession and setQuery must run before populate, because populate reads the repository, the
 * session, xds and the root's catalogSep attribute.
 */
package fendato.uql.jdbc.gui;

import fendato.uql.VariableTable;
import fendato.uql.XDataService;
import fendato.uql.XDataSource;
import fendato.uql.XFactory;
import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.XQuery;
import fendato.uql.XRepository;
import fendato.uql.builder.VariableEntry;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCHandler;
import fendato.uql.jdbc.JDBCSelection;
import fendato.uql.jdbc.ProcedureSQL;
import fendato.uql.jdbc.SQLDefinition;
import fendato.uql.jdbc.SQLTypes;
import fendato.uql.jdbc.SelectTable;
import fendato.uql.jdbc.UniformSQL;
import fendato.uql.jdbc.XField;
import fendato.uql.path.XSelection;
import fendato.uql.schema.UserVariable;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.XUtil;
import fendato.uql.util.gui.FieldsPane;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * JDBCFieldsPane, the fields pane for jdbc
 */
class JDBCFieldsPane extends FieldsPane implements SQLPropertyPane {
   /**
    * Constructor.
    */
   public JDBCFieldsPane() {
      super(true);
      // The two expression buttons use a smaller 9-point font so they fit beside each other on the
      // row below the field list.
      addB.setFont(new Font("Dialog", Font.PLAIN, 9));
      editB.setFont(new Font("Dialog", Font.PLAIN, 9));

      // Both buttons share row 3, column 0 with an east anchor; the add button's 120-pixel right
      // inset keeps it to the left of the edit button in that cell.
      GridBagConstraints gc = new GridBagConstraints();
      gc.weightx = 2;
      gc.gridy = 3;
      gc.gridx = 0;
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new Insets(0, 5, 0, 5);
      add(editB, gc);
      gc.insets = new Insets(1, 0, 1, 120);
      gc.anchor = GridBagConstraints.EAST;
      add(addB, gc);

      GridBagConstraints gc2 = new GridBagConstraints();
      gc2.weightx = 1.0;
      gc2.gridy = 3;
      gc2.gridx = 1;
      gc2.anchor = GridBagConstraints.EAST;
      gc2.insets = new Insets(0, 5, 0, 5);
      add(new JLabel(Catalog.getString("Column Type"), SwingConstants.RIGHT), gc2);

      // gridx is left at its default RELATIVE, so the type combo box is placed after the "Column
      // Type" label on row 3.
      gc2 = new GridBagConstraints();
      gc2.weightx = 1.0;
      gc2.gridy = 3;
      gc2.insets = new Insets(1, 1, 1, 1);
      gc2.anchor = GridBagConstraints.WEST;
      add(typeCom, gc2);

      gc2 = new GridBagConstraints();
      gc2.weightx = 1.0;
      gc2.gridy = 4;
      gc2.gridx = 0;
      gc2.insets = new Insets(0, 0, 0, 150);
      gc2.anchor = GridBagConstraints.EAST;
      add(distinctCB, gc2);

      // The data listener turns list edits into selection changes, and the select listener saves
      // the previous field before tracking the new one.
      addActionListener(fieldModifyListener);
      addB.addActionListener(fieldAddAction);
      editB.addActionListener(editListener);
      distinctCB.addActionListener(distinctListener);
      typeCom.addItemListener(typeComListener);
      super.addListSelectionListener(selectListener);
      super.addListDataListener(dataListener);
   }

   /**
    * Set the SQL.
    */
   public void setSQL(SQLDefinition sql) {
      this.sql = sql;
      // Refreshes the enabled state of the alias field, type combo and buttons for the new SQL.
      setEnabled();
   }

   /**
    * Get the SQL.
    */
   public SQLDefinition getSQL() {
      return sql;
   }

   /**
    * Set the Query
    * @param query: the query.
    */
   public void setQuery(XQuery query) {
      this.query = query;
      // The cast requires the query's data source to be a JDBCDataSource; any other kind throws
      // ClassCastException here.
      this.xds = (JDBCDataSource) getQuery().getDataSource();
      setMetaData(xds);
   }

   /**
    * Set MetaData
    */
   public void setMetaData(XDataSource xds) {
      try {
         // The root is loaded only once: while a root exists, later calls keep the first tree. A
         // failure is logged and leaves the root null.
         repository = XFactory.getRepository();

         if(getRoot() == null) {
            setRoot(repository.getMetaData(session, xds, null));
         }
      }
      catch(Exception e) {
         XLog.print(e);
      }
   }
   /**
    *Get the Query().
    */
   public XQuery getQuery() {
      return query;
   }

   /**
    * Set the session.
    */
   public void setSession(Object session) {
      this.session = session;
   }

   /**
    *Get the session.
    */
   public Object getSession() {
      return session;
   }

   /**
    * Get XNodes.
    */
   public XNode[] tableToNode(Object[] tables) {
      // The result has the same length as the input; an entry whose cast or name lookup throws is
      // logged and left null.
      XNode[] xnode = new XNode[tables.length];

      for(int i = 0; i < tables.length; i++) {
         try {
            xnode[i] = new XNode(((SelectTable) tables[i]).getName().toString());
         }
         catch(Exception e) {
            XLog.print(e);
         }
      }

      return xnode;
   }

   /**
    * Return true if the value of some component in this pane was changed.
    */
   public boolean isValueChanged() {
      return changed;
   }

   /**
    * Set value changed.
    */
   public void setValueChanged(boolean changed) {
      this.changed = changed;

      // Clearing the cached SQL string makes it rebuild from the model, and fixUniformSQLInfo
      // refreshes the table info after the edit.
      if(changed && sql instanceof UniformSQL) {
         ((UniformSQL) sql).setSQLString(null);
         JDBCUtil.fixUniformSQLInfo((UniformSQL) sql, repository, 
            session, xds);
      }

      // Because the old value passed is always false, PropertyChangeSupport fires nothing for
      // setValueChanged(false); only a change to true reaches listeners.
      firePropertyChange("modified", false, changed);
   }

   /**
    *Check if tab is enabled.
    */
   public boolean isTabEnabled() {
      // The tab is usable only once an SQL is set and it has at least one table.
      return sql != null && ((UniformSQL) sql).getTableCount() > 0;
   }

   /**
    * Get the node display on the tree label.
    */
   public XNode getNode(XNode node) {
      // A node without a parent is returned as is; any other node is cloned, so renaming it does
      // not touch the tree's node.
      XNode parent = node.getParent();

      if(parent != null) {
         node = (XNode) node.clone();

         if(sql instanceof ProcedureSQL) {
            node.setName(node.getName());
         }
         else {
            // If the parent's name is a table of the SQL, for example the alias "o", the label
            // becomes "o.id". Otherwise only the last dotted part of the parent's name is kept and
            // qualified through SQLTypes before the column name is appended.
            String table = parent.getName();

            if(((UniformSQL) sql).getTableIndex(table) < 0) {
               XNode n = (XNode) parent.clone();
               table = n.getName();
               table = table.substring(table.lastIndexOf('.') + 1);
               n.setName(table);
               table = SQLTypes.getQualifiedName(n);
            }

            node.setName(table + "." + node.getName());
         }
      }

      return node;
   }

   /**
    * Browse the data.
    */
   public void browseData(String path) {
      try {
         // Asks the repository for the connection parameters of ":" plus the data source name. If
         // there are any, the user fills them in a dialog; otherwise the variables stay null.
         UserVariable[] vars = ((XDataService) repository).
            getConnectionParameters(getSession(),
            ":" + xds.getName());
         VariableTable variables = null;

         if(vars != null && vars.length > 0) {
            variables = VariableEntry.show(Common2D.findFrame(this), vars);
         }

         browseData(path, xds, sql, variables, Common2D.findFrame(this));
      }
      catch(Exception ex) {
         XLog.print(ex);
      }
   }

   /**
    * Browse the actual field values of a path.
    */
   public static void browseData(String path, JDBCDataSource xds,
                                 SQLDefinition sql,
                                 VariableTable vars, Frame owner) {
      Connection conn = null;

      try {
         // The default database is applied as the JDBC catalog; a driver that rejects setCatalog
         // is ignored, and the query runs in whatever catalog the connection already has.
         conn = JDBCHandler.connect(xds, vars);
         String db = xds.getDefaultDatabase();

         if(db != null && db.length() > 0) {
            try {
               conn.setCatalog(db);
            }
            catch(Exception e) { // ignore
            }
         }

         // The path is split at its last dot: "orders.status" gives table "orders" and column
         // "status". A path without a dot returns without showing anything.
         int idx = path.lastIndexOf('.');

         if(idx < 0) {
            return;
         }

         String col = path.substring(idx + 1);
         Object table = path.substring(0, idx);

         if(sql instanceof UniformSQL) {
            // For a UniformSQL, the part before the dot is passed through getTableName before it
            // is used in the query.
            table = ((UniformSQL) sql).getTableName(table.toString());
         }

         String query = "select distinct " + XUtil.quoteName(col) + " from "
            + XUtil.quoteName(table.toString());

         Statement stmt = conn.createStatement();
         ResultSet rs = stmt.executeQuery(query);
         DefaultListModel model = new DefaultListModel();

         // At most 500 distinct values are listed; rs.next() runs before the size check, so one
         // more row is fetched but not added.
         while(rs.next() && model.getSize() < 500) {
            model.addElement(rs.getString(1));
         }

         rs.close();
         stmt.close();

         JList jlist = new JList(model);
         // The dialog is modal, so setVisible blocks until it closes, and the connection stays
         // open until then; the finally block closes it afterwards.
         JDialog dataView = new JDialog(owner, true);

         dataView.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
         dataView.setTitle(path);
         dataView.getContentPane().setLayout(new BorderLayout());
         dataView.getContentPane().add(new JScrollPane(jlist),
            BorderLayout.CENTER);
         dataView.pack();
         dataView.setSize(200, 200);
         dataView.setLocation(200, 200);
         dataView.setVisible(true);
      }
      catch(Exception ex) {
         XLog.print(ex);
      }
      finally {
         // also on the early return and on an error
         try {
            if(conn != null) {
               conn.close();
            }
         }
         catch(Exception ex) {
            XLog.print(ex);
         }
      }
   }

   /**
    * Populate fields.
    */
   public void populate() {
      // The data listener is detached while the list is rebuilt, so re-adding existing fields does
      // not add their columns to the selection a second time. It is attached again at the end.
      super.removeListDataListener(dataListener);

      if(sql instanceof UniformSQL) {
         JDBCUtil.fixUniformSQLInfo((UniformSQL) sql, repository, 
            session, xds);

         SelectTable[] table = ((UniformSQL) sql).getSelectTable();
         Vector nvector = new Vector(), avector = new Vector();
         Vector uvector = new Vector();

         for(int i = 0; i < table.length; i++) {
            Object obj = table[i].getName();

            // A table whose name is itself a UniformSQL is a subquery and is shown from its own
            // selection; other tables keep their node and alias at matching indexes.
            if(obj instanceof UniformSQL) {
               uvector.add(table[i]);
            }
            else {
               nvector.add(new XNode(obj.toString()));
               avector.add(table[i].getAlias());
            }
         }

         XNode[] nodes = new XNode[nvector.size()];
         String[] aliases = new String[avector.size()];

         nvector.copyInto(nodes);
         avector.copyInto(aliases);
         // setTreeList builds a fresh root, and setUniformTreeList appends to the current root, so
         // this order is needed for subqueries to appear under the new root.
         setTreeList(nodes, aliases);

         SelectTable[] ntable = new SelectTable[uvector.size()];
         uvector.copyInto(ntable);
         setUniformTreeList(ntable);

         XNode[] fields = xSelectionsToXNode(sql.getSelection());

         super.removeAllNodes();
         super.addNodes(fields);
         setAliases(sql.getSelection(), fields);
         selectedField = (XNode) getSelectedValue();
         distinctCB.setSelected(((UniformSQL) sql).isDistinct());
         setEnabled();

         displayFieldAttribute(selectedField);
         distinctCB.setEnabled(true);
      }
      else {
         // A procedure is shown as a single table node typed PROCEDURE and labelled with the
         // procedure's name; distinct does not apply to it.
         XNode node = new XNode(((ProcedureSQL) sql).getName());

         node.setAttribute("type", "PROCEDURE");
         setTreeList(new XNode[] { node }, new String[] { node.getName() });
         setSelection(sql.getSelection());
         distinctCB.setEnabled(false);
      }

      setEnabled();
      super.addListDataListener(dataListener);
   }

   /**
    * Save the type and alias of the selected field.
    */
   public boolean update() {
      // Writes the combo box type and the pane's aliases for the field that was selected, then
      // clears selectedField so the same values are not saved twice. Returns true in every case.
      if(sql instanceof UniformSQL && selectedField != null) {
         sql.getSelection().setType(selectedField.getName(),
                                    (String) typeCom.getSelectedItem());
         updateAlias();
         selectedField = null;
      }

      return true;
   }

/////////////////////////////////////////////////////////////////////
//                  Private helper methods                         //
/////////////////////////////////////////////////////////////////////

   /**
    * Set enabled.
    */
   protected void setEnabled() {
      // typeCom is null until this class's field initializers have run, which happens only after
      // the superclass constructor.
      super.setEnabled();

      if(typeCom != null) {
         aliasTF.setEnabled(getSelectedValue() != null);

         typeCom.setEnabled(sql instanceof UniformSQL &&
            getSelectedValue() != null);
         editB.setEnabled(getSelectedValue() != null);
         // Adding an expression needs at least one table in the field tree to build it from.
         addB.setEnabled(getRoot() != null && getRoot().getChildCount() > 0);
      }
   }

   /**
    * Makes one node per selection column, in selection order, named by the column string.
    */
   private XNode[] xSelectionsToXNode(XSelection selection) {
      Vector vector = new Vector();

      for(int i = 0; i < selection.getColumnCount(); i++) {
         vector.addElement(selection.getColumn(i));
      }

      XNode[] fields = new XNode[vector.size()];

      for(int i = 0; i < fields.length; i++) {
         fields[i] = new XNode((String) vector.elementAt(i));
      }

      return fields;
   }

   /**
    * Set aliases.
    */
   private void setAliases(XSelection selection, XNode[] fields) {
      for(int i = 0; i < fields.length; i++) {
         String alias = selection.getAlias(fields[i].getName());

         // An empty alias, or one equal to the column name, is shown as no alias.
         if(alias == null || alias.length() == 0 ||
            alias.equals(fields[i].getName())) {
            setAlias(fields[i], null);
         }
         else {
            setAlias(fields[i], alias);
         }
      }
   }

   /**
    * Add UniformSQL to tree list.
    */
   private void setUniformTreeList(SelectTable[] table) {
      try {
         XNode parent = getRoot();
         XNode node;

         for(int i = 0; i < table.length; i++) {
            // Each subquery becomes a node named by its alias, with one child per output column of
            // the subquery.
            node = new XNode(table[i].getAlias());

            UniformSQL sql = (UniformSQL) table[i].getName();
            JDBCUtil.fixUniformSQLInfo(sql, repository, session, xds);
            XNode[] snode = xSelectionsToXNode(sql.getSelection());

            for(int j = 0; j < snode.length; j++) {
               String column = snode[j].getName().toString();
               int dot = column.indexOf('.');

               // Any qualifier up to the first dot is dropped, so "o.id" becomes "id"; a name with
               // no dot, or one starting with a dot, is kept whole.
               if(dot > 0) {
                  node.addChild(new XNode(column.substring(dot + 1)));
               }
               else {
                  node.addChild(new XNode(column));
               }
            }

            parent.addChild(node);
         }

         setRoot(parent);
      }
      catch(Exception e) {
         XLog.print(e);
      }
   }

   /**
    * Set tree list.
    */
   private void setTreeList(XNode[] nodes, String[] aliases) {
      try {
         XNode parent = new XNode(Catalog.getString("Database fields"));
         XNode child, node;

         // The catalog separator is copied from the current root, so a root must already exist; if
         // it is null, the exception is logged and the root is left unchanged.
         parent.setAttribute("catalogSep",
                             getRoot().getAttribute("catalogSep"));

         for(int i = 0; i < nodes.length; i++) {
            node = SQLTypes.getQualifiedTableNode(nodes[i].getName(),
                  (String) parent.getAttribute("catalogSep"), xds);
            String type = (String) nodes[i].getAttribute("type");

            if(type != null) {
               node.setAttribute("type", type);
            }

            // The Result child of each table's metadata holds its columns. A table with no columns
            // is left out, and it is renamed to its alias, or to the procedure name for a
            // procedure.
            child = repository.getMetaData(getSession(), xds, node);
            child = child.getChild("Result");

            if(child.getChildCount() > 0) {
               if(sql instanceof UniformSQL) {
                  child.setName(aliases[i]);
               }
               else {
                  child.setName(((ProcedureSQL) sql).getName());
               }

               child.setAttribute("schema", node.getAttribute("schema"));
               child.setAttribute("package", node.getAttribute("package"));
               child.setAttribute("catalog", node.getAttribute("catalog"));
               child.setAttribute("catalogSep",
                                  node.getAttribute("catalogSep"));
               parent.addChild(child);
            }
         }

         setRoot(parent);
      }
      catch(Exception e) {
         XLog.print(e);
      }
   }

   /**
    * Opens the expression editor over the current field tree, seeded with expr. Callers treat an
    * empty result as a cancel.
    */
   private String getExpression(String expr) {
      XNode root = tree.getRoot();

      fieldEdit = new FieldEdit(Common2D.findFrame(this));
      fieldEdit.setFields(root);
      fieldEdit.setExpression(expr);
      Tool.show(fieldEdit);

      return fieldEdit.getExpression();
   }

   private void displayFieldAttribute(XNode selectedField) {
      if(selectedField == null) {
         return;
      }

      String selfield = selectedField.getName();
      String alias = sql.getSelection().getAlias(selfield);

      // A field without an alias shows an empty alias box.
      aliasTF.setText(alias == null ? "" : alias);

      String t = sql.getSelection().getType(selfield);
      // showing the field's type is no change of it
      typeCom.removeItemListener(typeComListener);
      // On a non-editable combo box, a type that is not among the items leaves the current
      // selection as it was.
      typeCom.setSelectedItem(t);
      typeCom.addItemListener(typeComListener);
   }

   /**
    * Brings the selection's aliases in line with the aliases typed in the pane, walking the list
    * in order and recording each alias used in taken.
    */
   private void updateAlias() {
      XSelection sel = sql.getSelection();
      XNode[] fields = getListNodes();
      Hashtable taken = new Hashtable();

      for(int k = 0, count = 0; k < fields.length; k++) {
         String oalias = getAlias(fields[k]);
         String alias = sel.getAlias(fields[k].getName());

         oalias = oalias == null ? "" : oalias;
         alias = alias == null ? "" : alias;

         // A qualified field without an alias keeps its bare column name the first time it
         // appears. Repeats get a numbered alias: for t1.id, t2.id and t3.id, t1.id gets none,
         // t2.id gets "id_2" and t3.id gets "id_3", since "id_2" is then taken.
         if(oalias.length() == 0) {
            String srcTable = fields[k].getName();
            int idx = srcTable.lastIndexOf('.');

            if(idx > 0 && UniformSQL.isQualifiedName(srcTable)) {
               String name = srcTable.substring(idx + 1);

               if(taken.get(name) == null) {
                  taken.put(name, name);
               }
               else {
                  oalias = name;

                  for(int j = 2; taken.get(oalias) != null; j++) {
                     oalias = name + "_" + j;
                  }

                  taken.put(oalias, oalias);
               }
            }
         }
         else {
            taken.put(oalias, oalias);
         }

         if(!oalias.equals(alias)) {
            // An alias already owned by another column is refused with a message, and the pane
            // alias is cleared. Otherwise the matching XField and the selection both get the new
            // alias.
            String colName = sel.getAliasColumn(oalias);

            if(colName != null && !colName.equals((fields[k].getName()))) {
               JOptionPane.showMessageDialog(this, Catalog.getString(
                  "Alias already defined. Duplicate alias not allowed!"));
               setAlias(fields[k], null);
            }
            else {
               // if modified field in XOutputSelections, also modify in
               // selections.
               XField field = ((UniformSQL) sql).
                  getFieldByPath(fields[k].getName());

               if(field != null) {
                  field.setAlias(oalias);
               }

               sel.setAlias(fields[k].getName(), oalias);
               count++;
            }
         }
      }
   }

   private String getSelectedName(XNode node) {
      String column = node.getName();

      if(sql instanceof ProcedureSQL) {
         // Procedure columns are stored without a qualifier, so only the text after the last dot
         // is used.
         column = column.substring(column.lastIndexOf('.') + 1);
      }

      return column;
   }

   /**
    * Swaps the column strings at the two indexes; callers must pass two valid positions.
    */
   private void exchangeSelection(int idx1, int idx2) {
      XSelection sel = sql.getSelection();
      String col1 = sel.getColumn(idx1);
      String col2 = sel.getColumn(idx2);

      sel.setColumn(idx1, col2);
      sel.setColumn(idx2, col1);
   }

   private void initField(XNode[] nodes) {
      for(int i = 0; i < nodes.length; i++) {
         // nodes[i] is paired with the SQL's i-th table alias, so the array must follow the SQL's
         // table order.
         String alias = ((UniformSQL) sql).getTableAlias(i);

         try {
            XNode node = getTableColumns(nodes[i]);

            for(int j = 0; j < node.getChildCount(); j++) {
               XTypeNode column = (XTypeNode) node.getChild(j);
               String name = column.getName();
               // Adds one field per column of the table's Result metadata, tagged with the table
               // alias and the column's metadata type.
               XField field = new XField(name, name, alias, column.getType());

               ((UniformSQL) sql).addField(field);
            }
         }
         catch(Exception e) {
            XLog.print(e);
         }
      }
   }

   private XTypeNode getTableColumns(XNode node) throws Exception {
      // Looks in tablemeta first. On a miss, it qualifies the name with the root's catalogSep,
      // fetches the metadata and stores its Result node in tablemeta under the qualified node.
      XTypeNode table = (XTypeNode) tablemeta.get(node);

      if(table == null) {
         XNode root = getRoot();
         node = SQLTypes.getQualifiedTableNode(node.getName(),
            (String) root.getAttribute("catalogSep"), xds);
         table = (XTypeNode) repository.getMetaData(session, xds, node);
         table = (XTypeNode) table.getNode("this.Result");
         tablemeta.put(node, table);
      }

      return table;
   }

   ActionListener fieldModifyListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         // The pane's own action events make it re-check aliases against the selection.
         updateAlias();
      }
   };

   ActionListener fieldAddAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         // Pending aliases are saved before the dialog opens; an empty expression cancels the add.
         updateAlias();

         String expression = getExpression("");

         if(expression.equals("")) {
            return;
         }

         XSelection selection = getSQL().getSelection();

         selection.addColumn(expression);
         // A new expression column starts as type "string" and is backed by an XField with an
         // empty table. populate then shows it without the data listener adding it again.
         selection.setType(expression, "string");

         XField field = new XField(null, expression, "", "string");
         ((UniformSQL) getSQL()).addField(field);
         populate();
         setValueChanged(true);
      }
   };

   ActionListener distinctListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         // Copies the checkbox state to the SQL's distinct flag.
         if(distinctCB.isSelected()) {
            ((UniformSQL) sql).setDistinct(true);
         }
         else {
            ((UniformSQL) sql).setDistinct(false);
         }
      }
   };

   ActionListener editListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         XNode selectedField = (XNode) getSelectedValue();

         if(selectedField == null) {
            return;
         }

         String expression = getExpression(selectedField.getName());

         if(expression.equals("")) {
            return;
         }

         String selfield = selectedField.getName();
         String alias = sql.getSelection().getAlias(selfield);
         String t = sql.getSelection().getType(selfield);
         // The field is found by path first, then by alias. An expression field, with an empty
         // table, is renamed in place; a table column is kept and a new expression field is added
         // under the column's alias.
         XField field = ((UniformSQL) sql).getFieldByPath(selfield);

         if(field == null) {
            field = ((UniformSQL) sql).getField(alias);
         }

         if(field.getTable().length() == 0) {
            field.setName(expression);
         }
         else {
            field = new XField(alias, expression, "", t);
            ((UniformSQL) sql).addField(field);
         }

         // The expression takes the old column's position, and the old alias and type are copied
         // to the new expression key.
         int i = sql.getSelection().indexOf(selfield);
         getSQL().getSelection().setColumn(i, expression);
         getSQL().getSelection().setAlias(expression, alias);
         getSQL().getSelection().setType(expression, t);
         populate();
      }
   };

   ListSelectionListener selectListener = new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
         // update must run before selectedField changes, so the previous field's type and alias
         // are saved under that field and not under the new one.
         update();
         selectedField = (XNode) getSelectedValue();
         setEnabled();

         if(selectedField != null) {
            displayFieldAttribute(selectedField);
         }
      }
   };

   ListDataListener dataListener = new ListDataListener() {
      public void intervalAdded(ListDataEvent e) {
         // For a UniformSQL, the added field's XField supplies its table and type. The column gets
         // a conversion to that type, and a JDBCSelection also records its table when it has one.
         int index = e.getIndex0();
         String selected = ((XNode) getSpecifiedNode(index)).getName();

         if(sql instanceof UniformSQL) {
            String alias = "";
            String table = "";
            String t = "";

            XField field = ((UniformSQL) getSQL()).getFieldByPath(selected);
            table = field.getTable();
            alias = field.getName();
            t = field.getType();

            XSelection selection = sql.getSelection();
            selection.addColumn(selected);
            selection.setConversion(selected, t, null);

            if(selection instanceof JDBCSelection) {
               if(table != null && table.length() > 0) {
                  ((JDBCSelection) selection).setTable(selected, table);
               }
            }
         }
         else {
            // A procedure column is stored by the text after its last dot, and that name is also
            // its alias.
            int idx = selected.lastIndexOf('.');
            selected = selected.substring(idx + 1);
            sql.getSelection().addColumn(selected);
            sql.getSelection().setAlias(selected, selected);
         }

         setValueChanged(true);
      }

      public void intervalRemoved(ListDataEvent e) {
         XNode[] fields = getListNodes();

         // Emptying the list clears the whole selection. Otherwise the column removed is the one
         // held in selectedField, stripped to its last part for procedures.
         if(fields.length == 0) {
            sql.getSelection().clear();
         }
         else if(selectedField != null) {
            String selected = selectedField.getName();

            sql.getSelection().removeColumn(sql instanceof ProcedureSQL ?
               selected.substring(selected.lastIndexOf('.') + 1) : selected);
         }

         selectedField = null;
         setValueChanged(true);
      }

      public void contentsChanged(ListDataEvent e) {
      }
   };

   ItemListener typeComListener = new ItemListener() {
      // A JComboBox change fires a DESELECTED event for the old item and then a SELECTED event for
      // the new one, so the type is set twice and ends as the new item. With nothing selected, the
      // type is stored under the key "".
      public void itemStateChanged(ItemEvent e) {
         String selfield = "";

         XNode field = (XNode) getSelectedValue();

         if(field != null) {
            selfield = field.getName();
         }

         String type = (String) e.getItem();

         try {
            ((UniformSQL) getSQL()).getSelection().setType(selfield, type);
         }
         catch(Exception ex) {
            XLog.print(ex);
         }

         setValueChanged(true);
      }
   };

   /**
    * After the superclass handles the move, the selection columns are swapped to match: "up" on
    * index 2 swaps indexes 2 and 1, and "down" swaps 2 and 3.
    */
   protected void fireActionEvent(String command) {
      super.fireActionEvent(command);
   
      if(command.equals("up")) {
         int idx = sql.getSelection().indexOf(selectedField.getName());
         exchangeSelection(idx, idx - 1);
      }
      else if(command.equals("down")) {
         int idx = sql.getSelection().indexOf(selectedField.getName());
         exchangeSelection(idx, idx + 1);
      }
   }
   
   /**
    * Set by setValueChanged and read by isValueChanged.
    */
   boolean changed = false;
   Object session;
   XQuery query;
   SQLDefinition sql;
   /**
    * The field whose type and alias are being edited; update writes it back and then clears it.
    */
   XNode selectedField;
   XRepository repository;
   JDBCDataSource xds;
   FieldEdit fieldEdit;
   Connection conn = null;

   protected JCheckBox distinctCB = new JCheckBox("Distinct");
   protected JButton editB = new JButton(Catalog.getString("Edit Expression"));
   protected JButton addB = new JButton(Catalog.getString("Add Expression"));
   /**
    * Type names are shown through Catalog, and the chosen item string is what gets written into
    * the selection.
    */
   String[] type = {Catalog.getString("integer"), Catalog.getString("string"),
      Catalog.getString("long"), Catalog.getString("float"),
      Catalog.getString("double"), Catalog.getString("date"),
      Catalog.getString("boolean"), Catalog.getString("char"),
      Catalog.getString("byte"), Catalog.getString("short"),
      Catalog.getString("timeInstant"), Catalog.getString("time"),
      Catalog.getString("enum"), Catalog.getString("userDefined")};
   protected JComboBox typeCom = new JComboBox(type);
   /**
    * Holds metadata Result nodes for tables, filled by getTableColumns.
    */
   Hashtable tablemeta = new Hashtable();
}
