package fendato.report.design.ide;

/**
 * The layout of a table, its borders and the order of its rows.
 */
public class TableXElementBeanInfo extends FieldElementBeanInfo {
   public TableXElementBeanInfo() {
      addProperty("Layout", TableLayoutPropertyEditor.class);
      addProperty("Borders", BordersPropertyEditor.class);
      addProperty("Sorting", SortPropertyEditor.class);
   }
}
