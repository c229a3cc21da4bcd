package com.incors.plaf.alloy;

import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.GregorianCalendar;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.junit.Test;

/**
 * Codes here are built only as far as needed to be refused; none is valid.
 */
public class LicenseManagerTest {
   private static final String KEY = "alloy.licenseCode";

   /**
    * Loads LicenseManager in a class loader of its own, so it reads the given code afresh.
    */
   private static Class<?> freshLicenseManager(String code) throws Exception {
      URL classes = LicenseManager.class.getProtectionDomain().getCodeSource().getLocation();
      String old = System.getProperty(KEY);
      if(code == null) {
         System.clearProperty(KEY);
      } else {
         System.setProperty(KEY, code);
      }
      try {
         Class<?> c = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())
            .loadClass(LicenseManager.class.getName());
         c.getMethod("isLicensed").invoke(null);
         return c;
      } finally {
         if(old == null) {
            System.clearProperty(KEY);
         } else {
            System.setProperty(KEY, old);
         }
      }
   }

   private static boolean licensed(Class<?> licenseManager) throws Exception {
      return (Boolean) licenseManager.getMethod("isLicensed").invoke(null);
   }

   @Test
   public void withoutCodeTheLookAndFeelIsRefused() throws Exception {
      Class<?> c = freshLicenseManager(null);
      assertFalse(licensed(c));
      assertFalse((Boolean) c.getMethod("hasLicenseCode").invoke(null));

      assertFalse(new AlloyLookAndFeel().isSupportedLookAndFeel());
      try {
         UIManager.setLookAndFeel(new AlloyLookAndFeel());
         fail("an unlicensed Alloy was installed");
      } catch(UnsupportedLookAndFeelException expected) {
      }
      assertFalse(UIManager.getLookAndFeel() instanceof AlloyLookAndFeel);
   }

   /**
    * A checksum that does not match the code is refused; an expiry date that has passed is read
    * as valid through that day and refused after it.
    */
   @Test
   public void wrongChecksumAndExpiredCodesAreRefused() throws Exception {
      Class<?> c = freshLicenseManager("2999-12-31#Alloy#1#1");
      assertEquals(1L, c.getField("expectedChecksum").get(null));
      assertFalse(licensed(c));

      c = freshLicenseManager("2001-02-03#Alloy#1#1");
      assertEquals(new GregorianCalendar(2001, 1, 4), c.getField("expiryDate").get(null));
      assertFalse(licensed(c));
   }
}
