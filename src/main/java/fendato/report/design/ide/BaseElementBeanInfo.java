/*
 * Gives the BaseElement bean, whose class FieldElementBeanInfo finds from this class's name, its
 * font, color, alignment, position, size, link and indent properties, each with an editor. Because
 * properties are added, the properties of BaseElement's superclass are brought in too.
 */
package fendato.report.design.ide;

/**
 * The properties every report element has.
 */
public class BaseElementBeanInfo extends FieldElementBeanInfo {
   public BaseElementBeanInfo() {
      addProperty("Font", FontPropertyEditor.class);
      addProperty("Foreground", ColorPropertyEditor.class);
      addProperty("Background", ColorPropertyEditor.class);
      // Alignment has a combined editor alongside the separate horizontal and vertical ones.
      addProperty("Alignment", CombinedAlignmentPropertyEditor.class);
      addProperty("HorizontalAlignment", HorizontalAlignmentPropertyEditor.class);
      addProperty("VerticalAlignment", VerticalAlignmentPropertyEditor.class);
      addProperty("Position", PositionPropertyEditor.class);
      addProperty("Size", SizePropertyEditor.class);
      addProperty("Hyperlink", HyperlinkPropertyEditor.class);
      addProperty("Indent", NumberPropertyEditor.class);
   }
}
