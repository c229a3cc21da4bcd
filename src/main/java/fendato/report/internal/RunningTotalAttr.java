package fendato.report.internal;

import fendato.report.RunningTotal;

/**
 * The definition of a running total: the column of another element's table it adds up, the
 * formula it uses, and when it adds a value and when it starts again.
 */
public class RunningTotalAttr implements RunningTotal, Cloneable, java.io.Serializable {
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDataElement() {
      return element;
   }

   public void setDataElement(String id) {
      element = id;
   }

   public String getSummaryColumn() {
      return column;
   }

   public void setSummaryColumn(String col) {
      column = col;
   }

   public String getEvaluateOnChange() {
      return evalOn;
   }

   public void setEvaluateOnChange(String col) {
      evalOn = col;
   }

   public String getResetOnChange() {
      return resetOn;
   }

   public void setResetOnChange(String col) {
      resetOn = col;
   }

   /**
    * Get the formula string, such as "Sum" or "NthLargest(3)".
    */
   public String getSummaryCommand() {
      return command;
   }

   public void setSummaryCommand(String command) {
      this.command = command;
   }

   public Object clone() {
      try {
         return super.clone();
      }
      catch(CloneNotSupportedException ex) {
         return null;
      }
   }

   private String name, element, column, evalOn, resetOn;
   private String command = "Sum";
}
