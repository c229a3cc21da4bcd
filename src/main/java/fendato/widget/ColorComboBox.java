package fendato.widget;

import fendato.util.Catalog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box of colors: none (null), the standard colors, the colors added by
 * setSelectedColor, and "Other..." that picks a color with a color chooser.
 */
public class ColorComboBox extends JComboBox {
   public ColorComboBox() {
      addItem(NONE);

      for(Color color : COLORS) {
         addItem(color);
      }

      addItem(OTHER);
      setSelectedIndex(0);
      setRenderer(new DefaultListCellRenderer() {
         public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean sel, boolean focus) {
            super.getListCellRendererComponent(list, value, index, sel, focus);

            if(value instanceof Color) {
               final Color color = (Color) value;

               setText("#" + Integer.toHexString(color.getRGB() & 0xFFFFFF));
               setIcon(new Icon() {
                  public void paintIcon(Component c, Graphics g, int x, int y) {
                     g.setColor(color);
                     g.fillRect(x, y, 20, 10);
                     g.setColor(Color.black);
                     g.drawRect(x, y, 20, 10);
                  }

                  public int getIconWidth() {
                     return 21;
                  }

                  public int getIconHeight() {
                     return 11;
                  }
               });
            }

            return this;
         }
      });
   }

   /**
    * Get the selected color, null for none.
    */
   public Color getSelectedColor() {
      Object item = getSelectedItem();

      return (item instanceof Color) ? (Color) item : null;
   }

   /**
    * Select a color, null for none. A color that isn't listed is added.
    */
   public void setSelectedColor(Color color) {
      if(color == null) {
         setSelectedItem(NONE);
         return;
      }

      int idx = indexOf(color);

      if(idx < 0) {
         idx = getItemCount() - 1;
         insertItemAt(color, idx);
      }

      setSelectedIndex(idx);
   }

   /**
    * Picking "Other..." asks for a color, then the combo shows it.
    */
   protected void fireActionEvent() {
      if(getSelectedItem() == OTHER && !picking) {
         picking = true;

         try {
            Color color = JColorChooser.showDialog(this, OTHER, last);

            // the selection moves off Other..., which fires the event
            setSelectedColor(color == null ? last : color);
         }
         finally {
            picking = false;
         }

         return;
      }

      last = getSelectedColor();
      super.fireActionEvent();
   }

   private int indexOf(Color color) {
      for(int i = 0; i < getItemCount(); i++) {
         if(color.equals(getItemAt(i))) {
            return i;
         }
      }

      return -1;
   }

   private static final String NONE = Catalog.getString("None");
   private static final String OTHER = Catalog.getString("Other...");
   private static final Color[] COLORS = {
      Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white, Color.red,
      Color.pink, Color.orange, Color.yellow, Color.green, Color.magenta, Color.cyan,
      Color.blue};
   private Color last = null;
   private boolean picking = false;
}
