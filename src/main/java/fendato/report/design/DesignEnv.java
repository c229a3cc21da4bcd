package fendato.report.design;

import fendato.report.internal.ReportLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The designer's preferences: grid, console, auto completion and section generation
 * settings. They are kept in designer.properties in the .fendato folder of the user's home,
 * or in the file the system property fendato.report.designer names, read on first use and
 * saved on every change.
 */
public final class DesignEnv {
   private DesignEnv() {
   }

   /**
    * Get a setting, or the default when it is not set.
    */
   public static String getProperty(String name, String def) {
      return getProperties().getProperty(name, def);
   }

   /**
    * Change a setting and save the preferences. A null value removes the setting.
    */
   public static synchronized void setProperty(String name, String value) {
      if(value == null) {
         getProperties().remove(name);
      }
      else {
         getProperties().setProperty(name, value);
      }

      File file = getFile();

      file.getAbsoluteFile().getParentFile().mkdirs();

      try(OutputStream out = new FileOutputStream(file)) {
         props.store(out, "designer settings");
      }
      catch(Exception ex) {
         ReportLog.print(ex);
      }
   }

   /**
    * Get a true/false setting, null when it is not set.
    */
   public static Boolean getBoolean(String name) {
      String val = getProperty(name, null);

      return val == null ? null : Boolean.valueOf(val);
   }

   /**
    * Get all settings.
    */
   public static synchronized Properties getProperties() {
      if(props == null) {
         props = new Properties();

         File file = getFile();

         if(file.exists()) {
            try(InputStream in = new FileInputStream(file)) {
               props.load(in);
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }
      }

      return props;
   }

   private static File getFile() {
      return new File(System.getProperty("fendato.report.designer",
         System.getProperty("user.home") + File.separator + ".fendato" + File.separator +
         "designer.properties"));
   }

   private static Properties props;
}
