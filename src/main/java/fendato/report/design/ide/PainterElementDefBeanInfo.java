package fendato.report.design.ide;

/**
 * The layout of a painter or image across pages.
 */
public class PainterElementDefBeanInfo extends FieldElementBeanInfo {
   public PainterElementDefBeanInfo() {
      addProperty("Layout", PainterLayoutPropertyEditor.class);
   }
}
