package fendato.report;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A page layout: the areas of a page that flowed content fills, in order, and shapes drawn
 * on the page. Positions are in inches from the top left corner of the page.
 */
public class PageLayout implements java.io.Serializable, Cloneable {
   /**
    * A shape drawn on the page.
    */
   public abstract static class Shape implements java.io.Serializable, Cloneable {
      /**
       * Get the bounds of the shape.
       */
      public Rectangle2D getBounds() {
         return new Rectangle2D.Float(x, y, width, height);
      }

      public void setBounds(Rectangle2D bounds) {
         x = (float) bounds.getX();
         y = (float) bounds.getY();
         width = (float) bounds.getWidth();
         height = (float) bounds.getHeight();
      }

      /**
       * Get the line style, a StyleConstants line constant.
       */
      public int getStyle() {
         return style;
      }

      public void setStyle(int style) {
         this.style = style;
      }

      public Color getColor() {
         return color;
      }

      public void setColor(Color color) {
         this.color = color;
      }

      public Object clone() {
         try {
            return super.clone();
         }
         catch(CloneNotSupportedException ex) {
            return null;
         }
      }

      float x, y, width, height;
      int style = StyleConstants.THIN_LINE;
      Color color = Color.black;
   }

   /**
    * A line from the top left to the bottom right corner of its bounds. A negative width
    * or height turns the direction.
    */
   public static class Line extends Shape {
   }

   /**
    * A rectangle.
    */
   public static class Rectangle extends Shape {
   }

   /**
    * An oval inside its bounds.
    */
   public static class Oval extends Shape {
   }

   /**
    * Get the areas, in flow order. Each is a Rectangle2D.
    */
   public Vector getAreas() {
      return areas;
   }

   public void addArea(Rectangle2D area) {
      areas.addElement(area);
   }

   /**
    * Get the shapes drawn on the page.
    */
   public Vector getShapes() {
      return shapes;
   }

   public void addShape(Shape shape) {
      shapes.addElement(shape);
   }

   public Object clone() {
      PageLayout layout = new PageLayout();

      for(int i = 0; i < areas.size(); i++) {
         layout.areas.addElement(((Rectangle2D) areas.elementAt(i)).clone());
      }

      for(int i = 0; i < shapes.size(); i++) {
         layout.shapes.addElement(((Shape) shapes.elementAt(i)).clone());
      }

      return layout;
   }

   private Vector areas = new Vector();
   private Vector shapes = new Vector();
}
