package fendato.util.internal;

import java.awt.AWTEventMulticaster;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that only takes a number. Integer fields take an optional minus sign and
 * digits, other fields a decimal point too, and with the exponent flag an exponent.
 */
public class NumField extends JTextField {
   public NumField(int cols, boolean isint) {
      this(cols, isint, false);
   }

   /**
    * @param exponent true to accept numbers in exponent form, such as 1.0E10.
    */
   public NumField(int cols, boolean isint, boolean exponent) {
      super(cols);
      pattern = isint ? "-?\\d*" :
         (exponent ? "-?\\d*\\.?\\d*([eE]-?\\d*)?" : "-?\\d*\\.?\\d*");

      ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
         public void insertString(FilterBypass fb, int offs, String str,
                                  AttributeSet attr) throws BadLocationException {
            replace(fb, offs, 0, str, attr);
         }

         public void replace(FilterBypass fb, int offs, int len, String str,
                             AttributeSet attr) throws BadLocationException {
            String text = fb.getDocument().getText(0, fb.getDocument().getLength());
            String ntext = text.substring(0, offs) + (str == null ? "" : str) +
               text.substring(offs + len);

            if(ntext.matches(pattern)) {
               fb.replace(offs, len, str, attr);
            }
         }
      });

      getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) {
            fireTextChanged();
         }

         public void removeUpdate(DocumentEvent e) {
            fireTextChanged();
         }

         public void changedUpdate(DocumentEvent e) {
         }
      });
   }

   /**
    * Get the value as an int, 0 if the field holds no number.
    */
   public int intValue() {
      Double val = doubleObject();

      return (val == null) ? 0 : val.intValue();
   }

   /**
    * Get the value as a double, 0 if the field holds no number.
    */
   public double doubleValue() {
      Double val = doubleObject();

      return (val == null) ? 0 : val.doubleValue();
   }

   /**
    * Get the value, or null if the field holds no number.
    */
   public Double doubleObject() {
      try {
         return Double.valueOf(getText().trim());
      }
      catch(NumberFormatException ex) {
         return null;
      }
   }

   /**
    * Show a number. An integral value is shown without a fraction.
    */
   public void setValue(double val) {
      setText((val == Math.rint(val) && !Double.isInfinite(val)) ?
              Long.toString((long) val) : Double.toString(val));
   }

   public void setValue(int val) {
      setText(Integer.toString(val));
   }

   /**
    * Add a listener told of every change of the text.
    */
   public void addTextListener(TextListener listener) {
      textListener = AWTEventMulticaster.add(textListener, listener);
   }

   public void removeTextListener(TextListener listener) {
      textListener = AWTEventMulticaster.remove(textListener, listener);
   }

   private void fireTextChanged() {
      if(textListener != null) {
         textListener.textValueChanged(
            new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
      }
   }

   private String pattern;
   private transient TextListener textListener = null;
}
