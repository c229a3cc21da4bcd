package fendato.report.internal;

import fendato.report.ReportSheet;

import java.awt.Dimension;

/**
 * An image.
 */
public class ImageElementDef extends PainterElementDef {
   public ImageElementDef(ReportSheet report, MetaImage image) {
      super(report);
      this.image = image;
   }

   public String getType() {
      return "Image";
   }

   public MetaImage getImage() {
      return image;
   }

   public void setImage(MetaImage image) {
      this.image = image;
   }

   /**
    * Get how the image fills the element's box: 0 scales it to the box, BACKGROUND_TILED
    * and BACKGROUND_CENTER draw it at the image size, tiled or centered.
    */
   public int getImageLayout() {
      return imageLayout;
   }

   public void setImageLayout(int layout) {
      imageLayout = layout;
   }

   /**
    * Get the size the image is drawn at when tiled or centered, in points; null or an empty
    * size for its own size.
    */
   public Dimension getImageSize() {
      return imageSize;
   }

   public void setImageSize(Dimension size) {
      imageSize = size;
   }

   private MetaImage image;
   private int imageLayout = 0;
   private Dimension imageSize;
}
