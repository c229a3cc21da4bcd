package fendato.report;

/**
 * An item of a report: a text, table, chart, section, form field and so on. It is placed in
 * the body, a header or footer of a ReportSheet, or in a SectionBand.
 */
public interface ReportElement {
   /**
    * Get the id, unique in the report.
    */
   public String getID();

   /**
    * Set the id.
    */
   public void setID(String id);

   /**
    * Get the element type name, such as "Text" or "Table".
    */
   public String getType();

   /**
    * Get a property value, or null if it is not set.
    */
   public String getProperty(String name);

   /**
    * Set a property value. A null value removes the property.
    */
   public void setProperty(String name, String value);

   /**
    * Get the left indent in points.
    */
   public double getIndent();

   /**
    * Set the left indent in points.
    */
   public void setIndent(double indent);
}
