package fendato.report;

/**
 * A link attached to an element: a URL or the name of another report, with the frame it
 * opens in.
 */
public class Hyperlink implements java.io.Serializable, Cloneable {
   public Hyperlink() {
   }

   public Hyperlink(String link) {
      this.link = link;
   }

   /**
    * Get the URL or report name.
    */
   public String getLink() {
      return link;
   }

   public void setLink(String link) {
      this.link = link;
   }

   /**
    * Get the target frame, null for the current one.
    */
   public String getTargetFrame() {
      return frame;
   }

   public void setTargetFrame(String frame) {
      this.frame = frame;
   }

   public boolean equals(Object obj) {
      if(!(obj instanceof Hyperlink)) {
         return false;
      }

      Hyperlink h = (Hyperlink) obj;

      return same(link, h.link) && same(frame, h.frame);
   }

   public int hashCode() {
      return link == null ? 0 : link.hashCode();
   }

   public String toString() {
      return link == null ? "" : link;
   }

   private static boolean same(Object a, Object b) {
      return a == null ? b == null : a.equals(b);
   }

   private String link;
   private String frame;
}
