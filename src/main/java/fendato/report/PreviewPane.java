package fendato.report;

import fendato.report.internal.StyleCore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JComponent;

/**
 * Shows the pages of a report one below the other at a zoom factor. print() lays the report
 * out. A subclass makes its own page objects with createPage() and paints more on a page by
 * overriding paintPage().
 */
public class PreviewPane extends JComponent {
   public PreviewPane() {
      setOpaque(true);
      setBackground(Color.gray);
   }

   /**
    * Lay out a report into pages and show them.
    */
   public void print(ReportSheet report) {
      this.report = report;
      pages = (report == null) ? new Vector() : ((StyleCore) report).print(this::createPage);
      revalidate();
      repaint();
   }

   /**
    * Create a page object of a size in points. Called while the report is laid out.
    */
   protected StylePage createPage(Dimension size) {
      return new StylePage(size);
   }

   public ReportSheet getReport() {
      return report;
   }

   public int getPageCount() {
      return pages.size();
   }

   public StylePage getPage(int idx) {
      return (StylePage) pages.elementAt(idx);
   }

   /**
    * Get the pages, StylePage objects, as the generators take them.
    */
   public Enumeration getStylePages() {
      return pages.elements();
   }

   public double getZoom() {
      return zoom;
   }

   /**
    * Set the zoom factor, 1 for one pixel a point.
    */
   public void setZoom(double zoom) {
      this.zoom = zoom;
      revalidate();
      repaint();
   }

   /**
    * Get the bounds of a page in the coordinates of this component.
    */
   public Rectangle getPageBounds(int idx) {
      int y = GAP;

      for(int i = 0; i < idx; i++) {
         y += (int) (getPage(i).getPageDimension().height * zoom) + GAP;
      }

      Dimension size = getPage(idx).getPageDimension();
      return new Rectangle(GAP, y, (int) (size.width * zoom), (int) (size.height * zoom));
   }

   public Dimension getPreferredSize() {
      int w = 0, h = GAP;

      for(int i = 0; i < pages.size(); i++) {
         Rectangle box = getPageBounds(i);

         w = Math.max(w, box.width);
         h += box.height + GAP;
      }

      return new Dimension(w + GAP * 2, h);
   }

   protected void paintComponent(Graphics g) {
      Rectangle clip = g.getClipBounds();

      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());

      for(int i = 0; i < pages.size(); i++) {
         Rectangle box = getPageBounds(i);

         if(clip != null && !clip.intersects(box.x, box.y, box.width + 3, box.height + 3)) {
            continue;
         }

         g.setColor(Color.darkGray);
         g.fillRect(box.x + 3, box.y + 3, box.width, box.height);
         g.setColor(Color.white);
         g.fillRect(box.x, box.y, box.width, box.height);

         Graphics2D g2 = (Graphics2D) g.create(box.x, box.y, box.width, box.height);

         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         g2.scale(zoom, zoom);
         paintPage(g2, getPage(i), i);
         g2.dispose();
      }
   }

   /**
    * Paint a page. The graphics is in page points, the origin at the page corner.
    */
   protected void paintPage(Graphics2D g, StylePage page, int idx) {
      page.paint(g);
   }

   private static final int GAP = 10;
   private ReportSheet report;
   private Vector pages = new Vector();
   private double zoom = 1;
}
