package com.evrebex.maxhub.eventnotifyreceiver;

/**
 * Stand-in (the event receiver module isn't here): receives the panel's JSON events.
 */
public interface EventNotifyListener {
    void onRecvEvent(String sessionId, String json);
}
