package fendato.report;

/**
 * A table printing the data of a TableLens.
 */
public interface TableElement extends ReportElement {
   /**
    * Get the table data, after the element's filters.
    */
   public TableLens getTable();
}
