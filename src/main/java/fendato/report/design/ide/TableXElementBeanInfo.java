package fendato.report.design.ide;

/**
 * The layout of a table.
 */
public class TableXElementBeanInfo extends FieldElementBeanInfo {
   public TableXElementBeanInfo() {
      addProperty("Layout", TableLayoutPropertyEditor.class);
   }
}
