package com.evrebex.maxhub.mobile.modules.devices.qrcode.utils;

/**
 * The screen's size for the scanner's frame; the app sets it when it starts.
 */
public class DisplayUtil {
    public static int screenWidthPx;

    private DisplayUtil() {
    }
}
