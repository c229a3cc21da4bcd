package fendato.report;

import fendato.report.internal.ChartXElement;
import fendato.report.internal.Groupable;
import fendato.report.internal.ReportLog;
import fendato.report.internal.SectionElementDef;
import fendato.report.internal.StyleCore;
import fendato.report.internal.TableGroupable;
import fendato.report.internal.TextElementDef;
import fendato.report.lens.DefaultTableLens;
import fendato.uql.VariableTable;
import fendato.uql.XDataSelection;
import fendato.uql.XDataService;
import fendato.uql.XFactory;
import fendato.uql.XQuery;
import fendato.uql.XRepository;
import fendato.uql.erm.AttributeRef;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.schema.UserVariable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The bridge from reports to the data of the query layer. It runs the query named by an
 * element's "query" property, or the data model selection of the element, and gives the
 * result as a table whose row 0 holds the column names. Query parameters take the values
 * set here, else their defaults.
 * <p>
 * Besides repository queries, a "query" can name the data of other report items:
 * "chart::ID" is the data of a chart as a table with a row for each label, "rchart::ID" the
 * same with a row for each dataset, and "variable::NAME" a one-cell table of a parameter.
 */
public class XSessionManager {
   /**
    * Create a session manager on the program's repository.
    */
   public XSessionManager() {
      this(0);
   }

   /**
    * @param maxRows the most rows kept of a result, 0 for all.
    */
   protected XSessionManager(int maxRows) {
      this.maxRows = maxRows;
   }

   /**
    * Get the data service, which is also the XRepository. Returns null, after logging why,
    * if the repository cannot be read.
    */
   public XDataService getDataService() {
      try {
         return (XDataService) XFactory.getRepository();
      }
      catch(Exception ex) {
         ReportLog.print(ex);
         return null;
      }
   }

   /**
    * Get the parameters of the queries the elements of a report are bound to.
    * @param hidden true to include the parameters hidden from the user.
    */
   public UserVariable[] getQueryParameters(ReportSheet report, boolean hidden) {
      Hashtable found = new Hashtable();
      Vector params = new Vector();
      Vector elems = ((StyleCore) report).getAllElements();

      for(int i = 0; i < elems.size(); i++) {
         String name = ((ReportElement) elems.elementAt(i)).getProperty("query");

         try {
            XQuery query = (name == null || name.indexOf("::") >= 0) ? null :
               getRepository().getQuery(name);
            UserVariable[] vars = query == null ? new UserVariable[0] : query.getParameters();

            for(int j = 0; j < vars.length; j++) {
               if((hidden || !vars[j].isHidden()) && found.get(vars[j].getName()) == null) {
                  found.put(vars[j].getName(), vars[j]);
                  params.addElement(vars[j]);
               }
            }
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }

      return (UserVariable[]) params.toArray(new UserVariable[0]);
   }

   /**
    * Get the parameter values set for the queries.
    */
   public VariableTable getVariables() {
      return vars;
   }

   /**
    * Get the data of a query of a report, row 0 holding the column names.
    */
   public TableLens getQueryData(String query, ReportSheet report) throws Exception {
      if(query.startsWith("chart::") || query.startsWith("rchart::")) {
         String id = query.substring(query.indexOf("::") + 2);
         ReportElement elem = report.getElement(id);

         if(!(elem instanceof ChartXElement)) {
            throw new Exception("Chart not found: " + id);
         }

         return getChartTable(((ChartXElement) elem).getChart(), query.startsWith("r"));
      }
      else if(query.startsWith("variable::")) {
         String name = query.substring(10);
         return new DefaultTableLens(new Object[][] {{name},
            {getVariables(report).get(name)}});
      }

      VariableTable vars = getVariables(report);
      XQuery xquery = getRepository().getQuery(query);
      UserVariable[] params = xquery == null ? new UserVariable[0] : xquery.getParameters();

      // the query's own defaults, for a query that no element of the report runs yet
      for(int i = 0; i < params.length; i++) {
         if(vars.get(params[i].getName()) == null && params[i].getValue() != null) {
            vars.put(params[i].getName(), params[i].getValue());
         }
      }

      return createTable(getDataService().execute(getSession(), query, vars));
   }

   /**
    * Get the data of a data model selection, row 0 holding the attribute names
    * ("entity.attribute"). A selection without attributes selects all of the model.
    */
   public TableLens getModelData(XDataSelection sel) throws Exception {
      if(sel.getAttributeCount() == 0) {
         XDataModel model = getRepository().getDataModel(sel.getSource());

         if(model == null) {
            throw new Exception("Data model not found: " + sel.getSource());
         }

         sel = (XDataSelection) sel.clone();

         for(Enumeration e = model.getEntities(); e.hasMoreElements();) {
            XEntity ent = (XEntity) e.nextElement();

            for(Enumeration a = ent.getAttributes(); a.hasMoreElements();) {
               sel.addAttribute(new AttributeRef(ent.getName(),
                                                 ((XAttribute) a.nextElement()).getName()));
            }
         }
      }

      return createTable(getDataService().execute(getSession(), sel, vars));
   }

   /**
    * Give an element the data of its binding: the table of a table or section, the data
    * of a chart, or the parameter value of a text bound to a variable.
    */
   public void populateData(ReportElement elem) throws Exception {
      String query = elem.getProperty("query");
      XDataSelection sel = (elem instanceof Groupable) ?
         ((Groupable) elem).getDataSelection() : null;
      ReportSheet report = ((fendato.report.internal.BaseElement) elem).getReport();
      TableLens table = null;

      if(query != null) {
         table = getQueryData(query, report);
      }
      else if(sel != null && sel.isFromModel()) {
         table = getModelData(sel);
      }
      else {
         return;
      }

      if(elem instanceof TableGroupable) {
         ((TableGroupable) elem).setTable(table);
      }
      else if(elem instanceof SectionElementDef) {
         ((SectionElementDef) elem).setTable(table);
      }
      else if(elem instanceof ChartXElement) {
         ((ChartXElement) elem).setData(table);
      }
      else if(elem instanceof TextElementDef && query.startsWith("variable::")) {
         Object val = table.getObject(1, 0);
         ((TextElementDef) elem).setText(val == null ? "" : val.toString());
      }
   }

   /**
    * Get the parameter values for running the queries of a report: those set, and the
    * defaults of the others.
    */
   private VariableTable getVariables(ReportSheet report) {
      VariableTable table = new VariableTable();
      UserVariable[] params = getQueryParameters(report, true);

      for(int i = 0; i < params.length; i++) {
         if(params[i].getValue() != null) {
            table.put(params[i].getName(), params[i].getValue());
         }
      }

      for(Enumeration e = vars.keys(); e.hasMoreElements();) {
         String name = (String) e.nextElement();
         table.put(name, vars.get(name));
      }

      return table;
   }

   private TableLens createTable(Object[][] rows) {
      if(maxRows > 0 && rows.length > maxRows + 1) {
         Object[][] arr = new Object[maxRows + 1][];
         System.arraycopy(rows, 0, arr, 0, arr.length);
         rows = arr;
      }

      return new DefaultTableLens(rows);
   }

   /**
    * Make a table of chart data: a row for each label, or for each dataset if rotated.
    */
   private static TableLens getChartTable(ChartLens chart, boolean rotated) {
      int nds = chart.getDatasetCount();
      int size = chart.getDatasetSize();
      int rows = rotated ? nds : size;
      int cols = rotated ? size : nds;
      DefaultTableLens table = new DefaultTableLens(rows + 1, cols + 1);

      for(int c = 0; c < cols; c++) {
         table.setObject(0, c + 1, rotated ? chart.getLabel(c) : chart.getDatasetLabel(c));
      }

      for(int r = 0; r < rows; r++) {
         table.setObject(r + 1, 0, rotated ? chart.getDatasetLabel(r) : chart.getLabel(r));

         for(int c = 0; c < cols; c++) {
            table.setObject(r + 1, c + 1, rotated ? chart.getData(r, c) : chart.getData(c, r));
         }
      }

      return table;
   }

   private XRepository getRepository() throws Exception {
      return XFactory.getRepository();
   }

   private synchronized Object getSession() throws Exception {
      if(session == null) {
         session = getDataService().bind(System.getProperty("user.name"));
      }

      return session;
   }

   private int maxRows;
   private Object session;
   private VariableTable vars = new VariableTable();
}
