package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TextBoxElement;
import fendato.report.TextLens;

import java.awt.Color;

/**
 * Text in a box with a border.
 */
public class TextBoxElementDef extends TextElementDef implements TextBoxElement {
   public TextBoxElementDef(ReportSheet report, TextLens text) {
      super(report, text);
   }

   public String getType() {
      return "TextBox";
   }

   /**
    * Get the shape, BOX_RECTANGLE or BOX_ROUNDED_RECTANGLE.
    */
   public int getShape() {
      return shape;
   }

   public void setShape(int shape) {
      this.shape = shape;
   }

   /**
    * Get the line style of the border.
    */
   public int getBorder() {
      return border;
   }

   public void setBorder(int border) {
      this.border = border;
   }

   public Color getBorderColor() {
      return borderColor;
   }

   public void setBorderColor(Color color) {
      borderColor = color;
   }

   private int shape = BOX_RECTANGLE;
   private int border = THIN_LINE;
   private Color borderColor = Color.black;
}
