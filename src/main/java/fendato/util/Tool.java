package fendato.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Common helper functions.
 */
public class Tool {
   /**
    * Pack a window, center it on its owner (or the screen when it has no visible owner),
    * keep it on the screen and show it. A modal dialog blocks until it is closed.
    */
   public static void show(Window win) {
      win.pack();

      Dimension size = win.getSize();
      Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
      Window owner = win.getOwner();
      Rectangle area = (owner != null && owner.isShowing()) ?
         owner.getBounds() : screen;
      int x = area.x + (area.width - size.width) / 2;
      int y = area.y + (area.height - size.height) / 2;

      x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
      y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
      win.setLocation(new Point(x, y));
      win.setVisible(true);
   }

   /**
    * Sort the items in place. Comparable items are compared naturally, others by their
    * string value. Nulls sort first.
    */
   public static void qsort(Object[] items, final boolean ascending) {
      Arrays.sort(items, new Comparator<Object>() {
         public int compare(Object a, Object b) {
            int rc;

            if(a == null || b == null) {
               rc = (a == null ? 0 : 1) - (b == null ? 0 : 1);
            }
            else if(a instanceof Comparable && a.getClass().isInstance(b)) {
               rc = ((Comparable) a).compareTo(b);
            }
            else {
               rc = a.toString().compareTo(b.toString());
            }

            return ascending ? rc : -rc;
         }
      });
   }
}
