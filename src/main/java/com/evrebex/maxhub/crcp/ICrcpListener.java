package com.evrebex.maxhub.crcp;

/**
 * What happens to a CRCP session once it is up.
 */
public interface ICrcpListener {
    void onAuthing(String sessionId, boolean success, int code);

    void onDisconnected(String sessionId);

    void onError(String sessionId, int code);
}
