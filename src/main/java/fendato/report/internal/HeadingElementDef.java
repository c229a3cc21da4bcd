package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TextLens;

import java.awt.Font;

/**
 * A heading: text of a level from 1 (largest) to 6, in a bold font by its level.
 */
public class HeadingElementDef extends TextElementDef {
   public HeadingElementDef(ReportSheet report, TextLens text, int level) {
      super(report, text);
      setLevel(level);
   }

   public String getType() {
      return "Heading";
   }

   public int getLevel() {
      return level;
   }

   /**
    * Set the level, kept within 1 to 6, and the font of that level.
    */
   public void setLevel(int level) {
      this.level = Math.max(1, Math.min(6, level));
      setFont(new Font("Serif", Font.BOLD, SIZES[this.level - 1]));
   }

   private static final int[] SIZES = {24, 18, 14, 12, 10, 8};
   private int level;
}
