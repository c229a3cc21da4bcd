package fendato.report.design;

import fendato.report.Common;
import fendato.report.StyleConstants;
import fendato.util.Catalog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box of the line styles, each shown as a sample line.
 */
public class LineCombo extends JComboBox {
   /**
    * Create a line style combo.
    * @param zoom the scale of the sample lines, in pixels per point.
    * @param style the line style selected first.
    */
   public LineCombo(int zoom, int style) {
      super(STYLES);
      this.zoom = zoom;
      setRenderer(new LineRenderer());
      setSelectedLineStyle(style);
   }

   /**
    * Get the selected line style, -1 if none is selected.
    */
   public int getSelectedLineStyle() {
      return getSelectedIndex() < 0 ? -1 : ((Integer) getSelectedItem()).intValue();
   }

   /**
    * Select a line style; a style not in the list clears the selection.
    */
   public void setSelectedLineStyle(int style) {
      int idx = -1;

      for(int i = 0; i < STYLES.length; i++) {
         if(STYLES[i].intValue() == style) {
            idx = i;
         }
      }

      setSelectedIndex(idx);
   }

   /**
    * Draws a line style, or "none" for no line.
    */
   class LineRenderer extends DefaultListCellRenderer {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean sel, boolean focus) {
         super.getListCellRendererComponent(list, "", index, sel, focus);
         style = value == null ? StyleConstants.NO_BORDER : ((Integer) value).intValue();

         if(style == StyleConstants.NO_BORDER) {
            setText(Catalog.getString("(none)"));
         }

         return this;
      }

      public Dimension getPreferredSize() {
         Dimension size = super.getPreferredSize();
         return new Dimension(Math.max(size.width, 60), Math.max(size.height, 4 * zoom + 4));
      }

      public void paintComponent(Graphics g) {
         super.paintComponent(g);

         if(style != StyleConstants.NO_BORDER) {
            Graphics2D g2 = (Graphics2D) g.create();

            g2.setColor(getForeground());
            g2.scale(zoom, zoom);
            Common.drawHLine(g2, (getHeight() / (float) zoom - Common.getLineWidth(style)) / 2,
                             2, getWidth() / (float) zoom - 4, style, 0, 0);
            g2.dispose();
         }
      }

      private int style;
   }

   static final Integer[] STYLES = {
      StyleConstants.NO_BORDER, StyleConstants.ULTRA_THIN_LINE, StyleConstants.THIN_THIN_LINE,
      StyleConstants.THIN_LINE, StyleConstants.MEDIUM_LINE, StyleConstants.THICK_LINE,
      StyleConstants.DOUBLE_LINE, StyleConstants.DASH_LINE, StyleConstants.DOT_LINE};
   private int zoom;
}
