package fendato.report;

/**
 * A running aggregate over a column of another element's table. It can be reset when a
 * column changes value or on each page.
 */
public interface RunningTotal {
   /**
    * The reset value meaning a reset on each page break.
    */
   public static final String RESET_ON_PAGEBREAK = "__Reset_On_Pagebreak__";

   public String getName();

   public void setName(String name);

   /**
    * Get the id of the table or section element the total runs over.
    */
   public String getDataElement();

   public void setDataElement(String id);

   public String getSummaryColumn();

   public void setSummaryColumn(String col);

   /**
    * Get the column whose change adds a value, null for every row.
    */
   public String getEvaluateOnChange();

   public void setEvaluateOnChange(String col);

   /**
    * Get the column whose change resets the total, null for never, or RESET_ON_PAGEBREAK.
    */
   public String getResetOnChange();

   public void setResetOnChange(String col);
}
