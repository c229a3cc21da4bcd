package fendato.uql;

/**
 * The log of the query layer.
 */
public class XLog {
   /**
    * Print an exception to the error output.
    */
   public static void print(Throwable ex) {
      ex.printStackTrace();
   }
}
