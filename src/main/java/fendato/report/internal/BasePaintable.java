package fendato.report.internal;

import fendato.report.ReportElement;
import fendato.report.StyleConstants;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * A fragment of an element printed on a page: its bounds on the page in points and the
 * painting of it. Shapes of a page layout have no element.
 */
public abstract class BasePaintable implements StyleConstants {
   protected BasePaintable(ReportElement elem, Rectangle2D bounds) {
      this.elem = elem;
      this.bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(),
                                           bounds.getHeight());
   }

   /**
    * Get the element that printed this paintable, or null.
    */
   public ReportElement getElement() {
      return elem;
   }

   /**
    * Get the bounds on the page in points.
    */
   public Rectangle2D getBounds() {
      return bounds;
   }

   /**
    * Move the paintable on the page.
    */
   public void translate(double dx, double dy) {
      bounds.setRect(bounds.x + dx, bounds.y + dy, bounds.width, bounds.height);
   }

   /**
    * Paint in page coordinates (points).
    */
   public abstract void paint(Graphics g);

   private ReportElement elem;
   protected Rectangle2D.Double bounds;
}
