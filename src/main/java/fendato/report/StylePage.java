package fendato.report;

import fendato.report.internal.BasePaintable;
import fendato.report.internal.SectionPaintable;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A printed page: its size in points and the paintables on it. The preview shows pages and
 * the generators write them; all paint the same paintables.
 */
public class StylePage {
   public StylePage(Dimension size) {
      this.size = size;
   }

   /**
    * Get the page size in points.
    */
   public Dimension getPageDimension() {
      return size;
   }

   public int getPaintableCount() {
      return items.size();
   }

   public BasePaintable getPaintable(int idx) {
      return (BasePaintable) items.elementAt(idx);
   }

   public void addPaintable(BasePaintable item) {
      items.addElement(item);
   }

   /**
    * Insert a paintable at an index, below those after it.
    */
   public void addPaintable(int idx, BasePaintable item) {
      items.insertElementAt(item, idx);
   }

   /**
    * Get the first paintable of a section band on this page, or null if the band is not
    * printed here. Its element is the section.
    */
   public BasePaintable getSectionPaintable(SectionBand band) {
      for(int i = 0; i < items.size(); i++) {
         Object item = items.elementAt(i);

         if(item instanceof SectionPaintable && ((SectionPaintable) item).getBand() == band) {
            return (BasePaintable) item;
         }
      }

      return null;
   }

   /**
    * Paint the page in points, its top left corner at the origin.
    */
   public void paint(Graphics g) {
      for(int i = 0; i < items.size(); i++) {
         Graphics g2 = g.create();

         getPaintable(i).paint(g2);
         g2.dispose();
      }
   }

   private Dimension size;
   private Vector items = new Vector();
}
