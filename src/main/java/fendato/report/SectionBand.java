package fendato.report;

import fendato.report.internal.BaseElement;

import java.util.Vector;

/**
 * A horizontal strip of positioned elements in a section. It is printed once for each row or
 * group of the section's table, depending on where it sits in the SectionLens.
 */
public class SectionBand implements java.io.Serializable {
   public SectionBand(ReportSheet report) {
      this.report = report;
   }

   public ReportSheet getReport() {
      return report;
   }

   public int getElementCount() {
      return elems.size();
   }

   public ReportElement getElement(int i) {
      return (ReportElement) elems.elementAt(i);
   }

   /**
    * Get the element list of the band.
    */
   public Vector getElements() {
      return elems;
   }

   /**
    * Add an element to the band. The band becomes its container.
    */
   public void addElement(ReportElement elem) {
      elems.addElement(elem);

      if(elem instanceof BaseElement) {
         ((BaseElement) elem).setParent(this);
      }
   }

   public void removeElement(ReportElement elem) {
      elems.removeElement(elem);

      if(elem instanceof BaseElement) {
         ((BaseElement) elem).setParent(null);
      }
   }

   /**
    * Get the column a field element of this band is bound to, or null.
    */
   public String getBinding(String id) {
      for(int i = 0; i < elems.size(); i++) {
         ReportElement elem = getElement(i);

         if(elem.getID().equals(id)) {
            return elem.getProperty(BINDING);
         }
      }

      return null;
   }

   /**
    * Get the height in inches.
    */
   public float getHeight() {
      return height;
   }

   public void setHeight(float height) {
      this.height = height;
   }

   /**
    * Check whether a group header band is printed again at the top of each page its group
    * continues on.
    */
   public boolean isRepeatHeader() {
      return repeatHeader;
   }

   public void setRepeatHeader(boolean repeat) {
      repeatHeader = repeat;
   }

   /**
    * The element property holding the column an element is bound to.
    */
   public static final String BINDING = "__BINDING__";

   private ReportSheet report;
   private Vector elems = new Vector();
   private float height = 0.25f;
   private boolean repeatHeader = false;
}
