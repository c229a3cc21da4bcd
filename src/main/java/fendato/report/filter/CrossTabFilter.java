/*
 * Builds the whole crosstab once, in the constructor, from the table below it. The constructor
 * resolves the row header, column header and summary columns. getSlots then turns the distinct
 * header value combinations into ordered row and column slots, recursing through addSlots to place
 * group and grand totals. The header rows come next, then one data row per row slot. Each cell
 * comes from getValue, which calls aggregate to scan every data row of the table and feed the
 * matching values to a fresh formula. attr and the three column arrays must be set before getSlots
 * or getValue run, since both read them.
 */
package fendato.report.filter;

import fendato.report.StyleConstants;
import fendato.report.TableLens;
import fendato.report.internal.CrosstabAttr;
import fendato.report.internal.FilterAttr;
import fendato.util.Catalog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * A crosstab of a table. Each distinct combination of the row header values is a row and
 * each of the column header values a column; a cell holds the summaries of the rows of the
 * table having both. Total rows and columns follow each group of an outer header and the
 * whole, unless suppressed. With several summaries each column has one sub-column for each,
 * named in an extra header row.
 */
public class CrossTabFilter extends BaseFilter {
   /**
    * A row or column of the crosstab: the header values, and the number of them the cells
    * match. A total has fewer than all.
    */
   private static class Slot {
      Slot(List key, int len) {
         this.key = key;
         this.len = len;
      }

      /**
       * Holds every header value of the first table row of its group, but only the first len of
       * them count. For example, key [East, 2020] with len 1 is the East total.
       */
      List key;
      int len;
   }

   public CrossTabFilter(TableLens table, CrosstabAttr attr) {
      super(table);

      this.attr = attr;
      rcols = findColumns(attr.getRowHeaders());
      ccols = findColumns(attr.getColHeaders());
      scols = findColumns(attr.getSummaryCol());

      String[] sums = attr.getSummaryCol();
      String[] rheaders = attr.getRowHeaders();
      String[] cheaders = attr.getColHeaders();
      Vector rslots = getSlots(rcols, attr.getRowOrder(), rheaders, true);
      Vector cslots = getSlots(ccols, attr.getColOrder(), cheaders, false);
      // At least one sub-column, so a crosstab without summaries still has a cell per column slot;
      // getValue returns null for it.
      int ns = Math.max(1, scols.length);
      // One header row per column header (at least one), plus one naming the summaries when there
      // are several. With 2 column headers and 3 summaries this gives 3 rows.
      int hrows = Math.max(1, ccols.length) + (scols.length > 1 ? 1 : 0);
      int hcols = Math.max(1, rcols.length);
      // For example, 2 row headers, 4 column slots and 3 summaries give 2 + 4 * 3 = 14 columns.
      int ncol = hcols + cslots.size() * ns;
      Vector rows = new Vector();

      for(int i = 0; i < hrows; i++) {
         rows.addElement(new Object[ncol]);
      }

      // The last header row carries the row header names and the summary names.
      Object[] last = (Object[]) rows.elementAt(hrows - 1);

      for(int i = 0; i < rcols.length; i++) {
         last[i] = rheaders[i];
      }

      // Column header names go into the last row-header column, one per column header row.
      for(int i = 0; attr.isKeepColHeader() && i < ccols.length; i++) {
         ((Object[]) rows.elementAt(i))[hcols - 1] = cheaders[i];
      }

      for(int j = 0; j < cslots.size(); j++) {
         Slot cs = (Slot) cslots.elementAt(j);

         for(int s = 0; s < ns; s++) {
            int c = hcols + j * ns + s;

            for(int i = 0; i < ccols.length; i++) {
               ((Object[]) rows.elementAt(i))[c] = getLabel(cs, i);
            }

            if(scols.length > 1) {
               last[c] = sums[s];
            }
         }
      }

      Slot prev = null;

      for(int i = 0; i < rslots.size(); i++) {
         Slot rs = (Slot) rslots.elementAt(i);
         Object[] row = new Object[ncol];

         for(int k = 0; k < rcols.length; k++) {
            // True when the previous row slot has the same values up to and including level k, and
            // both slots have a real value there.
            boolean same = prev != null && k < Math.min(prev.len, rs.len) &&
               prev.key.subList(0, k + 1).equals(rs.key.subList(0, k + 1));

            // A repeated outer label is blanked, but never the innermost one. Keys [East, A] then
            // [East, B] give null, B.
            row[k] = (same && !attr.isRepeatRowLabels() && k < rcols.length - 1) ? null :
               getLabel(rs, k);
         }

         for(int j = 0; j < cslots.size(); j++) {
            for(int s = 0; s < ns; s++) {
               row[hcols + j * ns + s] = getValue(rs, (Slot) cslots.elementAt(j), s);
            }
         }

         rows.addElement(row);
         prev = rs;
      }

      setResult(rows, hrows, hcols, null);
   }

   private int[] findColumns(String[] names) {
      int[] cols = new int[names.length];

      for(int i = 0; i < cols.length; i++) {
         cols[i] = FilterAttr.findColumn(getTable(), names[i]);
      }

      return cols;
   }

   /**
    * Get the header values of a row of the table.
    */
   private List getKey(int r, int[] cols) {
      Object[] key = new Object[cols.length];

      for(int i = 0; i < cols.length; i++) {
         key[i] = cols[i] < 0 ? null : getTable().getObject(r, cols[i]);
      }

      return Arrays.asList(key);
   }

   /**
    * Get the rows or columns of the crosstab in order, totals included.
    */
   private Vector getSlots(int[] cols, int order, String[] headers, boolean rows) {
      Vector keys = new Vector();
      TableLens table = getTable();

      // Only data rows make keys, and List.equals collapses duplicates, so keys keep the order
      // they are first met.
      for(int r = table.getHeaderRowCount(); r < table.getRowCount(); r++) {
         List key = getKey(r, cols);

         if(!keys.contains(key)) {
            keys.addElement(key);
         }
      }

      // Keys compare level by level with COMPARATOR. SORT_DESC negates the result, and any other
      // order except SORT_NONE sorts ascending.
      if(order != StyleConstants.SORT_NONE) {
         Collections.sort(keys, (a, b) -> {
            for(int i = 0; i < cols.length; i++) {
               int c = AbstractFormula.COMPARATOR.compare(((List) a).get(i),
                                                          ((List) b).get(i));

               if(c != 0) {
                  return order == StyleConstants.SORT_DESC ? -c : c;
               }
            }

            return 0;
         });
      }

      Vector slots = new Vector();

      addSlots(slots, keys, 0, cols.length, headers, rows);
      return slots;
   }

   /**
    * Add the slots of keys sharing their first level values, with the total of the group.
    */
   private void addSlots(Vector slots, List keys, int level, int n, String[] headers,
                         boolean rows) {
      // The keys are distinct, so at full depth the group holds one key and becomes one slot of
      // full length.
      if(level == n) {
         slots.addElement(new Slot((List) keys.get(0), n));
         return;
      }

      // Level 0 decides the grand total; deeper levels look up group-total suppression by the
      // header of the level that formed the group.
      boolean suppress = level == 0 ?
         (rows ? attr.isSuppressRowGrandTotal() : attr.isSuppressColumnGrandTotal()) :
         (rows ? attr.getSuppressRowGroupTotal(headers[level - 1]) :
          attr.getSuppressColumnGroupTotal(headers[level - 1]));
      boolean first = rows ? attr.isRowTotalOnTop() : attr.isColumnTotalOnFirst();
      Slot total = (suppress || keys.size() == 0) ? null :
         new Slot((List) keys.get(0), level);

      if(total != null && first) {
         slots.addElement(total);
      }

      // Consecutive keys with an equal value at this level form one group, which is recursed into
      // at the next level.
      for(int i = 0; i < keys.size();) {
         Object val = ((List) keys.get(i)).get(level);
         int j = i;

         while(j < keys.size() && java.util.Objects.equals(val, ((List) keys.get(j)).get(level))) {
            j++;
         }

         addSlots(slots, keys.subList(i, j), level + 1, n, headers, rows);
         i = j;
      }

      if(total != null && !first) {
         slots.addElement(total);
      }
   }

   /**
    * Get the header label of a slot at a level.
    */
   private Object getLabel(Slot slot, int level) {
      // For a slot with len 1, level 0 gives its value, level 1 gives "Total" and level 2 gives
      // null.
      return level < slot.len ? slot.key.get(level) :
         (level == slot.len ? Catalog.getString("Total") : null);
   }

   /**
    * Get a summary of the rows of a crosstab row and column.
    */
   private Object getValue(Slot rs, Slot cs, int s) {
      if(s >= scols.length) {
         return null;
      }

      String spec = attr.getFormula(s);
      Object val = aggregate(rs, cs, s, spec);
      int type = FilterAttr.getPercentageType(spec);

      if(val == null) {
         return attr.isFillBlankWithZero() ? Double.valueOf(0) : null;
      }
      else if(type == PercentageFormula.PERCENTAGE_NONE) {
         return val;
      }

      // A group percentage divides by the total of the cell's column (when the direction is 1) or
      // of its row. Otherwise it divides by the grand total. For example, 30 of 120 gives 0.25.
      boolean bycol = attr.getPercentageDirection() == 1;
      Object total = (type == PercentageFormula.PERCENTAGE_OF_GROUP) ?
         aggregate(bycol ? new Slot(rs.key, 0) : rs, bycol ? cs : new Slot(cs.key, 0), s, spec) :
         aggregate(new Slot(rs.key, 0), new Slot(cs.key, 0), s, spec);
      Double d1 = AbstractFormula.toDouble(val), d2 = AbstractFormula.toDouble(total);

      // A non-numeric value, a non-numeric total or a zero total yields null instead of a ratio.
      return (d1 == null || d2 == null || d2.doubleValue() == 0) ? null :
         Double.valueOf(d1.doubleValue() / d2.doubleValue());
   }

   private Object aggregate(Slot rs, Slot cs, int s, String spec) {
      // A new formula for each call, so no values carry over between cells.
      AbstractFormula formula = FilterAttr.createFormula(spec);
      TableLens table = getTable();
      boolean found = false;

      if(formula == null || scols[s] < 0) {
         return null;
      }

      // A column-parameter formula gets {value, second column value} pairs for getPairs.
      int col2 = formula.isColumnParameter() ?
         FilterAttr.findColumn(table, formula.getParameter()) : -1;

      for(int r = table.getHeaderRowCount(); r < table.getRowCount(); r++) {
         // A row matches when its first len header values equal the slot's; a len of 0 matches
         // every row.
         if(getKey(r, rcols).subList(0, rs.len).equals(rs.key.subList(0, rs.len)) &&
            getKey(r, ccols).subList(0, cs.len).equals(cs.key.subList(0, cs.len)))
         {
            Object val = table.getObject(r, scols[s]);

            found = true;
            formula.addValue(col2 < 0 ? val : new Object[] {val, table.getObject(r, col2)});
         }
      }

      // With no matching rows the result is null rather than the formula's empty result, so
      // fill-with-zero in getValue can apply.
      return found ? formula.getResult() : null;
   }

   private CrosstabAttr attr;
   private int[] rcols, ccols, scols;
}
