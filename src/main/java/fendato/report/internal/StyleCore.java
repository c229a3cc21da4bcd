package fendato.report.internal;

import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.SectionLens;
import fendato.report.StylePage;

import java.awt.Dimension;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Function;

/**
 * The implementation shared by both report kinds. Besides the ReportSheet state it holds the
 * headers and footers of elements: a header named after an element replaces the page header
 * on the pages that element is printed on.
 */
public abstract class StyleCore extends ReportSheet {
   /**
    * Get the element headers, a map from a name to a Vector of elements.
    */
   public Hashtable getElementHeaders() {
      return elemHeaders;
   }

   /**
    * Get the element footers, a map from a name to a Vector of elements.
    */
   public Hashtable getElementFooters() {
      return elemFooters;
   }

   /**
    * Set the element list used as the header in place of the current one, null for none.
    */
   public void setOverrideHeader(Vector elements) {
      overrideHeader = elements;
   }

   /**
    * Set the element list used as the footer in place of the current one, null for none.
    */
   public void setOverrideFooter(Vector elements) {
      overrideFooter = elements;
   }

   /**
    * Get the header elements being edited or printed: the override list if there is one,
    * else the current header.
    */
   public Vector getHeaderElements() {
      return overrideHeader != null ? overrideHeader : getArea(getCurrentHeader(), elemHeaders);
   }

   /**
    * Get the footer elements being edited or printed: the override list if there is one,
    * else the current footer.
    */
   public Vector getFooterElements() {
      return overrideFooter != null ? overrideFooter : getArea(getCurrentFooter(), elemFooters);
   }

   private Vector getArea(Object key, Hashtable named) {
      Vector vec = (key instanceof Integer) ? getElements(((Integer) key).intValue()) :
         (Vector) named.get(key);

      return vec == null ? new Vector() : vec;
   }

   /**
    * Get every element of the report: the body, headers, footers, element headers and
    * footers, and the elements in the bands of sections.
    */
   public Vector getAllElements() {
      Vector all = new Vector();

      addAll(all, getElements(BODY));

      for(int i = 0; i < 4; i++) {
         addAll(all, getElements(DEFAULT_HEADER + i));
         addAll(all, getElements(DEFAULT_FOOTER + i));
      }

      for(Enumeration e = elemHeaders.elements(); e.hasMoreElements();) {
         addAll(all, (Vector) e.nextElement());
      }

      for(Enumeration e = elemFooters.elements(); e.hasMoreElements();) {
         addAll(all, (Vector) e.nextElement());
      }

      return all;
   }

   public ReportElement getElement(String id) {
      Vector all = getAllElements();

      for(int i = 0; i < all.size(); i++) {
         ReportElement elem = (ReportElement) all.elementAt(i);

         if(elem.getID().equals(id)) {
            return elem;
         }
      }

      return null;
   }

   /**
    * Add the elements of a list and, for sections, the elements in their bands.
    */
   protected static void addAll(Vector all, Vector elems) {
      for(int i = 0; i < elems.size(); i++) {
         Object elem = elems.elementAt(i);

         all.addElement(elem);

         if(elem instanceof SectionElement) {
            addBands(all, ((SectionElement) elem).getSection());
         }
      }
   }

   private static void addBands(Vector all, SectionLens lens) {
      if(lens == null) {
         return;
      }

      Object content = lens.getSectionContent();
      SectionBand[][] lists = {lens.getSectionHeader(),
         content instanceof SectionBand[] ? (SectionBand[]) content : new SectionBand[0],
         lens.getSectionFooter()};

      for(int i = 0; i < lists.length; i++) {
         for(int j = 0; j < lists[i].length; j++) {
            addAll(all, lists[i][j].getElements());
         }
      }

      if(content instanceof SectionLens) {
         addBands(all, (SectionLens) content);
      }
   }

   /**
    * Lay the report out into pages.
    * @param factory creates the page objects from their size in points.
    * @return the pages, StylePage objects; there is at least one.
    */
   public Vector print(Function<Dimension, StylePage> factory) {
      Paginator printer = new Paginator(this, factory);

      printBody(printer);
      return printer.finish();
   }

   /**
    * Print the body elements one after another.
    */
   protected void printBody(Paginator printer) {
      Vector body = getElements(BODY);

      for(int i = 0; i < body.size(); i++) {
         printer.print((ReportElement) body.elementAt(i));
      }
   }

   /**
    * Get the header or footer elements printed on a page: the override list if there is
    * one, else the header of the first element on the page that has one, else the first
    * page, even or odd page one if it is not empty, else the default one.
    * @param idx the page index, 0 for the first page.
    */
   Vector getPageArea(StylePage page, int idx, boolean header) {
      Vector over = header ? overrideHeader : overrideFooter;
      Hashtable named = header ? elemHeaders : elemFooters;
      int base = header ? DEFAULT_HEADER : DEFAULT_FOOTER;

      if(over != null) {
         return over;
      }

      for(int i = 0; i < page.getPaintableCount(); i++) {
         ReportElement elem = page.getPaintable(i).getElement();

         if(elem != null && named.get(elem.getID()) != null) {
            return (Vector) named.get(elem.getID());
         }
      }

      if(idx == 0 && getElements(base + 1).size() > 0) {
         return getElements(base + 1);
      }

      Vector vec = getElements(idx % 2 == 1 ? base + 2 : base + 3);
      return vec.size() > 0 ? vec : getElements(base);
   }

   /**
    * Make an id for a new element of a type, such as "Table3".
    */
   public synchronized String createID(String type) {
      Integer cnt = (Integer) counters.get(type);
      int n = (cnt == null) ? 1 : cnt.intValue() + 1;

      counters.put(type, Integer.valueOf(n));

      return type + n;
   }

   private Hashtable elemHeaders = new Hashtable();
   private Hashtable elemFooters = new Hashtable();
   private Vector overrideHeader = null;
   private Vector overrideFooter = null;
   private Hashtable counters = new Hashtable();
}
