/*
 * Joins the phone to the panel's own Wi-Fi network as a SimpleRxTask, so the work runs on an io
 * thread and the outcome reaches the main thread. doInBackground returns true at once when the
 * phone is already on that network. Otherwise it adds a network entry, switches to it and polls
 * the current network name until it matches, the time limit passes or the task is cancelled. Every
 * failure is thrown, so it arrives through onError, never as a false result.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.common.task.SimpleRxTask;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;

import java.util.concurrent.TimeoutException;

/**
 * Joins the phone to the panel's own network (its SSID and password) and waits until it is on it.
 */
public abstract class SyncWifiTask extends SimpleRxTask<Void, Boolean> {
    private static final long POLL_MS = 500;
    private final ConnectionInfo mInfo;
    private final WifiManager mWifiManager;

    public SyncWifiTask(ConnectionInfo info, WifiManager wifiManager) {
        mInfo = info;
        mWifiManager = wifiManager;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        String ssid = mInfo.getSsid();
        if (TextUtils.isEmpty(ssid)) {
            // Both the check and the comparison need a name; an empty one fails at once.
            throw new IllegalArgumentException("the panel's network has no name");
        }
        if (isOn(ssid)) {
            return true;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the key inside double quotes; getWifiName strips
        // them again for comparison.
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(mInfo.getPassword())) {
            // An empty or null password sets up the network as open, with no key management.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + mInfo.getPassword() + "\"";
        }
        // addNetwork returns -1 when the system rejects the entry.
        int networkId = mWifiManager.addNetwork(config);
        if (networkId == -1) {
            throw new IllegalStateException("can't add the network " + ssid);
        }
        mWifiManager.disconnect();
        // true disables the other saved networks, so the phone does not fall back to its previous
        // network.
        mWifiManager.enableNetwork(networkId, true);
        mWifiManager.reconnect();
        // Example: with the default 15000 ms and POLL_MS 500, the network name is checked about 30
        // times.
        long end = System.currentTimeMillis() + Config.MAX_SYNC_WIFI_TIMEOUT;
        // A cancel ends the loop early, and the method then throws the same TimeoutException.
        while (System.currentTimeMillis() < end && !isCancelled()) {
            if (isOn(ssid)) {
                return true;
            }
            Thread.sleep(POLL_MS);
        }
        throw new TimeoutException("not on " + ssid + " in time");
    }

    private static boolean isOn(String ssid) {
        return ssid.equals(NetworkUtil.getWifiName(ScreenShare.getInstance().getContext()));
    }
}
