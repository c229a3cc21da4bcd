/*
 * Holds an element's width and height in inches as public fields, with value equality and a text
 * form such as [2.0x0.5].
 */
package fendato.report;

/**
 * The size of an element in inches.
 */
public class Size implements java.io.Serializable, Cloneable {
   public Size() {
   }

   public Size(float width, float height) {
      this.width = width;
      this.height = height;
   }

   /**
    * Two sizes are equal only when both floats match exactly, so 1.0 and 1.0001 wide differ.
    */
   public boolean equals(Object obj) {
      return obj instanceof Size && ((Size) obj).width == width &&
         ((Size) obj).height == height;
   }

   public int hashCode() {
      return Float.floatToIntBits(width) * 31 + Float.floatToIntBits(height);
   }

   public String toString() {
      return "[" + width + "x" + height + "]";
   }

   public float width;
   public float height;
}
