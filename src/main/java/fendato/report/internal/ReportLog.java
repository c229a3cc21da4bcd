package fendato.report.internal;

import java.util.Vector;

/**
 * The engine log. Messages and exceptions go to the registered listeners, such as the
 * designer's console, and to standard error.
 */
public class ReportLog {
   /**
    * Receives log output.
    */
   public static interface Listener {
      /**
       * Called with a String or a Throwable.
       */
      public void print(Object msg);
   }

   public static void print(String msg) {
      log(msg);
   }

   public static void print(Throwable ex) {
      log(ex);
   }

   public static void addListener(Listener listener) {
      listeners.addElement(listener);
   }

   public static void removeListener(Listener listener) {
      listeners.removeElement(listener);
   }

   private static void log(Object msg) {
      if(msg instanceof Throwable) {
         ((Throwable) msg).printStackTrace();
      }
      else {
         System.err.println(msg);
      }

      for(int i = 0; i < listeners.size(); i++) {
         ((Listener) listeners.elementAt(i)).print(msg);
      }
   }

   private static Vector listeners = new Vector();
}
