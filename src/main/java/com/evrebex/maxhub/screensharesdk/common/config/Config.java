package com.evrebex.maxhub.screensharesdk.common.config;

/**
 * The SDK's settings, and what the panel said of its limits.
 */
public class Config {
    /**
     * How long a connect (and a Wi-Fi switch) may take, in ms.
     */
    public static int MAX_SYNC_WIFI_TIMEOUT = 15000;

    private static volatile int sMaxWindowCount = 4;

    private Config() {
    }

    /**
     * How many windows the panel shows at once, as its connect answer said.
     */
    public static int getMaxWindowCount() {
        return sMaxWindowCount;
    }

    public static void setMaxWindowCount(int maxWindowCount) {
        sMaxWindowCount = maxWindowCount;
    }
}
