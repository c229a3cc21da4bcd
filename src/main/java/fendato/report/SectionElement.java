package fendato.report;

/**
 * A section: bands of elements repeated for the rows and groups of a table.
 */
public interface SectionElement extends ReportElement {
   /**
    * Get the band tree of the section.
    */
   public SectionLens getSection();

   /**
    * Get the data of the section, or null if it has none.
    */
   public TableLens getTable();
}
