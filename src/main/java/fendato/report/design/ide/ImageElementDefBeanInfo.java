package fendato.report.design.ide;

/**
 * How an image fills its box, and the size it is drawn at.
 */
public class ImageElementDefBeanInfo extends FieldElementBeanInfo {
   public ImageElementDefBeanInfo() {
      addProperty("ImageLayout", BackgroundLayoutPropertyEditor.class);
      addProperty("ImageSize", DimensionPropertyEditor.class);
   }
}
