package com.renvivex.fridayreport.util;

import android.util.Log;

/**
 * The agent's log, under one tag, written only while enabled (AnalyzeConfig.setLog).
 */
public class LogUtil {
    private static final String TAG = "FridayAnalyze";
    private static volatile boolean sLog;

    private LogUtil() {
        throw new IllegalAccessError("Utility class");
    }

    public static void setLog(boolean isLog) {
        sLog = isLog;
    }

    public static boolean isLog() {
        return sLog;
    }

    public static void d(String msg) {
        if (sLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (sLog) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sLog) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (sLog) {
            Log.e(TAG, msg, tr);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (sLog) {
            Log.w(TAG, msg, tr);
        }
    }
}
