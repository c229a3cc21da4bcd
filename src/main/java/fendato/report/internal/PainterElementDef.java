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

   /**
    * Get the angle the element is turned by about its center, clockwise, in radians.
    */
   public double getRotation() {
      return rotation;
   }

   public void setRotation(double rotation) {
      this.rotation = rotation;
   }

   /**
    * Get the text wrapping around the element in a line, a StyleConstants WRAP_ value.
    * WRAP_LEFT lets text stand on its left, WRAP_RIGHT on its right, WRAP_BOTH on both
    * sides; with WRAP_NONE and WRAP_TOP_BOTTOM it takes lines of its own.
    */
   public int getWrapping() {
      return wrapping;
   }

   public void setWrapping(int wrapping) {
      this.wrapping = wrapping;
   }

   private java.awt.Component painter;
   private int layout = PAINTER_NON_BREAK;
   private double rotation = 0;
   private int wrapping = WRAP_BOTH;
}
