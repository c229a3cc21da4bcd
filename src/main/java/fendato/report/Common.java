package fendato.report;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.net.URL;

/**
 * Font metric, type test and line drawing helpers shared by the printers and the designer.
 */
public class Common implements StyleConstants {
   /**
    * Load an image resource relative to a class. Returns null if it does not exist.
    */
   public static Image getImage(Class c, String resource) {
      URL url = (c == null ? Common.class : c).getResource(resource);

      if(url == null) {
         return null;
      }

      Image img = Toolkit.getDefaultToolkit().getImage(url);
      // wait for the image so its size is known at once
      new javax.swing.ImageIcon(img);

      return img;
   }

   public static boolean isDateClass(Class c) {
      return c != null && java.util.Date.class.isAssignableFrom(c);
   }

   public static boolean isStringClass(Class c) {
      return c != null && (String.class.isAssignableFrom(c) || c == Character.class);
   }

   public static boolean isBooleanClass(Class c) {
      return c != null && (c == Boolean.class || c == boolean.class);
   }

   public static boolean isNumberClass(Class c) {
      return c != null && (Number.class.isAssignableFrom(c) ||
         (c.isPrimitive() && c != boolean.class && c != char.class));
   }

   /**
    * Every supported Java has the 1.4 API.
    */
   public static boolean isJDK14() {
      return true;
   }

   /**
    * Get the width of a string in points.
    */
   public static float stringWidth(String str, Font font) {
      if(str == null || font == null) {
         return 0;
      }

      return (float) font.getStringBounds(str, frc).getWidth();
   }

   /**
    * Get the line height of a font.
    */
   public static float getHeight(Font font, FontMetrics fm) {
      if(font != null) {
         return font.getLineMetrics("Mg", frc).getHeight();
      }

      return fm == null ? 0 : fm.getHeight();
   }

   /**
    * Draw a string with its baseline at y.
    */
   public static void drawString(Graphics g, String str, float x, float y) {
      if(g instanceof Graphics2D) {
         ((Graphics2D) g).drawString(str, x, y);
      }
      else {
         g.drawString(str, (int) x, (int) y);
      }
   }

   /**
    * Get the width of a line style in points.
    */
   public static float getLineWidth(int style) {
      if(style <= 0) {
         return 0;
      }
      else if((style & ULTRA_THIN_LINE) == ULTRA_THIN_LINE) {
         return 0.25f;
      }
      else if((style & THIN_THIN_LINE) == THIN_THIN_LINE) {
         return 0.5f;
      }

      return style & 0xF;
   }

   /**
    * Draw a horizontal line of a line style, its top at y, from x over the width w.
    * topStyle and bottomStyle are the styles of the lines meeting its ends; the square
    * joints drawn here need neither.
    */
   public static void drawHLine(Graphics g, float y, float x, float w, int style,
                                int topStyle, int bottomStyle) {
      float lw = getLineWidth(style);

      if(lw <= 0 || !(g instanceof Graphics2D)) {
         if(lw > 0) {
            g.fillRect((int) x, (int) y, (int) w, Math.max(1, (int) lw));
         }

         return;
      }

      Graphics2D g2 = (Graphics2D) g;
      Stroke ostroke = g2.getStroke();
      int pattern = (style >> 4) & 0xF;

      if(pattern == 1) {
         // double line: two thin lines at the outer edges of the width
         g2.setStroke(new BasicStroke(lw / 3));
         g2.draw(new Line2D.Float(x, y + lw / 6, x + w, y + lw / 6));
         g2.draw(new Line2D.Float(x, y + lw * 5 / 6, x + w, y + lw * 5 / 6));
      }
      else {
         float[] dash = (pattern == 2) ? new float[] {lw * 3, lw * 2} :
            (pattern == 3 ? new float[] {lw, lw} : null);
         g2.setStroke(new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                                      10, dash, 0));
         g2.draw(new Line2D.Float(x, y + lw / 2, x + w, y + lw / 2));
      }

      g2.setStroke(ostroke);
   }

   private static final FontRenderContext frc = new FontRenderContext(null, true, true);
}
