package fendato.report;

/**
 * The label and value pairs of a form element.
 */
public interface FormLens {
   /**
    * Get the number of fields.
    */
   public int getFieldCount();

   /**
    * Get the label of a field.
    */
   public Object getLabel(int idx);

   /**
    * Get the value of a field.
    */
   public Object getField(int idx);
}
