package com.evrebex.maxhub.remotetouchclient;

/**
 * Stand-in (the touch client module isn't here): whether the panel takes the phone's touches.
 */
public interface ITouchListener {
    void onStart(String sessionId, boolean isSucceed);

    void onStop(String sessionId);

    void onError(String sessionId, int errorCode);
}
