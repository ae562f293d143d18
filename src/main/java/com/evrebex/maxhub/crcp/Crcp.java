package com.evrebex.maxhub.crcp;

import crcpcore.CrcpCore;

/**
 * The phone's CRCP endpoint: one device id, the services it offers, and the sessions it opens
 * with panels through the native core.
 */
public class Crcp {
    private final String mDeviceUuid;
    private final ServiceManager mServiceManager;
    private volatile String mAuthKey;
    private volatile int mHeartBeatTimeout = 13000;

    public Crcp(String deviceUuid, ServiceManager serviceManager) {
        mDeviceUuid = deviceUuid;
        mServiceManager = serviceManager;
    }

    public void setListener(final ICrcpListener listener) {
        CrcpCore.get().setListener(listener == null ? null : new CrcpCore.SessionListener() {
            @Override
            public void onDisconnected(String sessionId) {
                listener.onDisconnected(sessionId);
            }

            @Override
            public void onError(String sessionId, int code) {
                listener.onError(sessionId, code);
            }
        });
    }

    public void setHeartBeatTimeout(int timeoutMs) {
        mHeartBeatTimeout = timeoutMs;
    }

    /**
     * The key the panel checks before it opens a session.
     */
    public void setAuthKey(String authKey) {
        mAuthKey = authKey;
    }

    /**
     * Opens a session with the panel; the callback answers on the core's thread.
     */
    public void connect(String ip, int port, final ConnectCallback callback) {
        CrcpCore.get().connect(ip, port, mDeviceUuid, mAuthKey, mHeartBeatTimeout,
                mServiceManager.getServiceNames(), new CrcpCore.ConnectCallback() {
                    @Override
                    public void onConnected(String sessionId, String[] services) {
                        callback.onConnected(sessionId, services);
                    }

                    @Override
                    public void onError(int code) {
                        callback.onError(code);
                    }
                });
    }

    public String[] getAvailableServices(String sessionId) {
        return CrcpCore.get().getServices(sessionId);
    }

    /**
     * @return above 0 when the panel's protocol is older than this side's, 0 when they are the
     * same, below 0 when it is newer
     */
    public int checkLocalCompatibility(String sessionId) {
        return Integer.compare(CrcpCore.VERSION, CrcpCore.get().getPeerVersion(sessionId));
    }

    public void closeSession(String sessionId) {
        CrcpCore.get().close(sessionId);
    }
}
