package com.incors.plaf.alloy;

import java.util.HashMap;
import java.util.Map;

/**
 * System properties as far as the security manager lets them be read, with values set here taking
 * precedence.
 */
public class PropertyUtil {
    private static final Map<String, String> values = new HashMap<String, String>();

    public static synchronized String getProperty(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static synchronized void setProperty(String key, String value) {
        values.put(key, value);
    }

    public static boolean getBoolean(String key, String defaultValue) {
        String value = getProperty(key);
        return Boolean.valueOf(value != null ? value : defaultValue).booleanValue();
    }
}
