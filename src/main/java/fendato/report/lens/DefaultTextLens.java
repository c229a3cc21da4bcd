/*
 * Holds one string as a text lens; getText returns what the constructor or the last setText
 * stored, null included.
 */
package fendato.report.lens;

import fendato.report.TextLens;

/**
 * A text lens holding a string.
 */
public class DefaultTextLens implements TextLens, java.io.Serializable {
   public DefaultTextLens(String text) {
      this.text = text;
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   private String text;
}
