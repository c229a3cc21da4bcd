package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * An element painted by a java.awt.Component in a box of its size.
 */
public class PainterElementDef extends BaseElement {
   public PainterElementDef(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "Painter";
   }

   /**
    * Get the component that paints the element, null for none.
    */
   public java.awt.Component getPainter() {
      return painter;
   }

   public void setPainter(java.awt.Component painter) {
      this.painter = painter;
   }

   /**
    * Get the layout, PAINTER_NON_BREAK or PAINTER_BREAKABLE across pages.
    */
   public int getLayout() {
      return layout;
   }

   public void setLayout(int layout) {
      this.layout = layout;
   }

   private java.awt.Component painter;
   private int layout = PAINTER_NON_BREAK;
}
