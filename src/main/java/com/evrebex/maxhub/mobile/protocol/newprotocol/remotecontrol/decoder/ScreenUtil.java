/*
 * Reports the full physical size of the phone's default display, in pixels, from its real metrics.
 * Each call reads the metrics afresh, so the values follow the current orientation.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The phone's whole display, in pixels, as the panel's video is shown on it.
 */
public class ScreenUtil {

    /**
     * No instances: only the static helpers are used.
     */
    private ScreenUtil() {
    }

    /**
     * getRealMetrics counts the whole display, including the areas taken by the status and
     * navigation bars.
     */
    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getRealWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getRealHeight(Context context) {
        return realMetrics(context).heightPixels;
    }
}
