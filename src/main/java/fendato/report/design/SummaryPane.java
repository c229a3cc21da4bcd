/*
 * A panel that edits the grouping held in a SummaryAttr: a list of all the table's columns, a list
 * of group columns and, optionally, a list of summary columns. populate loads the attribute into
 * the list models and into two maps, orders (group column to SortOrder) and formulas (summary
 * column to formula text). The buttons, combo box and formula pane change only these maps and
 * models. update writes them back into the attribute, so it must follow populate; until then the
 * attribute is left as loaded.
 */
package fendato.report.design;

import fendato.report.StyleConstants;
import fendato.report.TableFilter;
import fendato.report.TableLens;
import fendato.report.filter.CrossTabFilter;
import fendato.report.filter.SortOrder;
import fendato.report.internal.FilterAttr;
import fendato.report.internal.SummaryAttr;
import fendato.uql.XDataSelection;
import fendato.uql.XNode;
import fendato.util.Catalog;
import fendato.util.Tool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The grouping of a binding: the group columns, each a group level, with their sort
 * orders (named groups are defined in NamedGroupDialog), and the summary columns with
 * their formulas.
 */
public class SummaryPane extends JPanel {
   /**
    * Get the table below the filters of a table.
    * @param crosstab true to go below crosstab filters.
    * @param filters true to go below the other filters.
    */
   public static TableLens getRootTable(TableLens table, boolean crosstab, boolean filters) {
      // A CrossTabFilter is unwrapped only when crosstab is true, whatever filters is, and any
      // other TableFilter only when filters is true. For a CrossTabFilter over another TableFilter
      // with crosstab true and filters false, the loop stops at that inner filter.
      while(table instanceof CrossTabFilter ? crosstab :
            table instanceof TableFilter && filters)
      {
         table = ((TableFilter) table).getTable();
      }

      return table;
   }

   /**
    * @param owner the dialog the named group dialog is opened over.
    * @param summary true to offer summary columns besides the group columns.
    */
   public SummaryPane(JDialog owner, boolean summary) {
      super(new BorderLayout(5, 5));
      this.owner = owner;

      JComponent scroll = new JScrollPane(colLT);
      // A second grid row is made only when the summary list is shown.
      JPanel lists = new JPanel(new GridLayout(summary ? 2 : 1, 1, 5, 5));

      scroll.setPreferredSize(new Dimension(150, 200));
      scroll.setBorder(BorderFactory.createTitledBorder(Catalog.getString("Columns")));
      add(scroll, BorderLayout.WEST);
      add(lists, BorderLayout.CENTER);

      JPanel order = new JPanel(new GridLayout(2, 1, 2, 2));

      order.add(orderCB);
      order.add(namedB);
      lists.add(createList("Group", groupLT, groupMD, order));

      if(summary) {
         lists.add(createList("Summary", sumLT, sumMD, formulaPane));
      }

      groupLT.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            Object col = groupLT.getSelectedValue();

            // The combo shows the order stored for the column; populate and the add button put an
            // orders entry for every group column.
            if(col != null) {
               orderCB.setSelectedIndex(getOrderIndex(
                  ((SortOrder) orders.get(col)).getType()));
            }

            setEnabled();
         }
      });
      sumLT.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // The formula pane shows one column at a time, so the previous column's formula is
            // kept before the selection moves on.
            commitFormula();
            lastSum = (String) sumLT.getSelectedValue();

            // findColumn may give a negative index, and then the pane gets no column type.
            int col = FilterAttr.findColumn(table, lastSum);

            if(lastSum != null) {
               formulaPane.setFormula((String) formulas.get(lastSum),
                                      col < 0 ? null : table.getColType(col));
            }

            setEnabled();
         }
      });
      orderCB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Object col = groupLT.getSelectedValue();

            // The choice goes into the SortOrder held in orders; the attribute gets it only in
            // update.
            if(col != null) {
               ((SortOrder) orders.get(col)).setType(ORDERS[orderCB.getSelectedIndex()]);
            }

            setEnabled();
         }
      });
      namedB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The named group dialog edits the selected group column's SortOrder; setEnabled
            // allows this only when Named Groups is chosen.
            Tool.show(new NamedGroupDialog(SummaryPane.this.owner, table, colRoot,
                                           (SortOrder) orders.get(groupLT.getSelectedValue())));
         }
      });
   }

   /**
    * Show the grouping of a table's columns.
    * @param selection the selection of a query binding, null for a data model.
    */
   public void populate(TableLens table, SummaryAttr attr, XDataSelection selection) {
      // All state from an earlier populate is cleared so lists and maps match only this table and
      // attribute.
      this.table = table;
      this.attr = attr;
      lastSum = null;
      colMD.removeAllElements();
      groupMD.removeAllElements();
      sumMD.removeAllElements();
      colRoot.removeAllChildren();
      orders.clear();
      formulas.clear();

      for(int i = 0; table != null && i < table.getColCount(); i++) {
         // Header cells that are null are skipped, so such columns cannot be chosen.
         if(table.getObject(0, i) != null) {
            colMD.addElement(table.getObject(0, i).toString());
            colRoot.addChild(new XNode(table.getObject(0, i).toString()));
         }
      }

      // Every column of every level is flattened into one list, and update writes one column per
      // level, so {{"A","B"},{"C"}} comes back as {{"A"},{"B"},{"C"}}.
      String[][] groups = attr.getGroupCols();

      for(int i = 0; i < groups.length; i++) {
         for(int j = 0; j < groups[i].length; j++) {
            groupMD.addElement(groups[i][j]);
            // Edits go to the object returned by clone() and reach the attribute only through
            // update.
            orders.put(groups[i][j], attr.getSortOrder(groups[i][j]).clone());
         }
      }

      for(int i = 0; i < attr.getSummaryColCount(); i++) {
         sumMD.addElement(attr.getSummaryCol(i));
         formulas.put(attr.getSummaryCol(i), attr.getFormula(i));
      }

      formulaPane.setTable(table);
      setEnabled();
   }

   /**
    * Write the grouping into the attribute.
    * @return false if a formula lacks its parameter.
    */
   public boolean update() {
      if(attr == null) {
         // Nothing was loaded, so there is nothing to write.
         return true;
      }

      // An ERROR formula for the shown summary column stops the update before anything is written
      // to the attribute.
      if(lastSum != null && "ERROR".equals(formulaPane.getFormula())) {
         return false;
      }

      // The shown formula is stored first so the loop below writes it too.
      commitFormula();

      String[][] groups = new String[groupMD.size()][];
      String[] sums = new String[sumMD.size()];

      for(int i = 0; i < groups.length; i++) {
         // Each group column becomes its own level, in list order.
         groups[i] = new String[] {(String) groupMD.elementAt(i)};
         attr.setSortOrder(groups[i][0], (SortOrder) orders.get(groups[i][0]));
      }

      sumMD.copyInto(sums);
      attr.setGroupCols(groups);
      attr.setSummaryCols(sums);

      for(int i = 0; i < sums.length; i++) {
         // Formulas are set by position, matching sums; entries left in the map for removed
         // columns are never read.
         attr.setFormula(i, (String) formulas.get(sums[i]));
      }

      return true;
   }

   /**
    * Check whether group or summary columns were added or removed.
    */
   public boolean isGroupChanged() {
      // Set by the add and remove buttons and never cleared here; the caller resets it with
      // setGroupChanged.
      return groupChanged;
   }

   public void setGroupChanged(boolean changed) {
      groupChanged = changed;
   }

   /**
    * Make a list of chosen columns with the buttons that add and remove them.
    */
   private JPanel createList(String title, final JList list, final DefaultListModel model,
                             JComponent options)
   {
      JPanel pane = new JPanel(new BorderLayout(5, 5));
      JPanel buttons = new JPanel(new GridLayout(2, 1, 2, 2));
      JButton addB = new JButton(">>");
      JButton removeB = new JButton("<<");
      JComponent scroll = new JScrollPane(list);

      scroll.setPreferredSize(new Dimension(150, 80));
      pane.setBorder(BorderFactory.createTitledBorder(Catalog.getString(title)));
      buttons.add(addB);
      buttons.add(removeB);
      pane.add(buttons, BorderLayout.WEST);
      pane.add(scroll, BorderLayout.CENTER);
      pane.add(options, BorderLayout.EAST);
      addB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Object col = colLT.getSelectedValue();

            // A column already in the list is not added again.
            if(col != null && !model.contains(col)) {
               if(model == sumMD) {
                  // A new summary column starts with the formula Sum, and a new group column
                  // starts with a new SortOrder.
                  formulas.put(col, "Sum");
               }
               else {
                  orders.put(col, new SortOrder());
               }

               model.addElement(col);
               // Selecting the new column fires the list's listener, which shows its order or
               // formula.
               list.setSelectedValue(col, true);
               groupChanged = true;
            }
         }
      });
      removeB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if(list.getSelectedIndex() >= 0) {
               if(list == sumLT) {
                  // Clearing lastSum keeps the removed column's formula from being stored again
                  // when the selection changes.
                  lastSum = null;
               }

               model.removeElementAt(list.getSelectedIndex());
               groupChanged = true;
            }
         }
      });

      return pane;
   }

   /**
    * Keep the formula shown for the summary column it belongs to.
    */
   private void commitFormula() {
      String formula = lastSum == null ? null : formulaPane.getFormula();

      // An ERROR formula is never stored, so the previous formula stays.
      if(formula != null && !formula.equals("ERROR")) {
         formulas.put(lastSum, formula);
      }
   }

   private void setEnabled() {
      boolean group = groupLT.getSelectedValue() != null;

      orderCB.setEnabled(group);
      // The named group button needs a selected group column and the last order, SORT_SPECIFIED.
      namedB.setEnabled(group && orderCB.getSelectedIndex() == ORDERS.length - 1);
      formulaPane.setEnabled(sumLT.getSelectedValue() != null, groupMD.size());
   }

   /**
    * A type not in ORDERS maps to index 0, Ascending.
    */
   private static int getOrderIndex(int type) {
      for(int i = 0; i < ORDERS.length; i++) {
         if(ORDERS[i] == type) {
            return i;
         }
      }

      return 0;
   }

   /**
    * The sort orders offered, named groups last.
    */
   static final int[] ORDERS = {StyleConstants.SORT_ASC, StyleConstants.SORT_DESC,
      StyleConstants.SORT_ORIGINAL, StyleConstants.SORT_NONE, StyleConstants.SORT_SPECIFIED};
   /**
    * The items must stay in the same order as ORDERS, because the selected index is used as an
    * index into it.
    */
   private JComboBox orderCB = new JComboBox(new String[] {Catalog.getString("Ascending"),
      Catalog.getString("Descending"), Catalog.getString("Original Order"),
      Catalog.getString("None"), Catalog.getString("Named Groups")});
   private JButton namedB = new JButton(Catalog.getString("Named Group") + "...");
   private FormulaPane formulaPane = new FormulaPane(true);
   private DefaultListModel colMD = new DefaultListModel();
   private DefaultListModel groupMD = new DefaultListModel();
   private DefaultListModel sumMD = new DefaultListModel();
   private JList colLT = new JList(colMD);
   private JList groupLT = new JList(groupMD);
   private JList sumLT = new JList(sumMD);
   private Hashtable orders = new Hashtable();
   private Hashtable formulas = new Hashtable();
   private XNode colRoot = new XNode(Catalog.getString("Fields"));
   private JDialog owner;
   private TableLens table;
   private SummaryAttr attr;
   /**
    * The summary column whose formula the pane shows, or null.
    */
   private String lastSum;
   private boolean groupChanged = false;
}
