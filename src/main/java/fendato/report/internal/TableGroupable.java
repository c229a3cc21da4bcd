package fendato.report.internal;

import fendato.report.TableLens;

/**
 * A groupable element whose data is a table.
 */
public interface TableGroupable extends Groupable {
   /**
    * Get the table before any filter.
    */
   public TableLens getRootTable();

   /**
    * Set the table before any filter.
    */
   public void setTable(TableLens table);
}
