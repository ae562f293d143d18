package com.evrebex.maxhub.remotetouchclient;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import crcpcore.CrcpCore;

/**
 * Stand-in for the touch client module ("remote_input.c"), which isn't here: opens and closes the
 * panel's touch input in a session, through the CRCP stand-in, and hands out the session's
 * encoder.
 */
public class RemoteTouchClient extends Service {
    public static final String SERVICE_NAME = "remote_input.c";

    private final Map<String, TouchEncoder> mEncoders = new ConcurrentHashMap<>();
    private volatile ITouchListener mListener;

    @Override
    protected long createNativeInstance(Object... params) {
        CrcpCore.get().on("touch", this::onPanelMessage);
        return 1;
    }

    @Override
    public void releaseNativeInstance() {
        mEncoders.clear();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public TouchEncoder getEncoder(String sessionId) {
        return sessionId == null ? new TouchEncoder(null)
                : mEncoders.computeIfAbsent(sessionId, TouchEncoder::new);
    }

    public void setListener(ITouchListener listener) {
        mListener = listener;
    }

    public boolean start(String sessionId) {
        return CrcpCore.get().send(sessionId, CrcpCore.message("touch", "a", "start"));
    }

    public boolean stop(String sessionId) {
        return CrcpCore.get().send(sessionId, CrcpCore.message("touch", "a", "stop"));
    }

    /**
     * Whether the panel of that session speaks a protocol older than the phone's, which opens
     * control without a request.
     */
    public boolean isOldVersionRemote(String sessionId) {
        return CrcpCore.get().getPeerVersion(sessionId) < CrcpCore.VERSION;
    }

    private void onPanelMessage(String sessionId, JSONObject message) {
        ITouchListener listener = mListener;
        if (listener == null) {
            return;
        }
        switch (message.optString("a")) {
            case "started":
                listener.onStart(sessionId, message.optBoolean("ok", true));
                break;
            case "stopped":
                listener.onStop(sessionId);
                break;
            case "error":
                listener.onError(sessionId, message.optInt("code"));
                break;
            default:
                break;
        }
    }
}
