package com.evrebex.maxhub.eventnotifysender;

import com.evrebex.maxhub.crcp.Service;

import crcpcore.CrcpCore;

/**
 * Stand-in for the event sender module ("event_notify.s"), which isn't here: carries the app's
 * JSON events to the panel of a session through the CRCP stand-in.
 */
public class EventNotifySender extends Service {
    public static final String SERVICE_NAME = "event_notify.s";

    @Override
    protected long createNativeInstance(Object... params) {
        return 1;
    }

    @Override
    public void releaseNativeInstance() {
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public boolean sendEvent(String sessionId, String json) {
        return CrcpCore.get().send(sessionId, CrcpCore.message("event", "json", json));
    }
}
