package fendato.report;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A report document. It holds the body elements, four headers and four footers (default,
 * first page, even and odd pages), the tab stops and the page setup. The implementation is
 * fendato.report.internal.StyleCore, with the kinds StyleSheet (flow layout) and
 * TabularSheet (grid layout).
 */
public abstract class ReportSheet implements StyleConstants, java.io.Serializable {
   /**
    * Write a report to a stream. The stream is flushed, not closed.
    */
   public static void write(ReportSheet report, OutputStream out) throws IOException {
      ObjectOutputStream oout = new ObjectOutputStream(out);
      oout.writeObject(report);
      oout.flush();
   }

   /**
    * Read a report written by write().
    */
   public static ReportSheet read(InputStream in) throws IOException {
      try {
         return (ReportSheet) new ObjectInputStream(in).readObject();
      }
      catch(ClassNotFoundException | ClassCastException ex) {
         throw new IOException("Not a report: " + ex.getMessage(), ex);
      }
   }

   protected ReportSheet() {
      for(int i = 0; i < 4; i++) {
         areas.put(Integer.valueOf(DEFAULT_HEADER + i), new Vector());
         areas.put(Integer.valueOf(DEFAULT_FOOTER + i), new Vector());
      }

      areas.put(Integer.valueOf(BODY), new Vector());
   }

   /**
    * Find an element by id anywhere in the report, bands included. Returns null if there is
    * none.
    */
   public abstract ReportElement getElement(String id);

   /**
    * Get the element list of a target: BODY (0), a header (256 to 259) or a footer (512 to
    * 515). Never null for these targets.
    */
   public Vector getElements(int target) {
      return (Vector) areas.get(Integer.valueOf(target));
   }

   /**
    * Add an element at the end of the body.
    */
   public void addElement(ReportElement elem) {
      getElements(BODY).addElement(elem);
   }

   /**
    * Make one of the four headers (256 to 259) the current one.
    */
   public void setCurrentHeader(int target) {
      currentHeader = Integer.valueOf(target);
   }

   /**
    * Make the header of an element the current one.
    */
   public void setCurrentHeader(String name) {
      currentHeader = name;
   }

   /**
    * Get the current header: an Integer target or the String name of an element header.
    */
   public Object getCurrentHeader() {
      return currentHeader;
   }

   public void setCurrentFooter(int target) {
      currentFooter = Integer.valueOf(target);
   }

   public void setCurrentFooter(String name) {
      currentFooter = name;
   }

   /**
    * Get the current footer: an Integer target or the String name of an element footer.
    */
   public Object getCurrentFooter() {
      return currentFooter;
   }

   /**
    * Get the tab stops in points, ascending.
    */
   public double[] getCurrentTabStops() {
      return tabStops;
   }

   public void setCurrentTabStops(double[] stops) {
      tabStops = (stops == null) ? new double[0] : stops.clone();
      java.util.Arrays.sort(tabStops);
   }

   /**
    * Check whether content wider than the page continues on following pages.
    */
   public boolean isHorizontalWrap() {
      return hwrap;
   }

   public void setHorizontalWrap(boolean wrap) {
      hwrap = wrap;
   }

   /**
    * Get the paper, a StyleConstants PAPER_ code.
    */
   public int getPaper() {
      return paper;
   }

   public void setPaper(int paper) {
      this.paper = paper;
   }

   /**
    * Get the orientation, PageFormat.PORTRAIT or PageFormat.LANDSCAPE.
    */
   public int getOrientation() {
      return orientation;
   }

   public void setOrientation(int orientation) {
      this.orientation = orientation;
   }

   /**
    * Get the page margins in points.
    */
   public Insets getMargin() {
      return (Insets) margin.clone();
   }

   public void setMargin(Insets margin) {
      this.margin = (Insets) margin.clone();
   }

   /**
    * Get the distance of the header from the top edge of the page, in points.
    */
   public double getHeaderFromEdge() {
      return headerEdge;
   }

   public void setHeaderFromEdge(double pts) {
      headerEdge = pts;
   }

   /**
    * Get the distance of the footer from the bottom edge of the page, in points.
    */
   public double getFooterFromEdge() {
      return footerEdge;
   }

   public void setFooterFromEdge(double pts) {
      footerEdge = pts;
   }

   /**
    * Get the printer tray, a StyleConstants BIN_ code, or 0 for the printer's choice.
    */
   public int getPrinterTray() {
      return tray;
   }

   public void setPrinterTray(int tray) {
      this.tray = tray;
   }

   /**
    * Get the page size in points for the paper and orientation.
    */
   public Dimension getPageSize() {
      int idx = (paper > 0 && paper * 2 <= PAPER_SIZES.length &&
                 PAPER_SIZES[paper * 2 - 2] > 0) ? paper * 2 - 2 : 0;
      int w = PAPER_SIZES[idx];
      int h = PAPER_SIZES[idx + 1];

      return orientation == PageFormat.LANDSCAPE ? new Dimension(h, w) : new Dimension(w, h);
   }

   private Hashtable areas = new Hashtable();
   private Object currentHeader = Integer.valueOf(DEFAULT_HEADER);
   private Object currentFooter = Integer.valueOf(DEFAULT_FOOTER);
   private double[] tabStops = {36, 72, 108, 144, 180, 216, 252, 288, 324, 360, 396, 432};
   private boolean hwrap = false;
   private int paper = PAPER_LETTER;
   private int orientation = PageFormat.PORTRAIT;
   private Insets margin = new Insets(72, 72, 72, 72);
   private double headerEdge = 36;
   private double footerEdge = 36;
   private int tray = 0;
}
