package com.evrebex.maxhub.deviceinfo;

import java.lang.reflect.Method;

/**
 * The system's properties (android.os.SystemProperties, hidden from apps), read by reflection; ""
 * or the default where they can't be read.
 */
public class SystemProperties {

    private SystemProperties() {
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
