package fendato.uql;

import fendato.uql.erm.AttributeRef;
import fendato.uql.erm.VirtualPrivateModel;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.erm.XRelationship;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCHandler;
import fendato.uql.jdbc.JDBCQuery;
import fendato.uql.jdbc.SQLTypes;
import fendato.uql.jdbc.UniformSQL;
import fendato.uql.jdbc.XExpression;
import fendato.uql.jdbc.XField;
import fendato.uql.jdbc.XJoin;
import fendato.uql.schema.UserVariable;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.DerivedQuery;
import fendato.uql.util.HierQuery;
import fendato.uql.util.XUtil;
import fendato.uql.xml.XMLDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The repository of the program: data sources, queries and data models by name,
 * with the virtual private models of the data models, saved to one file
 * (serialized), by default ".fendato-repository" in the user's home directory, or
 * the file named by the system property "fendato.uql.repository". Sessions hold
 * the connections of a user.
 */
public class LocalRepository implements XRepository, XDataService {
   /** The system property that names the repository file. */
   public static final String FILE_PROPERTY = "fendato.uql.repository";

   /**
    * Create the repository and read its file, if it exists.
    */
   public LocalRepository() throws Exception {
      String path = System.getProperty(FILE_PROPERTY);

      file = (path != null) ? new File(path) :
         new File(System.getProperty("user.home"), ".fendato-repository");

      if(file.exists()) {
         ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));

         try {
            sources = (Hashtable) in.readObject();
            queries = (Hashtable) in.readObject();
            models = (Hashtable) in.readObject();
            vpms = (Hashtable) in.readObject();
         }
         finally {
            in.close();
         }
      }
   }

   public synchronized String[] getDataSourceNames() {
      return getNames(sources);
   }

   public synchronized XDataSource getDataSource(String name) {
      return (XDataSource) sources.get(name);
   }

   public synchronized void updateDataSource(XDataSource xds, String storedName)
      throws Exception
   {
      update(sources, xds.getName(), xds, storedName);
   }

   public synchronized void removeDataSource(String name) throws Exception {
      sources.remove(name);
      save();
   }

   public synchronized String[] getQueryNames() {
      return getNames(queries);
   }

   public synchronized XQuery getQuery(String name) {
      return (XQuery) queries.get(name);
   }

   public synchronized void updateQuery(XQuery query, String storedName)
      throws Exception
   {
      update(queries, query.getName(), query, storedName);
   }

   public synchronized void removeQuery(String name) throws Exception {
      queries.remove(name);
      save();
   }

   public synchronized String[] getDataModelNames() {
      return getNames(models);
   }

   public synchronized XDataModel getDataModel(String name) {
      return (XDataModel) models.get(name);
   }

   public synchronized void updateDataModel(XDataModel model, String storedName)
      throws Exception
   {
      if(storedName != null && vpms.containsKey(storedName)) {
         vpms.put(model.getName(), vpms.remove(storedName));
      }

      update(models, model.getName(), model, storedName);
   }

   public synchronized void removeDataModel(String name) throws Exception {
      models.remove(name);
      vpms.remove(name);
      save();
   }

   public synchronized VirtualPrivateModel[] getVirtualPrivateModels(String model) {
      VirtualPrivateModel[] arr = (VirtualPrivateModel[]) vpms.get(model);
      return arr == null ? new VirtualPrivateModel[0] : arr;
   }

   public synchronized void setVirtualPrivateModels(String model,
      VirtualPrivateModel[] arr) throws Exception
   {
      vpms.put(model, arr);
      save();
   }

   /**
    * Get the sorted keys of a map.
    */
   private static String[] getNames(Hashtable map) {
      String[] names = new String[map.size()];
      map.keySet().toArray(names);
      Arrays.sort(names);
      return names;
   }

   /**
    * Store an object under its name, drop it under its former name, and save.
    */
   private void update(Hashtable map, String name, Object obj, String storedName)
      throws Exception
   {
      if(storedName != null) {
         map.remove(storedName);
      }

      map.put(name, obj);
      save();
   }

   /**
    * Write the repository file.
    */
   private void save() throws Exception {
      if(file.getParentFile() != null) {
         file.getParentFile().mkdirs();
      }

      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));

      try {
         out.writeObject(sources);
         out.writeObject(queries);
         out.writeObject(models);
         out.writeObject(vpms);
      }
      finally {
         out.close();
      }
   }

   /**
    * Open a session, which holds the connections of the user.
    */
   public Object bind(String user) {
      return new Session(user);
   }

   public UserVariable[] getConnectionParameters(Object session, String path)
      throws Exception
   {
      return getPathSource(path).getConnectionParameters();
   }

   public void connect(Object session, String path, VariableTable vars)
      throws Exception
   {
      XDataSource xds = getPathSource(path);

      if(xds instanceof JDBCDataSource) {
         Hashtable conns = getSession(session).conns;
         Connection conn = (Connection) conns.remove(xds.getName());

         if(conn != null) {
            conn.close();
         }

         conn = JDBCHandler.connect((JDBCDataSource) xds, vars);
         String db = ((JDBCDataSource) xds).getDefaultDatabase();

         if(db != null && db.length() > 0) {
            conn.setCatalog(db);
         }

         conns.put(xds.getName(), conn);
      }
   }

   /**
    * Get the data source of a path: ":name" names a data source, else the path is
    * the name of a query.
    */
   private XDataSource getPathSource(String path) throws Exception {
      XDataSource xds = null;

      if(path.startsWith(":")) {
         xds = getDataSource(path.substring(1));
      }
      else if(getQuery(path) != null) {
         xds = getQuery(path).getDataSource();
      }

      if(xds == null) {
         throw new Exception("Data source not found: " + path);
      }

      return xds;
   }

   /**
    * Get a session; a null session is the shared one.
    */
   private Session getSession(Object session) {
      return session == null ? shared : (Session) session;
   }

   /**
    * Get the connection of a session to a data source.
    * @param vars the connection parameter values to connect with if the session is
    * not connected, or null to fail then.
    */
   private Connection getConnection(Object session, XDataSource xds,
                                    VariableTable vars) throws Exception
   {
      Connection conn = (Connection) getSession(session).conns.get(xds.getName());

      if(conn == null && vars != null) {
         connect(session, ":" + xds.getName(), vars);
         conn = (Connection) getSession(session).conns.get(xds.getName());
      }

      if(conn == null) {
         throw new Exception("Data source not connected: " + xds.getName());
      }

      return conn;
   }

   public XNode getMetaData(Object session, XDataSource xds, XNode node)
      throws Exception
   {
      if(!(xds instanceof JDBCDataSource)) {
         throw new Exception("No metadata of data source: " + xds.getName());
      }

      JDBCDataSource jds = (JDBCDataSource) xds;
      DatabaseMetaData meta = getConnection(session, xds, null).getMetaData();

      return node == null ? getTables(jds, meta) : getColumns(jds, meta, node);
   }

   /**
    * List the tables and views of a database, without the system ones. A table
    * node has the schema (catalog) attribute if there is more than one schema
    * (catalog).
    */
   private XNode getTables(JDBCDataSource xds, DatabaseMetaData meta)
      throws Exception
   {
      boolean other = !xds.checkDatabaseType(JDBCDataSource.ODBC);
      Vector catalogs = getNames(other && meta.supportsCatalogsInDataManipulation() ?
                                 meta.getCatalogs() : null, xds.getSystemCatalogs());
      Vector schemas = getNames(other && meta.supportsSchemasInDataManipulation() ?
                                meta.getSchemas() : null, xds.getSystemSchemas());
      String sep = meta.getCatalogSeparator();
      XNode root = new XNode(xds.getName());

      sep = (sep == null || sep.length() == 0) ? "." : sep;
      root.setAttribute("catalogSep", sep);

      ResultSet rs = meta.getTables(null, null, null, new String[] {"TABLE", "VIEW"});

      while(rs.next()) {
         String catalog = rs.getString(1);
         String schema = rs.getString(2);

         if(Arrays.asList(xds.getSystemCatalogs()).contains(catalog) ||
            Arrays.asList(xds.getSystemSchemas()).contains(schema)) {
            continue;
         }

         XNode table = new XNode(rs.getString(3));

         if(catalogs.size() > 1 && catalog != null) {
            table.setAttribute("catalog", catalog);
            table.setAttribute("catalogSep", sep);
         }

         if(schemas.size() > 1 && schema != null) {
            table.setAttribute("schema", schema);
         }

         root.addChild(table);
      }

      rs.close();
      return root;
   }

   /**
    * Read the first column of a result set, without the system names.
    */
   private static Vector getNames(ResultSet rs, String[] system) throws Exception {
      Vector names = new Vector();

      while(rs != null && rs.next()) {
         names.addElement(rs.getString(1));
      }

      if(rs != null) {
         rs.close();
      }

      names.removeAll(Arrays.asList(system));
      return names;
   }

   /**
    * Get the columns of a table or procedure node: a type node of the table with a
    * child "Result" that lists the columns.
    */
   private XNode getColumns(JDBCDataSource xds, DatabaseMetaData meta, XNode node)
      throws Exception
   {
      boolean proc = "PROCEDURE".equals(node.getAttribute("type"));
      String catalog = (String) node.getAttribute("catalog");
      String schema = (String) node.getAttribute("schema");
      String name = node.getName();
      XTypeNode table = new XTypeNode(name);
      XTypeNode result = new XTypeNode("Result");

      table.addChild(result);

      if(node.getAttribute("package") != null) {
         schema = schema + "." + node.getAttribute("package");
      }

      // the table name may be stored in another case than the database's
      String[] names = {name, name.toUpperCase(), name.toLowerCase()};

      for(int i = 0; i < names.length && result.getChildCount() == 0; i++) {
         ResultSet rs = proc ?
            meta.getProcedureColumns(catalog, schema, names[i], null) :
            meta.getColumns(catalog, schema, names[i], null);

         // DATA_TYPE is column 5 of getColumns and 6 of getProcedureColumns,
         // where column 5 is the kind of the column
         while(rs.next()) {
            if(!proc || rs.getInt(5) == DatabaseMetaData.procedureColumnResult) {
               result.addChild(new XTypeNode(rs.getString(4), SQLTypes.getTypeName(
                  rs.getInt(proc ? 6 : 5))));
            }
         }

         rs.close();
      }

      return table;
   }

   public Object[][] execute(Object session, String name, VariableTable vars)
      throws Exception
   {
      XQuery query = getQuery(name);

      if(query == null) {
         throw new Exception("Query not found: " + name);
      }
      else if(query instanceof DerivedQuery) {
         Object[][] rows = execute(session, ((DerivedQuery) query).getSourceQuery(), vars);
         XNode[] tops = new XNode[rows.length - 1];

         for(int r = 1; r < rows.length; r++) {
            tops[r - 1] = new XNode(((DerivedQuery) query).getSourceQuery());

            for(int c = 0; c < rows[0].length; c++) {
               XNode col = new XNode(String.valueOf(rows[0][c]));

               col.setValue(rows[r][c]);
               tops[r - 1].addChild(col);
            }
         }

         return ((HierQuery) query).execute(tops);
      }
      else if(query instanceof HierQuery) {
         XMLDataSource xds = (XMLDataSource) query.getDataSource();
         return ((HierQuery) query).execute(new XNode[] {
            xds.getData(((HierQuery) query).getRequest())});
      }
      else if(!(query instanceof JDBCQuery)) {
         throw new Exception("Query type not supported: " + name);
      }

      XDataSource xds = query.getDataSource();
      Connection conn = getConnection(session, xds,
                                      vars == null ? new VariableTable() : vars);

      return ((JDBCQuery) query).execute(conn, vars);
   }

   /**
    * Run a selection of a data model. The columns of the attributes (and of the
    * attributes of the conditions) are selected from their tables, joined by the
    * model's relationships between them; the conditions, with those of the virtual
    * private models of the session's user, are checked on each row.
    */
   public Object[][] execute(Object session, XDataSelection sel0, VariableTable vars)
      throws Exception
   {
      XDataSelection sel = sel0;
      XDataModel model = getDataModel(sel.getSource());

      if(model == null) {
         throw new Exception("Data model not found: " + sel.getSource());
      }

      // the virtual private models of the user add their conditions
      VirtualPrivateModel[] vpm = getVirtualPrivateModels(model.getName());

      for(int i = 0; i < vpm.length; i++) {
         if(vpm[i].isUser(getSession(session).user)) {
            sel = (sel == sel0) ? (XDataSelection) sel.clone() : sel;
            sel.addCondition(vpm[i].getAttribute(), XUtil.toCondition(
               XUtil.parseCondition(vpm[i].getCondition())), XDataSelection.AND);
         }
      }

      UniformSQL sql = new UniformSQL();
      Vector refs = new Vector(); // attributes, then condition attributes
      Hashtable aliases = new Hashtable(); // table -> alias

      for(Enumeration e = sel.getAttributes(); e.hasMoreElements();) {
         refs.addElement(e.nextElement());
      }

      for(int i = 0; i < sel.getConditionCount(); i++) {
         refs.addElement(sel.getConditionAttribute(i));
      }

      for(int i = 0; i < refs.size(); i++) {
         AttributeRef ref = (AttributeRef) refs.elementAt(i);
         XEntity ent = model.getEntity(ref.getEntity());
         XAttribute attr = (ent == null) ? null : ent.getAttribute(ref.getAttribute());

         if(attr == null) {
            throw new Exception("Attribute not found: " + ref);
         }

         String table = attr.getMappedTable();
         String alias = (String) aliases.get(table);

         if(alias == null) {
            alias = "t" + aliases.size();
            aliases.put(table, alias);
            sql.addTable(alias, table);
         }

         String col = alias + "." + attr.getMappedColumn();

         sql.addField(new XField(null, attr.getMappedColumn(), alias,
                                 attr.getDataType()));
         sql.getSelection().addColumn(col);
      }

      for(Enumeration e = model.getRelationships(); e.hasMoreElements();) {
         XRelationship rel = (XRelationship) e.nextElement();
         String alias1 = findAlias(model, aliases, rel.getLeftTable());
         String alias2 = findAlias(model, aliases, rel.getRightTable());

         if(alias1 != null && alias2 != null && !alias1.equals(alias2)) {
            sql.addJoin(new XJoin(
               new XExpression(alias1 + "." + rel.getLeftColumn(), XExpression.FIELD),
               new XExpression(alias2 + "." + rel.getRightColumn(), XExpression.FIELD),
               "="));
         }
      }

      JDBCQuery query = new JDBCQuery();
      XDataSource xds = getDataSource(model.getDatasource());

      if(xds == null) {
         throw new Exception("Data source not found: " + model.getDatasource());
      }

      query.setSQL(sql);
      Object[][] rows = query.execute(
         getConnection(session, xds, vars == null ? new VariableTable() : vars), vars);
      Vector result = new Vector();
      int nattr = sel.getAttributeCount();
      Object[] header = new Object[nattr];
      Object[] values = new Object[sel.getConditionCount()];

      for(int i = 0; i < nattr; i++) {
         header[i] = sel.getAttribute(i).toString();
      }

      result.addElement(header);

      for(int r = 1; r < rows.length; r++) {
         System.arraycopy(rows[r], nattr, values, 0, values.length);

         if(sel.evaluate(values)) {
            Object[] row = new Object[nattr];
            System.arraycopy(rows[r], 0, row, 0, nattr);
            result.addElement(row);
         }
      }

      Object[][] arr = new Object[result.size()][];
      result.copyInto(arr);
      return arr;
   }

   /**
    * Find the alias of a table named by a relationship.
    */
   private static String findAlias(XDataModel model, Hashtable aliases, String table) {
      for(Enumeration e = model.getEntities(); e.hasMoreElements();) {
         XEntity ent = (XEntity) e.nextElement();

         for(int i = 0; XUtil.matchTable(table, ent) && i < ent.getAttributeCount();
             i++)
         {
            String alias = (String) aliases.get(ent.getAttributeAt(i).getMappedTable());

            if(alias != null) {
               return alias;
            }
         }
      }

      return null;
   }

   /**
    * A session: the user and the connections by data source name.
    */
   private static class Session {
      Session(String user) {
         this.user = user;
      }

      String user;
      Hashtable conns = new Hashtable();
   }

   private File file;
   private Hashtable sources = new Hashtable();
   private Hashtable queries = new Hashtable();
   private Hashtable models = new Hashtable();
   private Hashtable vpms = new Hashtable();
   private Session shared = new Session(null);
}
