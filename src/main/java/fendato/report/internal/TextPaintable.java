package fendato.report.internal;

import fendato.report.Common;
import fendato.report.ReportElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * Lines of text in a box, aligned in it, with an optional background and border. A run of
 * flowed text is one line in a box of its size.
 */
public class TextPaintable extends BasePaintable {
   public TextPaintable(ReportElement elem, Rectangle2D bounds, String[] lines, Font font,
                        Color fg, Color bg, int align) {
      super(elem, bounds);
      this.lines = lines;
      this.font = font;
      this.fg = fg;
      this.bg = bg;
      this.align = align;
   }

   /**
    * Draw a border of a line style around the text, a ShapePaintable RECT or ROUND_RECT.
    */
   public void setBorder(int style, int kind, Color color) {
      border = style;
      shape = kind;
      borderColor = color;
   }

   /**
    * Stretch the lines that wrap at a space, ending with it, to the width of the box by
    * widening the spaces between their words.
    */
   public void setJustify(boolean justify) {
      this.justify = justify;
   }

   public String[] getLines() {
      return lines;
   }

   public Font getFont() {
      return font;
   }

   public Color getForeground() {
      return fg;
   }

   /**
    * Get the background color, null for none.
    */
   public Color getBackground() {
      return bg;
   }

   public void paint(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;
      double pad = getPadding(border);
      float lh = Common.getHeight(font, null);
      double y = bounds.y + pad;
      double free = bounds.height - pad * 2 - lh * lines.length;

      ShapePaintable.draw(g2, bounds, shape, border, borderColor, bg);
      g2.clip(bounds);
      g2.setFont(font);
      g2.setColor(fg);

      if((align & V_CENTER) != 0 && free > 0) {
         y += free / 2;
      }
      else if((align & V_BOTTOM) != 0 && free > 0) {
         y += free;
      }

      for(int i = 0; i < lines.length; i++, y += lh) {
         double w = bounds.width - pad * 2 - Common.stringWidth(lines[i], font);
         double x = bounds.x + pad + ((align & H_CENTER) != 0 ? w / 2 :
                                      ((align & (H_RIGHT | H_CURRENCY)) != 0 ? w : 0));
         String[] words = justify && lines[i].endsWith(" ") ?
            lines[i].trim().split(" +") : new String[0];

         if(words.length > 1) {
            double gap = bounds.width - pad * 2 - Common.stringWidth(String.join("", words),
                                                                     font);

            x = bounds.x + pad;

            for(int k = 0; k < words.length; k++) {
               Common.drawString(g2, words[k], (float) x, (float) (y + getAscent(font)));
               x += Common.stringWidth(words[k], font) + gap / (words.length - 1);
            }

            continue;
         }

         Common.drawString(g2, lines[i], (float) x, (float) (y + getAscent(font)));
      }
   }

   /**
    * Get the space between a border of a line style and the text.
    */
   static double getPadding(int border) {
      return border > 0 ? 2 + Common.getLineWidth(border) : 0;
   }

   /**
    * Get the ascent of a font in points.
    */
   public static float getAscent(Font font) {
      return font.getLineMetrics("Mg", FRC).getAscent();
   }

   /**
    * Break a text into the lines that fit a width. Newlines always break.
    */
   public static String[] wrap(String text, Font font, double width) {
      Vector lines = new Vector();
      String[] paras = (text == null ? "" : text).split("\n", -1);

      for(int i = 0; i < paras.length; i++) {
         String line = "";

         for(String word : paras[i].split("(?<= )")) {
            if(line.length() > 0 && Common.stringWidth((line + word).trim(), font) > width) {
               lines.addElement(line);
               line = "";
            }

            line += word;
         }

         lines.addElement(line);
      }

      return (String[]) lines.toArray(new String[0]);
   }

   /**
    * Format a value for printing: numbers and dates in the default formats, null as empty.
    */
   public static String format(Object val) {
      if(val == null) {
         return "";
      }
      else if(val instanceof java.util.Date) {
         return DateFormat.getDateInstance().format(val);
      }
      else if(val instanceof Double || val instanceof Float ||
              val instanceof java.math.BigDecimal) {
         return NumberFormat.getNumberInstance().format(val);
      }

      return val.toString();
   }

   private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
   private String[] lines;
   private Font font;
   private Color fg, bg, borderColor;
   private int align, border = NO_BORDER, shape = ShapePaintable.RECT;
   private boolean justify = false;
}
