/*
 * Shows a Swing panel whose tree lists data models and queries grouped by data source. Depending
 * on the element, it also lists chart-derived entries for tables or parameter entries for text
 * elements, and preselects the entry the element is already bound to. The side buttons open the
 * query builder to edit or create a query, clear the selection, or open a data option dialog.
 * Builder rename, remove and action events rebuild the tree through initTree, and tree selection
 * changes refresh button enablement. A value set through inheritQuery takes precedence over the
 * tree selection in getSelectedQuery.
 */
package fendato.report.design;

import fendato.report.ChartElement;
import fendato.report.Common;
import fendato.report.FormElement;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.TextBoxElement;
import fendato.report.TextElement;
import fendato.report.internal.BaseElement;
import fendato.report.internal.DesignSession;
import fendato.report.internal.Groupable;
import fendato.report.internal.ReportLog;
import fendato.report.internal.StyleCore;
import fendato.uql.XQuery;
import fendato.uql.XRepository;
import fendato.uql.builder.RemoveEvent;
import fendato.uql.builder.RemoveListener;
import fendato.uql.builder.RenameEvent;
import fendato.uql.builder.RenameListener;
import fendato.uql.builder.XBuildView;
import fendato.uql.erm.XDataModel;
import fendato.uql.schema.UserVariable;
import fendato.uql.util.Config;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.widget.Grid2Layout;
import fendato.widget.STree;
import fendato.widget.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

/**
 * BindingTree displays all binding objects in a tree. It provides functions
 * to add/remove binding objects.
 */
class BindingTree extends JPanel {
   /**
    * Create a binding tree.
    */
   public BindingTree(DesignSession xsession, XBuildView builder, ReportElement elem) {
      this.builder = builder;
      // A null element leaves report null, so initTree skips the chart and parameter branches that
      // depend on it.
      this.report = elem == null ? null : ((BaseElement) elem).getReport();
      this.elem = elem;
      this.xsession = xsession;

      setLayout(new BorderLayout());
      setPreferredSize(new Dimension(200, 200));

      Container center = new JPanel();
      center.setLayout(new BorderLayout());
      add(center, BorderLayout.CENTER);

      // The scroll pane must exist before initTree runs, because initTree scrolls its viewport to
      // the preselected node.
      treescr = new JScrollPane(qtree);
      treescr.setPreferredSize(new Dimension(200, 160));
      center.add(treescr, BorderLayout.CENTER);
      initTree();

      JComponent dc = new JScrollPane(descTF);
      descTF.setEditable(false);
      // The description area is read-only and takes the panel's background.
      descTF.setBackground(getBackground());
      dc.setPreferredSize(new Dimension(200, 60));

      center.add(dc, BorderLayout.SOUTH);

      Container right = new JPanel();
      add(right, BorderLayout.EAST);
      right.setLayout(new VFlowLayout(Grid2Layout.TOP, 10, 10));
      // An empty label is placed ahead of the buttons in the vertical flow.
      right.add(new JLabel(""));

      right.add(newB);
      right.add(editB);
      right.add(optionB);
      right.add(clearB);

      editB.addActionListener(editListener);
      newB.addActionListener(newListener);
      clearB.addActionListener(clearListener);
      optionB.addActionListener(optionListener);

      // fixed the size of the buttons
      editB.setPreferredSize(optionB.getPreferredSize());
      // Each button copies the option button's preferred size, so all four share its dimensions.
      newB.setPreferredSize(optionB.getPreferredSize());
      clearB.setPreferredSize(optionB.getPreferredSize());

      // Sets the initial button state from whatever initTree preselected.
      setEnabled();
   }

   /**
    * Initialize the tree contents.
    */
   public void initTree() {
      // The repository is fetched again on every rebuild, so a rebuild triggered by the builder
      // sees its current models and queries.
      repository = (XRepository) xsession.getDataService();

      String inherit = null;

      try {
         // The external listener is detached while the tree is rebuilt, so removeAll, add and
         // setSelected do not notify it; the finally block reattaches it.
         if(treeListener != null) {
            qtree.removeItemListener(treeListener);
         }

         // With '/' as separator, an entry such as "Data Model/Sales" becomes leaf "Sales" under
         // node "Data Model".
         qtree.setSeparator('/');
         qtree.removeAll();

         // The element's "query" property is matched against plain query names, "chart::id" and
         // "variable::name" forms below.
         String qname = elem == null ? null : elem.getProperty("query");
         String datasrc = null;

         if(elem instanceof Groupable &&
            ((Groupable) elem).getDataSelection() != null) {
            datasrc = ((Groupable) elem).getDataSelection().getSource();
         }

         // Text, form and text box elements are not offered data models.
         boolean isText = elem instanceof TextElement ||
            elem instanceof FormElement || elem instanceof TextBoxElement;
         String[] items;

         // add data model names
         if(!isText) {
            items = repository.getDataModelNames();
            Image icon = Common.getImage(getClass(),
                                         "/fendato/uql/builder/images/model.gif");
            Arrays.sort(items);

            for(int i = 0; i < items.length; i++) {
               XDataModel model = repository.getDataModel(items[i]);
               String entry = "Data Model/" + items[i];

               qtree.add(entry);

               // If several entries match, the last one assigned to inherit is the one selected.
               if(datasrc != null && items[i].equals(datasrc)) {
                  inherit = entry;
               }

               if(icon != null) {
                  qtree.setIcon(entry, new ImageIcon(icon));
               }

               if(model.getDescription() != null) {
                  descmap.put(entry, model.getDescription());
               }
            }
         }

         // add table names
         items = repository.getQueryNames();
         Tool.qsort(items, true);

         // Assigns the icon field, which addQuery reuses later; the model icon above is a separate
         // local.
         icon = Config.getQueryIcon();

         for(int i = 0; i < items.length; i++) {
            XQuery rec = repository.getQuery(items[i]);

            // Queries without a data source have no parent node and are left out.
            if(rec.getDataSource() == null) {
               continue;
            }

            // For example, query "orders" in data source "sales" becomes "sales/orders".
            String entry = rec.getDataSource().getName() + "/" +
               rec.getName();

            qtree.add(entry);

            if(qname != null && items[i].equals(qname)) {
               inherit = entry;
            }

            if(icon != null) {
               qtree.setIcon(entry, new ImageIcon(icon));
            }

            if(rec.getDescription() != null) {
               descmap.put(entry, rec.getDescription());
            }
         }

         if(elem != null) {
            // Charts are offered only when the element's type string is exactly "Table".
            if(elem.getType().equals("Table")) {
               // add charts
               Vector elems = ((StyleCore) report).getAllElements();

               for(int i = 0; i < elems.size(); i++) {
                  ReportElement item = (ReportElement) elems.elementAt(i);

                  if(item instanceof ChartElement) {
                     String[] chartTypes = { "chart", "rchart" };

                     for(int j = 0; j < chartTypes.length; j++) {
                        // Each chart gives two entries; a chart with ID "C1" yields
                        // "chart/chart::C1" and "chart/rchart::C1".
                        String entry = "chart/" + chartTypes[j] + "::" +
                           item.getID();
                        qtree.add(entry);

                        if(qname != null && qname.equals(chartTypes[j] + "::" +
                           item.getID()))
                        {
                           inherit = entry;
                        }

                        if(icon != null) {
                           qtree.setIcon(entry, new ImageIcon(icon));
                        }
                     }
                  }
               }
            }
            else if(elem instanceof TextElement ||
               elem instanceof TextBoxElement)
            {
               // Only text and text box elements list the report's query parameters, each under
               // the "parameter" node.
               UserVariable[] vars =
                  xsession.getQueryParameters(report, false);

               if(vars != null) {
                  for(int i = 0; i < vars.length; i++) {
                     String entry = "parameter/variable::" +
                        vars[i].getName();

                     qtree.add(entry);

                     if(qname != null && qname.equals("variable::" +
                        vars[i].getName())) {
                        inherit = entry;
                     }

                     if(icon != null) {
                        qtree.setIcon(entry, new ImageIcon(icon));
                     }
                  }
               }
            }
         }
      }
      catch(Exception ex) {
         // Errors are logged rather than thrown; the finally block still selects any match found
         // so far and restores the listener.
         ReportLog.print(ex);
      }
      finally {
         if(inherit != null) {
            qtree.setSelected(inherit, true);
         }

         if(treeListener != null) {
            qtree.addItemListener(treeListener);
         }
      }

      // make sure the selected node is visible
      TreePath tpath = qtree.getSelectionPath();

      if(tpath != null) {
         Rectangle rect = qtree.getPathBounds(tpath);
         treescr.getViewport().scrollRectToVisible(rect);
      }

      qtree.setSelectLeafOnly(true);
      // Removing before adding keeps repeated initTree calls from registering selListener more
      // than once.
      qtree.removeItemListener(selListener);
      qtree.addItemListener(selListener);
   }

   /**
    * Set the query path.
    */
   public void inheritQuery(String path) {
      // For example, "Data Model/Sales" is selected in the tree and stored as "Sales", dropping
      // the 11-character prefix. Any other path is stored unchanged and not selected.
      inheritQuery = path;

      if(inheritQuery != null && inheritQuery.startsWith("Data Model/")) {
         qtree.setSelected(inheritQuery, true);
         inheritQuery = inheritQuery.substring(11, inheritQuery.length());
      }

      // Clear is enabled only when no path is set through inheritQuery.
      clearB.setEnabled(inheritQuery == null);
   }

   /**
    * Get the selected query.
    */
   public String getSelectedQuery() {
      // The tree branch returns the leaf label, e.g. "orders", not the full "sales/orders" path.
      return inheritQuery != null ? inheritQuery : qtree.getSelectedLabel();
   }

   /**
    * Get the selected query path, including the data source.
    */
   public String getSelectedPath() {
      return qtree.getSelectedPath();
   }

   /**
    * Add a query.
    */
   public void addQuery(String path) {
      qtree.add(path);
      // Uses the icon loaded by the last initTree call.
      qtree.setIcon(path, new ImageIcon(icon));
   }

   /**
    * Add the item listener to this tree.
    */
   public void addItemListener(ItemListener listener) {
      // Only one listener is remembered, and it is the one initTree detaches and reattaches during
      // a rebuild.
      this.treeListener = listener;
      qtree.addItemListener(listener);
   }

   /**
    * Remove the item listener from this tree.
    */
   public void removeItemListener(ItemListener listener) {
      // Forgets the remembered listener whatever argument is passed.
      this.treeListener = null;
      qtree.removeItemListener(listener);
   }

   ItemListener treeListener = null; // item listener

   private void setEnabled() {
      String path = getSelectedPath();

      // Edit is enabled only for a selection outside "Data Model/"; Option needs any selection.
      editB.setEnabled(path != null && !path.startsWith("Data Model/"));
      optionB.setEnabled(path != null);
   }

   ItemListener selListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
         setEnabled();
      }
   };

   ActionListener editListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         // May return the inheritQuery value instead of the tree's leaf label.
         String qname = getSelectedQuery();

         if(qname != null) {
            builder.showQuery(qname);
            Tool.show((Window) builder);
            // remove listeners
            builder.removeRenameListener(renameListener);
            builder.removeActionListener(actionListener);
            builder.removeRemoveListener(removeListener);
            // add listener
            builder.addRenameListener(renameListener);
            builder.addActionListener(actionListener);
            builder.addRemoveListener(removeListener);
         }
      }
   };

   RemoveListener removeListener = new RemoveListener() {
         public void actionPerformed(RemoveEvent e) {
            // Each builder notification rebuilds the whole tree, so removed or renamed queries are
            // reflected and the bound entry is reselected.
            initTree();
         }
      };

   RenameListener renameListener = new RenameListener() {
         public void valueChanged(RenameEvent e) {
            initTree();
         }
      };

   ActionListener actionListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            initTree();
         }
      };

   ActionListener newListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         String ds = null;
         String query = null;
         String node = qtree.getSelectedPath();

         if(node != null) {
            // The path is split at its first '/'. For example, "sales/orders" gives ds "sales" and
            // query "orders"; a path with no slash is treated as a data source name alone. A null
            // selection passes both as null.
            int index = node.indexOf('/');

            if(index > 0) {
               ds = node.substring(0, index);
               query = node.substring(index + 1);
            }
            else { // data source
               ds = node;
            }
         }

         builder.show();

         XQuery rec = builder.newQuery(ds, query);

         // A created query is added directly as "source/name" without rebuilding the tree.
         if(rec != null) {
            addQuery(rec.getDataSource().getName() + "/" +
               rec.getName());
         }
      }
   };

   ActionListener clearListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         qtree.clearSelection();
      }
   };

   ActionListener optionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         // The dialog receives this panel and the bound element.
         Tool.show(new DataOptionDialog(BindingTree.this, elem));
      }
   };

   /**
    * Set by inheritQuery; when non-null it overrides the tree selection in getSelectedQuery.
    */
   String inheritQuery = null;
   private Image icon; // query icon
   private STree qtree = new STree();
   private JScrollPane treescr;
   private DesignSession xsession;
   private ReportElement elem;
   private ReportSheet report;
   private XBuildView builder;
   private XRepository repository;
   /**
    * Maps a tree entry path such as "sales/orders" to the description of its query or data model.
    */
   private Hashtable descmap = new Hashtable();
   private JTextArea descTF = new JTextArea();

   private JButton editB = new JButton(Catalog.getString("Edit"));
   private JButton newB = new JButton(Catalog.getString("New"));
   private JButton clearB = new JButton(Catalog.getString("Clear"));
   private JButton optionB = new JButton(Catalog.getString("Option"));
}
