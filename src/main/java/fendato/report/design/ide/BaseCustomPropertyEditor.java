package fendato.report.design.ide;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;

import javax.swing.JPanel;

/**
 * The base of the property editors that edit a value in a component of their own. The
 * editor is that component: a host shows it as the custom editor. A change made in it is
 * told to the listeners as a change of the property "value"; they read the new value with
 * getValue. The property change listeners are the component's own.
 */
public abstract class BaseCustomPropertyEditor extends JPanel
   implements PropertyEditor, ActionListener
{
   /**
    * Tell the listeners that the value changed. The value is not read here, because reading
    * it may parse the component again.
    */
   public void firePropertyChange() {
      firePropertyChange("value", null, null);
   }

   /**
    * Check that a number is given and is not negative.
    */
   protected boolean isPositiveNumber(Number n) {
      return n != null && n.doubleValue() >= 0;
   }

   /**
    * Called by the parts of the component that take the editor as their listener.
    */
   public void actionPerformed(ActionEvent e) {
   }

   public boolean supportsCustomEditor() {
      return true;
   }

   /**
    * The editor is its own custom editor.
    */
   public Component getCustomEditor() {
      return this;
   }

   public boolean isPaintable() {
      return false;
   }

   public void paintValue(Graphics g, Rectangle rect) {
   }

   /**
    * The value is not shown as text unless a subclass says so.
    */
   public String getAsText() {
      return null;
   }

   public void setAsText(String text) throws IllegalArgumentException {
      throw new IllegalArgumentException(text);
   }

   public String[] getTags() {
      return null;
   }

   /**
    * Get a Java expression that makes the value: an array of its items (strings quoted), a
    * number or another value made from its text, or null.
    */
   public String getJavaInitializationString() {
      Object val = getValue();

      if(val == null) {
         return "null";
      }
      else if(!val.getClass().isArray()) {
         return "new " + val.getClass().getName() + "(" + quote(val) + ")";
      }

      StringBuffer buf = new StringBuffer("new " + val.getClass().getComponentType().getName() +
                                          "[] {");

      for(int i = 0; i < Array.getLength(val); i++) {
         buf.append(i > 0 ? ", " : "").append(quote(Array.get(val, i)));
      }

      return buf.append("}").toString();
   }

   private static String quote(Object val) {
      return (val instanceof String) ? "\"" + ((String) val).replace("\\", "\\\\").
         replace("\"", "\\\"") + "\"" : String.valueOf(val);
   }
}
