package fendato.report.internal;

import fendato.report.ReportSheet;

/**
 * A horizontal line across the page.
 */
public class SeparatorElementDef extends BaseElement {
   public SeparatorElementDef(ReportSheet report) {
      super(report);
   }

   public String getType() {
      return "Separator";
   }

   /**
    * Get the line style.
    */
   public int getStyle() {
      return style;
   }

   public void setStyle(int style) {
      this.style = style;
   }

   private int style = THIN_LINE;
}
