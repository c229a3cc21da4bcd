package fendato.report;

/**
 * A grid of labels and values from a FormLens.
 */
public interface FormElement extends ReportElement {
   /**
    * Get the form data.
    */
   public FormLens getForm();
}
