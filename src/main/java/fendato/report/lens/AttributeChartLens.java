package fendato.report.lens;

import fendato.report.ChartLens;

import java.text.Format;

/**
 * A chart lens that formats the labels of another chart lens.
 */
public class AttributeChartLens implements ChartLens, java.io.Serializable {
   public AttributeChartLens(ChartLens chart) {
      this.chart = chart;
   }

   /**
    * Get the chart lens this one formats.
    */
   public ChartLens getChart() {
      return chart;
   }

   /**
    * Set the format of the labels, null to show them as they are.
    */
   public void setLabelFormat(Format fmt) {
      labelFmt = fmt;
   }

   /**
    * Set the format of the dataset labels, null to show them as they are.
    */
   public void setDatasetLabelFormat(Format fmt) {
      datasetFmt = fmt;
   }

   public int getDatasetCount() {
      return chart.getDatasetCount();
   }

   public int getDatasetSize() {
      return chart.getDatasetSize();
   }

   public Object getDatasetLabel(int dataset) {
      return format(datasetFmt, chart.getDatasetLabel(dataset));
   }

   public Object getLabel(int idx) {
      return format(labelFmt, chart.getLabel(idx));
   }

   public Object getData(int dataset, int idx) {
      return chart.getData(dataset, idx);
   }

   private static Object format(Format fmt, Object val) {
      try {
         return (fmt == null || val == null) ? val : fmt.format(val);
      }
      catch(IllegalArgumentException ex) {
         return val;
      }
   }

   private ChartLens chart;
   private Format labelFmt, datasetFmt;
}
