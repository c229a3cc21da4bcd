package fendato.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The library of shared script functions available to every report. Each script is stored
 * under its function name in a properties file, by default scriptlib.properties in the
 * .fendato directory of the user's home; the system property fendato.report.lib names
 * another file.
 */
public class LibManager {
   /**
    * Get the library, loading it on first use.
    */
   public static synchronized LibManager getManager() {
      if(manager == null) {
         manager = new LibManager();
      }

      return manager;
   }

   private LibManager() {
      if(file.exists()) {
         try(InputStream in = new FileInputStream(file)) {
            scripts.load(in);
         }
         catch(Exception ex) {
            fendato.report.internal.ReportLog.print(ex);
         }
      }
   }

   /**
    * Get the names of the scripts, sorted.
    */
   public Enumeration getScripts() {
      return Collections.enumeration(new TreeSet(scripts.keySet()));
   }

   /**
    * Get a script, or null if there is none of the name.
    */
   public String getScript(String name) {
      return scripts.getProperty(name);
   }

   public void setScript(String name, String script) {
      scripts.setProperty(name, script);
   }

   public void removeScript(String name) {
      scripts.remove(name);
   }

   /**
    * Get the comment at the head of a script, without the comment marks. It is empty when
    * the script does not start with a comment.
    */
   public String getScriptComment(String name) {
      String script = getScript(name);
      StringBuilder buf = new StringBuilder();

      if(script == null) {
         return "";
      }

      script = script.trim();

      if(script.startsWith("/*")) {
         int end = script.indexOf("*/");
         String text = script.substring(2, end < 0 ? script.length() : end);

         for(String line : text.split("\n")) {
            line = line.trim();
            buf.append(line.startsWith("*") ? line.substring(1).trim() : line).append('\n');
         }
      }
      else {
         for(String line : script.split("\n")) {
            if(!line.trim().startsWith("//")) {
               break;
            }

            buf.append(line.trim().substring(2).trim()).append('\n');
         }
      }

      return buf.toString().trim();
   }

   /**
    * Write the library to its file.
    */
   public synchronized void save() throws java.io.IOException {
      file.getAbsoluteFile().getParentFile().mkdirs();

      try(OutputStream out = new FileOutputStream(file)) {
         scripts.store(out, "script library");
      }
   }

   private static LibManager manager;
   private Properties scripts = new Properties();
   private File file = new File(System.getProperty("fendato.report.lib",
      System.getProperty("user.home") + File.separator + ".fendato" + File.separator +
      "scriptlib.properties"));
}
