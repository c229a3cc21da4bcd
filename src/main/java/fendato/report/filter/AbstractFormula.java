package fendato.report.filter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The base of the formulas: it keeps the non-null values added and the parameter written in
 * parentheses after the formula name, as in "NthLargest(3)".
 */
public abstract class AbstractFormula implements Formula {
   public void reset() {
      values.removeAllElements();
   }

   public void addValue(Object value) {
      if(value != null) {
         values.addElement(value);
      }
   }

   /**
    * Get the parameter: a number, or the name of the second column.
    */
   public String getParameter() {
      return param;
   }

   public void setParameter(String param) {
      this.param = param;
   }

   /**
    * Check whether the parameter names a second column whose values are added with the
    * values of the first.
    */
   public boolean isColumnParameter() {
      return false;
   }

   /**
    * Get the numeric values.
    */
   protected double[] getNumbers() {
      double[] nums = new double[values.size()];
      int n = 0;

      for(int i = 0; i < nums.length; i++) {
         Double d = toDouble(values.elementAt(i));

         if(d != null) {
            nums[n++] = d.doubleValue();
         }
      }

      return Arrays.copyOf(nums, n);
   }

   /**
    * Get the values in ascending order.
    */
   protected Object[] getSorted() {
      Object[] arr = values.toArray();
      Arrays.sort(arr, COMPARATOR);
      return arr;
   }

   /**
    * Get the distinct values in the order of their count, the most frequent first.
    */
   protected Object[] getByFrequency() {
      final Hashtable counts = new Hashtable();
      Vector distinct = new Vector();

      for(int i = 0; i < values.size(); i++) {
         Object val = values.elementAt(i);
         Integer cnt = (Integer) counts.get(val);

         if(cnt == null) {
            distinct.addElement(val);
         }

         counts.put(val, Integer.valueOf(cnt == null ? 1 : cnt.intValue() + 1));
      }

      Object[] arr = distinct.toArray();
      // stable sort: equally frequent values keep the order they came in
      Arrays.sort(arr, (a, b) -> ((Integer) counts.get(b)).compareTo((Integer) counts.get(a)));
      return arr;
   }

   /**
    * Get the integer parameter, 1 when there is none.
    */
   protected int getN() {
      try {
         return param == null ? 1 : Integer.parseInt(param.trim());
      }
      catch(NumberFormatException ex) {
         return 1;
      }
   }

   /**
    * Get the pairs of numbers of a two-column formula, as {x[], y[]}.
    */
   protected double[][] getPairs() {
      double[][] pairs = new double[2][values.size()];
      int n = 0;

      for(int i = 0; i < values.size(); i++) {
         Object val = values.elementAt(i);

         if(val instanceof Object[]) {
            Double x = toDouble(((Object[]) val)[0]);
            Double y = toDouble(((Object[]) val)[1]);

            if(x != null && y != null) {
               pairs[0][n] = x.doubleValue();
               pairs[1][n++] = y.doubleValue();
            }
         }
      }

      return new double[][] {Arrays.copyOf(pairs[0], n), Arrays.copyOf(pairs[1], n)};
   }

   /**
    * Convert a value to a number, null if it is not one.
    */
   public static Double toDouble(Object val) {
      if(val instanceof Number) {
         return Double.valueOf(((Number) val).doubleValue());
      }
      else if(val instanceof Object[]) {
         return toDouble(((Object[]) val)[0]);
      }

      try {
         return val == null ? null : Double.valueOf(val.toString().trim());
      }
      catch(NumberFormatException ex) {
         return null;
      }
   }

   static double sum(double[] nums) {
      double sum = 0;

      for(double d : nums) {
         sum += d;
      }

      return sum;
   }

   /**
    * Orders numbers by value, dates by time, booleans false first and anything else by its
    * text. Null comes first.
    */
   public static final Comparator COMPARATOR = new Comparator() {
      public int compare(Object a, Object b) {
         if(a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
         }
         else if(a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
         }
         else if(a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
         }
         else if(a instanceof Boolean && b instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
         }

         return a.toString().compareTo(b.toString());
      }
   };

   protected Vector values = new Vector();
   private String param;
}
