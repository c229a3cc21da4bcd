package fendato.report.design.ide;

/**
 * The shape and border of a text box.
 */
public class TextBoxElementDefBeanInfo extends FieldElementBeanInfo {
   public TextBoxElementDefBeanInfo() {
      addProperty("Shape", TextBoxShapePropertyEditor.class);
      addProperty("Border", LinePropertyEditor.class);
      addProperty("BorderColor", ColorPropertyEditor.class);
   }
}
