package fendato.uql;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;

/**
 * Drives the windows of a test from a thread of its own: each step waits for the
 * next window with a title and acts on it on the event thread. Also gives the
 * repository of the tests, in a file of its own.
 */
public class Gui {
   /**
    * Get the program's repository, in a temporary file.
    */
   public static synchronized XRepository repository() throws Exception {
      if(System.getProperty(LocalRepository.FILE_PROPERTY) == null) {
         File file = File.createTempFile("uql", ".repository");

         file.delete();
         file.deleteOnExit();
         System.setProperty(LocalRepository.FILE_PROPERTY, file.getPath());
      }

      return XFactory.getRepository();
   }

   /**
    * Start the steps: pairs of a window title and the action on the window.
    */
   public static Gui steps(final Object... steps) {
      final Gui gui = new Gui();

      gui.thread = new Thread() {
         public void run() {
            for(int i = 0; i < steps.length && gui.error == null; i += 2) {
               final Window win = gui.waitFor((String) steps[i]);
               final Consumer<Window> action = (Consumer<Window>) steps[i + 1];

               if(win == null) {
                  gui.error = new AssertionError("No window: " + steps[i]);
                  Window[] wins = Window.getWindows();

                  // unblock the test from the window that came instead
                  for(int k = 0; k < wins.length; k++) {
                     wins[k].dispose();
                  }

                  break;
               }

               EventQueue.invokeLater(new Runnable() {
                  public void run() {
                     try {
                        action.accept(win);
                     }
                     catch(Throwable ex) {
                        ex.printStackTrace();
                        gui.error = ex;
                        win.dispose();
                     }
                  }
               });
            }

            // a window left open by a failed step would block the test
            for(int n = 0; n < 300 && gui.isOpen(); n++) {
               try {
                  Thread.sleep(50);
               }
               catch(InterruptedException ex) {
                  break;
               }
            }

            for(int i = 0; i < gui.done.size(); i++) {
               if(((Window) gui.done.elementAt(i)).isShowing()) {
                  gui.error = new AssertionError("Window left open");
                  ((Window) gui.done.elementAt(i)).dispose();
               }
            }
         }
      };
      gui.thread.start();
      return gui;
   }

   /**
    * Wait until the steps are done and fail with their error.
    */
   public void check() throws Throwable {
      thread.join(20000);

      if(error != null) {
         throw error;
      }
   }

   private boolean isOpen() {
      for(int i = 0; i < done.size(); i++) {
         if(((Window) done.elementAt(i)).isShowing()) {
            return true;
         }
      }

      return false;
   }

   private Window waitFor(String title) {
      for(int n = 0; n < 200; n++) {
         Window[] wins = Window.getWindows();

         for(int i = 0; i < wins.length; i++) {
            String wtitle = (wins[i] instanceof Dialog) ? ((Dialog) wins[i]).getTitle() :
               (wins[i] instanceof Frame ? ((Frame) wins[i]).getTitle() : null);

            if(wins[i].isShowing() && title.equals(wtitle) && !done.contains(wins[i])) {
               done.addElement(wins[i]);

               try {
                  // let a modal window start its event loop
                  Thread.sleep(300);
               }
               catch(InterruptedException ex) {
                  return null;
               }

               return wins[i];
            }
         }

         try {
            Thread.sleep(50);
         }
         catch(InterruptedException ex) {
            return null;
         }
      }

      return null;
   }

   /**
    * Find the component of a class, by its index in the order of the tree.
    */
   public static <T> T find(Container cont, Class<T> cls, int idx) {
      Vector all = new Vector();
      collect(cont, cls, all);
      return (T) all.elementAt(idx);
   }

   private static void collect(Container cont, Class cls, Vector all) {
      for(int i = 0; i < cont.getComponentCount(); i++) {
         Component comp = cont.getComponent(i);

         if(cls.isInstance(comp) && comp.isShowing()) {
            all.addElement(comp);
         }

         if(comp instanceof Container) {
            collect((Container) comp, cls, all);
         }
      }
   }

   /**
    * Click the showing button whose text starts with a text.
    */
   public static void click(Container cont, String text) {
      Vector all = new Vector();
      collect(cont, AbstractButton.class, all);

      for(int i = 0; i < all.size(); i++) {
         AbstractButton button = (AbstractButton) all.elementAt(i);

         if(button.getText() != null && button.getText().trim().startsWith(text)) {
            button.doClick();
            return;
         }
      }

      throw new AssertionError("No button: " + text);
   }

   private Thread thread;
   private volatile Throwable error;
   private Vector done = new Vector();
}
