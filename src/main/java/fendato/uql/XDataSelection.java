package fendato.uql;

import fendato.uql.erm.AttributeRef;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A selection of attributes, with conditions on attributes, from a query result or
 * from a data model.
 */
public class XDataSelection implements Cloneable, Serializable {
   /** The conditions are joined with "and". */
   public static final int AND = 0;
   /** The conditions are joined with "or". */
   public static final int OR = 1;

   /**
    * Create an empty selection.
    * @param fromModel true if the attributes come from a data model.
    */
   public XDataSelection(boolean fromModel) {
      this.fromModel = fromModel;
   }

   /**
    * Get the source: the data model name, or the query name.
    */
   public String getSource() {
      return source;
   }

   /**
    * Set the source: the data model name, or the query name.
    */
   public void setSource(String source) {
      this.source = source;
   }

   /**
    * Check if the attributes come from a data model.
    */
   public boolean isFromModel() {
      return fromModel;
   }

   /**
    * Set if the attributes come from a data model.
    */
   public void setFromModel(boolean fromModel) {
      this.fromModel = fromModel;
   }

   /**
    * Enumerate a snapshot of the selected attributes (AttributeRef), so attributes
    * may be removed while enumerating.
    */
   public Enumeration getAttributes() {
      return ((Vector) attrs.clone()).elements();
   }

   /**
    * Get the number of selected attributes.
    */
   public int getAttributeCount() {
      return attrs.size();
   }

   /**
    * Get a selected attribute.
    */
   public AttributeRef getAttribute(int idx) {
      return (AttributeRef) attrs.elementAt(idx);
   }

   /**
    * Add an attribute to the selection.
    */
   public void addAttribute(AttributeRef attr) {
      attrs.addElement(attr);
   }

   /**
    * Remove an attribute from the selection.
    */
   public void removeAttribute(AttributeRef attr) {
      attrs.removeElement(attr);
   }

   /**
    * Check if an attribute is selected.
    */
   public boolean containsAttribute(AttributeRef attr) {
      return attrs.contains(attr);
   }

   /**
    * Remove all attributes.
    */
   public void removeAllAttributes() {
      attrs.removeAllElements();
   }

   /**
    * Remove all attributes and conditions.
    */
   public void clear() {
      attrs.removeAllElements();
      conds.removeAllElements();
   }

   /**
    * Add a condition on an attribute.
    * @param junction how the condition joins the ones before it, AND or OR.
    */
   public void addCondition(AttributeRef attr, Condition cond, int junction) {
      conds.addElement(new Object[] {attr, cond, Integer.valueOf(junction)});
   }

   /**
    * Get the number of conditions.
    */
   public int getConditionCount() {
      return conds.size();
   }

   /**
    * Get the attribute of a condition.
    */
   public AttributeRef getConditionAttribute(int idx) {
      return (AttributeRef) ((Object[]) conds.elementAt(idx))[0];
   }

   /**
    * Get a condition.
    */
   public Condition getCondition(int idx) {
      return (Condition) ((Object[]) conds.elementAt(idx))[1];
   }

   /**
    * Get the junction of a condition with the ones before it, AND or OR.
    */
   public int getJunction(int idx) {
      return ((Integer) ((Object[]) conds.elementAt(idx))[2]).intValue();
   }

   /**
    * Check if a row meets the conditions. They are joined from the first to the
    * last, each with its junction.
    * @param values the value of each condition's attribute, by condition index.
    */
   public boolean evaluate(Object[] values) {
      boolean result = true;

      for(int i = 0; i < conds.size(); i++) {
         boolean b = getCondition(i).evaluate(values[i]);
         result = (i == 0) ? b : (getJunction(i) == OR ? result || b : result && b);
      }

      return result;
   }

   /**
    * Copy the selection, its attribute list and its conditions.
    */
   public Object clone() {
      try {
         XDataSelection sel = (XDataSelection) super.clone();

         sel.attrs = (Vector) attrs.clone();
         sel.conds = new Vector();

         for(int i = 0; i < conds.size(); i++) {
            sel.addCondition(getConditionAttribute(i),
                             (Condition) getCondition(i).clone(), getJunction(i));
         }

         return sel;
      }
      catch(CloneNotSupportedException ex) {
         throw new RuntimeException(ex);
      }
   }

   private String source;
   private boolean fromModel;
   private Vector attrs = new Vector();
   private Vector conds = new Vector();
}
