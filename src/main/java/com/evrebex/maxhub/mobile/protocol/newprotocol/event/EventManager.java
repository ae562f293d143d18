/*
 * Singleton hub that turns JSON messages from the CRCP event receiver into Event objects for
 * registered OnEventListeners. It also serializes outgoing Events for the CRCP event sender. init
 * must run first: it does nothing unless remote control is supported, and otherwise installs the
 * receive callback and caches the sender. Each receipt also updates Event's static last-received
 * version. The listener list is shared by register, unregister, clearListener (called on command
 * disconnect) and the receive loop.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.event;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.eventnotifyreceiver.EventNotifyListener;
import com.evrebex.maxhub.eventnotifysender.EventNotifySender;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：事件管理类
 */
public class EventManager {
    private static final String TAG = "EventManager";

    /**
     * The volatile field lets the double-checked lock in getInstance work, so no thread can see a
     * half-built instance.
     */
    private static volatile EventManager sInstance = null;
    /**
     * 消息通知监听器
     */
    private EventNotifyListener mEventNotifyListener = null;
    private EventNotifySender mEventNotifySender;
    private Gson mGson = new Gson();
    private List<OnEventListener> mOnEventListeners = new ArrayList<>();

    private EventManager() {
    }

    public static EventManager getInstance() {
        if (sInstance == null) {
            synchronized (EventManager.class) {
                if (sInstance == null) {
                    sInstance = new EventManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        if (!ClientManager.getInstance().isSupportRemoteControl()){
            return;
        }
        mEventNotifyListener = new EventNotifyListener() {
            @Override
            public void onRecvEvent(String session, final String jsonMsg) {
                // Gson returns null for null or empty input, which the next check drops. Malformed
                // JSON throws JsonSyntaxException, which is not caught here.
                final Event event = mGson.fromJson(jsonMsg, Event.class);
                if (event == null) {
                    return;
                }
                // The version is recorded before listeners run, so they can read it through
                // Event.getCurrentReceiverEventVersion.
                Event.setCurrentReceiverEventVersion(event.getVersion());
                CLog.i(TAG, "onRecvEvent: " + jsonMsg.toString());
                // Listeners run in registration order on the receiver's callback thread. A
                // listener that registers or unregisters during this loop makes the ArrayList
                // iterator throw.
                for (OnEventListener listener : mOnEventListeners) {
                    listener.onEvent(event);
                }
            }
        };
        mEventNotifySender = CrcpManager.getInstance().getEventNotifySender();
        // Each init call creates a new callback and sets it on the receiver.
        CrcpManager.getInstance().getEventNotifyReceiver().setListener(mEventNotifyListener);
    }

    /**
     * 注册事件监听器
     */
    public void registerListener(OnEventListener
                                         listener) {
        mOnEventListeners.add(listener);
    }

    /**
     * 反注册事件监听器
     */
    public void unregisterListener(OnEventListener listener) {
        mOnEventListeners.remove(listener);
    }

    public void clearListener() {
        // Removes every listener, not just those added by one caller; NewCommandService.disconnect
        // relies on this.
        mOnEventListeners.clear();
    }

    /**
     * 发送事件
     */
    public void sendEvent(Event event) {
        CLog.i(TAG, "send event:" + event.toString());
        String json = mGson.toJson(event, Event.class);
        // If init returned early or never ran, the event is still logged and serialized but never
        // sent.
        if (mEventNotifySender != null) {
            // The session id is read at send time, so the event goes to whatever session
            // CrcpManager holds at that moment.
            mEventNotifySender.sendEvent(CrcpManager.getInstance().getSessionId(), json);
        }
    }

    /**
     * 事件监听器
     */
    public interface OnEventListener {
        /**
         * 收到事件的回调
         */
        void onEvent(Event event);
    }

}
