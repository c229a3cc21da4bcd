/*
 * Checks small utilities: how NumField parses its text and refuses bad input, that Catalog returns
 * the key itself, and that Common2D.findFrame reaches a frame through a popup menu's invoker.
 */
package fendato.util.internal;

import static org.junit.Assert.*;

import fendato.util.Catalog;
import java.awt.Frame;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import org.junit.Test;

public class UtilTest {
   @Test
   public void numFieldParsesIntDoubleAndEmpty() {
      NumField ifield = new NumField(5, true);
      ifield.setText("-42");
      assertEquals(-42, ifield.intValue());
      ifield.setText("4.5");   // refused: an integer field takes no point
      assertEquals("-42", ifield.getText());
      // An empty integer field reads as 0 through intValue but as null through doubleObject.
      ifield.setText("");
      assertEquals(0, ifield.intValue());
      assertNull(ifield.doubleObject());

      NumField dfield = new NumField(5, false);
      dfield.setText("2.5");
      assertEquals(2.5, dfield.doubleValue(), 0);
      // A letter typed into the number is refused, and the text stays as it was.
      dfield.replaceSelection("x");
      assertEquals("2.5", dfield.getText());
      // A value of 90 is shown with no decimal part.
      dfield.setValue(Math.PI / 2 * 180 / Math.PI);
      assertEquals("90", dfield.getText());

      NumField efield = new NumField(13, false, true);
      // The field made with the third argument true takes 1.0E20, exponent and all.
      efield.setText(Double.toString(1.0E20));
      assertEquals(1.0E20, efield.doubleObject(), 0);
   }

   @Test
   public void catalogFallsBackToTheKey() {
      assertEquals("Grand Total", Catalog.getString("Grand Total"));
      // A null key gives the empty string.
      assertEquals("", Catalog.getString(null));
   }

   @Test
   public void findFrameFollowsPopupInvoker() {
      JFrame frame = new JFrame();
      JPanel panel = new JPanel();
      JPopupMenu menu = new JPopupMenu();
      JMenuItem item = new JMenuItem("Edit");

      frame.getContentPane().add(panel);
      menu.add(item);
      menu.setInvoker(panel);
      // The item's parent is the popup, which is not inside the frame; the frame is reached
      // through the panel set as invoker, and a panel in no window gives null.
      assertSame(frame, Common2D.findFrame(item));
      assertNull(Common2D.findFrame(new JPanel()));
      frame.dispose();
   }
}
