package fendato.report.internal;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

/**
 * A reference to an image: a class path resource ("/a/b.gif"), a file or a URL. The image
 * is loaded when it is first asked for.
 */
public class MetaImage implements java.io.Serializable {
   public MetaImage(String path) {
      this.path = path;
   }

   public String getPath() {
      return path;
   }

   /**
    * Get the image, null if it cannot be found.
    */
   public synchronized Image getImage() {
      if(image == null && path != null) {
         URL url = MetaImage.class.getResource(path);

         try {
            if(url == null) {
               url = new File(path).exists() ? new File(path).toURI().toURL() : new URL(path);
            }

            image = Toolkit.getDefaultToolkit().getImage(url);
            // wait until the image is loaded, so its size is known
            new javax.swing.ImageIcon(image);
         }
         catch(Exception ex) {
            ReportLog.print("Image not found: " + path);
         }
      }

      return image;
   }

   public boolean equals(Object obj) {
      return obj instanceof MetaImage && String.valueOf(path).equals(
         String.valueOf(((MetaImage) obj).path));
   }

   public int hashCode() {
      return path == null ? 0 : path.hashCode();
   }

   public String toString() {
      return path;
   }

   private String path;
   private transient Image image;
}
