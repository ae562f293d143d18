/*
 * Single process-wide entry point of the screen-share SDK. init() sets up codec limits and the
 * lower protocol layer. The connect overloads hand off to a lazily built ConnectManager. Getters
 * lazily build the mirror, media, photo and remote-control managers, and throw a RuntimeException
 * when ClientManager reports a manager's module unsupported. Disconnect events and protocol errors
 * flow from ConnectMonitor and CrcpManager through the two inner listeners to the app's
 * ConnectListener. disconnect() releases every held manager and the session, so a later getter
 * builds fresh objects; destroy() also releases ClientManager and drops the singleton.
 */
package com.evrebex.maxhub.screensharesdk;

import android.content.Context;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.aircode.AirCodeManager;
import com.evrebex.maxhub.filesender.httpserver.HttpServer;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.codec.CodecLimit;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.evrebex.maxhub.screensharesdk.media.MediaCastManager;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorService;
import com.evrebex.maxhub.screensharesdk.photo.PhotoCastManager;
import com.evrebex.maxhub.screensharesdk.remotecontrol.RemoteControlManager;

/**
 * ScreenShare Api
 *
 */
@SuppressWarnings({"unused"})
public class ScreenShare {

    private static final String TAG = ScreenShare.class.getSimpleName();

    private Context mContext;

    // Volatile so that the double-checked locking in getInstance never hands another thread a
    // partly built instance.
    private volatile static ScreenShare sInstance;

    private Class<?> mNotificationActivity;

    private ConnectListener mConnectListener;
    private ScreenMirrorManager mScreenMirrorManager;
    private CameraMirrorManager mCameraMirrorManager;
    private ConnectManager mConnectManager;
    private ConnectMonitor mConnectMonitor;
    private MediaCastManager mMediaCastManager;
    private PhotoCastManager mPhotoCastManager;
    private RemoteControlManager mRemoteControlManager;
    // disconnect() resets this to IDLE; other states are set from within the package through
    // setStatus.
    private ScreenShareStatus mStatus = ScreenShareStatus.IDLE;

    // The notification is shown until setShowNotification turns it off.
    private boolean mIsShowNotification = true;

    // The first null test keeps the common path lock-free, and the second one inside the lock
    // stops two threads from each creating an instance. After destroy() clears sInstance, the next
    // call builds a new instance that needs init() again.
    public static ScreenShare getInstance() {
        if (sInstance == null) {
            synchronized (ScreenShare.class) {
                if (sInstance == null) {
                    sInstance = new ScreenShare();
                }
            }
        }
        return sInstance;
    }

    private ScreenShare() {

    }

    /**
     * sdk init
     */
    public void init(Context context) {
        mContext = context;
        // Must run before any resolution is revised. It throws a RuntimeException when no AVC
        // encoder is found or none can be read, so init() can fail on such devices.
        CodecLimit.initCodecLimit();

        // ClientManager manager 底层Jar相关上下文初始化
        ClientManager.getInstance().init(context);
    }

    /**
     * 设置通知相关参数
     * @param isShowNotification 是否显示通知栏默认显示
     * @param activity 通知栏点击后启动Activity
     */
    public void setShowNotification(boolean isShowNotification, Class<?> activity) {
        mIsShowNotification = isShowNotification;
        mNotificationActivity = activity;
    }

    /**
     * 是否显示通知栏
     * @return true 显示 false不显示
     */
    public boolean isShowNotification() {
        return mIsShowNotification;
    }

    /**
     * sdk init
     */
    public void init(Context context, Class<?> activity) {
        init(context);
        // Set after init(context), giving the same result as a later setShowNotification with this
        // activity.
        mNotificationActivity = activity;
    }

    public Context getContext() {
        return mContext;
    }

    public Class<?> getNotificationActivity() {
        return mNotificationActivity;
    }

    /**
     * release resource
     */
    public void destroy() {
        // Runs first so that managers and the session are released while mContext is still set,
        // since MirrorService.stopMe receives it.
        disconnect();

        // sdk destroy
        ClientManager.getInstance().destroy();

        mContext = null;
        mNotificationActivity = null;
        // The next getInstance() creates a fresh object.
        sInstance = null;
    }

    /**
     * connect by aircode
     *
     * @param aircode        aircode
     * @param connectTimeOut connect callback
     */
    public void connectByAirCode(String aircode, ServerConnectCallback connectTimeOut) {
        // Unlike connect(String, boolean, ...), this path does not call setCallback before
        // connecting.
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        mConnectManager.connectByAirCode(aircode, connectTimeOut);
    }

    /**
     * connect by aircode
     *
     * @param aircode  aircode
     * @param callback connect callback
     */
    public void connect(String aircode, ServerConnectCallback callback) {
        // Link monitoring is on by default.
        connect(aircode, true, callback);
    }

    /**
     * connect by aircode
     *
     * @param aircode      aircode
     * @param connectMonitor enable links monitoring
     * @param callback     connect callback
     */
    public void connect(String aircode, boolean connectMonitor, ServerConnectCallback callback) {
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        // The callback is also stored on the manager; disconnect() clears it again with
        // setCallback(null).
        mConnectManager.setCallback(callback);
        mConnectManager.connect(aircode, connectMonitor, callback);

    }

    /**
     * connect by connection info
     *
     * @param info      ConnectInfo
     * @param listener     connect listener
     * @param callback     connect callback
     */
    public void connect(ConnectionInfo info, boolean listener, ServerConnectCallback callback) {
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        mConnectManager.connect(info, listener, callback);
    }

    /**
     * 为连接状态变化设置监听回调
     *
     * @param listener 连接状态监听
     */
    public void setConnectListener(ConnectListener listener) {
        // Each call replaces the monitor with a new one wired to mOnConnectListener and adds
        // mCrcpManagerListener. disconnect() removes that listener, and onDisconnect clears
        // mConnectListener, so the listener must be set again for each connection.
        mConnectListener = listener;
        mConnectMonitor = new ConnectMonitor();
        mConnectMonitor.setOnConnectListener(mOnConnectListener);
        CrcpManager.getInstance().addCrcpManagerListener(mCrcpManagerListener);
    }

    /**
     * disconnect
     */
    public synchronized void disconnect() {

        // Synchronized so that concurrent calls run one after another. Each manager step checks
        // for null, so a second call only repeats the status reset, service stop and session
        // disconnect. The file HTTP server is stopped only when the file-show module exists and
        // the server is running.
        if (ClientManager.getInstance().isSupportFileShow() && HttpServer.getInstance().isServerAlive()) {
            HttpServer.getInstance().stopServer();
        }
        CrcpManager.getInstance().removeCrcpManagerListener(mCrcpManagerListener);

        mStatus = ScreenShareStatus.IDLE;
        if (mScreenMirrorManager != null) {
            mScreenMirrorManager.destroyScreenMirror();
            mScreenMirrorManager.removeAllListener();
            mScreenMirrorManager = null;
        }
        if (mCameraMirrorManager != null) {
            mCameraMirrorManager.destroyCameraMirror();
            mCameraMirrorManager.removeAllListener();
            mCameraMirrorManager = null;
        }
        if (mConnectManager != null) {
            mConnectManager.setCallback(null);
            mConnectManager = null;
        }

        if (mConnectMonitor != null) {
            mConnectMonitor.setOnConnectListener(null);
            mConnectMonitor = null;
        }

        if (mMediaCastManager != null) {
            mMediaCastManager.addMediaCastManagerListener(null);
            mMediaCastManager = null;
        }

        if (mPhotoCastManager != null) {
            mPhotoCastManager.setOnPhotoCastManagerListener(null);
            mPhotoCastManager = null;
        }

        if (mRemoteControlManager != null) {
            mRemoteControlManager.setOnRemoteControlListener(null);
            mRemoteControlManager = null;
        }
        MirrorService.stopMe(mContext);
        SessionManager.getInstance().disconnect();
    }

    // Bridges ConnectMonitor events to the app's ConnectListener.
    private ConnectMonitor.OnConnectListener mOnConnectListener = new ConnectMonitor.OnConnectListener() {
        @Override
        public void onDisconnect() {
            // Read before disconnect() calls SessionManager.disconnect(), so the listener gets the
            // info as it stood before teardown.
            ConnectionInfo info = SessionManager.getInstance().getConnectionInfo();
            ScreenShare.this.disconnect();
            if (mConnectListener != null) {
                mConnectListener.onDisconnect(info);
                // Cleared so the listener fires at most once per registration.
                mConnectListener = null;
            }
        }

        @Override
        public void onError(String message, int errorCode) {
            if (mConnectListener != null) {
                mConnectListener.onError(message, errorCode);
            }
        }
    };

    // Protocol-level errors take the same route as monitor errors. onDisconnected is ignored, so
    // disconnects reach the app only through ConnectMonitor.
    CrcpManager.OnCrcpManagerListener mCrcpManagerListener = new CrcpManager.OnCrcpManagerListener() {

        @Override
        public void onError(String error, int errorCode) {
            mOnConnectListener.onError(error, errorCode);
        }

        @Override
        public void onDisconnected(String s) {
        }
    };

    /**
     * Check code legal
     * @param aircode aircode
     * @return whether code is effective
     */
    public boolean isLegalQrcode(String aircode) {
        return AirCodeManager.isLegalQrcode(aircode);
    }

    public ScreenShareStatus getStatus() {
        return mStatus;
    }

    /**
     * Enable debugging mode
     *
     * @param isDebug  Switches of debugging mode
     */
    public void setDebug(boolean isDebug) {
        CLog.init(isDebug);
    }

    // Package-private so other SDK classes drive the status; only disconnect() resets it here.
    void setStatus(ScreenShareStatus status) {
        mStatus = status;
    }

    // Throws when ClientManager reports the mirror module absent. Otherwise it returns one cached
    // manager until disconnect() clears it.
    public ScreenMirrorManager getScreenMirrorManager() {
        if (!ClientManager.getInstance().isSupportMirror()) {
            throw new RuntimeException("module:mirror_video_sender not found，please check dependencies{} in build.gradle  or remove this function");
        }
        if (mScreenMirrorManager == null){
            mScreenMirrorManager = new ScreenMirrorManager();
        }
        return mScreenMirrorManager;
    }

    public CameraMirrorManager getCameraMirrorManager() {
        if (!ClientManager.getInstance().isSupportMirror()) {
            throw new RuntimeException("module:mirror_video_sender not found，please check dependencies{} in build.gradle  or remove this function");
        }
        if (mCameraMirrorManager == null) {
            mCameraMirrorManager = new CameraMirrorManager();
        }

        return mCameraMirrorManager;
    }

    // Shares its instance with the connect overloads.
    public ConnectManager getConnectManager() {
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        return mConnectManager;
    }

    // Unlike setConnectListener, this reuses an existing monitor; a newly built one is wired to
    // mOnConnectListener so its events still reach the ConnectListener.
    public ConnectMonitor getConnectMonitor() {
        if (mConnectMonitor == null) {
            mConnectMonitor = new ConnectMonitor();
            mConnectMonitor.setOnConnectListener(mOnConnectListener);
        }
        return mConnectMonitor;
    }

    // Same lazy pattern, gated on the file-show module that MediaCastManager and PhotoCastManager
    // share.
    public MediaCastManager getMediaCastManager() {
        if (!ClientManager.getInstance().isSupportFileShow()) {
            throw new RuntimeException("module:filesender not found，please check dependencies{} in build.gradle  or remove this function");
        }
        if (mMediaCastManager == null) {
            mMediaCastManager = new MediaCastManager();
        }

        return mMediaCastManager;
    }

    public PhotoCastManager getPhotoCastManager() {
        if (!ClientManager.getInstance().isSupportFileShow()) {
            throw new RuntimeException("module:filesender not found，please check dependencies{} in build.gradle  or remove this function");
        }
        if (mPhotoCastManager == null) {
            mPhotoCastManager = new PhotoCastManager();
        }

        return mPhotoCastManager;
    }

    // Gated on remote-control support, which spans several modules named in the message.
    public RemoteControlManager getRemoteControlManager() {
        if (!ClientManager.getInstance().isSupportRemoteControl()) {
            throw new RuntimeException("module:[eventnotifysender|eventnotifyreceiver|mirror_video_receiver|remote_touch_client] not found，please check dependencies{} in build.gradle  or remove this function");
        }
        if (mRemoteControlManager == null) {
            mRemoteControlManager = new RemoteControlManager();
        }
        return mRemoteControlManager;
    }

    public ConnectionInfo getConnectionInfo() {
        return SessionManager.getInstance().getConnectionInfo();
    }

    public boolean isSupportMirror() {
        return ClientManager.getInstance().isSupportMirror();
    }

    public boolean isSupportFileShow() {
        return ClientManager.getInstance().isSupportFileShow();
    }

    public boolean isSupportRemoteControl() {
        return ClientManager.getInstance().isSupportRemoteControl();
    }

}
