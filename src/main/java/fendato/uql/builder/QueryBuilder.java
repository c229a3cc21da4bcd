/*
 * Shows the repository's data sources, each with its queries, plus a folder of data model names,
 * in a tree, and acts on the selected node through seven buttons. Each button passes its index to
 * perform, which reads the selection and calls the new, edit, run, model designer or delete step.
 * Data sources and queries are edited as serialized copies in a wizard and stored in place of the
 * original. Every store or delete ends in refresh, which rebuilds the tree, and in events sent to
 * the registered rename, remove and action listeners.
 */
package fendato.uql.builder;

import fendato.uql.VariableTable;
import fendato.uql.XDataService;
import fendato.uql.XDataSource;
import fendato.uql.XFactory;
import fendato.uql.XLog;
import fendato.uql.XQuery;
import fendato.uql.XRepository;
import fendato.uql.erm.gui.DataModelDialog;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCQuery;
import fendato.uql.schema.UserVariable;
import fendato.uql.text.TextDataSource;
import fendato.uql.text.TextQuery;
import fendato.uql.util.DerivedQuery;
import fendato.uql.util.HierQuery;
import fendato.util.Catalog;
import fendato.util.Tool;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The query builder window. It lists the data sources of the repository with
 * their queries, and the data models; it creates data sources and queries with
 * the wizard of their type, edits, runs and deletes them, and opens the data
 * model designer of a JDBC data source. Every change is stored in the
 * repository, which saves it.
 */
public class QueryBuilder extends JFrame implements XBuildView {
   /** The tree folder of the data models. */
   static final String MODELS = "Data Model";

   /**
    * Create the builder of the program's repository.
    */
   public QueryBuilder() throws Exception {
      // The repository also serves as the data service, so the constructor below casts it to
      // XDataService.
      this(XFactory.getRepository());
   }

   /**
    * Create the builder of a repository.
    */
   public QueryBuilder(XRepository repository) throws Exception {
      super(Catalog.getString("Query Builder"));
      this.repository = repository;
      // The session is bound once for the current user and reused by every query wizard and query
      // run.
      session = ((XDataService) repository).bind(System.getProperty("user.name"));

      JPanel buttons = new JPanel(new GridLayout(0, 1, 2, 2));
      // The position of each label is the action number that perform tests, so the order here must
      // match the branches there.
      String[] labels = {"New Data Source", "New Query", "Edit", "Run", "Data Model",
                         "Delete", "Close"};

      for(int i = 0; i < labels.length; i++) {
         final int action = i;
         // Only buttons that open a dialog get "...": Run (3), Delete (5) and Close (6) act
         // directly.
         JButton button = new JButton(Catalog.getString(labels[i]) +
                                      (i == 3 || i >= 5 ? "" : "..."));

         buttons.add(button);
         button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               perform(action);
            }
         });
      }

      JPanel east = new JPanel(new BorderLayout());

      east.add(buttons, BorderLayout.NORTH);
      tree.setRootVisible(false);
      getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
      getContentPane().add(east, BorderLayout.EAST);
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      setSize(500, 400);
      refresh();
   }

   /**
    * Refresh the list and show the window.
    */
   public void show() {
      // The tree is rebuilt before showing, so changes made elsewhere in the repository appear.
      refresh();
      super.show();
   }

   /**
    * Select a query and edit it.
    */
   public void showQuery(String name) {
      try {
         XQuery query = repository.getQuery(name);

         // The tree must be rebuilt before select, or the nodes of a newly stored query would not
         // exist yet.
         refresh();

         if(query != null && query.getDataSource() != null) {
            select(query.getDataSource().getName(), name);
            editQuery(query);
         }
      }
      catch(Exception ex) {
         XLog.print(ex);
      }
   }

   /**
    * Ask for the name and data source of a new query (or the query it derives
    * from), define it with its wizard and store it.
    * @param ds the data source chosen at first, null for the first one.
    * @param query the query it may derive from, null for none.
    * @return the stored query, null if cancelled.
    */
   public XQuery newQuery(String ds, String query) {
      try {
         JTextField nameTF = new JTextField(15);
         JComboBox dsCB = new JComboBox(repository.getDataSourceNames());
         JComboBox queryCB = new JComboBox(repository.getQueryNames());
         JCheckBox derivedCB = new JCheckBox(Catalog.getString("Derived from query"));

         // An unknown or null name leaves the combo box on its first item.
         dsCB.setSelectedItem(ds);
         queryCB.setSelectedItem(query);

         if(JOptionPane.showConfirmDialog(this, new Object[] {
            Catalog.getString("Name") + ":", nameTF, Catalog.getString("Data Source") +
            ":", dsCB, derivedCB, queryCB}, Catalog.getString("New Query"),
            JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION ||
            nameTF.getText().trim().length() == 0)
         {
            // Cancel and a blank name both end here without creating anything.
            return null;
         }

         XQuery xquery;

         if(derivedCB.isSelected() && queryCB.getSelectedItem() != null) {
            String source = (String) queryCB.getSelectedItem();

            // A derived query runs on the same data source as the query it derives from.
            xquery = new DerivedQuery(source);
            xquery.setDataSource(repository.getQuery(source).getDataSource());
         }
         else if(dsCB.getSelectedItem() != null) {
            XDataSource xds = repository.getDataSource((String) dsCB.getSelectedItem());

            // The query class follows the data source type: JDBC and text sources get their own
            // query types, and any other source gets a HierQuery.
            xquery = (xds instanceof JDBCDataSource) ? (XQuery) new JDBCQuery() :
               (xds instanceof TextDataSource ? new TextQuery() : new HierQuery());
            xquery.setDataSource(xds);
         }
         else {
            // No data source is selectable when the repository has none.
            return null;
         }

         xquery.setName(nameTF.getText().trim());
         return runQueryWizard(xquery, null) ? xquery : null;
      }
      catch(Exception ex) {
         XLog.print(ex);
         return null;
      }
   }

   /**
    * Run an action of a button.
    */
   void perform(int action) {
      // The selection is read once, before the action runs, because the actions below may rebuild
      // the tree.
      String[] sel = getSelection();

      try {
         if(action == 0) {
            newDataSource();
         }
         else if(action == 1) {
            newQuery(sel == null ? null : sel[0], sel == null ? null : sel[1]);
         }
         else if(action == 2 && sel != null && sel[0].equals(MODELS)) {
            // On the model folder itself sel[1] is null and openModel(null) returns at once; on a
            // model it opens the designer of the model's data source.
            openModel(sel[1] == null ? null : repository.getDataSource(
               repository.getDataModel(sel[1]).getDatasource()));
         }
         else if(action == 2 && sel != null && sel[1] != null) {
            // Branch order matters: the model folder is tested first, then a selected query, and a
            // data source only when no second name is set.
            editQuery(repository.getQuery(sel[1]));
         }
         else if(action == 2 && sel != null) {
            editDataSource(repository.getDataSource(sel[0]));
         }
         else if(action == 3 && sel != null && sel[1] != null && !sel[0].equals(MODELS)) {
            runQuery(sel[1]);
         }
         else if(action == 4 && sel != null && !sel[0].equals(MODELS)) {
            // With a query selected, sel[0] is still its data source, so the designer opens for
            // that source.
            openModel(repository.getDataSource(sel[0]));
         }
         else if(action == 5 && sel != null) {
            delete(sel);
         }
         else if(action == 6) {
            setVisible(false);
         }
      }
      catch(Exception ex) {
         XLog.print(ex);
         // Any failure of an action is logged and also shown to the user as the exception text.
         JOptionPane.showMessageDialog(this, ex.toString());
      }
   }

   /**
    * Get the selected {data source or data model folder, query or model}, the
    * second null if a data source is selected; null if nothing is.
    */
   String[] getSelection() {
      TreePath path = tree.getSelectionPath();

      if(path == null) {
         // Nothing selected gives null, and every action except New Data Source, New Query and
         // Close then does nothing.
         return null;
      }

      Object[] nodes = path.getPath();
      // nodes[0] is the hidden root, so nodes[1] is the top folder; for example selecting query
      // "q1" under "ds1" gives {"ds1", "q1"}.
      return new String[] {nodes[1].toString(), nodes.length > 2 ? nodes[2].toString() : null};
   }

   /**
    * Select a node of the tree.
    */
   void select(String folder, String name) {
      for(int i = 0; i < root.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);

         // k runs one past the last child so the loop body runs at least once; with a null name
         // the folder itself is selected even when it has no children.
         for(int k = 0; node.toString().equals(folder) && k <= node.getChildCount(); k++) {
            DefaultMutableTreeNode child = (k == node.getChildCount()) ? null :
               (DefaultMutableTreeNode) node.getChildAt(k);

            if(name == null || child != null && child.toString().equals(name)) {
               tree.setSelectionPath(new TreePath((name == null ? node : child).getPath()));
               tree.scrollPathToVisible(tree.getSelectionPath());
               return;
            }
         }
      }
   }

   /**
    * Rebuild the tree from the repository.
    */
   void refresh() {
      // The root is changed directly rather than through the tree model, which is why the model is
      // reloaded below.
      root.removeAllChildren();

      try {
         String[] names = repository.getDataSourceNames();
         String[] queries = repository.getQueryNames();
         String[] models = repository.getDataModelNames();

         for(int i = 0; i < names.length; i++) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(names[i]);

            for(int k = 0; k < queries.length; k++) {
               // Each query is read once per data source, and it is listed under the data source
               // whose name equals that of its own data source.
               XDataSource xds = repository.getQuery(queries[k]).getDataSource();

               if(xds != null && xds.getName().equals(names[i])) {
                  node.add(new DefaultMutableTreeNode(queries[k]));
               }
            }

            root.add(node);
         }

         // The data model folder is always added last, after every data source.
         DefaultMutableTreeNode node = new DefaultMutableTreeNode(MODELS);

         for(int i = 0; i < models.length; i++) {
            node.add(new DefaultMutableTreeNode(models[i]));
         }

         root.add(node);
      }
      catch(Exception ex) {
         // On a failure the tree keeps whatever nodes were added before it and is still reloaded.
         XLog.print(ex);
      }

      ((DefaultTreeModel) tree.getModel()).reload();

      // getRowCount grows as rows expand, so this loop also reaches the rows that earlier
      // expansions revealed.
      for(int i = 0; i < tree.getRowCount(); i++) {
         tree.expandRow(i);
      }
   }

   /**
    * Ask for the type of a new data source and define it with its wizard.
    */
   void newDataSource() throws Exception {
      String[] types = {Catalog.getString("JDBC"), Catalog.getString("Text"),
                        Catalog.getString("XML")};
      Object type = JOptionPane.showInputDialog(this, Catalog.getString("Type") + ":",
         Catalog.getString("New Data Source"), JOptionPane.QUESTION_MESSAGE, null,
         types, types[0]);

      if(type != null) {
         // The chosen label's index selects the wizard class, so types must stay in the same order
         // as wizards.
         runDataSourceWizard(wizards[Arrays.asList(types).indexOf(type)], null);
      }
   }

   /**
    * Edit a copy of a data source with its wizard, then store it in place of the
    * data source, also in its queries.
    */
   void editDataSource(XDataSource xds) throws Exception {
      // JDBC and text sources get their own wizards; any other data source gets the third, XML,
      // wizard.
      String cls = (xds instanceof JDBCDataSource) ? wizards[0] :
         (xds instanceof TextDataSource ? wizards[1] : wizards[2]);

      runDataSourceWizard(cls, xds);
   }

   /**
    * Run the pages of a data source wizard in a dialog, with a name and a
    * description above them.
    * @param old the data source to edit, null for a new one.
    */
   boolean runDataSourceWizard(String cls, final XDataSource old) throws Exception {
      final JDialog dialog = new JDialog(this, Catalog.getString("Data Source"), true);
      final JTextField nameTF = new JTextField(old == null ? "" : old.getName(), 20);
      final JTextField descTF = new JTextField(old == null ? "" : old.getDescription(), 20);
      final CardLayout cards = new CardLayout();
      final JPanel center = new JPanel(cards);
      final Vector pages = new Vector();
      final JButton backB = new JButton("<<" + Catalog.getString("Back"));
      final JButton nextB = new JButton(Catalog.getString("Next") + ">>");
      final JButton finishB = new JButton(Catalog.getString("Finish"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));
      JPanel north = new JPanel(new GridLayout(2, 2, 5, 2));
      JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      // The first page is created by its no-argument constructor and names the classes of the
      // pages that follow it.
      DataSourceWizard first = (DataSourceWizard) Class.forName(cls).
         getDeclaredConstructor().newInstance();
      final String[] classes = first.getNextPages();
      // A new source is the one the first page holds; an existing one is edited as a serialized
      // copy, so Cancel leaves the stored source untouched.
      final XDataSource xds = (old == null) ? first.getDataSource() :
         (XDataSource) copy(old);
      // An array holds the result because the anonymous listener cannot assign a local variable.
      final boolean[] done = {false};

      north.add(new JLabel(Catalog.getString("Name") + ":"));
      north.add(nameTF);
      north.add(new JLabel(Catalog.getString("Description") + ":"));
      north.add(descTF);
      south.add(backB);
      south.add(nextB);
      south.add(finishB);
      south.add(cancelB);
      first.setDataSource(xds);
      pages.addElement(first);
      center.add(first, "0");
      dialog.getContentPane().add(north, BorderLayout.NORTH);
      dialog.getContentPane().add(center, BorderLayout.CENTER);
      dialog.getContentPane().add(south, BorderLayout.SOUTH);

      final ActionListener listener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // A null event is the initial call that shows page 0, without completing any page.
            int idx = (e == null) ? 0 : current;
            DataSourceWizard page = (DataSourceWizard) pages.elementAt(idx);
            // Back never completes the page; Next and Finish complete the current page first, and
            // a returned message keeps the user on it.
            String err = (e == null || e.getSource() == backB) ? null : page.complete();

            if(err != null) {
               JOptionPane.showMessageDialog(dialog, err);
               return;
            }
            else if(e != null && e.getSource() == finishB) {
               // The dialog closes only if store accepted the name; otherwise it stays open for a
               // correction.
               done[0] = store(xds, old, nameTF.getText().trim(), descTF.getText());

               if(done[0]) {
                  dialog.dispose();
               }

               return;
            }

            // For example, Next on page 1 moves to 2 and Back on page 1 moves to 0.
            idx += (e == null) ? 0 : (e.getSource() == backB ? -1 : 1);

            try {
               // Later pages are created on first entry; page idx uses classes[idx - 1] because
               // classes omits the first page.
               if(idx == pages.size()) {
                  page = (DataSourceWizard) Class.forName(classes[idx - 1]).
                     getDeclaredConstructor().newInstance();
                  pages.addElement(page);
                  center.add(page, "" + idx);
               }

               page = (DataSourceWizard) pages.elementAt(idx);
               // Every entered page, new or revisited, is populated again from the shared data
               // source.
               page.setDataSource(xds);
            }
            catch(Exception ex) {
               XLog.print(ex);
               // If a page cannot be created, the wizard stays on the current page.
               return;
            }

            current = idx;
            cards.show(center, "" + idx);
            backB.setEnabled(idx > 0);
            // With two following classes, pages 0 and 1 allow Next and only page 2 allows Finish;
            // with none, Finish is enabled on the first page.
            nextB.setEnabled(idx < classes.length);
            finishB.setEnabled(idx == classes.length);
            dialog.pack();
         }

         int current;
      };

      backB.addActionListener(listener);
      nextB.addActionListener(listener);
      finishB.addActionListener(listener);
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dialog.dispose();
         }
      });
      // This call shows the first page and sets the button states before the dialog opens.
      listener.actionPerformed(null);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      Tool.show(dialog);
      return done[0];
   }

   /**
    * Store a defined data source under its name, in place of the data source it
    * is a copy of.
    * @return false if the name is empty or taken.
    */
   boolean store(XDataSource xds, XDataSource old, String name, String desc) {
      try {
         String oname = (old == null) ? null : old.getName();

         // Keeping the current name is allowed; for example saving "ds1" as "ds1" passes, but
         // renaming it to an existing "ds2" fails.
         if(name.length() == 0 || !name.equals(oname) &&
            repository.getDataSource(name) != null) {
            JOptionPane.showMessageDialog(this, Catalog.getString(
               "The name is empty or used by another data source!"));
            return false;
         }

         xds.setName(name);
         xds.setDescription(desc);
         // The old name, or null for a new source, is passed so the repository can replace the
         // entry stored under it.
         repository.updateDataSource(xds, oname);

         String[] queries = repository.getQueryNames();

         for(int i = 0; old != null && i < queries.length; i++) {
            XQuery query = repository.getQuery(queries[i]);

            // Queries are matched to the old source by reference and then re-stored with the
            // edited copy as their data source.
            if(query.getDataSource() == old) {
               query.setDataSource(xds);
               repository.updateQuery(query, query.getName());
            }
         }

         changed(oname, name);
         return true;
      }
      catch(Exception ex) {
         XLog.print(ex);
         JOptionPane.showMessageDialog(this, ex.toString());
         return false;
      }
   }

   /**
    * Edit a copy of a query with its wizard and store it in place of the query.
    */
   void editQuery(XQuery query) throws Exception {
      XQuery copy = (XQuery) copy(query);

      // The copy is given the original data source object instead of its serialized duplicate, so
      // reference comparisons such as the one in store still match it.
      copy.setDataSource(query.getDataSource());
      runQueryWizard(copy, query.getName());
   }

   /**
    * Define a query with the wizard of its type and store it.
    * @param storedName the name the query is stored under, null if new.
    * @return true if it was stored.
    */
   boolean runQueryWizard(XQuery query, String storedName) throws Exception {
      // The wizard class follows the query type; any query that is neither JDBC nor text gets the
      // hierarchical wizard.
      String cls = (query instanceof JDBCQuery) ? "fendato.uql.jdbc.gui.JDBCQueryWizard" :
         (query instanceof TextQuery ? "fendato.uql.text.gui.TextQueryWizard" :
          "fendato.uql.util.gui.HierQueryWizard");
      QueryWizard wizard = (QueryWizard) Class.forName(cls).getDeclaredConstructor().
         newInstance();
      final boolean[] finished = {false};

      wizard.setSession(session);

      try {
         wizard.setQuery(query);
      }
      catch(UnsupportedOperationException ex) {
         // A wizard that rejects the query reports why with this exception's message, and nothing
         // is stored.
         JOptionPane.showMessageDialog(this, ex.getMessage());
         return false;
      }

      wizard.show(this, new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            finished[0] = true;
         }
      });

      // The query is stored only if the listener given to show was called and the wizard was not
      // cancelled.
      if(!finished[0] || wizard.isCanceled()) {
         return false;
      }

      // The wizard's query is stored rather than the argument, since the wizard returns the query
      // to keep.
      query = wizard.getQuery();
      repository.updateQuery(query, storedName);
      changed(storedName, query.getName());
      return true;
   }

   /**
    * Run a query, asking for its parameters, and show its rows.
    */
   void runQuery(String name) throws Exception {
      UserVariable[] vars = repository.getQuery(name).getParameters();
      // Parameters are asked for only when the query has any; a null result means the entry was
      // cancelled.
      VariableTable values = (vars.length == 0) ? null : VariableEntry.show(this, vars);

      if(vars.length > 0 && values == null) {
         return;
      }

      Object[][] rows = ((XDataService) repository).execute(session, name, values);
      // Row 0 holds the column names and becomes the table header; for example 4 returned rows
      // show 3 data rows.
      Object[][] data = new Object[rows.length - 1][];

      System.arraycopy(rows, 1, data, 0, data.length);

      // The result window is not modal, so several results can stay open at once.
      JDialog dialog = new JDialog(this, name, false);

      dialog.getContentPane().add(new JScrollPane(new JTable(data, rows[0])));
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      Tool.show(dialog);
   }

   /**
    * Open the data model designer of a JDBC data source.
    */
   void openModel(XDataSource xds) throws Exception {
      // Only JDBC sources have a model designer; null and other sources are ignored.
      if(!(xds instanceof JDBCDataSource)) {
         return;
      }

      DataModelDialog dialog = new DataModelDialog(xds, repository, this);

      // The dialog may already be cancelled when it is created, in which case it is never shown.
      if(!dialog.isCancelled()) {
         dialog.setActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Model changes refresh the tree and send a save event, but never a rename event.
               changed(null, null);
            }
         });
         Tool.show(dialog);
      }
   }

   /**
    * Delete a query, a data model, or a data source with its queries.
    */
   void delete(String[] sel) throws Exception {
      String name = (sel[1] == null) ? sel[0] : sel[1];

      // Selecting the model folder itself returns before any prompt; everything else needs a
      // confirmed Yes.
      if(sel[0].equals(MODELS) && sel[1] == null || JOptionPane.showConfirmDialog(this,
         Catalog.getString("Delete") + " " + name + "?", Catalog.getString("Delete"),
         JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
         return;
      }

      if(sel[0].equals(MODELS)) {
         repository.removeDataModel(name);
      }
      else if(sel[1] != null) {
         repository.removeQuery(name);
      }
      else {
         // A data source's queries are removed first, each with its own remove event, and the
         // source is removed after them.
         String[] queries = repository.getQueryNames();

         for(int i = 0; i < queries.length; i++) {
            XDataSource xds = repository.getQuery(queries[i]).getDataSource();

            if(xds != null && xds.getName().equals(name)) {
               repository.removeQuery(queries[i]);
               fire(removeListeners, new RemoveEvent(this, queries[i]));
            }
         }

         repository.removeDataSource(name);
      }

      refresh();
      // The remove event for the selected name is sent after the tree is rebuilt.
      fire(removeListeners, new RemoveEvent(this, name));
   }

   /**
    * Refresh the tree and tell the listeners that something was stored, and
    * renamed if its name changed.
    */
   void changed(String oldName, String newName) {
      refresh();

      // A new entry (null old name) or an unchanged name sends no rename event.
      if(oldName != null && !oldName.equals(newName)) {
         fire(renameListeners, new RenameEvent(this, oldName, newName));
      }

      fire(actionListeners, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "save"));
   }

   private void fire(Vector listeners, Object event) {
      // One method serves all three lists; each list is filled only by its own add method, so the
      // event cast matches the listener type.
      for(int i = 0; i < listeners.size(); i++) {
         Object l = listeners.elementAt(i);

         if(l instanceof RemoveListener) {
            ((RemoveListener) l).actionPerformed((RemoveEvent) event);
         }
         else if(l instanceof RenameListener) {
            ((RenameListener) l).valueChanged((RenameEvent) event);
         }
         else {
            ((ActionListener) l).actionPerformed((ActionEvent) event);
         }
      }
   }

   /**
    * Copy an object with its subobjects.
    */
   static Object copy(Serializable obj) throws Exception {
      // The object is written and read back by Java serialization, so the whole object graph must
      // be Serializable, and the result shares no objects with the original.
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(buf);

      out.writeObject(obj);
      out.close();
      return new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())).
         readObject();
   }

   public void addRenameListener(RenameListener listener) {
      renameListeners.addElement(listener);
   }

   public void removeRenameListener(RenameListener listener) {
      renameListeners.removeElement(listener);
   }

   public void addRemoveListener(RemoveListener listener) {
      removeListeners.addElement(listener);
   }

   public void removeRemoveListener(RemoveListener listener) {
      removeListeners.removeElement(listener);
   }

   public void addActionListener(ActionListener listener) {
      actionListeners.addElement(listener);
   }

   public void removeActionListener(ActionListener listener) {
      actionListeners.removeElement(listener);
   }

   /**
    * The order must match the type labels in newDataSource and the indices used in editDataSource.
    */
   private static final String[] wizards = {"fendato.uql.jdbc.gui.JDBCDataSourceWizard",
      "fendato.uql.text.gui.TextDataSourceWizard",
      "fendato.uql.xml.gui.XMLDataSourceWizard"};
   private XRepository repository;
   private Object session;
   /**
    * The hidden root whose children are the data source folders and the data model folder.
    */
   private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
   JTree tree = new JTree(root);
   private Vector renameListeners = new Vector();
   private Vector removeListeners = new Vector();
   private Vector actionListeners = new Vector();
}
