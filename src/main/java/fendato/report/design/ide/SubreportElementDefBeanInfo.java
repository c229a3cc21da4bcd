package fendato.report.design.ide;

/**
 * The file a subreport is read from.
 */
public class SubreportElementDefBeanInfo extends FieldElementBeanInfo {
   public SubreportElementDefBeanInfo() {
      addProperty("ReportFile", ResourcePropertyEditor.class);
   }
}
