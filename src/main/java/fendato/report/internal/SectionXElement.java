package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TableLens;

/**
 * A data-bound section. Its table is the bound data passed through the formula columns, the
 * condition filter and the grouping; the group levels of the grouping are the nested levels
 * of its SectionLens.
 */
public class SectionXElement extends SectionElementDef implements TableGroupable {
   public SectionXElement(ReportSheet report) {
      super(report);
   }

   public TableLens getTable() {
      return filter(super.getTable());
   }

   public TableLens getRootTable() {
      return super.getTable();
   }
}
