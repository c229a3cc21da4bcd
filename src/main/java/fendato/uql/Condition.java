package fendato.uql;

import fendato.util.Catalog;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * A condition on one value: an operation with its values, which may be negated,
 * and for less than and greater than may include equality.
 */
public class Condition implements Cloneable, Serializable {
   /** The value is equal to the condition value. */
   public static final int EQUAL_TO = 0;
   /** The value is one of the condition values. */
   public static final int ONE_OF = 1;
   /** The value is less than the condition value. */
   public static final int LESS_THAN = 2;
   /** The value is greater than the condition value. */
   public static final int GREATER_THAN = 3;
   /** The value is between the two condition values, both included. */
   public static final int BETWEEN = 4;
   /** The value is null. */
   public static final int NULL = 5;
   /** The value matches the SQL pattern of the condition value (% and _). */
   public static final int LIKE = 6;

   /**
    * Create an "equal to" condition without values.
    */
   public Condition() {
   }

   /**
    * Get the operation, one of the constants of this class.
    */
   public int getOperation() {
      return op;
   }

   /**
    * Set the operation, one of the constants of this class.
    */
   public void setOperation(int op) {
      this.op = op;
   }

   /**
    * Check if the condition is negated ("is not").
    */
   public boolean isNegated() {
      return negated;
   }

   /**
    * Set if the condition is negated ("is not").
    */
   public void setNegated(boolean negated) {
      this.negated = negated;
   }

   /**
    * Check if less than and greater than include equality.
    */
   public boolean isEqual() {
      return equal;
   }

   /**
    * Set if less than and greater than include equality.
    */
   public void setEqual(boolean equal) {
      this.equal = equal;
   }

   /**
    * Get the schema type name of the values.
    */
   public String getType() {
      return type;
   }

   /**
    * Set the schema type name of the values.
    */
   public void setType(String type) {
      this.type = type;
   }

   /**
    * Get the number of condition values.
    */
   public int getValueCount() {
      return values.size();
   }

   /**
    * Get a condition value.
    */
   public Object getValue(int idx) {
      return values.elementAt(idx);
   }

   /**
    * Add a condition value.
    */
   public void addValue(Object value) {
      values.addElement(value);
   }

   /**
    * Remove all condition values.
    */
   public void removeAllValues() {
      values.removeAllElements();
   }

   /**
    * Check if a value meets the condition. A null value meets only the null
    * operation (or, negated, every operation but null).
    */
   public boolean evaluate(Object value) {
      if(op == NULL) {
         return (value == null) != negated;
      }
      else if(value == null || (values.size() == 0 && op != ONE_OF)) {
         return negated;
      }

      boolean result = false;

      switch(op) {
      case EQUAL_TO:
         result = compare(value, getValue(0)) == 0;
         break;
      case ONE_OF:
         for(int i = 0; i < values.size() && !result; i++) {
            result = compare(value, getValue(i)) == 0;
         }
         break;
      case LESS_THAN:
         result = compare(value, getValue(0)) < (equal ? 1 : 0);
         break;
      case GREATER_THAN:
         result = compare(value, getValue(0)) > (equal ? -1 : 0);
         break;
      case BETWEEN:
         result = values.size() > 1 && compare(value, getValue(0)) >= 0 &&
            compare(value, getValue(1)) <= 0;
         break;
      case LIKE:
         result = like(value.toString(), String.valueOf(getValue(0)));
         break;
      }

      return result != negated;
   }

   /**
    * Compare two values: numbers by value, dates by time, anything else by text.
    */
   private static int compare(Object v1, Object v2) {
      if(v2 == null) {
         return 1;
      }
      else if(v1 instanceof Number && v2 instanceof Number) {
         return Double.compare(((Number) v1).doubleValue(),
                               ((Number) v2).doubleValue());
      }
      else if(v1 instanceof Number) {
         try {
            return Double.compare(((Number) v1).doubleValue(),
                                  Double.parseDouble(v2.toString().trim()));
         }
         catch(NumberFormatException ex) {
            // compared as text
         }
      }
      else if(v1 instanceof Date && v2 instanceof Date) {
         return ((Date) v1).compareTo((Date) v2);
      }
      else if(v1 instanceof Boolean) {
         return v1.toString().compareToIgnoreCase(v2.toString());
      }

      return v1.toString().compareTo(v2.toString());
   }

   /**
    * Match a text with an SQL like pattern.
    */
   private static boolean like(String text, String pattern) {
      StringBuffer regex = new StringBuffer();

      for(int i = 0; i < pattern.length(); i++) {
         char c = pattern.charAt(i);

         if(c == '%') {
            regex.append(".*");
         }
         else if(c == '_') {
            regex.append('.');
         }
         else {
            regex.append(Pattern.quote(String.valueOf(c)));
         }
      }

      return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
   }

   /**
    * Copy the condition and its value list.
    */
   public Object clone() {
      try {
         Condition cond = (Condition) super.clone();
         cond.values = (Vector) values.clone();
         return cond;
      }
      catch(CloneNotSupportedException ex) {
         throw new RuntimeException(ex);
      }
   }

   /**
    * The readable form of the condition, e.g. "is not between 1 and 5".
    */
   public String toString() {
      StringBuffer buf = new StringBuffer();

      buf.append(Catalog.getString(negated ? "is not" : "is"));
      buf.append(" ");
      buf.append(Catalog.getString(opStrs[op]));

      if((op == LESS_THAN || op == GREATER_THAN) && equal) {
         buf.append(" " + Catalog.getString("or equal to"));
      }

      if(op == BETWEEN && values.size() > 1) {
         buf.append(" " + getValue(0) + " " + Catalog.getString("and") + " " +
                    getValue(1));
      }
      else if(op == ONE_OF) {
         buf.append(" (");

         for(int i = 0; i < values.size(); i++) {
            buf.append((i > 0 ? ", " : "") + getValue(i));
         }

         buf.append(")");
      }
      else if(op != NULL && values.size() > 0) {
         buf.append(" " + getValue(0));
      }

      return buf.toString();
   }

   private static final String[] opStrs = {"equal to", "one of", "less than",
      "greater than", "between", "null", "like"};

   private int op = EQUAL_TO;
   private boolean negated = false;
   private boolean equal = false;
   private String type = "string";
   private Vector values = new Vector();
}
