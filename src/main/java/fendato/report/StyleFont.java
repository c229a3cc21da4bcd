package fendato.report;

import java.awt.Font;

/**
 * Font helpers.
 */
public class StyleFont {
   /**
    * Describe a font as name-style-size, for example "SansSerif-bold-10".
    */
   public static String toString(Font font) {
      if(font == null) {
         return "";
      }

      String style = font.isBold() ? (font.isItalic() ? "bolditalic" : "bold") :
         (font.isItalic() ? "italic" : "plain");

      return font.getName() + "-" + style + "-" + font.getSize();
   }
}
