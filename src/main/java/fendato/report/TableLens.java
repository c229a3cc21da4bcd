package fendato.report;

/**
 * A read-only two dimensional table. The first getHeaderRowCount() rows are header rows; row 0
 * holds the column names.
 */
public interface TableLens {
   /**
    * Get the number of rows, header rows included.
    */
   public int getRowCount();

   /**
    * Get the number of columns.
    */
   public int getColCount();

   /**
    * Get the number of header rows.
    */
   public int getHeaderRowCount();

   /**
    * Get the number of header columns.
    */
   public int getHeaderColCount();

   /**
    * Get the value of a cell.
    */
   public Object getObject(int r, int c);

   /**
    * Get the class of the values in a column. Any column outside the table, -1 included,
    * gives Object.
    */
   public Class getColType(int col);
}
