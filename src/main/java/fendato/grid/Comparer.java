package fendato.grid;

import java.io.Serializable;

/**
 * An interface used to provide custom ordering for a list of objects.
 *
 */
public interface Comparer extends Serializable {
   /**
    * Returns -1, 0, or 1 as the 1st argument is less than, equal
    * to, or greater than the 2nd.
    */
   public int compare(Object o1, Object o2);
}
