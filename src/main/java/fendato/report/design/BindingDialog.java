/*
 * Implements a wizard-style tabbed dialog that binds a query or a data model to a report element
 * and edits its selection condition, formula columns, grouping, top-N and per-kind option
 * settings. The constructor chooses which tabs exist from the element's type and the crosstab
 * flag, and keeps copies of the element's filter, condition and data selection so Cancel can put
 * them back. populate rebuilds a chain of table lenses: root metadata, then formula columns, then
 * the condition filter, then the group filter. It hands each pane the table at its own stage.
 * update and the tab-change listener read pane edits back into the shared xselection, groupAttr
 * and crosstabAttr. Finish commits everything to the element and then notifies the registered
 * listener.
 */
package fendato.report.design;

import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.SectionLens;
import fendato.report.TableFilter;
import fendato.report.TableLens;
import fendato.report.filter.CrossTabFilter;
import fendato.report.internal.BaseElement;
import fendato.report.internal.ChartXElement;
import fendato.report.internal.ConditionAttr;
import fendato.report.internal.CrosstabAttr;
import fendato.report.internal.DatasetAttr;
import fendato.report.internal.DesignSession;
import fendato.report.internal.FilterAttr;
import fendato.report.internal.GroupAttr;
import fendato.report.internal.Groupable;
import fendato.report.internal.ReportLog;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.SummaryAttr;
import fendato.report.internal.TableGroupable;
import fendato.report.internal.TableXElement;
import fendato.report.internal.TextBased;
import fendato.report.lens.AttributeChartLens;
import fendato.report.lens.DefaultTableLens;
import fendato.report.lens.RotatedTableLens;
import fendato.report.lens.TableChartLens;
import fendato.uql.XDataSelection;
import fendato.uql.XQuery;
import fendato.uql.XRepository;
import fendato.uql.builder.XBuildView;
import fendato.uql.erm.AttributeRef;
import fendato.uql.erm.XDataModel;
import fendato.uql.path.XNodePath;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.gui.XNodePathEditor;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.JTextField2;
import fendato.widget.Grid2Layout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * BindingDialog is a component that allows you to bind a data
 * set to a report element.
 *
 */
public class BindingDialog extends JDialog {
   /**
    * Show a binding dialog.
    * @param owner dialog owner.
    * @param pane design view.
    * @param session design session.
    * @param builder query builder.
    * @param elem report element.
    * @param listener action listener to action to be done after finish.
    */
   public static void show(Frame owner, DesignView pane,
                           DesignSession session, XBuildView builder,
                           ReportElement elem, ActionListener listener,
                           boolean isCrosstab)
   {
      // The listener is attached before the dialog is shown because the finish handler calls it
      // once the binding has been written to the element.
      BindingDialog dialog = new BindingDialog(owner, pane, session, builder, elem, isCrosstab);
      dialog.setActionListener(listener);
      Tool.show(dialog);
   }

   /**
    * Create a binding dialog.
    * @param owner dialog owner.
    * @param pane design view.
    * @param xsession design session.
    * @param builder query builder.
    * @param elem report element.
    */
   public BindingDialog(Frame owner, DesignView pane,
                        DesignSession xsession, XBuildView builder,
                        ReportElement elem, boolean isCrosstab)
   {
      super(owner);

      this.pane = pane;
      this.elem = elem;
      this.xsession = xsession;
      this.isCrosstab = isCrosstab;
      // groupable stays null for elements that are not Groupable; populate, the listeners and
      // Cancel all use that null to skip condition, filter and selection handling.
      this.groupable = elem instanceof Groupable ? (Groupable) elem : null;

      setTitle(Catalog.getString("Data Binding"));
      getContentPane().setLayout(new BorderLayout(5, 5));

      // The data tree is always added first, at index 0. setEnabled and the tab-change listener
      // depend on that, checking index 0 and prevTab == 0.
      this.btree = new BindingTree(xsession, builder, elem);
      folder.add(btree, Catalog.getString("Data"));

      boolean chartFromSection = false;

      // For Groupable elements Select and Formula become indexes 1 and 2. The tab-change listener
      // identifies the pane being left by these fixed numbers.
      if(elem instanceof Groupable) {
         conditionPane = new ConditionFilterPane();
         folder.add(conditionPane, Catalog.getString("Select"));
         scriptPane = new FormulaFieldPane();
         folder.add(scriptPane, Catalog.getString("Formula"));
      }

      // Placed after Data, Select and Formula, the Group tab lands at index 3, which is the index
      // the tab-change listener treats as the summary pane.
      if(!this.isCrosstab && elem instanceof Groupable) {
         summaryPane = new SummaryPane(this, true);
         folder.add(summaryPane, Catalog.getString("Group"));
      }

      if(!this.isCrosstab && (elem instanceof TableXElement || elem instanceof SectionElement)) {
         topNPane = new TopNPane();
         folder.add(topNPane, Catalog.getString("Top N"));
      }

      // A plain table gets one grouping Options pane. A crosstab table gets the crosstab pane plus
      // the option and style panes that pane supplies.
      if(elem instanceof TableXElement) {
         if(!this.isCrosstab) {
            tablePane = new OptionPane(this);
            folder.add(tablePane, Catalog.getString("Options"));
         }
         else {
            crosstabPane = new CrosstabPane();
            folder.add(crosstabPane, Catalog.getString("Crosstab"));

            folder.add(crosstabPane.getOptionPane(), Catalog.getString("Options"));
            folder.add(crosstabPane.getStylePane(), Catalog.getString("Style"));
         }
      }
      else if(elem instanceof ChartXElement) {
         // A chart inside a section band takes its data source from the enclosing section element.
         // It uses the section's query property, or, when that is empty, "Data Model/" followed by
         // the section's data selection source; for example, a source named Sales gives "Data
         // Model/Sales".
         Object cont = ((BaseElement) elem).getParent();
         String query = null;

         if(cont instanceof SectionBand) {
            SectionXElement section = (SectionXElement)
               pane.getCurrentPage().getSectionPaintable((SectionBand) cont).
                                 getElement();

            query = section.getProperty("query");

            if(query == null || query.equals("")) {
               if(section.getDataSelection() != null) {
                  query = "Data Model/" + section.getDataSelection().getSource();
               }
            }

            // When a non-empty source is inherited, the tree is set to it and the Data tab is
            // disabled, so the chart cannot pick a source different from its section's.
            if(query != null && query.length() > 0) {
               chartFromSection = true;
               btree.inheritQuery(query);
               folder.setEnabledAt(0, false);
            }
         }

         topNPane = new TopNPane();
         folder.add(topNPane, Catalog.getString("Top N"));

         datasetPane = new DatasetPane(this);
         folder.add(datasetPane, Catalog.getString("Options"));

         // lastTab is static, so this value also becomes the starting tab remembered for later
         // dialogs.
         if(chartFromSection) {
            lastTab = 2;
         }
      }
      else if(elem instanceof SectionXElement) {
         sectionPane = new SectionOptionPane((SectionXElement) elem);
         folder.add(sectionPane, Catalog.getString("Options"));
      }
      else if(elem instanceof TextBased) {
         aggregatePane = new AggregatePane(this);
         folder.add(aggregatePane, Catalog.getString("Aggregate"));
      }

      getContentPane().add(folder, BorderLayout.CENTER);

      // bottom panel
      JPanel bottom = new JPanel();
      bottom.add(backB);
      bottom.add(nextB);
      // The blank label only spaces the Back/Next pair away from Finish/Cancel.
      bottom.add(new JLabel("     "));
      bottom.add(finishB);
      bottom.add(cancelB);
      getContentPane().add(bottom, BorderLayout.SOUTH);

      // xquery and xmodel record which kind of source is bound. xmodel is set only when the
      // element's data selection reports that it comes from a model.
      xquery = elem.getProperty("query");
      // bind a model
      if(elem instanceof Groupable &&
         ((Groupable) elem).getDataSelection() != null &&
         ((Groupable) elem).getDataSelection().isFromModel())
      {
         xmodel = ((Groupable) elem).getDataSelection().getSource();
      }

      // Runs before the button, tree and tab listeners are attached, so filling the panes here
      // does not trigger any of their handlers.
      populate(false);

      backB.addActionListener(backListener);
      nextB.addActionListener(nextListener);
      finishB.addActionListener(finishListener);
      cancelB.addActionListener(cancelListener);

      // Needs groupAttr, which the populate call above sets, whenever the table Options pane
      // exists.
      setEnabled();

      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            // Closing the window restores the element exactly as Cancel does; the handler receives
            // a null event.
            cancelListener.actionPerformed(null);
         }
      });

      btree.addItemListener(btreeListener);
      folder.addChangeListener(folderListener);

      // Picks the opening tab. An inherited chart source opens at index 1, just past the disabled
      // Data tab. An unbound element opens on Data, a crosstab opens on its Crosstab tab, and
      // anything else opens on the remembered lastTab clamped to the tab count; for example,
      // lastTab 5 with 4 tabs selects index 3.
      if(chartFromSection) {
         folder.setSelectedIndex(1);
      }
      else {
         if(((BaseElement) elem).getProperty("query") == null) {
            folder.setSelectedIndex(0);
         }
         else if(this.isCrosstab) {
            folder.setSelectedIndex(folder.indexOfComponent(crosstabPane));
         }
         else {
            folder.setSelectedIndex(Math.min(lastTab, folder.getTabCount() - 1));
         }
      }

      // A plain table with no group columns and no summary columns gets its Options tab disabled,
      // because those options only describe grouping; the comp > 0 check skips the call when the
      // pane is not among the tabs.
      if(elem instanceof TableXElement &&
         groupAttr != null &&
         (groupAttr.getGroupCols() == null ||
         groupAttr.getGroupCols().length == 0) &&
         groupAttr.getSummaryColCount() == 0)
      {
         int comp = folder.indexOfComponent(tablePane);

         if (comp > 0) {
            folder.setEnabledAt(comp, false);
         }
      }

      // The panes change the element's filter, condition and selection in place while the dialog
      // is open. Copies are kept so Cancel, or closing the window, can restore the original state.
      if(groupable != null) {
         // Cancel writes these three values back even when they are null, so an element that had
         // no filter ends up with none again.
         origFilter = groupable.getFilter();
         origCondition = groupable.getConditionFilter();
         origSelection = groupable.getDataSelection();

         if(origFilter != null) {
            origFilter = (FilterAttr) origFilter.clone();
         }

         if(origCondition != null) {
            origCondition = (ConditionAttr) origCondition.clone();
         }

         if(origSelection != null) {
            origSelection = (XDataSelection) origSelection.clone();
         }
      }
   }

   /**
    * Only one listener is kept; a later call replaces the earlier one.
    */
   public void setActionListener(ActionListener listener) {
      this.listener = listener;
   }

   private void setEnabled() {
      if(tablePane != null) {
         // The Options tab is enabled only while groupAttr has at least one group column or at
         // least one summary column; afterwards the option pane refreshes its own header-style
         // radios.
         folder.setEnabledAt(folder.indexOfComponent(tablePane),
            ((groupAttr.getGroupCols() != null &&
            groupAttr.getGroupCols().length > 0) ||
            groupAttr.getSummaryColCount() > 0));
         tablePane.setEnabled();
      }

      int tab = folder.getSelectedIndex();

      // first tab always enabled?
      if(folder.isEnabledAt(0)) {
         backB.setEnabled(tab > 0);
      }
      // first tab not enabled, so need to skip over it when determining
      // if previous should be enabled
      else {
         backB.setEnabled(tab > 1);
      }

      // Next stays enabled on any tab but the last one; the next listener then walks forward to
      // the first tab that is enabled.
      nextB.setEnabled(tab < folder.getTabCount() - 1);
   }

   /**
    * metaUpdate is true after the data source has changed. It forces fresh attribute objects and
    * re-caches the base columns; false keeps the working attributes and only rebuilds the lens
    * chain and the panes.
    */
   private void populate(boolean metaUpdate) {
      if(groupable != null) {
         // The working selection comes from the element's data selection or, failing that, from
         // its condition filter. When a data selection exists it is wrapped in a new
         // ConditionAttr; when neither exists, condAttr keeps its previous value.
         xselection = groupable.getDataSelection();

         if(xselection == null && groupable.getConditionFilter() != null) {
            condAttr = groupable.getConditionFilter();
            xselection = condAttr.getSelection();
         }
         else if(xselection != null) {
            condAttr = new ConditionAttr(xselection);
         }
      }

      if(!isGroupGot) {
         // The element's SummaryAttr filter is read only on the first call. Later calls keep the
         // dialog's working copy, which setQuery and setModel reset to null when the source
         // changes.
         groupAttr = groupable != null && groupable.getFilter() instanceof SummaryAttr ?
            (SummaryAttr) groupable.getFilter() : null;
         isGroupGot = true;
      }

      // This branch covers elements without a table, section or crosstab options pane, such as
      // charts, for which only the dataset pane matters.
      if(tablePane == null && sectionPane == null && crosstabPane == null) {
         if(datasetPane != null) {
            if(metaUpdate || groupAttr == null) {
               groupAttr = new DatasetAttr();
            }

            try {
               // The chart's root table is found by unwrapping: AttributeChartLens, then
               // TableChartLens, then its table, skipping a CrossTabFilter layer and then removing
               // every TableFilter layer down to the base lens. If the chart is built differently,
               // the casts fail and roottable stays null.
               if(roottable == null) {
                  ChartXElement elem = (ChartXElement) this.elem;
                  AttributeChartLens lens = (AttributeChartLens) elem.getChart();
                  TableLens table = ((TableChartLens) lens.getChart()).getTable();

                  if(table instanceof CrossTabFilter) {
                     table = ((CrossTabFilter) table).getTable();
                  }

                  roottable = table;

                  while(roottable instanceof TableFilter) {
                     roottable = ((TableFilter) roottable).getTable();
                  }
               }
            }
            catch(ClassCastException ex) {
               // do nothing
            }

         }
      }
      else {
         if(roottable == null) {
            TableGroupable groupable = (TableGroupable) elem;

            // Table, section and crosstab elements take their root from the TableGroupable root
            // table, reduced through SummaryPane.getRootTable.
            roottable = SummaryPane.getRootTable(groupable.getRootTable(), true, true);
         }

         FilterAttr attr = this.groupable != null ? this.groupable.getFilter() : null;

         if(crosstabPane != null) {
            // The element's own CrosstabAttr is reused unless the source changed or the element's
            // filter is of another type. In those cases a new or existing CrosstabAttr receives
            // the formula columns of the current filter, so formulas survive the change.
            if(metaUpdate || !(attr instanceof CrosstabAttr)) {
               if(crosstabAttr == null) {
                  crosstabAttr = new CrosstabAttr();
               }

               if(attr != null) {
                  crosstabAttr.copyFormulaCols(attr);
               }
            }
            else {
               crosstabAttr = (CrosstabAttr) attr;
            }
         }
         else {
            // A fresh GroupAttr also copies over the formula columns of whatever filter the
            // element had.
            if(metaUpdate || groupAttr == null) {
               groupAttr = new GroupAttr();

               if(attr != null) {
                  groupAttr.copyFormulaCols(attr);
               }
            }
         }
      }

      ReportSheet report = ((BaseElement) elem).getReport();
      TableLens table = roottable;

      // cache base columns
      if((metaUpdate || first) && table != null) {
         for(int i = 0; i < table.getColCount(); i++) {
            Object col = table.getObject(0, i);

            if(col != null) {
               basecols.put(col, col);
            }
         }

         if(groupAttr != null) {
            String[][] formcols = groupAttr.getFormulaCols();

            for(int i = 0; i < formcols.length; i++) {
               basecols.put(formcols[i][0], formcols[i][0]);
            }
         }
      }

      // apply formula to table.
      if(scriptPane != null) {
         // When a model is bound, the formula and condition panes work on the model's metadata for
         // the current selection rather than on the root table.
         if(conditionPane != null && xmodel != null && xselection != null) {
            try {
               table = xsession.getModelMetaData(xselection);
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }

         // Formula columns are applied after the pane is filled, so later stages (condition,
         // grouping, options, top N) see the formula columns as ordinary columns.
         if(isCrosstab && crosstabAttr != null) {
            scriptPane.populate(table, crosstabAttr, report);
            table = crosstabAttr.applyFormula(table, report);
         }
         else if(groupAttr != null) {
            scriptPane.populate(table, groupAttr, report);
            table = groupAttr.applyFormula(table, report);
         }
      }

      // generate filter
      if(conditionPane != null) {
         // Without a selection, one is created. A model source stores it as the element's data
         // selection and clears the condition filter. A query source stores it inside a new
         // condition filter and clears the data selection. Only one of the two is set on the
         // element.
         if(xselection == null) {
            if(xmodel != null) {
               xselection = new XDataSelection(true);
               xselection.setSource(xmodel);
               condAttr = new ConditionAttr(xselection);
               groupable.setDataSelection(xselection);
               groupable.setConditionFilter(null);
            }
            else {
               xselection = new XDataSelection(false);
               condAttr = new ConditionAttr(xselection);
               groupable.setConditionFilter(condAttr);
               groupable.setDataSelection(null);
            }
         }

         // For a model source the condition pane is built from the data model fetched through the
         // repository, and no condition filter is layered onto the table here.
         if(xmodel != null) {
            try {
               XRepository xrep = (XRepository) xsession.getDataService();
               XDataModel dmodel = xrep.getDataModel(xmodel);
               conditionPane.populate(dmodel, xselection);
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }
         else if(table != null) {
            // identical is true for an empty selection or when the pane reports the selection as
            // identical. In that case every column is added to the selection. Otherwise only
            // columns not yet in basecols are added; for example, with columns A, B, C and
            // basecols {A, B}, only C is added.
            boolean identical = xselection.getAttributeCount() == 0
               || conditionPane.isIdentical(xselection);

            // every column should be included, unless a condition is defined
            // for the column. if the user has deleted the criteria, he probably
            // don't want the column included in the condition.
            for(int i = 0; i < table.getColCount(); i++) {
               Object col = table.getObject(0, i);

               if(col != null && (identical || basecols.get(col) == null)) {
                  basecols.put(col, col);
                  AttributeRef attr = new AttributeRef(null, col.toString());

                  if(!xselection.containsAttribute(attr)) {
                     xselection.addAttribute(attr);
                  }
               }
            }

            // exclude hidden attributes
            Vector nv = conditionPane.getHiddenAttributes();

            for(int i = 0; i < nv.size(); i++) {
               AttributeRef attr = (AttributeRef) nv.elementAt(i);
               // Hidden attributes are removed from both the selection and the base-column cache.
               xselection.removeAttribute(attr);
               basecols.remove(attr.getAttribute());
            }

            // remove non-exist attributes
            for(Enumeration e = xselection.getAttributes(); e.hasMoreElements();) {
               // Attributes whose column findColumn cannot locate in the current table (result -1)
               // are dropped, as happens after the source changes.
               AttributeRef attr = (AttributeRef) e.nextElement();

               if(FilterAttr.findColumn(table, attr.getAttribute()) == -1) {
                  xselection.removeAttribute(attr);
               }
            }

            conditionPane.populate(table, xselection);
            // The hidden attributes are copied into condAttr before createFilter, so the filter
            // built here follows the same visibility as the pane.
            condAttr.setHiddenAttributes(conditionPane.getHiddenAttributes());
            TableFilter filter = condAttr.createFilter(table, report);

            // is this necessary? the filter may already have been created in
            // populate.
            if(filter != null) {
               table = filter;
            }
         }
      }

      // check columns, since the report model could have changed, removing
      // previously defined columns.
      if(groupable instanceof TableGroupable) {
         if(groupAttr != null) {
            groupAttr.checkColumns(xselection);
         }

         if(crosstabAttr != null) {
            crosstabAttr.checkColumns(xselection);
         }
      }

      // create group filter
      if(summaryPane != null && groupAttr != null) {
         // The summary pane receives the selection only for query sources; for models it gets
         // null. The table then becomes the grouped lens, which the options, top-N and dataset
         // panes see.
         summaryPane.populate(table, groupAttr, xmodel == null ? xselection : null);
         table = groupAttr.createFilter(table, report);
      }

      // create options filter
      if(tablePane != null) {
         tablePane.populate(table, (GroupAttr) groupAttr);
      }
      else if(crosstabPane != null) {
         crosstabPane.populate(table, crosstabAttr);
      }
      else if(sectionPane != null) {
         sectionPane.setProperties(false);
      }
      else if(datasetPane != null) {
         datasetPane.populate(table, (DatasetAttr) groupAttr);
      }

      // Top N is filled last, so it works on the fully formulated, filtered and grouped table.
      if(topNPane != null) {
         topNPane.populate(table, groupAttr);
      }

      // Clearing first limits the base-column caching above to the initial call and to source
      // changes.
      first = false;
   }

   /**
    * Commits the whole dialog: the source chosen in the tree, then each pane in tab order. It
    * returns false on the first pane that rejects its input and selects that pane's tab. A tree
    * path starting with "Data Model/" is treated as a model, anything else as a query.
    */
   private boolean update() {
      String path = btree.getSelectedPath();
      String query = null;

      if(path != null && path.startsWith("Data Model/")) {
         query = btree.getSelectedQuery();
         setModel(query);
      }
      else {
         query = btree.getSelectedQuery();
         setQuery(query);
      }

      if(conditionPane != null) {
         conditionPane.update();
      }

      // update script
      if(scriptPane != null) {
         scriptPane.update();
      }

      // update group properties
      if(summaryPane != null) {
         if(!summaryPane.update()) {
            folder.setSelectedIndex(folder.indexOfComponent(summaryPane));
            return false;
         }

         if(summaryPane.isGroupChanged()) {
            // queryChanged is raised around the repopulate so the dataset pane applies its default
            // column picks for the new grouping, then lowered again.
            queryChanged = true;

            if(datasetPane != null) {
               populate(false);
            }

            queryChanged = false;
            summaryPane.setGroupChanged(false);
         }
      }

      boolean res = true;

      // update options properties
      if(tablePane != null) {
         res = tablePane.update();

         if(!res) {
            folder.setSelectedIndex(folder.indexOfComponent(tablePane));
         }
      }
      else if(datasetPane != null) {
         res = datasetPane.update();

         if(!res) {
            folder.setSelectedIndex(folder.indexOfComponent(datasetPane));
         }
      }
      else if(sectionPane != null) {
         sectionPane.populateProperties();
      }
      else if(crosstabPane != null) {
         res = crosstabPane.update();

         if(!res) {
            folder.setSelectedIndex(folder.indexOfComponent(crosstabPane));
         }
      }

      // Top N and the aggregate pane are committed only if the option panes succeeded; the
      // aggregate pane's result does not affect the return value.
      if(res) {
         if(topNPane != null) {
            res = topNPane.update();

            if(!res) {
               folder.setSelectedIndex(folder.indexOfComponent(topNPane));
            }
         }

         if(aggregatePane != null) {
            aggregatePane.update();
         }
      }

      return res;
   }

   /**
    * Switches the binding to a query and always clears xmodel. If the path is null or differs from
    * the current query, the selection is switched out of model mode and emptied, and the
    * base-column cache is cleared.
    */
   private void setQuery(String path) {
      xmodel = null;

      if((path == null || this.xquery == null
          || !this.xquery.equals(path)) && xselection != null)
      {
         xselection.setFromModel(false);
         xselection.clear();
         basecols.clear();
      }

      // clear query?
      if(path == null) {
         // A null path unbinds the query. Table elements get an empty DefaultTableLens with the
         // same row and column counts as the root table, so the layout keeps its size without
         // data.
         elem.setProperty("query", null);
         this.xquery = path;

         if(elem instanceof TableGroupable) {
            TableLens tbl = roottable == null ? ((TableGroupable) elem).getRootTable() : roottable;
            int rcnt = tbl.getRowCount();
            int ccnt = tbl.getColCount();
            DefaultTableLens dtlens = new DefaultTableLens(rcnt, ccnt);
            ((TableGroupable) elem).setTable(dtlens);
         }
      }
      // query changed?
      else if(this.xquery == null || !this.xquery.equals(path)) {
         // A new query drops both working filter attributes, fetches the query metadata as the new
         // root and rebuilds every pane with metaUpdate true. If fetching fails, the error is
         // logged and xquery keeps the new path.
         queryChanged = true;

         this.xquery = path;
         crosstabAttr = null;
         groupAttr = null;

         if(xselection != null) {
            xselection.setSource(this.xquery);
         }

         try {
            roottable = xsession.getQueryMetaData(this.xquery, ((BaseElement) elem).getReport());
            populate(true);
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }
   }

   /**
    * Switches the binding to a model and always clears xquery. Choosing the same model again does
    * nothing; a different model empties the selection, repoints it at the model, and reloads the
    * metadata and panes.
    */
   private void setModel(String model) {
      xquery = null;

      if(this.xmodel == null || !this.xmodel.equals(model)) {
         queryChanged = true;

         this.xmodel = model;
         crosstabAttr = null;
         groupAttr = null;

         if(xselection != null) {
            xselection.clear();
            basecols.clear();
            xselection.setSource(this.xmodel);
            xselection.setFromModel(true);
         }

         try {
            roottable = xsession.getModelMetaData(this.xselection);
            populate(true);
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }
   }

   /**
    * Steps back to the nearest enabled tab, skipping disabled ones such as an inherited Data tab;
    * if none is enabled, the selection stays where it is.
    */
   ActionListener backListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         int index = folder.getSelectedIndex();
         index--;

         while(index >= 0) {
            if(folder.isEnabledAt(index)) {
               folder.setSelectedIndex(index);
               break;
            }

            index--;
         }
      }
   };

   /**
    * Steps forward to the next enabled tab, skipping disabled ones; the selection does not change
    * if every later tab is disabled.
    */
   ActionListener nextListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         int index = folder.getSelectedIndex();
         index++;

         while(index < folder.getTabCount()) {
            if(folder.isEnabledAt(index)) {
               folder.setSelectedIndex(index);
               break;
            }

            index++;
         }
      }
   };

   ActionListener finishListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         // update group properties
         if(!update()) {
            return;
         }

         // this updates the dialog to reflect the change
         populate(false);

         if(!update()) {
            return;
         }

         // When the condition pane reports the selection as identical, its attribute list is
         // emptied before the selection is stored.
         if(conditionPane != null && conditionPane.isIdentical(xselection)) {
            xselection.removeAllAttributes();
         }

         boolean isChanged = false;

         // A model binding always counts as a change. The query property is cleared, the selection
         // is stored with the model as its source, and table elements get the model metadata table
         // along with a column check of both filter attributes.
         if(xmodel != null) {
            elem.setProperty("query", null);

            Groupable groupable = (Groupable) elem;
            groupable.setDataSelection(xselection);
            isChanged = true;

            if(xselection != null) {
               xselection.setSource(xmodel);
               xselection.setFromModel(true);
            }

            if(elem instanceof TableGroupable) {
               try {
                  TableLens table = xsession.getModelMetaData(xselection);
                  ((TableGroupable) elem).setTable(table);
               }
               catch(Exception ex) {
                  ReportLog.print(ex);
               }

               // check columns, since the report model could have changed, removing
               // previously defined columns.
               if(groupAttr != null) {
                  groupAttr.checkColumns(xselection);
               }

               if(crosstabAttr != null) {
                  crosstabAttr.checkColumns(xselection);
               }
            }
         }
         else {
            // A query binding counts as a change only when the stored query differs from xquery. A
            // null xquery leaves the property untouched.
            String lquery = elem.getProperty("query");

            if(xquery != null) {
               elem.setProperty("query", xquery);

               if(xselection != null) {
                  xselection.setSource(xquery);
                  xselection.setFromModel(false);
               }

               if(lquery == null || !lquery.equals(xquery)) {
                  isChanged = true;
               }
            }
         }

         if(isChanged) {
            try {
               // Metadata is refreshed only for a real change of source; a failure is logged and
               // the finish continues.
               xsession.populateMetaData(elem);
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }

         // apply options properties
         if(elem instanceof Groupable) {
            // With no query and no model, filter, condition and selection are all cleared.
            // Otherwise a query source gets a fresh condition filter that carries the pane's
            // hidden attributes.
            if(elem.getProperty("query") == null && xmodel == null) {
               ((Groupable) elem).setFilter(null);
               ((Groupable) elem).setConditionFilter(null);
               ((Groupable) elem).setDataSelection(null);
            }
            else {
               if(elem.getProperty("query") != null) {
                  ConditionAttr condAttr = new ConditionAttr(xselection);
                  condAttr.setHiddenAttributes(conditionPane.getHiddenAttributes());
                  ((Groupable) elem).setConditionFilter(condAttr);
               }

               // Crosstabs always store crosstabAttr. A group attribute with no group, summary or
               // formula columns is dropped to a null filter. A DatasetAttr is stored even when it
               // is empty.
               if(isCrosstab) {
                  ((Groupable) elem).setFilter(crosstabAttr);
               }
               else if(groupAttr.getGroupCols().length <= 0 &&
                  groupAttr.getSummaryCols().length <= 0 &&
                  groupAttr.getFormulaCols().length <= 0 &&
                  !(groupAttr instanceof DatasetAttr))
               {
                  ((Groupable) elem).setFilter(null);
               }
               else {
                  ((Groupable) elem).setFilter(groupAttr);
               }

               if(elem instanceof ChartXElement) {
                  setChartData();
               }
            }
         }

         // changed marks that Finish completed; the listener runs before the dialog is disposed.
         changed = true;

         if(listener != null) {
            listener.actionPerformed(evt);
         }

         dispose();
      }
   };

   /**
    * For a chart placed in a band of a section that has both a table and a query property, this
    * finds how deep in the nested sections the band sits. It then either points the chart at the
    * section query with that depth or gives it the section table directly; in any other case it
    * returns without change.
    */
   void setChartData() {
      ChartXElement chart = (ChartXElement) elem;
      Object cont = ((BaseElement) elem).getParent();

      if(!(cont instanceof SectionBand)) {
         return;
      }

      SectionXElement section = (SectionXElement)
         pane.getCurrentPage().getSectionPaintable((SectionBand) cont).
                                 getElement();

      SectionLens section_lens = section.getSection();

      // find the section level. used for resolving aggregation ambiguity
      TableLens table = section.getTable();
      String query = null;
      int level = 0;

      if(table == null || section.getProperty("query") == null) {
         return;
      }

      // Each pass checks one level. If the band is in this level's header or footer, the chart
      // gets the query and bandlevel as a string; for example, a band in the second level's footer
      // gives "1". If the content is an array of bands, this is the innermost level and the chart
      // takes the table. Otherwise the content is cast to the next nested SectionLens.
      while(true) {
         boolean containHeader = containBand(section_lens.getSectionHeader(), cont);
         boolean containFooter = containBand(section_lens.getSectionFooter(), cont);
         Object content = section_lens.getSectionContent();

         if(containHeader || containFooter) {
            query = section.getProperty("query");
            chart.setProperty("query", query);
            chart.setProperty("bandlevel", level + "");

            break;
         }

         if(content instanceof SectionBand[]) {
            chart.setData(table);
            break;
         }

         section_lens = (SectionLens) content;
         level++;
      }
   }

   /**
    * Compares by identity, so only the same band object matches, not an equal one.
    */
   private boolean containBand(SectionBand[] bands, Object band) {
      for(int i = 0; i < bands.length; i++) {
         if(bands[i] == band) {
            return true;
         }
      }

      return false;
   }

   ActionListener cancelListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         // Puts back the copies taken in the constructor, undoing in-place edits the panes made
         // while the dialog was open.
         if(groupable != null) {
            groupable.setFilter(origFilter);
            groupable.setConditionFilter(origCondition);
            groupable.setDataSelection(origSelection);
         }

         dispose();
      }
   };

   /**
    * prevTab is the tab being left, and the branches below identify panes by the fixed indexes
    * from the constructor. Each branch commits that pane and repopulates; when validation fails,
    * it selects the failing tab again. That selection re-enters this listener, which returns at
    * once because the selected index then equals prevTab.
    */
   ChangeListener folderListener = new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
         int tab = folder.getSelectedIndex();

         if(tab == prevTab) {
            return;
         }

         // Leaving the Data tab requires a chosen query; without one, the dialog returns to index
         // 0 and shows a message. Otherwise the chosen source is applied, and text elements reload
         // their aggregate settings.
         if(prevTab == 0) {
            String path = btree.getSelectedPath();
            String query = btree.getSelectedQuery();

            // destination changed too soon, revert to old one
            if(query == null) {
               folder.setSelectedIndex(0);
               JOptionPane.showMessageDialog(BindingDialog.this, no_query_msg);
               return;
            }

            if(path != null && path.startsWith("Data Model/")) {
               setModel(query);
            }
            else {
               setQuery(query);
            }

            if(aggregatePane != null) {
               aggregatePane.populate(elem);
            }
         }

         // last tab is script panel and we are leaving it?
         if(prevTab == 2 && scriptPane != null) {
            scriptPane.update();
            populate(false);
         }
         // last tab is condition panel and we are leaving it?
         else if(prevTab == 1 && conditionPane != null) {
            conditionPane.update();

            if(xmodel == null) {
               groupable.setConditionFilter(condAttr);
               groupable.setDataSelection(null);
            }
            else {
               groupable.setDataSelection(xselection);
               groupable.setConditionFilter(null);
            }

            populate(false);
         }
         // last tab is summary panel and we are leaving it?
         else if(prevTab == 3 && summaryPane != null) {
            if(!summaryPane.update()) {
               folder.setSelectedIndex(prevTab);
               return;
            }

            if(summaryPane.isGroupChanged()) {
               queryChanged = true;
               summaryPane.setGroupChanged(false);
            }

            if(tablePane != null &&
               tab == folder.indexOfComponent(tablePane) &&
               (groupAttr.getGroupCols() == null || groupAttr.getGroupCols().length == 0) &&
               (groupAttr.getSummaryColCount() == 0))
            {
               folder.setSelectedIndex(prevTab);
               JOptionPane.showMessageDialog(BindingDialog.this, Catalog.getString("No grouping defined."));
               folder.setEnabledAt(tab, false);
            }

            populate(false);
         }
         // last tab is topN panel and we are leaving it?
         else if(prevTab == 4 && topNPane != null) {
            if(!topNPane.update()) {
               folder.setSelectedIndex(prevTab);
               return;
            }

            populate(false);
         }
         else if(prevTab == 5 && datasetPane != null) {
            if(!datasetPane.update()) {
               folder.setSelectedIndex(prevTab);
               return;
            }

            populate(false);
         }
         else if(prevTab == 2 && tab > 2 && tablePane != null) {
            if(!summaryPane.update()) {
               folder.setSelectedIndex(folder.indexOfComponent(summaryPane));
               return;
            }

            if(summaryPane.isGroupChanged()) {
               queryChanged = true;
               summaryPane.setGroupChanged(false);
            }

            if(groupAttr.getGroupCols().length == 0 && groupAttr.getSummaryCols().length == 0) {
               JOptionPane.showMessageDialog(BindingDialog.this, no_group_msg);
               folder.setSelectedIndex(folder.indexOfComponent(summaryPane));
               return;
            }
         }

         // This check is separate from the chain above, so leaving index 3 with a crosstab pane
         // also commits and repopulates the crosstab settings.
         if(prevTab == 3 && crosstabPane != null) {
            if(!crosstabPane.update()) {
               folder.setSelectedIndex(folder.indexOfComponent(crosstabPane));
               return;
            }

            populate(false);
         }

         // lastTab is static, so the tab last visited here becomes the starting tab for the next
         // bound element that has a query.
         prevTab = tab;
         lastTab = tab;
         setEnabled();
      }
   };

   /**
    * When the tree selection changes and an aggregate pane exists, the selected query's output
    * type is loaded into that pane's path editor. AggregatePane.populate also calls this with a
    * null event.
    */
   ItemListener btreeListener = new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
         String query = btree.getSelectedQuery();

         if(query != null && aggregatePane != null) {
            try {
               XRepository xrep = (XRepository) xsession.getDataService();
               XQuery xquery = xrep.getQuery(query);

               if(xquery != null) {
                  XTypeNode type = xquery.getOutputType();
                  aggregatePane.setTree(type);
               }
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }

         setEnabled();
      }
   };

   /**
    * Edits the display options of a GroupAttr (grand total, group header, group column, header
    * style, page break and the labels). The summary label field it shows is the dialog's
    * sumLabelTF, not a field of its own.
    */
   static class OptionPane extends JPanel {
      public OptionPane(final BindingDialog binding) {
         this.binding = binding;

         grandCB = new JCheckBox(Catalog.getString("Grand Total"));
         grandTF = new JTextField2(10);
         groupHeaderCB = new JCheckBox(Catalog.getString("Add Group Header"));
         groupColumnCB = new JCheckBox(Catalog.getString("Show Group Column"));
         inplaceCB = new JRadioButton(Catalog.getString("In-place"));
         headerRowCB = new JRadioButton(Catalog.getString("Add Header Row"));
         breakCB = new JCheckBox(Catalog.getString("Page Break After Section"));

         // Grid2Layout placement codes
         int THF = Grid2Layout.RIGHT | Grid2Layout.MIDDLE;
         int FLF = Grid2Layout.LEFT | Grid2Layout.MIDDLE;
         int FB = Grid2Layout.CENTER | Grid2Layout.MIDDLE;
         Insets ins3 = new Insets(5, 5, 5, 5);
         Grid2Layout layout = new Grid2Layout();
         setLayout(layout);

         Box headerForms = Box.createVerticalBox();
         headerForms.add(groupHeaderCB);
         headerForms.add(groupColumnCB);
         headerForms.add(breakCB);

         // header style
         JPanel headerStyle = new JPanel();
         headerStyle.setLayout(layout);
         headerStyle.setBorder(new TitledBorder(Catalog.getString("Header Style")));
         headerStyle.add(inplaceCB, layout.at(0, 0));
         headerStyle.add(headerRowCB, layout.at(1, 0));

         add(headerForms, layout.at(0, 0, 3, 1, FLF, ins3));
         add(headerStyle, layout.at(0, 1, 2, 2, FB));

         // summary properties
         add(new JLabel(Catalog.getString("Summary Label") + ":"),
               layout.at(3, 1, 1, 1, THF, ins3));
         add(binding.sumLabelTF, layout.at(3, 2, 1, 1, FLF));
         add(grandCB, layout.at(4, 0, 1, 1, FLF, ins3));
         add(new JLabel(Catalog.getString("Grand Total Label") + ":"),
               layout.at(4, 1, 1, 1, THF, ins3));
         add(grandTF, layout.at(4, 2, 1, 1, FLF));
         add(new JPanel(), layout.at(5, 0, 1, 1, FLF));

         // Putting both radios in one group makes In-place and Add Header Row mutually exclusive.
         ButtonGroup group = new ButtonGroup();
         group.add(inplaceCB);
         group.add(headerRowCB);

         // The header-style radios are usable only while Add Group Header is checked.
         groupHeaderCB.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  setEnabled();
               }
            });

         // The grand-total label field follows its checkbox; setSelected in populate fires this
         // listener when the state changes.
         grandCB.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent evt) {
                  grandTF.setEnabled(grandCB.isSelected());
               }
            });
      }

      /**
       * Loads the pane from the group. Add Header Row is always set to the inverse of In-place,
       * and null labels are shown as empty text.
       */
      public void populate(TableLens table, GroupAttr group) {
         this.group = group;

         grandCB.setSelected(group.isGrandTotal());
         groupHeaderCB.setSelected(group.isShowHeader());
         groupColumnCB.setSelected(group.isShowGroupCols());
         inplaceCB.setSelected(group.isInPlaceHeader());
         headerRowCB.setSelected(!inplaceCB.isSelected());
         breakCB.setSelected(group.isBreakAfter());
         grandTF.setText((group.getGrandLabel() != null) ? group.getGrandLabel() : "");
         binding.sumLabelTF.setText((group.getSummaryLabel() != null) ? group.getSummaryLabel() : "");
      }

      /**
       * Writes every control back into the group populate last received; empty label text is
       * stored as null. It never rejects input.
       */
      public boolean update() {
         group.setGrandTotal(grandCB.isSelected());
         group.setShowHeader(groupHeaderCB.isSelected());
         group.setShowGroupCols(groupColumnCB.isSelected());
         group.setInPlaceHeader(inplaceCB.isSelected());
         group.setBreakAfter(breakCB.isSelected());
         group.setGrandLabel(grandTF.getText().length() > 0 ? grandTF.getText() : null);
         group.setSummaryLabel(binding.sumLabelTF.getText().length() > 0 ?
            binding.sumLabelTF.getText() : null);

         return true;
      }

      final void setEnabled() {
         inplaceCB.setEnabled(groupHeaderCB.isSelected());
         headerRowCB.setEnabled(groupHeaderCB.isSelected());
      }

      GroupAttr group;
      JCheckBox grandCB;
      JTextField grandTF;
      JCheckBox groupHeaderCB;
      JCheckBox groupColumnCB;
      JRadioButton inplaceCB;
      JRadioButton headerRowCB;
      JCheckBox breakCB;
      private final BindingDialog binding;
   }

   /**
    * Edits a chart's DatasetAttr: the X label column, the dataset label column with optional date
    * formats, the summary column with its formula, and row or column orientation.
    */
   static class DatasetPane extends JPanel {
      public DatasetPane(final BindingDialog binding) {
         this.binding = binding;

         selListener = new ItemListener() {
               public void itemStateChanged(ItemEvent evt) {
                  // Any user pick clears queryChanged, so a later populate keeps the stored choice
                  // instead of applying default picks.
                  binding.queryChanged = false;
                  setEnabled();
               }
            };

         sumSelListener = new ItemListener() {
               public void itemStateChanged(ItemEvent evt) {
                  binding.queryChanged = false;
                  // The chosen summary column's type is looked up below the rotated and crosstab
                  // wrappers, and the formula is reset to none for that type; an unknown column
                  // leaves the type null.
                  String orig = (String) sumCB.getSelectedItem();
                  Class type = null;

                  if(table != null) {
                     TableLens tbl = table;

                     if(table instanceof RotatedTableLens) {
                        tbl = ((RotatedTableLens) table).getTable();
                     }

                     if(tbl instanceof CrossTabFilter) {
                        tbl = ((CrossTabFilter) tbl).getTable();
                     }

                     int col = FilterAttr.findColumn(tbl, orig);

                     if(col != -1) {
                        type = tbl.getColType(col);
                     }
                  }

                  formulaCB.setFormula(null, type);
                  setEnabled();
               }
            };

         rowCB = new JRadioButton(Catalog.getString("Row"));
         colCB = new JRadioButton(Catalog.getString("Column"));
         labelCB = new JComboBox();
         datasetLabelCB = new JComboBox();
         sumCB = new JComboBox();
         fmtCB = new JCheckBox(Catalog.getString("As Date"));
         datasetFmtCB = new JCheckBox(Catalog.getString("As Date"));
         fmtTF = new JTextField2(10);
         datasetFmtTF = new JTextField2(10);
         formulaCB = new FormulaPane(true); // numeric

         JPanel datasetAsForm = new JPanel();
         Grid2Layout layout = new Grid2Layout(new Insets(5, 5, 5, 5));
         datasetAsForm.setLayout(layout);
         datasetAsForm.setBorder(new TitledBorder(Catalog.getString("Dataset As")));
         datasetAsForm.add(rowCB, layout.at(0, 0));
         datasetAsForm.add(colCB, layout.at(0, 1));

         // Grid2Layout placement codes
         int THF = Grid2Layout.RIGHT | Grid2Layout.MIDDLE;
         int FLF = Grid2Layout.LEFT | Grid2Layout.MIDDLE;
         Insets ins3 = new Insets(5, 5, 5, 5);
         setLayout(layout = new Grid2Layout());
         add(new JLabel(Catalog.getString("X Label Column") + ":"),
             layout.at(0, 0, 1, 1, THF));
         add(labelCB, layout.at(0, 1, 1, 1, FLF, ins3));
         add(fmtCB, layout.at(0, 2, 1, 1, THF, ins3));
         add(new JLabel(Catalog.getString("Format") + ":"),
             layout.at(0, 3, 1, 1, THF));
         add(fmtTF, layout.at(0, 4, 1, 1, FLF, ins3));
         add(new JLabel(Catalog.getString("Dataset Label Column") + ":"),
             layout.at(1, 0, 1, 1, THF));
         add(datasetLabelCB, layout.at(1, 1, 1, 1, FLF, ins3));
         add(datasetFmtCB, layout.at(1, 2, 1, 1, THF, ins3));
         add(new JLabel(Catalog.getString("Format") + ":"),
             layout.at(1, 3, 1, 1, THF));
         add(datasetFmtTF, layout.at(1, 4, 1, 1, FLF, ins3));
         add(new JLabel(Catalog.getString("Summary Column") + ":"),
             layout.at(2, 0, 1, 1, THF));
         add(sumCB, layout.at(2, 1, 1, 1, FLF, ins3));
         add(formulaCB, layout.at(2, 2, 2, 3, FLF, ins3));
         add(new JLabel(" "), layout.at(3, 0, 1, 1, FLF, ins3));
         add(datasetAsForm, layout.at(4, 1, 2, 2, FLF, ins3));
         add(new JLabel(""), layout.at(5, 0, 1, 1));

         ButtonGroup group = new ButtonGroup();
         group.add(rowCB);
         group.add(colCB);

         labelCB.addItemListener(selListener);
         datasetLabelCB.addItemListener(selListener);
         sumCB.addItemListener(sumSelListener);

         setEnabled();
      }

      /**
       * Rebuilds all combo models from either the grouping or the table's columns. Listeners are
       * detached during the rebuild so the programmatic selections made here neither clear
       * queryChanged nor reset the formula.
       */
      private void populate(TableLens table, DatasetAttr group) {
         if(group == null) {
            group = new DatasetAttr();
         }

         this.group = group;
         this.table = table;

         labelCB.removeItemListener(selListener);
         datasetLabelCB.removeItemListener(selListener);
         fmtCB.removeItemListener(selListener);
         datasetFmtCB.removeItemListener(selListener);
         sumCB.removeItemListener(sumSelListener);

         labelMD = new DefaultComboBoxModel();
         datasetLabelMD = new DefaultComboBoxModel();
         sumMD = new DefaultComboBoxModel();
         DefaultComboBoxModel tableMD = new DefaultComboBoxModel();

         // if grouped, use group cols for labels
         if(group.getGroupCols().length > 0 && group.getSummaryCols().length > 0) {
            String[][] grpCols = group.getGroupCols();
            String[] sumCols = group.getSummaryCols();

            // check to make sure at least one of label, subLabel, category,
            // and 1 summary are set before enabling controls
            if(grpCols.length > 0 && sumCols.length > 0) {
               for(int i = 0; i < grpCols.length; i++) {
                  for(int j = 0; j < grpCols[i].length; j++) {
                     labelMD.addElement(grpCols[i][j]);
                     datasetLabelMD.addElement(grpCols[i][j]);
                     tableMD.addElement(grpCols[i][j]);
                  }
               }

               for(int i = 0; i < sumCols.length; i++) {
                  sumMD.addElement(sumCols[i]);
               }
            }
         }
         else if(table != null) {
            // Without grouping, (none) is offered first in both label lists, followed by the row-0
            // headers of the table below any rotated or crosstab wrapper.
            labelMD.addElement(binding.NONE);
            datasetLabelMD.addElement(binding.NONE);

            if(table instanceof RotatedTableLens) {
               table = ((RotatedTableLens) table).getTable();
            }

            if(table instanceof CrossTabFilter) {
               table = ((CrossTabFilter) table).getTable();
            }

            if(table != null) {
               for(int i = 0; i < table.getColCount(); i++) {
                  Object col = table.getObject(0, i);
                  labelMD.addElement(col);
                  tableMD.addElement(col);
                  datasetLabelMD.addElement(col);
                  sumMD.addElement(col);
               }
            }
         }

         labelCB.setModel(labelMD);
         datasetLabelCB.setModel(datasetLabelMD);
         sumCB.setModel(sumMD);
         formulaCB.setColumnModel(tableMD);

         // label
         if(group.getLabelColumn() != null) {
            labelCB.setSelectedItem(group.getLabelColumn());
         }
         else if(binding.queryChanged) {
            // Default picks apply only after a source change with no stored label. With two
            // entries, the one real column is chosen; with more, index 2 is chosen; for example,
            // (none), A, B, C selects B.
            if(labelMD.getSize() == 2) {
               labelCB.setSelectedIndex(1);
            }
            else if(labelMD.getSize() > 2) {
               labelCB.setSelectedIndex(2);
            }
         }

         // dataset label
         if(group.getDatasetLabelColumn() != null) {
            datasetLabelCB.setSelectedItem(group.getDatasetLabelColumn());
         }
         else if(binding.queryChanged) {
            // With three entries, index 0 is chosen ((none) in the ungrouped list); with more,
            // index 1; for example, (none), A, B, C selects A.
            if(datasetLabelMD.getSize() == 3) {
               datasetLabelCB.setSelectedIndex(0);
            }
            else if(datasetLabelMD.getSize() > 3) {
               datasetLabelCB.setSelectedIndex(1);
            }
         }

         // summary
         if(group.getSummaryColumn() != null) {
            sumCB.setSelectedItem(group.getSummaryColumn());
         }
         else if(binding.queryChanged && sumMD.getSize() > 0) {
            sumCB.setSelectedIndex(0);
         }

         fmtCB.setSelected(group.getLabelDateFormat() != null);
         datasetFmtCB.setSelected(group.getDatasetLabelDateFormat() != null);

         rowCB.setSelected(group.isRowMajor());
         colCB.setSelected(!group.isRowMajor());

         if(fmtCB.isSelected()) {
            fmtTF.setText(group.getLabelDateFormat());
         }
         if(datasetFmtCB.isSelected()) {
            datasetFmtTF.setText(group.getDatasetLabelDateFormat());
         }

         // The column type guides the formula pane; it stays null when the selected summary column
         // is not found.
         Class type = null;
         int col = FilterAttr.findColumn(table, (String) sumCB.getSelectedItem());

         if(col != -1 && col < table.getColCount() && table != null) {
            type = table.getColType(col);
         }

         String formula = group.getFormula();
         formulaCB.setFormula(formula, type);

         labelCB.addItemListener(selListener);
         datasetLabelCB.addItemListener(selListener);
         fmtCB.addItemListener(selListener);
         datasetFmtCB.addItemListener(selListener);
         sumCB.addItemListener(sumSelListener);

         setEnabled();
      }

      private boolean update() {
         String labelCol = (String) labelCB.getSelectedItem();
         String datasetLabelCol = (String) datasetLabelCB.getSelectedItem();

         // The two label columns may not name the same real column. When they do, the dialog shows
         // a message, resets the dataset label to the first entry and returns false without
         // writing anything.
         if(labelCol != null && datasetLabelCol != null &&
            labelCol.equals(datasetLabelCol) &&
            !labelCol.equals(binding.NONE))
         {
            JOptionPane.showMessageDialog(binding, binding.dup_label_msg);
            datasetLabelCB.setSelectedIndex(0);
            return false;
         }

         group.setRowMajor(rowCB.isSelected());

         group.setLabelColumn(labelCol);
         group.setLabelDateFormat(fmtCB.isSelected() ? fmtTF.getText() : null);
         group.setDatasetLabelColumn(datasetLabelCol);
         group.setDatasetLabelDateFormat(datasetFmtCB.isSelected() ? datasetFmtTF.getText() : null);
         group.setSummaryColumn((String) sumCB.getSelectedItem());
         group.setFormula(formulaCB.getFormula());

         // if null, ignore
         if(group.getLabelColumn() != null && group.getLabelColumn().equals(binding.NONE)) {
            group.setLabelColumn(null);
         }

         if(group.getDatasetLabelColumn() != null && group.getDatasetLabelColumn().equals(binding.NONE)) {
            group.setDatasetLabelColumn(null);
         }

         return true;
      }

      public void setEnabled() {
         // enable needs at least two label entries; for example, (none) and A is enough. The
         // summary and formula controls open only when both labels name real columns, while the
         // row and column radios are usable only when they do not.
         boolean enable = labelMD != null && labelMD.getSize() >= 2;
         boolean labelColSet = labelCB.getSelectedItem() != null &&
            !labelCB.getSelectedItem().equals(binding.NONE) &&
            datasetLabelCB.getSelectedItem() != null &&
            !datasetLabelCB.getSelectedItem().equals(binding.NONE);

         datasetLabelCB.setEnabled(enable);
         datasetFmtCB.setEnabled(enable);
         sumCB.setEnabled(labelColSet && enable);
         formulaCB.setEnabled(labelColSet && enable);
         rowCB.setEnabled(!labelColSet);
         colCB.setEnabled(!labelColSet);

         fmtTF.setEnabled(fmtCB.isSelected());
         datasetFmtTF.setEnabled(enable && datasetFmtCB.isSelected());

         // Disabled combos have their selection cleared, so update stores null for them rather
         // than a stale pick.
         if(!enable) {
            int index = datasetLabelCB.getSelectedIndex();

            if(index >= 0 && index < datasetLabelMD.getSize()) {
               datasetLabelCB.setSelectedIndex(-1);
            }
         }

         if(!enable || !sumCB.isEnabled()) {
            int index = sumCB.getSelectedIndex();

            if(index >= 0 && index < sumMD.getSize()) {
               sumCB.setSelectedIndex(-1);
            }
         }
      }

      ItemListener selListener;
      ItemListener sumSelListener;
      TableLens table;
      DatasetAttr group;
      JRadioButton rowCB;
      JRadioButton colCB;
      JComboBox labelCB;
      JComboBox datasetLabelCB;
      JComboBox sumCB;
      JCheckBox fmtCB;
      JCheckBox datasetFmtCB;
      JTextField fmtTF;
      JTextField datasetFmtTF;
      FormulaPane formulaCB;
      DefaultComboBoxModel labelMD;
      DefaultComboBoxModel datasetLabelMD;
      DefaultComboBoxModel sumMD;

      final BindingDialog binding;
   }

   /**
    * Edits an aggregate function and a node path for a text element, stored as its aggregate and
    * xnodepath properties. The path editor shows the output type of the query selected in the data
    * tree.
    */
   static class AggregatePane extends JPanel {
      public AggregatePane(final BindingDialog binding) {
         this.binding = binding;

         String[] aggrs = new String[] {"(none)", "sum", "avg", "min", "max", "count",
            "distinct_count"};
         this.aggregateCB = new JComboBox(aggrs);
         setLayout(new BorderLayout());
         this.editor = new XNodePathEditor();
         add(editor, BorderLayout.CENTER);
         editor.addControl(aggregateCB);
      }

      public void populate(ReportElement elem) {
         this.elem = elem;
         String aggr = elem.getProperty("aggregate");
         // A missing aggregate property is shown as (none).
         aggregateCB.setSelectedItem(aggr == null ? "(none)" : aggr);

         try {
            String pstr = elem.getProperty("xnodepath");

            if(pstr != null) {
               xpath = XNodePath.parse(pstr);
            }

            // After the stored path is parsed, the tree listener is invoked so the editor loads
            // the current query's type tree with that path selected.
            binding.btreeListener.itemStateChanged(null);
         }
         catch(Exception e) {
            ReportLog.print(e);
         }
      }

      public boolean update() {
         String aggr = (String) this.aggregateCB.getSelectedItem();

         // Returns false when populate has not yet supplied an element.
         if(aggr == null || elem == null) {
            return false;
         }

         // (none) clears the aggregate property, and a null node path clears xnodepath.
         elem.setProperty("aggregate", (aggr == null || aggr.equals("(none)")) ?
            null : aggr);
         xpath = editor.getNodePath();
         elem.setProperty("xnodepath", xpath == null ? null : xpath.toString());

         return true;
      }

      public void setTree(XTypeNode type) {
         editor.setTree(type, xpath);
      }

      public Dimension getPreferredSize() {
         return new Dimension(480, 200);
      }

      private JComboBox aggregateCB;
      private XNodePathEditor editor;
      private XNodePath xpath;
      ReportElement elem;
      private final BindingDialog binding;
   }

   /**
    * Localized marker for the "no column" entry in the dataset label lists; it is compared with
    * equals and stored as null.
    */
   final static String NONE = Catalog.getString("(none)");
   final static String no_query_msg = Catalog.getString("Query must be selected!");
   final static String dup_label_msg = Catalog.getString("Label column and dataset column can not be the same!");
   final static String no_group_msg = Catalog.getString("Grouping must be defined to set grouping options!");
   JTabbedPane folder = new JTabbedPane();
   JTextField sumLabelTF = new JTextField2(10);
   JButton backB = new JButton("<<" + Catalog.getString("Back"));
   JButton nextB = new JButton(Catalog.getString("Next") + ">>");
   JButton finishB = new JButton(Catalog.getString("Finish"));
   JButton cancelB = new JButton(Catalog.getString("Cancel"));
   BindingTree btree;
   SummaryPane summaryPane;
   ConditionFilterPane conditionPane;
   OptionPane tablePane;
   DatasetPane datasetPane;
   SectionOptionPane sectionPane;
   AggregatePane aggregatePane;
   TopNPane topNPane;
   FormulaFieldPane scriptPane;
   CrosstabPane crosstabPane;
   /**
    * Because it is static, the value is shared by every instance of this dialog.
    */
   static int lastTab = 0; // so we bring the first time to front
   int prevTab = 0; // the last tab during stateChanged calls.
   DesignSession xsession;
   ActionListener listener;
   ReportElement elem;
   Groupable groupable;
   /**
    * Wraps xselection for query sources; populate recreates it whenever the element has a data
    * selection.
    */
   ConditionAttr condAttr = null; // ConditionAttr from elem
   /**
    * The working selection shared by the condition pane, the summary pane and the column checks;
    * Finish stores it on the element.
    */
   XDataSelection xselection;
   /**
    * The working group, summary or dataset attribute; setQuery and setModel set it to null so
    * populate creates a fresh one for the new source.
    */
   SummaryAttr groupAttr;
   CrosstabAttr crosstabAttr = null;
   TableLens roottable = null; // table meta data
   Hashtable basecols = new Hashtable(); // base (unique key) columns
   /**
    * Set by setQuery and cleared by setModel, so at most one of xquery and xmodel is non-null
    * after a source has been chosen.
    */
   String xquery = null;
   String xmodel = null;
   /**
    * DatasetPane.populate reads this to decide whether to apply default picks. It is raised by
    * source and grouping changes and cleared by any user pick in the dataset pane.
    */
   boolean queryChanged = false;
   boolean changed = false; // true if ok action done
   boolean isCrosstab = false;
   /**
    * Ensures the element's filter is read into groupAttr only on the first populate.
    */
   boolean isGroupGot = false;
   DesignView pane;
   /**
    * True only until the first populate finishes; together with metaUpdate, it controls
    * base-column caching.
    */
   private boolean first = true;

   // save original filter information so we can revert what filter is used
   // when we cancel the binding dialog and exit
   FilterAttr origFilter = null;
   ConditionAttr origCondition = null;
   XDataSelection origSelection = null;
}
