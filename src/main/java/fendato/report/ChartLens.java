package fendato.report;

/**
 * Chart data: a number of datasets of the same size, each value with a label.
 */
public interface ChartLens {
   /**
    * Get the number of datasets.
    */
   public int getDatasetCount();

   /**
    * Get the number of values in each dataset.
    */
   public int getDatasetSize();

   /**
    * Get the label of a dataset.
    */
   public Object getDatasetLabel(int dataset);

   /**
    * Get the label of the values at an index.
    */
   public Object getLabel(int index);

   /**
    * Get a value.
    */
   public Object getData(int dataset, int index);
}
