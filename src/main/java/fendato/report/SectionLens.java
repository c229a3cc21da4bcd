package fendato.report;

/**
 * The band tree of a section: header bands, then the content, then footer bands. The content
 * is a SectionBand[] at the innermost level, or a nested SectionLens for one more group level.
 */
public interface SectionLens {
   /**
    * Get the header bands, never null.
    */
   public SectionBand[] getSectionHeader();

   /**
    * Get the content: a SectionBand[] or a SectionLens.
    */
   public Object getSectionContent();

   /**
    * Get the footer bands, never null.
    */
   public SectionBand[] getSectionFooter();
}
