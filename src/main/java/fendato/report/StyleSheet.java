package fendato.report;

import fendato.report.internal.Paginator;
import fendato.report.internal.StyleCore;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A flow report. The body elements flow down the page one after another, honouring
 * alignment, indent, tab stops, line feeds and page breaks. A page layout attached to an
 * element redirects the content from that element on into the areas of the layout.
 */
public class StyleSheet extends StyleCore {
   public StyleSheet() {
   }

   /**
    * Get the ids of the elements that have a page layout.
    */
   public Enumeration getElementsWithPageLayout() {
      return layouts.keys();
   }

   /**
    * Get the page layout attached to an element, or null.
    */
   public PageLayout getPageLayout(String id) {
      return (PageLayout) layouts.get(id);
   }

   /**
    * Attach a page layout to an element. A null layout removes it.
    */
   public void setPageLayout(PageLayout layout, String id) {
      if(layout == null) {
         layouts.remove(id);
      }
      else {
         layouts.put(id, layout);
      }
   }

   /**
    * Print the body elements one after another, switching to the page layout of an
    * element that has one.
    */
   protected void printBody(Paginator printer) {
      Vector body = getElements(BODY);

      for(int i = 0; i < body.size(); i++) {
         ReportElement elem = (ReportElement) body.elementAt(i);
         PageLayout layout = getPageLayout(elem.getID());

         if(layout != null) {
            printer.setPageLayout(layout);
         }

         printer.print(elem);
      }
   }

   private Hashtable layouts = new Hashtable();
}
