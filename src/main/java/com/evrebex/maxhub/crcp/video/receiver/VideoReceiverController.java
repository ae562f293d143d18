package com.evrebex.maxhub.crcp.video.receiver;

import crcpcore.CrcpCore;

/**
 * Asks a panel for its video: play, a key frame, the end.
 */
public class VideoReceiverController {

    public boolean playFrom(String sessionId, int durationSec) {
        return CrcpCore.get().send(sessionId, CrcpCore.message("remote", "cmd", "play"));
    }

    public boolean teardownFrom(String sessionId) {
        return CrcpCore.get().send(sessionId, CrcpCore.message("remote", "cmd", "teardown"));
    }

    public boolean requestKeyFrameFrom(String sessionId) {
        return CrcpCore.get().send(sessionId, CrcpCore.message("remote", "cmd", "keyframe"));
    }
}
