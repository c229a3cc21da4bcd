package fendato.util.internal;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

/**
 * Common GUI helpers.
 */
public class Common2D {
   /**
    * Find the frame a component is in. Popup menus are followed to their invoker and
    * windows to their owner. Returns null if there is none.
    */
   public static Frame findFrame(Component comp) {
      while(comp != null) {
         if(comp instanceof Frame) {
            return (Frame) comp;
         }
         else if(comp instanceof JPopupMenu) {
            comp = ((JPopupMenu) comp).getInvoker();
         }
         else if(comp instanceof Window) {
            comp = ((Window) comp).getOwner();
         }
         else {
            comp = comp.getParent();
         }
      }

      return null;
   }

   /**
    * Paints the border of an unselected button while the mouse is over it.
    */
   public static final MouseListener armListener = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
         ((AbstractButton) e.getSource()).setBorderPainted(true);
      }

      public void mouseExited(MouseEvent e) {
         AbstractButton button = (AbstractButton) e.getSource();

         button.setBorderPainted(button.isSelected());
      }
   };

   /**
    * Paints the border of a toggle button while it is selected.
    */
   public static final ItemListener itemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
         AbstractButton button = (AbstractButton) e.getSource();

         button.setBorderPainted(button.isSelected());
      }
   };
}
