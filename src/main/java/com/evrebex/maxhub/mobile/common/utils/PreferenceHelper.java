/*
 * A static wrapper over the app's default SharedPreferences, whose init must run once before any
 * other call. Getters return the given default for absent keys. Setters write one key and commit
 * it synchronously, and the init methods seed a value only when the key is absent.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    /**
     * Null until init is called, so any access before then throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static final String KEY_LAST_PAGE = "last_page";

    public static final String KEY_DEBUG_MODE = "debug_mode";
    public static final String KEY_AP_PRIORITY = "key_ap_priority";
    public static final String KEY_SHOW_GESTURE_TIP = "key_show_gesture_tip";

    private PreferenceHelper(){}

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean containKey(String key) {
        return preferences.contains(key);
    }

    public static void initInt(String key, int value) {
        // Writes only when the key is absent, so a stored value is never replaced by this default.
        if (!containKey(key)) {
            setInt(key, value);
        }
    }

    public static void initString(String key, String value) {
        if (!containKey(key)){
            setString(key, value);
        }
    }



    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit() writes to disk on the calling thread, and its success result is ignored here.
        editor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns a boxed Float built from the primitive result.
     */
    public static Float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public static void setFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
