package fendato.uql.schema;

/**
 * A variable whose value the user enters: a query parameter or a connection
 * parameter.
 */
public class UserVariable extends XVariable {
   /**
    * Create a string variable.
    */
   public UserVariable(String name) {
      super(name);
   }

   /**
    * Get the label shown when the value is asked for, the name if none.
    */
   public String getLabel() {
      return label == null ? getName() : label;
   }

   /**
    * Set the label shown when the value is asked for.
    */
   public void setLabel(String label) {
      this.label = label;
   }

   /**
    * Get the type name of the value.
    */
   public String getType() {
      return type;
   }

   /**
    * Set the type name of the value.
    */
   public void setType(String type) {
      this.type = type;
   }

   /**
    * Get the default value.
    */
   public Object getValue() {
      return value;
   }

   /**
    * Set the default value.
    */
   public void setValue(Object value) {
      this.value = value;
   }

   /**
    * Check if the entered value is hidden, as a password is.
    */
   public boolean isHidden() {
      return hidden;
   }

   /**
    * Set if the entered value is hidden, as a password is.
    */
   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   /**
    * Get the choices offered for the value, rows of {value, label}, null if none.
    */
   public Object[][] getChoices() {
      return choices;
   }

   public void setChoices(Object[][] choices) {
      this.choices = choices;
   }

   /**
    * Get the query whose rows give the choices (value, then label if the query
    * has a second column), null if none.
    */
   public String getChoiceQuery() {
      return choiceQuery;
   }

   public void setChoiceQuery(String choiceQuery) {
      this.choiceQuery = choiceQuery;
   }

   private String label;
   private String type = "string";
   private Object value;
   private boolean hidden;
   private Object[][] choices;
   private String choiceQuery;
}
