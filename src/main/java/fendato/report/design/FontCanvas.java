/*
 * Displays a font as text in a bevelled label beside a "..." button. The button opens an option
 * dialog of family, size, bold and italic. On OK the new font is stored and every registered
 * ActionListener gets one event with command "font". setDisplayFont only updates the display and
 * fires nothing, so listeners hear only of choices made in the dialog.
 */
package fendato.report.design;

import fendato.report.StyleFont;
import fendato.util.Catalog;
import fendato.util.internal.NumField;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Shows a font by its name, style and size in its own face, with a button that opens a font
 * chooser. Action listeners are told after the user picked a font.
 */
public class FontCanvas extends JPanel {
   /**
    * The label and button field initializers run before this body, so both exist when they are
    * laid out here. The closing setDisplayFont(null) starts the label at the "(none)" text.
    */
   public FontCanvas() {
      setLayout(new BorderLayout(2, 0));
      label.setBorder(new BevelBorder(BevelBorder.LOWERED));
      add(label, BorderLayout.CENTER);
      add(button, BorderLayout.EAST);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            choose();
         }
      });
      setDisplayFont(null);
   }

   /**
    * Show a font, null for none.
    */
   public void setDisplayFont(Font font) {
      this.font = font;
      label.setText(font == null ? Catalog.getString("(none)") : StyleFont.toString(font));

      if(font != null) {
         // The label takes the font's name and style but the button's size, so a large font such
         // as 72 points still fits the row.
         label.setFont(new Font(font.getName(), font.getStyle(), button.getFont().getSize()));
      }
   }

   public Font getDisplayFont() {
      return font;
   }

   public void addActionListener(ActionListener listener) {
      listenerList.add(ActionListener.class, listener);
   }

   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      label.setEnabled(enabled);
      button.setEnabled(enabled);
   }

   /**
    * Let the user pick the family, size and style of the font.
    */
   void choose() {
      JComboBox family = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().
         getAvailableFontFamilyNames());
      NumField size = new NumField(4, true);
      JCheckBox bold = new JCheckBox(Catalog.getString("Bold"));
      JCheckBox italic = new JCheckBox(Catalog.getString("Italic"));
      JPanel pane = new JPanel(new GridLayout(2, 2, 5, 5));
      // Without a font the chooser starts at plain 10-point Serif.
      Font init = (font == null) ? new Font("Serif", Font.PLAIN, 10) : font;

      // The combo is editable, so a family not in the installed list can be typed in. The selected
      // item is later cast to String.
      family.setEditable(true);
      family.setSelectedItem(init.getFamily());
      size.setValue(init.getSize());
      bold.setSelected(init.isBold());
      italic.setSelected(init.isItalic());
      pane.add(family);
      pane.add(size);
      pane.add(bold);
      pane.add(italic);

      if(JOptionPane.showConfirmDialog(this, pane, Catalog.getString("Font"),
         JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
      {
         // Style bits combine, e.g. both boxes checked give Font.BOLD | Font.ITALIC = 3. A size of
         // 0 or below becomes 1 through Math.max.
         setDisplayFont(new Font((String) family.getSelectedItem(),
            (bold.isSelected() ? Font.BOLD : 0) | (italic.isSelected() ? Font.ITALIC : 0),
            Math.max(1, size.intValue())));

         ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "font");

         // The event is built once and shared by all listeners. Cancel skips this block, so
         // nothing is fired.
         for(ActionListener listener : listenerList.getListeners(ActionListener.class)) {
            listener.actionPerformed(evt);
         }
      }
   }

   private Font font;
   private JLabel label = new JLabel();
   private JButton button = new JButton("...");
}
