package fendato.report.internal;

import fendato.report.SectionBand;
import fendato.report.SectionElement;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * One printing of a section band: the strip of the page it takes. The elements of the band
 * are printed as paintables of their own over it. Its element is the section.
 */
public class SectionPaintable extends BasePaintable {
   public SectionPaintable(SectionElement section, SectionBand band, Rectangle2D bounds) {
      super(section, bounds);
      this.band = band;
   }

   public SectionBand getBand() {
      return band;
   }

   /**
    * The band itself has nothing to draw.
    */
   public void paint(Graphics g) {
   }

   private SectionBand band;
}
