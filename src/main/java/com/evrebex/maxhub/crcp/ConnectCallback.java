package com.evrebex.maxhub.crcp;

/**
 * The outcome of Crcp.connect.
 */
public interface ConnectCallback {
    /**
     * @param connectedServices the services the panel offers in this session
     */
    void onConnected(String sessionId, String[] connectedServices);

    void onError(int code);
}
