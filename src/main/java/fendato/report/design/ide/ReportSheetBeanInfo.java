package fendato.report.design.ide;

/**
 * The page setup of a report, shown when no element is selected.
 */
public class ReportSheetBeanInfo extends FieldElementBeanInfo {
   public ReportSheetBeanInfo() {
      addProperty("Paper", PaperPropertyEditor.class);
      addProperty("Orientation", OrientationPropertyEditor.class);
      addProperty("PrinterTray", PrinterTrayPropertyEditor.class);
      addProperty("Margin", InsetsPropertyEditor.class);
      addProperty("CurrentTabStops", DoubleArrayPropertyEditor.class);
      addProperty("HeaderFromEdge", NumberPropertyEditor.class);
      addProperty("FooterFromEdge", NumberPropertyEditor.class);
   }
}
