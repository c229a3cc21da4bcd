package fendato.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The catalog of user interface text. The English text is the key; a translation comes
 * from the resource bundle fendato.util.Catalog of the current locale when one exists,
 * otherwise the key itself is returned.
 */
public final class Catalog {
   private Catalog() {
   }

   /**
    * Get the text for the current locale, never null.
    */
   public static String getString(String key) {
      if(key == null) {
         return "";
      }

      ResourceBundle bundle = getBundle();

      if(bundle != null) {
         try {
            return bundle.getString(key);
         }
         catch(MissingResourceException ex) {
         }
      }

      return key;
   }

   private static synchronized ResourceBundle getBundle() {
      if(!loaded) {
         loaded = true;

         try {
            bundle = ResourceBundle.getBundle("fendato.util.Catalog");
         }
         catch(MissingResourceException ex) {
            // no translation installed
         }
      }

      return bundle;
   }

   private static boolean loaded = false;
   private static ResourceBundle bundle = null;
}
