package fendato.report.design.ide;

import fendato.util.Catalog;
import fendato.util.internal.NumField;

import java.awt.GridLayout;
import java.awt.event.TextListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel of labelled number fields: two, for a pair such as a width and a height, or four,
 * for the sides of an Insets (X holds the left side, Y the right one). A text listener is
 * told of every edit in any field.
 */
public class EditorDialog extends JPanel {
   /**
    * Create a panel with the four sides, in whole numbers.
    */
   public EditorDialog() {
      this(new String[] {"Top", "Left", "Bottom", "Right"}, true);
      fields = new NumField[] {fields[1], fields[3], fields[0], fields[2]};
   }

   /**
    * Create a panel with two fields.
    * @param integer true for fields that take whole numbers only.
    */
   public EditorDialog(String xLabel, String yLabel, boolean integer) {
      this(new String[] {xLabel, yLabel}, integer);
   }

   private EditorDialog(String[] labels, boolean integer) {
      super(new GridLayout(labels.length, 2, 5, 5));
      fields = new NumField[labels.length];

      for(int i = 0; i < labels.length; i++) {
         fields[i] = new NumField(8, integer);
         add(new JLabel(Catalog.getString(labels[i]) + ":"));
         add(fields[i]);
      }
   }

   public void addTextListener(TextListener listener) {
      for(int i = 0; i < fields.length; i++) {
         fields[i].addTextListener(listener);
      }
   }

   public void removeTextListener(TextListener listener) {
      for(int i = 0; i < fields.length; i++) {
         fields[i].removeTextListener(listener);
      }
   }

   public void setX(String val) {
      fields[0].setText(val);
   }

   public void setY(String val) {
      fields[1].setText(val);
   }

   public void setTop(String val) {
      fields[2].setText(val);
   }

   public void setBottom(String val) {
      fields[3].setText(val);
   }

   /**
    * Get the number in the X field: an Integer, or a Float when integer is false; null when
    * the field holds no such number.
    */
   public Number getX(boolean integer) {
      return getNumber(0, integer);
   }

   public Number getY(boolean integer) {
      return getNumber(1, integer);
   }

   public Integer getTop() {
      return (Integer) getNumber(2, true);
   }

   public Integer getBottom() {
      return (Integer) getNumber(3, true);
   }

   private Number getNumber(int idx, boolean integer) {
      try {
         String text = fields[idx].getText().trim();

         return integer ? (Number) Integer.valueOf(text) : Float.valueOf(text);
      }
      catch(NumberFormatException ex) {
         return null;
      }
   }

   private NumField[] fields; // x, y, top, bottom
}
