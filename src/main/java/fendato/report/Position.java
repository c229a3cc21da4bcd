package fendato.report;

/**
 * The position of an element, in inches from the top left corner of its area or band.
 */
public class Position implements java.io.Serializable, Cloneable {
   public Position() {
   }

   public Position(float x, float y) {
      this.x = x;
      this.y = y;
   }

   public boolean equals(Object obj) {
      return obj instanceof Position && ((Position) obj).x == x && ((Position) obj).y == y;
   }

   public int hashCode() {
      return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
   }

   public String toString() {
      return "[" + x + "," + y + "]";
   }

   public float x;
   public float y;
}
