package com.evrebex.maxhub.crcp.video.receiver;

/**
 * What becomes of the panel's video.
 */
public interface VideoReceiverListener {
    void onError(String userId, int code);

    void onPlay(String userId);

    void onPause(String userId);

    void onTeardown(String userId);
}
