/*
 * Runs the table filters (condition, grouping, summary, crosstab and named-group sorting) over one
 * small sales table of region, year and amount, under a header row. createTable makes a fresh lens
 * for each use, so every filter starts from the same data. row copies one row's cells for array
 * comparison, and condition builds a one-operand Condition. The expected values are traced from
 * the five data rows, whose amounts total 40 (11 in 2020 and 29 in 2021).
 */
package fendato.report.filter;

import fendato.report.StyleConstants;
import fendato.report.StyleSheet;
import fendato.report.TableLens;
import fendato.report.internal.ConditionAttr;
import fendato.report.internal.CrosstabAttr;
import fendato.report.internal.GroupAttr;
import fendato.report.internal.SummaryAttr;
import fendato.report.internal.TableXElement;
import fendato.report.lens.DefaultTableLens;
import fendato.uql.Condition;
import fendato.uql.XDataSelection;
import fendato.uql.erm.AttributeRef;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The filter chain on a small sales table.
 */
public class FilterTest {
   private static DefaultTableLens createTable() {
      return new DefaultTableLens(new Object[][] {
         {"region", "year", "amount"},
         {"West", 2021, 5},
         {"East", 2020, 10},
         {"North", 2021, 4},
         {"East", 2021, 20},
         {"South", 2020, 1}});
   }

   private static Object[] row(TableLens table, int r) {
      Object[] row = new Object[table.getColCount()];

      // getColCount of the filtered table decides the width, so hidden or added columns change the
      // array length.
      for(int c = 0; c < row.length; c++) {
         row[c] = table.getObject(r, c);
      }

      return row;
   }

   private static Condition condition(int op, Object value) {
      Condition cond = new Condition();
      cond.setOperation(op);
      cond.addValue(value);
      return cond;
   }

   /**
    * A table element with a formula column, a condition and a grouping with a sum.
    */
   @Test
   public void testGroupingWithSum() {
      StyleSheet report = new StyleSheet();
      TableXElement elem = new TableXElement(report, createTable());
      XDataSelection sel = new XDataSelection(false);
      GroupAttr group = new GroupAttr();

      // The condition uses the formula column, which is twice the amount, so only South (1 doubled
      // to 2) fails double > 5 and four rows remain.
      sel.addCondition(new AttributeRef(null, "double"), condition(Condition.GREATER_THAN, 5),
                       XDataSelection.OR);
      group.setFormulaCols(new String[][] {{"double", "field['amount'] * 2"}});
      group.setGroupCols(new String[][] {{"region"}});
      group.setSummaryCols(new String[] {"amount"});
      group.setShowHeader(true);
      group.setGrandTotal(true);
      elem.setConditionFilter(new ConditionAttr(sel));
      elem.setFilter(group);

      TableLens table = elem.getTable();
      // The cast shows that getTable returns the GroupFilter as the outermost lens, with the
      // condition filter beneath it.
      GroupFilter filter = (GroupFilter) table;

      // The groups, sorted East, North and West, give East 2 detail rows plus a summary, North 1
      // plus 1 and West 1 plus 1. That is 7 rows, plus the header and the grand total, for 9.
      assertEquals(9, table.getRowCount());
      assertArrayEquals(new Object[] {"region", "year", "amount", "double"}, row(table, 0));
      assertArrayEquals(new Object[] {"East", 2020, 10, 20.0}, row(table, 1));
      // the group value shows in the first row of the group only
      assertArrayEquals(new Object[] {null, 2021, 20, 40.0}, row(table, 2));
      // Summary rows hold the group value and the sum as a Double, 10 + 20 = 30.0, with the other
      // cells null.
      assertArrayEquals(new Object[] {"East", null, 30.0, null}, row(table, 3));
      assertEquals(GroupFilter.SUMMARY, filter.getRowType(3));
      assertArrayEquals(new Object[] {"West", null, 5.0, null}, row(table, 7));
      // The grand total is 30 + 4 + 5 = 39; South was already filtered out.
      assertArrayEquals(new Object[] {"Total", null, 39.0, null}, row(table, 8));
      assertEquals(GroupFilter.GRAND_TOTAL, filter.getRowType(8));
      // the table of the element is not changed
      assertEquals(6, elem.getRootTable().getRowCount());
      assertEquals(3, elem.getRootTable().getColCount());

      // summary form: a share of the grand total, and the top two groups by it
      SummaryAttr sum = new SummaryAttr();
      sum.setGroupCols(new String[][] {{"region"}});
      sum.setSummaryCols(new String[] {"amount"});
      sum.setFormula(0, "Sum<2>");
      sum.setTopN(2);
      // The shares are taken over the unfiltered total of 40: East 30/40 = 0.75, West 5/40 =
      // 0.125, North 0.1 and South 0.025. The top 2 leave East and West under the header.
      table = sum.createFilter(createTable(), report);

      assertEquals(3, table.getRowCount());
      assertArrayEquals(new Object[] {"East", 0.75}, row(table, 1));
      assertArrayEquals(new Object[] {"West", 0.125}, row(table, 2));
   }

   @Test
   public void testConditionFilter() {
      XDataSelection sel = new XDataSelection(false);
      ConditionAttr attr = new ConditionAttr(sel);
      java.util.Vector hidden = new java.util.Vector();

      // The rows kept agree with (year = 2021 and amount > 4) or region like 'S%'. West 5 and East
      // 20 pass the first part and South the second; North 2021 fails amount > 4.
      sel.addCondition(new AttributeRef(null, "year"), condition(Condition.EQUAL_TO, 2021),
                       XDataSelection.OR);
      sel.addCondition(new AttributeRef(null, "amount"),
                       condition(Condition.GREATER_THAN, 4), XDataSelection.AND);
      sel.addCondition(new AttributeRef(null, "region"), condition(Condition.LIKE, "S%"),
                       XDataSelection.OR);
      hidden.addElement(new AttributeRef(null, "year"));
      // year is used by the condition yet hidden from the output, so two columns remain.
      attr.setHiddenAttributes(hidden);

      TableLens table = attr.createFilter(createTable(), null);

      assertEquals(4, table.getRowCount());
      assertArrayEquals(new Object[] {"region", "amount"}, row(table, 0));
      assertArrayEquals(new Object[] {"West", 5}, row(table, 1));
      assertArrayEquals(new Object[] {"East", 20}, row(table, 2));
      assertArrayEquals(new Object[] {"South", 1}, row(table, 3));
      // An empty selection needs no filter, and createFilter returns null for it.
      assertNull(new ConditionAttr(new XDataSelection(false)).createFilter(table, null));
   }

   @Test
   public void testCrosstab() {
      CrosstabAttr attr = new CrosstabAttr();
      attr.addRowHeader("region");
      attr.addColHeader("year");
      attr.addSummaryCol("amount");
      attr.addFormula("Sum");
      attr.setFillBlankWithZero(true);

      // Row headers are regions sorted ascending, then a Total row; column headers are the years,
      // then Total. North has no 2020 row, so its blank is filled with 0.0.
      TableLens table = attr.createFilter(createTable(), null);

      assertEquals(1, table.getHeaderRowCount());
      assertEquals(1, table.getHeaderColCount());
      assertArrayEquals(new Object[] {"region", 2020, 2021, "Total"}, row(table, 0));
      assertArrayEquals(new Object[] {"East", 10.0, 20.0, 30.0}, row(table, 1));
      assertArrayEquals(new Object[] {"North", 0.0, 4.0, 4.0}, row(table, 2));
      // The column totals are 2020: 10 + 1 = 11 and 2021: 5 + 4 + 20 = 29, with 40 overall.
      assertArrayEquals(new Object[] {"Total", 11.0, 29.0, 40.0}, row(table, 5));

      // descending rows, no grand total row, shares of the column totals
      attr = (CrosstabAttr) attr.clone();
      attr.clear();
      attr.addRowHeader("region");
      attr.addColHeader("year");
      attr.addSummaryCol("amount");
      attr.addFormula("Sum<1>");
      attr.setRowOrder(2);
      attr.setSuppressRowGrandTotal(true);
      // With rows descending and the grand total suppressed, the rows are header, West, South,
      // North and East, 5 in all. Each cell is its share of the column total, for example East
      // 10/11.
      table = attr.createFilter(createTable(), null);

      assertEquals(5, table.getRowCount());
      assertArrayEquals(new Object[] {"West", 0.0, 5 / 29.0, 5 / 40.0}, row(table, 1));
      assertArrayEquals(new Object[] {"East", 10 / 11.0, 20 / 29.0, 30 / 40.0}, row(table, 4));
   }

   @Test
   public void testNamedGroupSort() {
      SummaryAttr attr = new SummaryAttr();
      SortOrder order = new SortOrder(StyleConstants.SORT_SPECIFIED);
      Condition coast = new Condition();

      // Coast matches East and West on region, while Small tests amount, a column other than the
      // grouped one.
      coast.setOperation(Condition.ONE_OF);
      coast.addValue("East");
      coast.addValue("West");
      order.addGroupName("Coast");
      order.addGroupCondition("Coast", "region", coast);
      order.addGroupName("Small");
      order.addGroupCondition("Small", "amount", condition(Condition.LESS_THAN, 5));
      attr.setGroupCols(new String[][] {{"region"}});
      attr.setSortOrder("region", order);
      attr.setSummaryCols(new String[] {"amount"});

      // the rows of no group are put together
      TableLens table = attr.createFilter(createTable(), null);

      // Coast gathers West 5, East 10 and East 20 (35), and Small gathers North 4 and South 1 (5).
      assertEquals(3, table.getRowCount());
      assertArrayEquals(new Object[] {"Coast", 35.0}, row(table, 1));
      assertArrayEquals(new Object[] {"Small", 5.0}, row(table, 2));

      // or dropped; groups without rows do not show
      order.removeAllGroupConditions();
      // order was passed to the summary by reference, and the next createFilter sees these changes
      // without setting it again.
      order.addGroupCondition("Small", "amount", condition(Condition.LESS_THAN, 5));
      order.setOthers(SortOrder.DISCARD_OTHERS);
      table = attr.createFilter(createTable(), null);

      // The Coast rows now match no group and are discarded; Small still sums 4 + 1 = 5.
      assertEquals(2, table.getRowCount());
      assertArrayEquals(new Object[] {"Small", 5.0}, row(table, 1));
   }
}
