package fendato.widget;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * A tool bar toggle button with a drop-down menu. When a menu is set, a small arrow is
 * drawn at the right edge, and pressing it shows the menu below the button instead of
 * toggling the button.
 */
public class ToggleMenuButton extends JToggleButton {
   public ToggleMenuButton(Icon icon) {
      super(icon);
   }

   /**
    * Set the drop-down menu, null for none.
    */
   public void setMenu(JPopupMenu menu) {
      this.menu = menu;
      repaint();
   }

   /**
    * Get the drop-down menu, null if there is none.
    */
   public JPopupMenu getMenu() {
      return menu;
   }

   protected void processMouseEvent(MouseEvent e) {
      if(menu != null && e.getX() >= getWidth() - ARROW &&
         e.getID() != MouseEvent.MOUSE_ENTERED && e.getID() != MouseEvent.MOUSE_EXITED) {
         // the arrow shows the menu and doesn't toggle the button
         if(e.getID() == MouseEvent.MOUSE_PRESSED) {
            menu.show(this, 0, getHeight());
         }

         return;
      }

      super.processMouseEvent(e);
   }

   protected void paintComponent(Graphics g) {
      super.paintComponent(g);

      if(menu != null) {
         int x = getWidth() - ARROW + 1, y = getHeight() - 6;

         g.setColor(getForeground());

         for(int i = 0; i < 3; i++) {
            g.drawLine(x + i, y + i, x + 4 - i, y + i);
         }
      }
   }

   private static final int ARROW = 6;
   private JPopupMenu menu = null;
}
