package fendato.report;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The engine-wide settings, such as the pdf.* output options. They are read from the
 * properties file named by the system property fendato.report.env, if any; system properties
 * of the same name override them.
 */
public class ReportEnv {
   /**
    * Get a setting.
    * @param def the value returned when the setting is not given.
    */
   public static String getProperty(String name, String def) {
      String val = System.getProperty(name);

      if(val == null) {
         val = getProperties().getProperty(name);
      }

      return val == null ? def : val;
   }

   /**
    * Change a setting for this run. A null value removes it.
    */
   public static void setProperty(String name, String value) {
      if(value == null) {
         getProperties().remove(name);
      }
      else {
         getProperties().setProperty(name, value);
      }
   }

   private static synchronized Properties getProperties() {
      if(props == null) {
         props = new Properties();
         String file = System.getProperty("fendato.report.env");

         if(file != null) {
            try(InputStream in = new FileInputStream(file)) {
               props.load(in);
            }
            catch(Exception ex) {
               fendato.report.internal.ReportLog.print(ex);
            }
         }
      }

      return props;
   }

   private static Properties props;
}
