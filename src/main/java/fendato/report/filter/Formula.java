package fendato.report.filter;

/**
 * An aggregate function. Values are added one at a time and the result is read at the end.
 * Each formula name the designer offers, such as "Sum", is the class
 * fendato.report.filter.SumFormula with a public no-argument constructor.
 */
public interface Formula extends java.io.Serializable {
   /**
    * Forget the values added so far.
    */
   public void reset();

   /**
    * Add a value. Formulas taking a second column get Object[] {value, other value}.
    */
   public void addValue(Object value);

   /**
    * Get the result for the values added, or null if they give none.
    */
   public Object getResult();
}
