package com.evrebex.maxhub.crcp.video.sender;

/**
 * What the panel does with the phone's video.
 */
public interface VideoSenderListener {
    void onError(String sessionId, int code);

    void onPlay(String sessionId);

    void onResume(String sessionId);

    void onPause(String sessionId);

    void onTeardown(String sessionId);

    void onTcpInfoNotify(String sessionId, int rtt, int seq, int send, int receive);
}
