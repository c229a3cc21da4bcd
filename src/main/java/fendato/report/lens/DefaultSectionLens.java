package fendato.report.lens;

import fendato.report.SectionBand;
import fendato.report.SectionLens;

/**
 * An editable band tree of a section.
 */
public class DefaultSectionLens implements SectionLens, java.io.Serializable {
   /**
    * Create a lens of one header, content and footer band. A null band is left out.
    */
   public DefaultSectionLens(SectionBand header, SectionBand content, SectionBand footer) {
      this.header = bands(header);
      this.content = bands(content);
      this.footer = bands(footer);
   }

   private static SectionBand[] bands(SectionBand band) {
      return band == null ? new SectionBand[0] : new SectionBand[] {band};
   }

   public SectionBand[] getSectionHeader() {
      return header;
   }

   public void setSectionHeader(SectionBand[] bands) {
      header = bands == null ? new SectionBand[0] : bands;
   }

   public Object getSectionContent() {
      return content;
   }

   /**
    * Make bands the innermost content.
    */
   public void setSectionContent(SectionBand[] bands) {
      content = bands == null ? new SectionBand[0] : bands;
   }

   /**
    * Nest a group level as the content.
    */
   public void setSectionContent(SectionLens lens) {
      content = lens;
   }

   public SectionBand[] getSectionFooter() {
      return footer;
   }

   public void setSectionFooter(SectionBand[] bands) {
      footer = bands == null ? new SectionBand[0] : bands;
   }

   private SectionBand[] header;
   private Object content;
   private SectionBand[] footer;
}
