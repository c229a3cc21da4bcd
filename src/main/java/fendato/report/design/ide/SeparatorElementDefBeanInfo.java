package fendato.report.design.ide;

/**
 * The line style of a separator.
 */
public class SeparatorElementDefBeanInfo extends FieldElementBeanInfo {
   public SeparatorElementDefBeanInfo() {
      addProperty("Style", LinePropertyEditor.class);
   }
}
