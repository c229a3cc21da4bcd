package fendato.util.internal;

import java.awt.Dimension;
import javax.swing.JTextField;

/**
 * A text field that layouts don't shrink below its preferred size.
 */
public class JTextField2 extends JTextField {
   public JTextField2(int cols) {
      super(cols);
   }

   public JTextField2(String text, int cols) {
      super(text, cols);
   }

   public Dimension getMinimumSize() {
      return getPreferredSize();
   }
}
