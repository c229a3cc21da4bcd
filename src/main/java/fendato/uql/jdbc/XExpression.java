package fendato.uql.jdbc;

import fendato.uql.schema.XVariable;
import fendato.uql.util.XUtil;

import java.io.Serializable;
import java.util.Vector;

/**
 * An operand of an SQL condition: a field ("alias.column"), an SQL expression
 * used as it is, a value, or a variable whose value the user gives. Values and
 * variables go to the database as parameters.
 */
public class XExpression implements Serializable {
   /** A table column, "alias.column". */
   public static final String FIELD = "Field";
   /** An SQL expression, used as it is. */
   public static final String EXPRESSION = "Expression";
   /** A value. */
   public static final String VALUE = "Value";
   /** A variable named by the value. */
   public static final String VARIABLE = "Variable";

   /**
    * Create an expression.
    * @param type FIELD, EXPRESSION, VALUE or VARIABLE.
    */
   public XExpression(String value, String type) {
      this.value = value;
      this.type = type;
   }

   /**
    * Get the field, expression text, value or variable name.
    */
   public String getValue() {
      return value;
   }

   /**
    * Set the field, expression text, value or variable name.
    */
   public void setValue(String value) {
      this.value = value;
   }

   /**
    * Get the type: FIELD, EXPRESSION, VALUE or VARIABLE.
    */
   public String getType() {
      return type;
   }

   /**
    * Get the SQL text of the expression.
    * @param params if not null, a value or variable is written as a parameter
    * marker and its value (or its XVariable) is added; if null, a value is written
    * as a quoted literal and a variable as $(name), for display.
    */
   public String toSQL(Vector params) {
      if(type.equals(FIELD)) {
         return XUtil.quoteName(value);
      }
      else if(type.equals(VALUE)) {
         if(params == null) {
            return "'" + value.replace("'", "''") + "'";
         }

         params.addElement(value);
         return "?";
      }
      else if(type.equals(VARIABLE)) {
         if(params == null) {
            return "$(" + value + ")";
         }

         params.addElement(new XVariable(value));
         return "?";
      }

      return value;
   }

   private String value;
   private String type;
}
