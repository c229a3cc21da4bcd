package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TableLens;
import fendato.report.filter.AbstractFormula;
import fendato.report.filter.FormulaFilter;
import fendato.report.filter.PercentageFormula;
import fendato.uql.XDataSelection;
import fendato.util.Catalog;

import java.util.Enumeration;

/**
 * The stored description of a data transformation of an element, such as grouping, a
 * crosstab or conditions. It also holds the formula columns computed from each row. Filters
 * built from it are new tables on top of the given one; the given table is never changed.
 */
public abstract class FilterAttr implements Cloneable, java.io.Serializable {
   /**
    * The formula names for numbers, dates, strings and booleans. The lists ending in 2 offer
    * "(none)" first, for places where a formula may be left out. Each name N is the class
    * fendato.report.filter.NFormula.
    */
   public static final String[] NUMBER_FORMULAS = {"Sum", "Average", "Count",
      "DistinctCount", "Max", "Min", "Median", "Mode", "StandardDeviation", "Variance",
      "PopulationStandardDeviation", "PopulationVariance", "NthLargest", "NthSmallest",
      "NthMostFrequent", "PthPercentile", "Correlation", "Covariance", "WeightedAverage"};
   public static final String[] DATE_FORMULAS = {"Count", "DistinctCount", "Max", "Min",
      "Mode", "NthLargest", "NthSmallest", "NthMostFrequent"};
   public static final String[] STRING_FORMULAS = DATE_FORMULAS;
   public static final String[] BOOL_FORMULAS = {"Count", "DistinctCount", "Mode"};
   public static final String[] NUMBER_FORMULAS2 = withNone(NUMBER_FORMULAS);
   public static final String[] DATE_FORMULAS2 = withNone(DATE_FORMULAS);
   public static final String[] STRING_FORMULAS2 = withNone(STRING_FORMULAS);
   public static final String[] BOOL_FORMULAS2 = withNone(BOOL_FORMULAS);

   private static String[] withNone(String[] list) {
      String[] arr = new String[list.length + 1];

      arr[0] = Catalog.getString("(none)");
      System.arraycopy(list, 0, arr, 1, list.length);

      return arr;
   }

   /**
    * Find a column by the name in its header row 0. Returns -1 if the table or name is null
    * or there is no such column.
    */
   public static int findColumn(TableLens table, String column) {
      if(table == null || column == null || table.getRowCount() == 0) {
         return -1;
      }

      for(int i = 0; i < table.getColCount(); i++) {
         Object name = table.getObject(0, i);

         if(name != null && column.equals(name.toString())) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Create the formula of a formula string such as "Sum", "NthLargest(3)" or "Sum&lt;2&gt;".
    * Returns null for null, "none" or an unknown formula, which is logged.
    */
   public static AbstractFormula createFormula(String spec) {
      if(spec == null || spec.equals("none")) {
         return null;
      }

      int lt = spec.indexOf('<');
      String name = lt < 0 ? spec : spec.substring(0, lt);
      int lp = name.indexOf('(');
      String param = null;

      if(lp >= 0) {
         param = name.substring(lp + 1, name.lastIndexOf(')') < lp ? name.length() :
                                name.lastIndexOf(')'));
         name = name.substring(0, lp);
      }

      try {
         AbstractFormula formula = (AbstractFormula) Class.forName(
            "fendato.report.filter." + name.trim() + "Formula").getDeclaredConstructor()
            .newInstance();

         formula.setParameter(param);
         return formula;
      }
      catch(Exception ex) {
         ReportLog.print("Unknown formula: " + spec);
         return null;
      }
   }

   /**
    * Get the percentage type of a formula string: 0 none, 1 of the group, 2 of the grand
    * total.
    */
   public static int getPercentageType(String spec) {
      int lt = (spec == null) ? -1 : spec.indexOf('<');

      try {
         return lt < 0 ? PercentageFormula.PERCENTAGE_NONE :
            Integer.parseInt(spec.substring(lt + 1, spec.indexOf('>', lt)).trim());
      }
      catch(RuntimeException ex) {
         return PercentageFormula.PERCENTAGE_NONE;
      }
   }

   /**
    * Create the filter on a table, or return the table itself when there is nothing to do.
    */
   public abstract TableLens createFilter(TableLens table, ReportSheet report);

   /**
    * Add the formula columns to a table.
    */
   public TableLens applyFormula(TableLens table, ReportSheet report) {
      return (table == null || formulaCols.length == 0) ? table :
         new FormulaFilter(table, formulaCols, report);
   }

   /**
    * Get the formula columns: [i][0] the column name, [i][1] the script computing its value
    * from the row.
    */
   public String[][] getFormulaCols() {
      return formulaCols;
   }

   public void setFormulaCols(String[][] cols) {
      formulaCols = cols == null ? new String[0][] : cols;
   }

   /**
    * Take the formula columns of another filter.
    */
   public void copyFormulaCols(FilterAttr attr) {
      formulaCols = (String[][]) clone2(attr.formulaCols);
   }

   /**
    * Drop the columns that the selection no longer has. A selection without attributes
    * keeps every column.
    */
   public void checkColumns(XDataSelection sel) {
   }

   /**
    * Check whether a column is still in a selection, or is a formula column.
    */
   protected boolean isColumn(XDataSelection sel, String col) {
      if(sel == null || sel.getAttributeCount() == 0 || col == null) {
         return true;
      }

      for(int i = 0; i < formulaCols.length; i++) {
         if(col.equals(formulaCols[i][0])) {
            return true;
         }
      }

      for(Enumeration e = sel.getAttributes(); e.hasMoreElements();) {
         Object ref = e.nextElement();

         if(col.equals(ref.toString()) ||
            col.equals(((fendato.uql.erm.AttributeRef) ref).getAttribute()))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Copy an array of arrays.
    */
   protected static Object[] clone2(Object[] arr) {
      Object[] copy = arr.clone();

      for(int i = 0; i < copy.length; i++) {
         if(copy[i] instanceof Object[]) {
            copy[i] = ((Object[]) copy[i]).clone();
         }
      }

      return copy;
   }

   public Object clone() {
      try {
         FilterAttr attr = (FilterAttr) super.clone();
         attr.formulaCols = (String[][]) clone2(formulaCols);
         return attr;
      }
      catch(CloneNotSupportedException ex) {
         return null;
      }
   }

   private String[][] formulaCols = new String[0][];
}
