/*
 * Lazily builds one process-wide holder for a Crcp protocol connection and the services it offers.
 * The constructor always registers a device info service, and adds the mirror, file-show and
 * remote-control services only where ClientManager reports support. It also passes Crcp a device
 * id that is read from preferences, or generated once and saved. connectToServer starts a
 * connection; on success it records the session id and the server's service names, initializes
 * EventManager and reports to the caller. Session disconnects and errors from Crcp are fanned out
 * to listeners added with addCrcpManagerListener.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

import android.text.TextUtils;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.crcp.ConnectCallback;
import com.evrebex.maxhub.crcp.Crcp;
import com.evrebex.maxhub.crcp.ICrcpListener;
import com.evrebex.maxhub.crcp.ServiceManager;
import com.evrebex.maxhub.crcp.video.receiver.MirrorReceiver;
import com.evrebex.maxhub.crcp.video.sender.MirrorSender;
import com.evrebex.maxhub.deviceinfo.DeviceInfoOffer;
import com.evrebex.maxhub.eventnotifyreceiver.EventNotifyReceiver;
import com.evrebex.maxhub.eventnotifysender.EventNotifySender;
import com.evrebex.maxhub.filesender.media.MediaPlaySender;
import com.evrebex.maxhub.filesender.photo.PhotoBrowseSender;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.helpers.SharedPreferenceHelper;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection.DataSource;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.mirror.DecoderFactory;
import com.evrebex.maxhub.remotetouchclient.RemoteTouchClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrcpManager {
    private static final String TAG = "CrcpManager";
    private Crcp mCrcp;
    /**
     * Set only in the connect success callback and read by getSessionId, getAvailableServices and
     * closeSession; null until the first successful connect and never cleared on disconnect.
     */
    private volatile String mSessionId;
    private ServiceManager mServiceManager;

    private DeviceInfoOffer mDeviceInfoOffer;
    private MirrorSender mMirrorSender;

    private PhotoBrowseSender mPhotoBrowseSender;
    private MediaPlaySender mMediaPlaySender;

    private RemoteTouchClient mRemoteTouchClient;
    private EventNotifyReceiver mEventNotifyReceiver;
    private EventNotifySender mEventNotifySender;
    private MirrorReceiver mMirrorReceiver;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static CrcpManager sInstance;

    /**
     * Forwards Crcp session events: onAuthing only logs, while disconnect and error reach every
     * registered OnCrcpManagerListener.
     */
    private ICrcpListener mCrcpListener = new ICrcpListener() {
        @Override
        public void onAuthing(String sessionId, boolean b, int i) {
            CLog.i(TAG, "crcp has disconnected:" + sessionId + ";;b = " + b + ";;i= " + i);
        }

        @Override
        public void onDisconnected(String sessionId) {
            CLog.i("[CONNECT]", "crcp has disconnected:" + sessionId);
            for (OnCrcpManagerListener listener : mOnCrcpManagerListeners) {
                listener.onDisconnected(sessionId);
            }
        }

        @Override
        public void onError(String sessionId, int code) {
            CLog.e("[CONNECT]", "crcp has error:" + sessionId + ", code:" + code);
            for (OnCrcpManagerListener listener : mOnCrcpManagerListeners) {
                listener.onError(sessionId, code);
            }
        }
    };

    /**
     * Copy-on-write so listeners may be added or removed while a callback loop is running; each
     * loop walks a snapshot of the list.
     */
    private List<OnCrcpManagerListener> mOnCrcpManagerListeners = new CopyOnWriteArrayList<>();

    /**
     * Service names the server reported on the last successful connect; replaced, not merged, on
     * each connect.
     */
    private List<String> mServerServices = new ArrayList<>();

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building one. The first call runs the constructor, so
     * ClientManager must already hold its context and feature flags by then.
     */
    public static CrcpManager getInstance() {
        if (sInstance == null) {
            synchronized (CrcpManager.class) {
                if (sInstance == null) {
                    sInstance = new CrcpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every service is added to one ServiceManager before Crcp is built from it, so the set is
     * fixed for the life of the singleton; fields for unsupported features stay null.
     */
    private CrcpManager() {
        initClientServices();

        mServiceManager = new ServiceManager();

        mDeviceInfoOffer = new DeviceInfoOffer();
        mServiceManager.addService(mDeviceInfoOffer);

        if (ClientManager.getInstance().isSupportMirror()) {
            mMirrorSender = new MirrorSender(DataSource.getInstance());
            mServiceManager.addService(mMirrorSender);
        }

        if (ClientManager.getInstance().isSupportFileShow()) {
            mPhotoBrowseSender = new PhotoBrowseSender();
            mMediaPlaySender = new MediaPlaySender();

            mServiceManager.addService(mPhotoBrowseSender);
            mServiceManager.addService(mMediaPlaySender);
        }

        if (ClientManager.getInstance().isSupportRemoteControl()) {
            mRemoteTouchClient = new RemoteTouchClient();
            mEventNotifySender = new EventNotifySender();
            mEventNotifyReceiver = new EventNotifyReceiver();
            mMirrorReceiver = new MirrorReceiver(DecoderFactory.getInstance());
            mMirrorReceiver.inClientUse();

            mServiceManager.addService(mRemoteTouchClient);
            mServiceManager.addService(mMirrorReceiver);
            mServiceManager.addService(mEventNotifySender);
            mServiceManager.addService(mEventNotifyReceiver);
        }

        // The device id survives restarts: an empty stored value means nothing was saved, so a
        // fresh random UUID is made, saved and reused on later launches.
        String uuid = SharedPreferenceHelper.getUUID(ClientManager.getInstance().getContext());

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceHelper.saveUUID(ClientManager.getInstance().getContext(), uuid);
        }

        // The stored device id is passed here, not a per-connection value; the log below labels it
        // sessionId, but mSessionId is taken from the connect callback instead.
        mCrcp = new Crcp(uuid.toString(), mServiceManager);
        mCrcp.setListener(mCrcpListener);
        CLog.i(TAG, "sessionId: " + uuid);
    }

    private void initClientServices() {
    }

    public void addCrcpManagerListener(OnCrcpManagerListener listener) {
        mOnCrcpManagerListeners.add(listener);
    }

    public void removeCrcpManagerListener(OnCrcpManagerListener listener) {
        mOnCrcpManagerListeners.remove(listener);
    }

    public String getSessionId() {
        CLog.d(TAG, "mSessionId =" + mSessionId);
        return mSessionId;
    }

    public String[] getAvailableServices() {
        return mCrcp.getAvailableServices(mSessionId);
    }

    /**
     * Null or empty keys are ignored, leaving any key set earlier in place.
     */
    public void setAuthKey(final String authKey) {
        if (!TextUtils.isEmpty(authKey)) {
            mCrcp.setAuthKey(authKey);
        }
    }

    /**
     * Invalid input fails at once with code -100 without touching Crcp, for example an ip of "" or
     * a port of 0. Otherwise the heartbeat timeout is set to 13000 before each connect, and the
     * outcome arrives later through the callback.
     */
    public void connectToServer(final String ip, final int port, final OnCrcpConnectCallback onConnectCallback) {
        CLog.i(TAG, "start connect，ip:" + ip + ",port:" + port);
        if (TextUtils.isEmpty(ip) || port <= 0) {
            onConnectCallback.onConnectFail(-100);
        } else {
            mCrcp.setHeartBeatTimeout(13000);
            mCrcp.connect(ip, port, new ConnectCallback() {
                @Override
                public void onConnected(String sessionId, String[] connectedServices) {
                    // Stored first so code run from onConnectSuccess can already read it through
                    // getSessionId.
                    mSessionId = sessionId;

                    // Cleared before refilling so that a reconnect drops the services of the
                    // previous server.
                    mServerServices.clear();
                    CLog.i("[CONNECT]", "[CONNECT]crcp callback connect succuess, session id:" + sessionId + ",support service:");
                    for (String service : connectedServices) {
                        CLog.i(TAG, "service:" + service);
                        mServerServices.add(service);
                    }
                    // EventManager is initialized only once a session exists, and before the
                    // caller is told of success.
                    EventManager.getInstance().init();

                    onConnectCallback.onConnectSuccess();

                    // Compatibility is checked only after success has been reported, and the
                    // result code goes to the caller unchanged.
                    int result = mCrcp.checkLocalCompatibility(sessionId);
                    onConnectCallback.onCompatibilityCheck(result);
                }

                @Override
                public void onError(int code) {
                    CLog.e("[CONNECT]", "crcp callback connect error, code:" + code);
                    onConnectCallback.onConnectFail(code);
                }
            });
        }
    }

    /**
     * Does nothing before the first successful connect; afterwards it closes the last recorded
     * session, and mSessionId keeps its value after the call.
     */
    public void closeSession() {
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }
        CLog.i("[CONNECT]", "close session:" + mSessionId);
        mCrcp.closeSession(mSessionId);
    }

    /**
     * Returns the live list rather than a copy; its contents change on the next successful
     * connect.
     */
    public List<String> getServerServices() {
        return mServerServices;
    }

    /**
     * These getters return null for any feature whose support flag was off when the singleton was
     * built; only the device info offer is always set.
     */
    public MirrorSender getMirrorSender() {
        return mMirrorSender;
    }

    public PhotoBrowseSender getPhotoBrowseSender() {
        return mPhotoBrowseSender;
    }

    public RemoteTouchClient getRemoteTouchClient() {
        return mRemoteTouchClient;
    }

    public MirrorReceiver getMirrorReceiver() {
        return mMirrorReceiver;
    }

    public MediaPlaySender getMediaPlaySender() {
        return mMediaPlaySender;
    }

    public EventNotifyReceiver getEventNotifyReceiver() {
        return mEventNotifyReceiver;
    }

    public EventNotifySender getEventNotifySender() {
        return mEventNotifySender;
    }

    public DeviceInfoOffer getDeviceInfoOffer() {
        return mDeviceInfoOffer;
    }

    /**
     * Requires remote-control support, since mRemoteTouchClient is created only in that case.
     */
    public boolean isOldVersionRemote(String remoteVersion) {
        return mRemoteTouchClient.isOldVersionRemote(remoteVersion);
    }

    /**
     * Receives session-level disconnects and errors forwarded from Crcp.
     */
    public interface OnCrcpManagerListener {
        void onDisconnected(String sessionId);

        void onError(String sessionId, int code);
    }

    /**
     * For one connect attempt, either onConnectFail is called, or onConnectSuccess followed by
     * onCompatibilityCheck.
     */
    public interface OnCrcpConnectCallback {
        void onConnectSuccess();

        void onConnectFail(int code);

        void onCompatibilityCheck(int result);
    }
}
