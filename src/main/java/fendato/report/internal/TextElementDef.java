package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TextElement;
import fendato.report.TextLens;
import fendato.report.lens.DefaultTextLens;

/**
 * A text element. Its text comes from a TextLens.
 */
public class TextElementDef extends BaseElement implements TextElement, TextBased {
   public TextElementDef(ReportSheet report, TextLens text) {
      super(report);
      this.text = text;
   }

   public String getType() {
      return "Text";
   }

   public TextLens getTextLens() {
      return text;
   }

   public void setTextLens(TextLens text) {
      this.text = text;
   }

   public String getText() {
      return text == null ? null : text.getText();
   }

   /**
    * Set the text. A lens that is not a DefaultTextLens is replaced by one.
    */
   public void setText(String str) {
      if(text instanceof DefaultTextLens) {
         ((DefaultTextLens) text).setText(str);
      }
      else {
         text = new DefaultTextLens(str);
      }
   }

   /**
    * Check whether the lines of the text are stretched to the full width, the last excepted.
    */
   public boolean isJustify() {
      return justify;
   }

   public void setJustify(boolean justify) {
      this.justify = justify;
   }

   private TextLens text;
   private boolean justify = false;
}
