package com.evrebex.maxhub.eventnotifyreceiver;

import com.evrebex.maxhub.crcp.Service;

import crcpcore.CrcpCore;

/**
 * Stand-in for the event receiver module ("event_notify.c"), which isn't here: hands the panel's
 * JSON events, as the CRCP stand-in receives them, to the listener.
 */
public class EventNotifyReceiver extends Service {
    public static final String SERVICE_NAME = "event_notify.c";

    private volatile EventNotifyListener mListener;

    @Override
    protected long createNativeInstance(Object... params) {
        CrcpCore.get().on("event", (sessionId, message) -> {
            EventNotifyListener listener = mListener;
            if (listener != null) {
                listener.onRecvEvent(sessionId, message.optString("json"));
            }
        });
        return 1;
    }

    @Override
    public void releaseNativeInstance() {
        mListener = null;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public void setListener(EventNotifyListener listener) {
        mListener = listener;
    }
}
