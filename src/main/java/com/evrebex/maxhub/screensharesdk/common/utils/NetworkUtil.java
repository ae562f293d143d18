package com.evrebex.maxhub.screensharesdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evrebex.maxhub.screensharesdk.ScreenShare;

import java.util.Locale;

/**
 * The phone's Wi-Fi: its state, network name and address, and the network of the last session.
 */
public class NetworkUtil {
    private static final String PREFS_NAME = "screenshare_network";
    private static final String KEY_SSID = "last_ssid";
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private NetworkUtil() {
    }

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * @return the name of the Wi-Fi network the phone is on, without quotes; null when none
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * @return the phone's address on its Wi-Fi network, dotted
     */
    public static String getWifiIpString() {
        WifiManager wifiManager = getWifiManager(ScreenShare.getInstance().getContext());
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Remembers the network of the session that just connected.
     */
    public static void saveNetworkInfo(Context context, String ssid) {
        prefs(context).edit().putString(KEY_SSID, ssid).apply();
    }

    /**
     * @return whether the phone left the network of the last session for another one
     */
    public static boolean isNetworkChange(Context context) {
        String saved = prefs(context).getString(KEY_SSID, null);
        if (TextUtils.isEmpty(saved)) {
            return false;
        }
        String current = getWifiName(context);
        return current != null && !saved.equals(current);
    }

    public static void clearNetworkInfo(Context context) {
        prefs(context).edit().remove(KEY_SSID).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
