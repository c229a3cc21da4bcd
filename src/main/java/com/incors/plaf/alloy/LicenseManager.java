/*
 * Decides once per class load whether a valid license code is present, using static state that
 * isLicensed and hasLicenseCode fill on their first call. The code is read from the
 * alloy.licenseCode property, or else from the first line of a license resource on the classpath,
 * which is then stored as that property. The line is split at '#' into expiry, product, a base-36
 * checksum and a base-36 salt; a CRC32 over the salt and the text before the second '#' must match
 * the checksum, and a set expiry must not have passed.
 */
package com.incors.plaf.alloy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.GregorianCalendar;
import java.util.zip.CRC32;

public class LicenseManager {

    /**
     * Set only after loading ends without an exception, so a malformed code that throws during
     * parsing leaves this false and the next query loads again.
     */
    private static boolean initialized = false;
    private static boolean licensed = false;

    private static String licenseKey;
    public static String product;
    public static String expiryText;
    /**
     * expectedChecksum and salt keep 0 when no license text is found.
     */
    public static long expectedChecksum = 0;
    public static long salt = 0;
    private static CRC32 checksum = new CRC32();
    public static GregorianCalendar expiryDate;

    private static void loadLicense() {
        if (initialized) {
            return;
        }
        // a license code already set as a property comes first
        String licenseText = com.incors.plaf.alloy.PropertyUtil.getProperty("alloy.licenseCode");
        if (licenseText == null) {
            try {
                // search alloylnf.lic on classpath
                String resourceName = "alloylnf.lic";
                // Errors while reading the resource are swallowed below, which leaves licenseText
                // null and the product unlicensed.
                InputStream in = LicenseManager.class.getClassLoader().getResourceAsStream(resourceName);
                if (in != null) {
                    InputStreamReader reader = new InputStreamReader(in, "ISO-8859-1");
                    BufferedReader bufReader = new BufferedReader(reader);
                    licenseText = bufReader.readLine();
                    // Storing the line lets hasLicenseCode, which only reads the property, report
                    // a code that came from the resource.
                    PropertyUtil.setProperty("alloy.licenseCode", licenseText);

                    bufReader.close();
                    in.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // A line without three '#' characters gives an index of -1 and a substring call below
        // throws, outside the try block.
        if (licenseText != null) {
            int separatorIndex1 = licenseText.indexOf('#');
            int separatorIndex2 = licenseText.indexOf('#', separatorIndex1 + 1);
            int separatorIndex3 = licenseText.indexOf('#', separatorIndex2 + 1);

            expiryText = licenseText.substring(0, separatorIndex1);
            // An expiry field of zero or one character means no expiry date, so only the checksum
            // decides.
            if (expiryText.length() > 1) {
                expiryDate = parseExpiry(expiryText);
            }

            product = licenseText.substring(separatorIndex1 + 1, separatorIndex2);
            // The key runs from the start to just before the second '#', so it covers expiry, the
            // first '#' and the product.
            licenseKey = licenseText.substring(0, separatorIndex2);

            String checksumText = licenseText.substring(separatorIndex2 + 1, separatorIndex3);
            expectedChecksum = Long.parseLong(checksumText, 36);

            String saltText = licenseText.substring(separatorIndex3 + 1);

            salt = Long.parseLong(saltText, 36);

            verifyLicense();
        }
        initialized = true;
    }

    private static void verifyLicense() {
        // The salt is reduced modulo 127 and its decimal form is put in front of the key before
        // hashing; for a salt of 130 the hashed text starts with "3".
        checksum.update((salt % 127L + licenseKey).getBytes());
        if (checksum.getValue() != expectedChecksum) {
            licensed = false;
        } else {
            if (expiryDate != null) {
                GregorianCalendar now = new GregorianCalendar();
                // Since expiryDate is midnight at the start of the day after the stated date, the
                // license stays valid through the whole expiry day.
                if (now.after(expiryDate)) {
                    licensed = false;
                } else {
                    licensed = true;
                }
            } else {
                licensed = true;
            }
        }
    }

    /**
     * Reads fixed positions, so the text must have a four-digit year at 0 to 3, a month at 5 and 6
     * and a day at 8 and 9.
     */
    private static GregorianCalendar parseExpiry(String expiryText) {
        // expiry format YYYY-MM-DD
        int year = Integer.parseInt(expiryText.substring(0, 4));
        // Calendar months start at 0!
        int month = Integer.parseInt(expiryText.substring(5, 7));

        // the day after the expiry date, so the expiry date itself is still valid
        int day = Integer.parseInt(expiryText.substring(8, 10));
        // GregorianCalendar is lenient by default, so day + 1 past the month's end rolls into the
        // first day of the next month.
        return new GregorianCalendar(year, month - 1, day + 1);
    }


    /**
     * Returns true if a license is present.
     * Does not check expiry or checksum.
     */
    public static boolean hasLicenseCode() {
        // Loading first makes sure a code found in the resource has already been copied into the
        // property.
        if (!initialized) {
            loadLicense();
        }
        return (com.incors.plaf.alloy.PropertyUtil.getProperty("alloy.licenseCode") != null);
    }

    /**
     * Only true when the checksum matched and any expiry date is still ahead.
     */
    public static boolean isLicensed() {
        if (!initialized) {
            loadLicense();
        }
        return licensed;
    }
}
