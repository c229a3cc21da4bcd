package fendato.report.internal;

import fendato.report.ReportElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * An image, or a component painting itself (a painter or a form field), in its bounds,
 * turned by the rotation of a painter element.
 */
public class ImagePaintable extends BasePaintable {
   /**
    * @param image an Image, scaled to the bounds, or a Component sized to them.
    */
   public ImagePaintable(ReportElement elem, Rectangle2D bounds, Object image) {
      super(elem, bounds);
      this.image = image;
   }

   /**
    * Draw the image at a size, tiled (BACKGROUND_TILED) or centered (BACKGROUND_CENTER) in
    * the bounds rather than scaled.
    * @param size the image size, null for its own.
    */
   public void setLayout(int layout, Dimension size) {
      this.layout = layout;
      this.size = size;
   }

   /**
    * Show a part of the whole: the bounds show it from an offset down.
    * @param height the height of the whole.
    */
   public void setPart(double offset, double height) {
      this.offset = offset;
      this.height = height;
   }

   public void paint(Graphics g) {
      int x = (int) bounds.x, y = (int) bounds.y;
      int w = (int) Math.round(bounds.width), h = (int) Math.round(bounds.height);

      if(getElement() instanceof PainterElementDef) {
         ((Graphics2D) g).rotate(((PainterElementDef) getElement()).getRotation(),
                                 bounds.getCenterX(), bounds.getCenterY());
      }

      g.clipRect(x, y, w, h);
      y = (int) (bounds.y - offset);
      h = height > 0 ? (int) Math.round(height) : h;

      if(image instanceof Component) {
         Component comp = (Component) image;

         comp.setBounds(0, 0, w, h);
         comp.doLayout();
         g.translate(x, y);
         comp.printAll(g);
      }
      else if(image instanceof Image && layout == 0) {
         g.drawImage((Image) image, x, y, w, h, null);
      }
      else if(image instanceof Image) {
         Image img = (Image) image;
         int iw = size == null ? img.getWidth(null) : size.width;
         int ih = size == null ? img.getHeight(null) : size.height;

         if(iw <= 0 || ih <= 0) {
            return;
         }
         else if(layout == BACKGROUND_CENTER) {
            g.drawImage(img, x + (w - iw) / 2, y + (h - ih) / 2, iw, ih, null);
            return;
         }

         for(int ty = y; ty < y + h; ty += ih) {
            for(int tx = x; tx < x + w; tx += iw) {
               g.drawImage(img, tx, ty, iw, ih, null);
            }
         }
      }
   }

   private Object image;
   private int layout = 0;
   private Dimension size;
   private double offset = 0, height = 0;
}
