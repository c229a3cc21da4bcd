package fendato.report.internal;

import fendato.report.ReportSheet;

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

   private MetaImage image;
}
