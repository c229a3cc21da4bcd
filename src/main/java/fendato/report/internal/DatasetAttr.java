package fendato.report.internal;

/**
 * The data options of a chart. The table after grouping gives the chart its values: the
 * label column the labels, the dataset label column the datasets (each of its values one),
 * and the summary column the values, aggregated by the formula where several rows fall on
 * the same label and dataset. Without a dataset label column each number column is a
 * dataset. Row major turns labels into datasets and datasets into labels.
 */
public class DatasetAttr extends SummaryAttr {
   public DatasetAttr() {
   }

   public String getLabelColumn() {
      return labelCol;
   }

   public void setLabelColumn(String col) {
      labelCol = col;
   }

   public String getDatasetLabelColumn() {
      return datasetCol;
   }

   public void setDatasetLabelColumn(String col) {
      datasetCol = col;
   }

   /**
    * Get the date format pattern of the labels, null if they are no dates.
    */
   public String getLabelDateFormat() {
      return labelFmt;
   }

   public void setLabelDateFormat(String fmt) {
      labelFmt = fmt;
   }

   /**
    * Get the date format pattern of the dataset labels, null if they are no dates.
    */
   public String getDatasetLabelDateFormat() {
      return datasetFmt;
   }

   public void setDatasetLabelDateFormat(String fmt) {
      datasetFmt = fmt;
   }

   public String getSummaryColumn() {
      return sumCol;
   }

   public void setSummaryColumn(String col) {
      sumCol = col;
   }

   /**
    * Get the formula of the summary column, null for none.
    */
   public String getFormula() {
      return formula;
   }

   public void setFormula(String formula) {
      this.formula = formula;
   }

   public boolean isRowMajor() {
      return rowMajor;
   }

   public void setRowMajor(boolean rowMajor) {
      this.rowMajor = rowMajor;
   }

   private String labelCol, datasetCol, labelFmt, datasetFmt, sumCol, formula;
   private boolean rowMajor = false;
}
