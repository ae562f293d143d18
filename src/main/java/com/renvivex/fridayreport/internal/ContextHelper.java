package com.renvivex.fridayreport.internal;

import android.content.Context;

/**
 * Holds the application context that the agent's parts read.
 */
public class ContextHelper {
    private static volatile Context sApplicationContext;

    private ContextHelper() {
        throw new IllegalAccessError("Utility class");
    }

    public static void setApplicationContext(Context context) {
        sApplicationContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void release() {
        sApplicationContext = null;
    }
}
