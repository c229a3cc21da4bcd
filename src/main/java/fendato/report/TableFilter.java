package fendato.report;

/**
 * A table computed from another table.
 */
public interface TableFilter extends TableLens {
   /**
    * Get the table this filter is computed from.
    */
   public TableLens getTable();
}
