package com.evrebex.maxhub.screensharesdk.connection;

/**
 * How the panel's protocol version compares with the phone's: above 0 when the panel is older
 * (it must be updated to serve this phone), 0 when they match, below 0 when the panel is newer.
 */
public class CompatInfo {
    private final int mValue;

    public CompatInfo(int value) {
        mValue = value;
    }

    public boolean isBeforeReceiver() {
        return mValue > 0;
    }

    @Override
    public String toString() {
        return "CompatInfo{" + mValue + "}";
    }
}
