/*
 * Holds a form as fixed-length parallel arrays, where field idx pairs labels[idx] with
 * fields[idx].
 */
package fendato.report.lens;

import fendato.report.FormLens;

/**
 * An in-memory form of label and value pairs.
 */
public class DefaultFormLens implements FormLens, java.io.Serializable {
   public DefaultFormLens(int count) {
      // Both arrays are given the same length, so getFieldCount answers for both; every entry
      // starts null.
      labels = new Object[count];
      fields = new Object[count];
   }

   public int getFieldCount() {
      return labels.length;
   }

   public Object getLabel(int idx) {
      return labels[idx];
   }

   public void setLabel(int idx, Object label) {
      labels[idx] = label;
   }

   public Object getField(int idx) {
      return fields[idx];
   }

   public void setField(int idx, Object val) {
      fields[idx] = val;
   }

   private Object[] labels;
   private Object[] fields;
}
