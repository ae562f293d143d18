package com.evrebex.maxhub.aircode;

/**
 * The panel's address and port that a PIN stands for.
 */
public class AirParseResult {
    private final String mIp;
    private final int mPort;

    public AirParseResult(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public String toString() {
        return mIp + ":" + mPort;
    }
}
