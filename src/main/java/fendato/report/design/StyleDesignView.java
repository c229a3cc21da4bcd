package fendato.report.design;

import fendato.report.PageLayout;
import fendato.report.ReportSheet;
import fendato.report.StylePage;
import fendato.report.StyleSheet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The design view of a flow report. Besides the elements it edits page layouts: in layout
 * mode the areas of the edited layout are shown in their flow order; dragging on the page
 * draws a new area, dragging an area moves it, dragging its handle resizes it, and Delete
 * removes it. Areas can be put in a new order by clicking them, and shapes drawn.
 */
public class StyleDesignView extends DesignPane {
   public StyleDesignView(ReportSheet report) {
      super(report);
   }

   /**
    * Edit the page layout of the element with an id; null for the layout of the current
    * element.
    */
   public void setEditLayout(String id) {
      layoutId = id;
      area = -1;
      repaint();
   }

   /**
    * Get the id of the element whose layout is edited, null if there is none.
    */
   String getLayoutID() {
      return layoutId != null ? layoutId : (getCurrent() == null ? null : getCurrent().getID());
   }

   /**
    * Get the edited page layout, null if the element has none.
    */
   PageLayout getPageLayout() {
      String id = getLayoutID();

      return id == null ? null : ((StyleSheet) getReport()).getPageLayout(id);
   }

   /**
    * Get the page layout of an element, made with the printable area as its only area if
    * the element has none.
    */
   private PageLayout createLayout(String id) {
      StyleSheet sheet = (StyleSheet) getReport();
      PageLayout layout = sheet.getPageLayout(id);

      if(layout == null) {
         Insets m = sheet.getMargin();
         Dimension d = sheet.getPageSize();

         layout = new PageLayout();
         layout.addArea(new Rectangle2D.Float(m.left / 72f, m.top / 72f,
            (d.width - m.left - m.right) / 72f, (d.height - m.top - m.bottom) / 72f));
         sheet.setPageLayout(layout, id);
      }

      return layout;
   }

   /**
    * Order the areas of the edited layout: with true, wait until the user clicked each
    * area in the new order, then put them in it; with false, give the ordering up.
    * Called off the event thread.
    */
   public void orderAreas(boolean start) {
      synchronized(this) {
         if(!start) {
            ordered = null;
            notifyAll();
            return;
         }

         PageLayout layout = getPageLayout();

         if(layout == null) {
            return;
         }

         ordered = new Vector();

         try {
            while(ordered != null && ordered.size() < layout.getAreas().size()) {
               wait();
            }
         }
         catch(InterruptedException ex) {
            ordered = null;
         }

         if(ordered == null) {
            return;
         }

         final Vector order = ordered;
         final PageLayout edited = layout;

         ordered = null;
         update(new Runnable() {
            public void run() {
               edited.getAreas().clear();
               edited.getAreas().addAll(order);
            }
         });
      }
   }

   /**
    * Let the user drag a box and add the shape there, to the page layout of the current
    * section or of the edited layout. Called off the event thread; returns when the shape
    * is drawn or the drawing is given up with Escape.
    */
   public void drawShape(PageLayout.Shape shape, boolean inSection) {
      String id = inSection ? (getCurrent() == null ? null : getCurrent().getID()) :
         getLayoutID();
      Rectangle2D box;

      if(id == null) {
         return;
      }

      synchronized(this) {
         drawn = null;
         drawing = true;

         try {
            while(drawing) {
               wait();
            }
         }
         catch(InterruptedException ex) {
            return;
         }

         box = drawn;
      }

      if(box == null) {
         return;
      }

      // a line keeps its direction; the others are drawn in their bounds
      if(!(shape instanceof PageLayout.Line)) {
         box = normalize(box);
      }

      final String owner = id;
      final PageLayout.Shape added = shape;

      shape.setBounds(new Rectangle2D.Double(box.getX() / 72, box.getY() / 72,
                                             box.getWidth() / 72, box.getHeight() / 72));
      update(new Runnable() {
         public void run() {
            createLayout(owner).addShape(added);
         }
      });
   }

   /**
    * Make a change on the event thread and lay out again.
    */
   private void update(final Runnable change) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            change.run();
            reprint(null);
         }
      });
   }

   void press(MouseEvent e) {
      if(!drawing && !isEditLayout()) {
         super.press(e);
         return;
      }

      dragBox = null;

      if(!pressAt(e.getPoint())) {
         return;
      }

      if(drawing) {
         mode = DRAW;
         return;
      }

      PageLayout layout = getPageLayout();
      Vector areas = layout == null ? new Vector() : layout.getAreas();
      double hs = HANDLE / getZoom();

      mode = AREA;

      if(area >= 0 && area < areas.size()) {
         Rectangle2D box = getArea(area);

         if(new Rectangle2D.Double(box.getMaxX() - hs, box.getMaxY() - hs, hs * 2, hs * 2).
            contains(click))
         {
            mode = RESIZE;
            return;
         }
      }

      area = -1;

      for(int i = areas.size() - 1; i >= 0 && area < 0; i--) {
         if(getArea(i).contains(click)) {
            area = i;
            mode = MOVE;
         }
      }

      synchronized(this) {
         if(ordered != null && area >= 0 && !ordered.contains(areas.elementAt(area))) {
            ordered.addElement(areas.elementAt(area));
            notifyAll();
         }
      }

      repaint();
   }

   void drag(Point p) {
      if(!drawing && !isEditLayout()) {
         super.drag(p);
         return;
      }

      if(pressed == null) {
         return;
      }

      double dx = (p.x - pressed.x) / getZoom(), dy = (p.y - pressed.y) / getZoom();

      if(mode == MOVE || mode == RESIZE) {
         Rectangle2D box = getArea(area);

         dragBox = (mode == MOVE) ? new Rectangle2D.Double(box.getX() + dx, box.getY() + dy,
            box.getWidth(), box.getHeight()) : new Rectangle2D.Double(box.getX(), box.getY(),
            Math.max(1, box.getWidth() + dx), Math.max(1, box.getHeight() + dy));
      }
      else {
         dragBox = normalize(new Rectangle2D.Double(click.getX(), click.getY(), dx, dy));
      }

      repaint();
   }

   void release(Point p) {
      if(!drawing && !isEditLayout()) {
         super.release(p);
         return;
      }

      if(pressed == null) {
         return;
      }

      double dx = (p.x - pressed.x) / getZoom(), dy = (p.y - pressed.y) / getZoom();
      Rectangle2D box = new Rectangle2D.Double(click.getX(), click.getY(), dx, dy);

      pressed = null;
      dragBox = null;
      repaint();

      if(mode == DRAW) {
         synchronized(this) {
            drawn = box;
            drawing = false;
            notifyAll();
         }
      }
      else if(dx == 0 && dy == 0) {
         return;
      }
      else if(mode == MOVE || mode == RESIZE) {
         Rectangle2D r = (Rectangle2D) getPageLayout().getAreas().elementAt(area);

         r.setRect(mode == MOVE ? snap(r.getX() + dx / 72) : r.getX(),
                   mode == MOVE ? snap(r.getY() + dy / 72) : r.getY(),
                   mode == RESIZE ? Math.max(GRID, snap(r.getWidth() + dx / 72)) : r.getWidth(),
                   mode == RESIZE ? Math.max(GRID, snap(r.getHeight() + dy / 72)) :
                   r.getHeight());
         reprint(null);
      }
      else if(getLayoutID() != null) {
         box = normalize(box);

         PageLayout layout = getPageLayout();

         if(layout == null) {
            layout = new PageLayout();
            ((StyleSheet) getReport()).setPageLayout(layout, getLayoutID());
         }

         layout.addArea(new Rectangle2D.Float(snap(box.getX() / 72), snap(box.getY() / 72),
            Math.max((float) GRID, snap(box.getWidth() / 72)),
            Math.max((float) GRID, snap(box.getHeight() / 72))));
         area = layout.getAreas().size() - 1;
         reprint(null);
      }
   }

   /**
    * Remove the selected area; Escape gives a drawing up.
    */
   void key(KeyEvent e) {
      if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
         synchronized(this) {
            drawing = false;
            notifyAll();
         }
      }
      else if(!isEditLayout()) {
         super.key(e);
      }
      else if(e.getKeyCode() == KeyEvent.VK_DELETE && getPageLayout() != null && area >= 0 &&
              area < getPageLayout().getAreas().size())
      {
         getPageLayout().getAreas().removeElementAt(area);
         area = -1;
         reprint(null);
      }
   }

   /**
    * Get an area of the edited layout in page points.
    */
   private Rectangle2D getArea(int idx) {
      Rectangle2D r = (Rectangle2D) getPageLayout().getAreas().elementAt(idx);

      return new Rectangle2D.Double(r.getX() * 72, r.getY() * 72, r.getWidth() * 72,
                                    r.getHeight() * 72);
   }

   private static Rectangle2D normalize(Rectangle2D r) {
      return new Rectangle2D.Double(Math.min(r.getX(), r.getMaxX()),
         Math.min(r.getY(), r.getMaxY()), Math.abs(r.getWidth()), Math.abs(r.getHeight()));
   }

   /**
    * Paint the areas of the edited layout in layout mode, numbered in their order (while
    * they are ordered, in the order clicked).
    */
   protected void paintPage(Graphics2D g, StylePage page, int idx) {
      super.paintPage(g, page, idx);

      PageLayout layout = getPageLayout();
      float w = (float) (1 / getZoom());

      if(isEditLayout() && layout != null) {
         Vector order = ordered == null ? layout.getAreas() : ordered;

         g.setFont(new Font("SansSerif", Font.PLAIN, 10));

         for(int i = 0; i < layout.getAreas().size(); i++) {
            Rectangle2D box = getArea(i);
            int n = order.indexOf(layout.getAreas().elementAt(i));

            g.setColor(i == area ? Color.blue : Color.green.darker());
            g.setStroke(new BasicStroke(w));
            g.draw(box);

            if(n >= 0) {
               g.drawString(Integer.toString(n + 1), (float) box.getX() + 3,
                            (float) box.getY() + 12);
            }

            if(i == area) {
               double hs = HANDLE / getZoom();
               g.fill(new Rectangle2D.Double(box.getMaxX() - hs / 2, box.getMaxY() - hs / 2,
                                             hs, hs));
            }
         }
      }
   }

   static final int AREA = 3, DRAW = 4;
   private String layoutId;
   private int area = -1; // the selected area of the edited layout, -1 for none
   Vector ordered; // the areas clicked while they are ordered, null otherwise
   boolean drawing = false;
   private Rectangle2D drawn;
}
