package fendato.report.filter;

import fendato.report.TableLens;
import fendato.report.internal.FilterAttr;
import fendato.report.internal.GroupAttr;
import fendato.report.internal.SummaryAttr;
import fendato.util.Catalog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/**
 * Groups the rows of a table by the group columns of a SummaryAttr and computes its
 * summaries. In summary form the result has a row for each innermost group with the group
 * columns and the summary columns. In detail form (a GroupAttr) it has the rows of the table
 * in group order, each group followed by its summary row, with header rows and a grand total
 * row as the GroupAttr asks.
 */
public class GroupFilter extends BaseFilter {
   /**
    * Row types.
    */
   public static final int DETAIL = 0;
   public static final int HEADER = 1;
   public static final int SUMMARY = 2;
   public static final int GRAND_TOTAL = 3;

   /**
    * A group of rows, at a level from 0 (outermost), or -1 for all rows.
    */
   private static class Node {
      Node(int level, Object[] keys, Node parent) {
         this.level = level;
         this.keys = keys;
         this.parent = parent;
      }

      int level;
      Object[] keys;
      Node parent;
      Vector rows = new Vector(); // Object[] {Integer row, Object[] keys}
      Vector children = new Vector();
      Map values = new HashMap();
   }

   /**
    * Create the filter.
    * @param details true for the detail form, which needs a GroupAttr.
    */
   public GroupFilter(TableLens table, SummaryAttr attr, boolean details) {
      super(table);

      String[][] groups = attr.getGroupCols();
      Vector cols = new Vector(), lvls = new Vector(), orders = new Vector();

      for(int i = 0; i < groups.length; i++) {
         int n = cols.size();

         for(int j = 0; j < groups[i].length; j++) {
            int c = FilterAttr.findColumn(table, groups[i][j]);

            if(c >= 0) {
               cols.addElement(Integer.valueOf(c));
               lvls.addElement(Integer.valueOf(levels));
               orders.addElement(attr.getSortOrder(groups[i][j]));
            }
         }

         levels += (cols.size() > n) ? 1 : 0;
      }

      gcols = toInts(cols);
      glevels = toInts(lvls);
      specs = new String[attr.getSummaryColCount()];
      scols = new int[specs.length];

      for(int i = 0; i < specs.length; i++) {
         scols[i] = FilterAttr.findColumn(table, attr.getSummaryCol(i));
         specs[i] = attr.getFormula(i);
      }

      root = new Node(-1, new Object[gcols.length], null);
      root.rows = getRows((SortOrder[]) orders.toArray(new SortOrder[0]));
      split(root);
      topN(attr);

      if(details) {
         createDetails((GroupAttr) attr);
      }
      else {
         createSummaries(attr);
      }
   }

   /**
    * Get the row type: DETAIL, HEADER, SUMMARY or GRAND_TOTAL. Header rows of the table are
    * HEADER rows of level -1.
    */
   public int getRowType(int row) {
      return ((int[]) rowinfo.elementAt(row))[0];
   }

   /**
    * Get the group level of a header or summary row, 0 for the outermost groups.
    */
   public int getRowLevel(int row) {
      return ((int[]) rowinfo.elementAt(row))[1];
   }

   /**
    * Get the outermost group level that starts at a detail row, the number of levels if no
    * group starts there.
    */
   public int getGroupStart(int row) {
      int[] info = (int[]) rowinfo.elementAt(row);
      return info.length > 2 ? info[2] : levels;
   }

   /**
    * Get the row of the table below the filter that a detail row shows.
    */
   public int getBaseRow(int row) {
      return ((int[]) rowinfo.elementAt(row))[3];
   }

   /**
    * Get the number of group levels.
    */
   public int getLevelCount() {
      return levels;
   }

   private static int[] toInts(Vector vec) {
      int[] arr = new int[vec.size()];

      for(int i = 0; i < arr.length; i++) {
         arr[i] = ((Integer) vec.elementAt(i)).intValue();
      }

      return arr;
   }

   /**
    * Get the data rows with their group values, sorted by group.
    */
   private Vector getRows(final SortOrder[] orders) {
      TableLens table = getTable();
      Vector rows = new Vector();
      final Map[] ranks = new Map[gcols.length];

      for(int k = 0; k < ranks.length; k++) {
         ranks[k] = new HashMap();
      }

      for(int r = table.getHeaderRowCount(); r < table.getRowCount(); r++) {
         Object[] keys = new Object[gcols.length];
         boolean discard = false;

         for(int k = 0; k < keys.length; k++) {
            keys[k] = orders[k].getGroupValue(table, r, gcols[k]);
            discard = discard || keys[k] == SortOrder.DISCARD;

            if(!ranks[k].containsKey(keys[k])) {
               ranks[k].put(keys[k], Integer.valueOf(ranks[k].size()));
            }
         }

         if(!discard) {
            rows.addElement(new Object[] {Integer.valueOf(r), keys});
         }
      }

      Collections.sort(rows, (a, b) -> {
         Object[] k1 = (Object[]) ((Object[]) a)[1], k2 = (Object[]) ((Object[]) b)[1];

         for(int k = 0; k < k1.length; k++) {
            int c = orders[k].compare(k1[k], k2[k], ranks[k]);

            if(c != 0) {
               return c;
            }
         }

         return 0;
      });

      return rows;
   }

   /**
    * Divide the rows of a group into the groups of the next level.
    */
   private void split(Node node) {
      int level = node.level + 1;
      Node cur = null;

      if(level >= levels) {
         return;
      }

      for(int i = 0; i < node.rows.size(); i++) {
         Object[] row = (Object[]) node.rows.elementAt(i);
         Object[] keys = (Object[]) row[1];

         if(cur == null || !sameGroup(cur.keys, keys, level)) {
            cur = new Node(level, keys, node);
            node.children.addElement(cur);
         }

         cur.rows.addElement(row);
      }

      for(int i = 0; i < node.children.size(); i++) {
         split((Node) node.children.elementAt(i));
      }
   }

   private boolean sameGroup(Object[] k1, Object[] k2, int level) {
      for(int k = 0; k < k1.length; k++) {
         if(glevels[k] == level && !Objects.equals(k1[k], k2[k])) {
            return false;
         }
      }

      return true;
   }

   /**
    * Keep the top N outer groups, ordered by their rank.
    */
   private void topN(SummaryAttr attr) {
      if(attr.getTopN() <= 0 || levels == 0) {
         return;
      }

      final int s = Math.max(0, attr.findSummaryCol(attr.getTopNColumn()));
      final int dir = attr.isTopNReverse() ? 1 : -1;
      Vector groups = root.children;

      Collections.sort(groups, (a, b) -> {
         Object v1 = rank((Node) a, s), v2 = rank((Node) b, s);

         if(v1 == null || v2 == null) {
            return v1 == v2 ? 0 : (v1 == null ? 1 : -1);
         }

         return dir * AbstractFormula.COMPARATOR.compare(v1, v2);
      });
      groups.setSize(Math.min(groups.size(), attr.getTopN()));
      root.rows = new Vector();

      for(int i = 0; i < groups.size(); i++) {
         root.rows.addAll(((Node) groups.elementAt(i)).rows);
      }
   }

   private Object rank(Node node, int s) {
      return s < scols.length ? getValue(node, s) : Integer.valueOf(node.rows.size());
   }

   /**
    * Get a summary of a group, as a part of its enclosing group or of the grand total when
    * the formula asks for a percentage.
    */
   private Object getValue(Node node, int s) {
      Object val = aggregate(node, s);
      int type = FilterAttr.getPercentageType(specs[s]);

      if(type == PercentageFormula.PERCENTAGE_NONE) {
         return val;
      }

      Object total = aggregate(type == PercentageFormula.PERCENTAGE_OF_GROUP &&
                               node.parent != null ? node.parent : root, s);
      Double d1 = AbstractFormula.toDouble(val), d2 = AbstractFormula.toDouble(total);

      return (d1 == null || d2 == null || d2.doubleValue() == 0) ? null :
         Double.valueOf(d1.doubleValue() / d2.doubleValue());
   }

   private Object aggregate(Node node, int s) {
      Integer key = Integer.valueOf(s);

      if(node.values.containsKey(key)) {
         return node.values.get(key);
      }

      AbstractFormula formula = FilterAttr.createFormula(specs[s]);
      Object result = null;

      if(formula != null && scols[s] >= 0) {
         TableLens table = getTable();
         int col2 = formula.isColumnParameter() ?
            FilterAttr.findColumn(table, formula.getParameter()) : -1;

         for(int i = 0; i < node.rows.size(); i++) {
            int r = ((Integer) ((Object[]) node.rows.elementAt(i))[0]).intValue();
            Object val = table.getObject(r, scols[s]);

            formula.addValue(col2 < 0 ? val : new Object[] {val, table.getObject(r, col2)});
         }

         result = formula.getResult();
      }

      node.values.put(key, result);
      return result;
   }

   /**
    * Create the summary form.
    */
   private void createSummaries(SummaryAttr attr) {
      TableLens table = getTable();
      Vector rows = new Vector();
      Vector leaves = new Vector();
      int ncol = gcols.length + scols.length;
      Object[] header = new Object[ncol];
      Class[] types = new Class[ncol];

      for(int k = 0; k < gcols.length; k++) {
         header[k] = table.getObject(0, gcols[k]);
         types[k] = table.getColType(gcols[k]);
      }

      for(int s = 0; s < scols.length; s++) {
         header[gcols.length + s] = attr.getSummaryCol(s);
      }

      rows.addElement(header);
      addRow(HEADER, -1);
      getLeaves(root, leaves);

      for(int i = 0; i < leaves.size(); i++) {
         Node node = (Node) leaves.elementAt(i);
         Object[] row = new Object[ncol];

         System.arraycopy(node.keys, 0, row, 0, gcols.length);

         for(int s = 0; s < scols.length; s++) {
            row[gcols.length + s] = getValue(node, s);
         }

         rows.addElement(row);
         addRow(levels == 0 ? GRAND_TOTAL : SUMMARY, node.level);
      }

      setResult(rows, 1, 0, types);
   }

   private void getLeaves(Node node, Vector leaves) {
      if(node.level == levels - 1) {
         leaves.addElement(node);
      }

      for(int i = 0; i < node.children.size(); i++) {
         getLeaves((Node) node.children.elementAt(i), leaves);
      }
   }

   /**
    * Create the detail form.
    */
   private void createDetails(GroupAttr attr) {
      TableLens table = getTable();
      Vector out = new Vector();

      for(int c = 0; c < table.getColCount(); c++) {
         if(attr.isShowGroupCols() || getGroupLevel(c) < 0) {
            out.addElement(Integer.valueOf(c));
         }
      }

      outcols = toInts(out);
      this.attr = attr;

      Vector rows = new Vector();
      Class[] types = new Class[outcols.length];

      for(int i = 0; i < outcols.length; i++) {
         types[i] = table.getColType(outcols[i]);
      }

      for(int r = 0; r < table.getHeaderRowCount(); r++) {
         rows.addElement(copyRow(r, -1, null));
         addRow(HEADER, -1);
      }

      emit(root, rows);

      if(attr.isGrandTotal() && scols.length > 0) {
         rows.addElement(summaryRow(root, attr.getGrandLabel() == null ?
            Catalog.getString("Total") : attr.getGrandLabel()));
         addRow(GRAND_TOTAL, -1);
      }

      setResult(rows, table.getHeaderRowCount(), 0, types);
   }

   /**
    * Add the rows of a group: its header, its rows or subgroups, and its summary.
    */
   private void emit(Node node, Vector rows) {
      boolean header = attr.isShowHeader();

      if(node.level >= 0 && header && !attr.isInPlaceHeader()) {
         Object[] row = new Object[outcols.length];

         for(int i = 0; i < outcols.length; i++) {
            int k = getKey(outcols[i]);
            row[i] = (k >= 0 && glevels[k] <= node.level) ? node.keys[k] : null;
         }

         rows.addElement(row);
         addRow(HEADER, node.level);
      }

      if(node.level == levels - 1) {
         for(int i = 0; i < node.rows.size(); i++) {
            Object[] row = (Object[]) node.rows.elementAt(i);
            int r = ((Integer) row[0]).intValue();

            rows.addElement(copyRow(r, header ? (attr.isInPlaceHeader() ?
               firstLevel(node, row) : levels) : 0, (Object[]) row[1]));
            rowinfo.addElement(new int[] {DETAIL, levels - 1, firstLevel(node, row), r});
         }
      }

      for(int i = 0; i < node.children.size(); i++) {
         emit((Node) node.children.elementAt(i), rows);
      }

      if(node.level >= 0 && scols.length > 0) {
         rows.addElement(summaryRow(node, attr.getSummaryLabel()));
         addRow(SUMMARY, node.level);
      }
   }

   /**
    * Get the outermost level whose group starts at a row, levels if none does.
    */
   private int firstLevel(Node node, Object[] row) {
      int level = levels;

      for(Node n = node; n != root; n = n.parent) {
         if(n.rows.elementAt(0) == row) {
            level = n.level;
         }
      }

      return level;
   }

   /**
    * Copy a row of the table. Group columns of levels before showFrom are left blank.
    */
   private Object[] copyRow(int r, int showFrom, Object[] keys) {
      Object[] row = new Object[outcols.length];

      for(int i = 0; i < outcols.length; i++) {
         int k = getKey(outcols[i]);

         row[i] = (k < 0 || showFrom < 0) ? getTable().getObject(r, outcols[i]) :
            (glevels[k] >= showFrom ? keys[k] : null);
      }

      return row;
   }

   private Object[] summaryRow(Node node, String label) {
      Object[] row = new Object[outcols.length];
      int labelCol = -1;

      for(int i = 0; i < outcols.length; i++) {
         int k = getKey(outcols[i]);
         int s = -1;

         for(int j = 0; j < scols.length && s < 0; j++) {
            s = scols[j] == outcols[i] ? j : -1;
         }

         if(s >= 0) {
            row[i] = getValue(node, s);
         }
         else if(k >= 0 && glevels[k] <= node.level) {
            row[i] = node.keys[k];
         }
         else if(labelCol < 0) {
            labelCol = i;
            row[i] = label;
         }
      }

      return row;
   }

   /**
    * Get the group key index of a table column, -1 if it is not a group column.
    */
   private int getKey(int col) {
      for(int k = 0; k < gcols.length; k++) {
         if(gcols[k] == col) {
            return k;
         }
      }

      return -1;
   }

   private int getGroupLevel(int col) {
      int k = getKey(col);
      return k < 0 ? -1 : glevels[k];
   }

   private void addRow(int type, int level) {
      rowinfo.addElement(new int[] {type, level});
   }

   private int levels = 0;
   private int[] gcols; // group columns of all levels, outermost first
   private int[] glevels; // level of each group column
   private int[] scols;
   private String[] specs;
   private int[] outcols;
   private GroupAttr attr;
   private transient Node root; // used while the rows are computed
   private Vector rowinfo = new Vector();
}
