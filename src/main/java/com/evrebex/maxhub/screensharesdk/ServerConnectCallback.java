package com.evrebex.maxhub.screensharesdk;

/**
 * The outcome of a connect, on the main thread.
 */
public interface ServerConnectCallback {
    /**
     * @param ssid the panel's network name, or its device name
     */
    void onSuccess(String ssid);

    /**
     * The phone is about to switch to the panel's network.
     */
    void onSyncWifi(String ssid);

    void onError(String description, int errorCode);
}
