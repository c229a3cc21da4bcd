package fendato.util;

/**
 * A worker thread of the designer. It belongs to the designer's thread group, runs as a
 * daemon and keeps the context class loader of the thread that created it.
 */
public class GroupedThread extends Thread {
   public GroupedThread() {
      super(group, "Designer-" + (++count));
      setDaemon(true);
      setContextClassLoader(Thread.currentThread().getContextClassLoader());
   }

   private static final ThreadGroup group = new ThreadGroup("Designer");
   private static int count = 0;
}
