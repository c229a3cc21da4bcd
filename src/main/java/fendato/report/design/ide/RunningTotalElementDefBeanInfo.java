package fendato.report.design.ide;

/**
 * The format a running total is printed in.
 */
public class RunningTotalElementDefBeanInfo extends FieldElementBeanInfo {
   public RunningTotalElementDefBeanInfo() {
      addProperty("Format", FormatPropertyEditor.class);
   }
}
