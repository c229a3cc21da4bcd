/*
 * Keeps an image reference for a button element; layout draws it as a button showing that image,
 * or a plain button when none loads.
 */
package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A push button showing an image.
 */
public class ImageButtonElement extends ButtonElement {
   public ImageButtonElement(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "ImageButton";
   }

   public MetaImage getImage() {
      return image;
   }

   public void setImage(MetaImage image) {
      this.image = image;
   }

   private MetaImage image;
}
