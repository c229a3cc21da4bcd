package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.SectionLens;
import fendato.report.TableLens;
import fendato.report.lens.DefaultSectionLens;

/**
 * A section: a header band, a content band printed for each row of its table, and a footer
 * band, with nested group levels as the SectionLens holds them.
 */
public class SectionElementDef extends BaseElement implements SectionElement {
   public SectionElementDef(ReportSheet report) {
      super(report);
      section = new DefaultSectionLens(new SectionBand(report), new SectionBand(report),
                                       new SectionBand(report));
   }

   public String getType() {
      return "Section";
   }

   public SectionLens getSection() {
      return section;
   }

   public void setSection(SectionLens section) {
      this.section = section;
   }

   public TableLens getTable() {
      return table;
   }

   public void setTable(TableLens table) {
      this.table = table;
   }

   private SectionLens section;
   private TableLens table;
}
