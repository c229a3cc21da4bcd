package fendato.report.jbuilder;

import com.borland.primetime.ide.Browser;

/**
 * The install key of the plug-in. No key is issued with this copy, so the key is never
 * valid and the plug-in registers nothing in the IDE.
 */
public class SRInstallKey {
   /**
    * Get the install key of a browser, which may be null while the IDE starts.
    */
   public static SRInstallKey getSRInstallKey(Browser browser) {
      return new SRInstallKey();
   }

   public boolean isValidKey() {
      return false;
   }
}
