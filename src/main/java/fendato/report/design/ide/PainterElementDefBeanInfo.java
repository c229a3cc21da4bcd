package fendato.report.design.ide;

/**
 * The layout of a painter or image across pages, its rotation and the text wrapping around
 * it.
 */
public class PainterElementDefBeanInfo extends FieldElementBeanInfo {
   public PainterElementDefBeanInfo() {
      addProperty("Layout", PainterLayoutPropertyEditor.class);
      addProperty("Rotation", AnglePropertyEditor.class);
      addProperty("Wrapping", WrappingPropertyEditor.class);
   }
}
