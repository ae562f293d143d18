/*
 * Turns a colour resource id into its ARGB int through ContextCompat.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
