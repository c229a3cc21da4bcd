package fendato.report.internal;

import fendato.report.Common;
import fendato.report.ReportElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A line, rectangle or oval drawn in a line style, or a filled area: separators, the shapes
 * of page layouts, cell borders and backgrounds.
 */
public class ShapePaintable extends BasePaintable {
   /**
    * Shape kinds. HLINE is a horizontal line of a line style along the top of the bounds;
    * LINE and RLINE run from the top left and the top right corner to the opposite one.
    */
   public static final int HLINE = 0;
   public static final int LINE = 1;
   public static final int RLINE = 2;
   public static final int RECT = 3;
   public static final int ROUND_RECT = 4;
   public static final int OVAL = 5;

   /**
    * @param fill the fill color, null for none.
    */
   public ShapePaintable(ReportElement elem, Rectangle2D bounds, int kind, int style,
                         Color color, Color fill) {
      super(elem, bounds);
      this.kind = kind;
      this.style = style;
      this.color = color;
      this.fill = fill;
   }

   /**
    * Get the stroke of a line style, null for a style that draws nothing.
    */
   private static Stroke getStroke(int style) {
      float w = Common.getLineWidth(style);
      int pattern = (style >> 4) & 0xF;

      if(w <= 0) {
         return null;
      }

      return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                             pattern == 2 ? new float[] {w * 3, w * 2} :
                             (pattern == 3 ? new float[] {w, w} : null), 0);
   }

   /**
    * Draw a shape of a kind in a line style and fill it.
    */
   static void draw(Graphics2D g, Rectangle2D r, int kind, int style, Color color,
                    Color fill) {
      Shape shape;

      switch(kind) {
      case HLINE:
         g.setColor(color);
         Common.drawHLine(g, (float) r.getY(), (float) r.getX(), (float) r.getWidth(), style,
                          NO_BORDER, NO_BORDER);
         return;
      case LINE:
         shape = new Line2D.Double(r.getX(), r.getY(), r.getMaxX(), r.getMaxY());
         break;
      case RLINE:
         shape = new Line2D.Double(r.getMaxX(), r.getY(), r.getX(), r.getMaxY());
         break;
      case ROUND_RECT:
         shape = new RoundRectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight(),
                                             8, 8);
         break;
      case OVAL:
         shape = new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
         break;
      default:
         shape = r;
      }

      if(fill != null) {
         g.setColor(fill);
         g.fill(shape);
      }

      Stroke stroke = getStroke(style);

      if(stroke != null && color != null) {
         g.setColor(color);
         g.setStroke(stroke);
         g.draw(shape);
      }
   }

   public void paint(Graphics g) {
      draw((Graphics2D) g, bounds, kind, style, color, fill);
   }

   private int kind, style;
   private Color color, fill;
}
