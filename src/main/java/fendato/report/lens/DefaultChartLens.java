/*
 * Holds chart data in fixed-size arrays: datasets rows, each with one value per label, plus a
 * label for each dataset and for each position; all start null.
 */
package fendato.report.lens;

import fendato.report.ChartLens;

/**
 * An in-memory chart data set.
 */
public class DefaultChartLens implements ChartLens, java.io.Serializable {
   public DefaultChartLens(int datasets, int size) {
      // data is datasets × size; getDatasetSize reads labels.length, so the size stays known even
      // with zero datasets, and an index out of range throws ArrayIndexOutOfBoundsException.
      data = new Object[datasets][size];
      dlabels = new Object[datasets];
      labels = new Object[size];
   }

   public int getDatasetCount() {
      return data.length;
   }

   public int getDatasetSize() {
      return labels.length;
   }

   public Object getDatasetLabel(int dataset) {
      return dlabels[dataset];
   }

   public void setDatasetLabel(int dataset, Object label) {
      dlabels[dataset] = label;
   }

   public Object getLabel(int idx) {
      return labels[idx];
   }

   public void setLabel(int idx, Object label) {
      labels[idx] = label;
   }

   public Object getData(int dataset, int idx) {
      return data[dataset][idx];
   }

   public void setData(int dataset, int idx, Object val) {
      data[dataset][idx] = val;
   }

   private Object[][] data;
   private Object[] dlabels;
   private Object[] labels;
}
