package com.evrebex.maxhub.remotetouchclient;

import crcpcore.CrcpCore;

/**
 * Stand-in (the touch client module isn't here): sends one session's touches to its panel, each
 * point with x and y from 0 to 1 of the panel's screen and its pointer id.
 */
public class TouchEncoder {
    private final String mSessionId;

    TouchEncoder(String sessionId) {
        mSessionId = sessionId;
    }

    public boolean absPointDownMT(float x, float y, int id) {
        return send("down", x, y, id);
    }

    public boolean absPointMoveMT(float x, float y, int id) {
        return send("move", x, y, id);
    }

    public boolean absPointUpMT(float x, float y, int id) {
        return send("up", x, y, id);
    }

    /**
     * Lifts every pointer.
     */
    public boolean reset() {
        return CrcpCore.get().send(mSessionId, CrcpCore.message("touch", "a", "reset"));
    }

    private boolean send(String action, float x, float y, int id) {
        return CrcpCore.get().send(mSessionId,
                CrcpCore.message("touch", "a", action, "x", (double) x, "y", (double) y, "id", id));
    }
}
