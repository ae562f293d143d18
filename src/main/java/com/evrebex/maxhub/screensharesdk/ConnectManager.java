/*
 * Connects the phone to a screen-share server from a QR code, a pin code or a prepared
 * ConnectionInfo, and reports through one ServerConnectCallback and the shared ScreenShare status.
 * Each entry point resolves a ConnectionInfo and picks LAN or the server's AP. It may first switch
 * wifi to that AP with a SyncWifiTask, then a SimpleRxTask blocks on the session manager. A failed
 * first attempt is retried once by another route, guarded by shouldTryAgain, and a second failure
 * is reported. Each outcome helper sets the status before calling the callback, and a new task of
 * either kind first cancels a still running one.
 */
package com.evrebex.maxhub.screensharesdk;

import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.aircode.AirCodeManager;
import com.evrebex.maxhub.aircode.AirParseResult;
import com.evrebex.maxhub.aircode.QrcodeContent;
import com.evrebex.maxhub.deviceinfo.DeviceInfo;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.common.exception.ErrorInfo;
import com.evrebex.maxhub.screensharesdk.common.task.SimpleRxTask;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.connection.ConnectType;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.ISessionManager;
import com.evrebex.maxhub.screensharesdk.connection.SessionException;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.evrebex.maxhub.screensharesdk.connection.SyncWifiTask;

/**
 * 连接管理模块
 */
public class ConnectManager {

    /**
     * Allows one retry per connect call. Each entry point sets it to true, and the task's error
     * handler clears it once the retry is started. It is volatile because that handler may run on
     * a different thread from the connect calls.
     */
    private volatile boolean shouldTryAgain = true;

    /**
     * Replaced by every connect call and by setCallback; every outcome helper skips the
     * notification while it is null.
     */
    private ServerConnectCallback mCallback;
    /**
     * The server connect task in progress; each new attempt cancels it first if it is still
     * running.
     */
    private SimpleRxTask mSimpleRxTask;
    private WifiManager mWifiManager;
    /**
     * The wifi switch in progress, if any; cancelled by cancelConnectingSession or before the next
     * switch starts.
     */
    private SyncWifiTask mSyncWifiTask;

    //=========================public=========================

    public void setCallback(ServerConnectCallback callback) {
        mCallback = callback;
    }

    public ConnectManager() {
        // The WifiManager is read once through the ScreenShare context and is later used for 5 GHz
        // checks and AP switching.
        mWifiManager = NetworkUtil.getWifiManager(ScreenShare.getInstance().getContext());
    }

    /******************************************************************************
     **                            连接相关接口
     ******************************************************************************/

    /**
     * 通过二维码连接server
     *
     * @param contentQrcode 二维码
     * @param useAp         连接server 是否使用ap方式
     * @param callback      连接callback
     */
    public void connect(final String contentQrcode, final boolean useAp, ServerConnectCallback callback) {
        // An empty or null code fails fast with an exception, not through the callback, and before
        // the status is touched.
        if (TextUtils.isEmpty(contentQrcode)) {
            throw new NullPointerException("qrCode can not be null or empty");
        }
        mCallback = callback;
        // A null result means the code gave no connection data; isLegalQrcode then separates a
        // well-formed code of an unsupported protocol (update tip) from one that is not a valid
        // code at all.
        final QrcodeContent qrcodeContent = AirCodeManager.parseQrcodeContent(contentQrcode);
        if (qrcodeContent == null) {
            CLog.i("[CONNECT]", "qrcode 内容为空!");
            if (AirCodeManager.isLegalQrcode(contentQrcode)) {
                CLog.i("[CONNECT]", "二维码错误,不支持协议:" + ErrorInfo.ERROR_UNSUPPORT_PROTOCOL);
                showUpdateTip();
            } else {
                CLog.i("[CONNECT]", "二维码不合法! " + ErrorInfo.ERROR_ILLEGAL_QRCODE);
                showQrcodeIllegal();
            }
            return;
        }
        CLog.i("[CONNECT]", "qrcode 内容:" + qrcodeContent.toString());
        ConnectionInfo connectionInfo = ConnectionInfo.transformQrcodeContent(qrcodeContent);
        connect(connectionInfo, useAp, callback);
    }

    /**
     * 连接server
     *
     * @param connectionInfo 连接信息
     * @param useAp          连接server 是否使用ap方式
     * @param callback       连接callback
     */
    public void connect(final ConnectionInfo connectionInfo, boolean useAp, ServerConnectCallback callback) {
        // Status goes to CONNECTING before the wifi check, so a disabled wifi reported by
        // ensureWifiEnableed moves it back to IDLE.
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTING);
        mCallback = callback;

        if (!ensureWifiEnableed()) {
            return;
        }

        // The client's service factory is set up from the info's version before any session is
        // opened.
        ClientManager.getInstance().initServiceFactory(connectionInfo.getVersion());

        // Name of the wifi the phone is on now, compared below with the server's AP ssid.
        String ssid = NetworkUtil.getWifiName(ScreenShare.getInstance().getContext());
        CLog.d("[CONNECT]", "连接信息: " + connectionInfo);
        shouldTryAgain = true;

        // The available addresses override the caller's choice. With ip empty and apIp set, AP is
        // used even when useAp is false; with ip set and apIp empty, LAN is used; with both set,
        // useAp decides.
        if (TextUtils.isEmpty(connectionInfo.getIp())) {
            //没有局域网IP，强制使用AP
            useAp = true;
        } else if (TextUtils.isEmpty(connectionInfo.getApIp())) {
            //没有AP IP，强制使用局域网
            useAp = false;
        }
        if (useAp) {
            // If the phone is already on the server's AP, it connects to the AP IP directly;
            // otherwise it switches wifi to that AP first.
            if (connectionInfo.getSsid().equals(ssid)) {
                connectToServerOnAp(connectionInfo);
            } else {
                syncWifiToApAndConnectOnAp(connectionInfo);
            }
        } else {
            connectToServerOnLan(connectionInfo);
        }
    }

    /**
     * 通过传屏码连接server
     *
     * @param pinCode  传屏码
     * @param callback 连接callback
     */
    public void connectByAirCode(final String pinCode, ServerConnectCallback callback) {
        // Same fail-fast rule as the QR code path.
        if (TextUtils.isEmpty(pinCode)) {
            throw new NullPointerException("pinCode can not be null or empty");
        }
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTING);
        mCallback = callback;
        // The pin gives only an IP and a port. That IP serves as both LAN and AP address, no ssid
        // is set and the version is fixed to "new", so a retry goes over LAN again.
        final AirParseResult result = AirCodeManager.parsePinCode(pinCode);
        if (isValidAirParseResult(result)) {
            CLog.i("[CONNECT]", "传屏码:" + pinCode + "/result:" + result.getIp() + ":" + result.getPort());
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setIp(result.getIp());
            connectionInfo.setApIp(result.getIp());
            connectionInfo.setPort(result.getPort());
            connectionInfo.setType(ConnectType.PIN_CODE);
            connectionInfo.setVersion("new");
            ClientManager.getInstance().initServiceFactory(connectionInfo.getVersion());
            shouldTryAgain = true;
            connectToServerOnLan(connectionInfo);
        } else {
            // Parse errors go straight to the callback; result may be null here and is logged as
            // such.
            CLog.e("[CONNECT]", "传屏码:" + pinCode + "/result:" + result);
            if (mCallback != null) {
                ErrorInfo info = ErrorInfo.ERROR_PARSE_PIN_CODE;
                mCallback.onError(info.getDescription(ScreenShare.getInstance().getContext()), info.getId());
            }
        }

    }

    private boolean isValidAirParseResult(AirParseResult result) {
        return result != null && !TextUtils.isEmpty(result.getIp()) &&
                !"0".equals(result.getIp()) &&
                !"0.0.0.0".equals(result.getIp()) &&
                result.getPort() != 0;
    }

    /******************************************************************************
     **                     基础连接
     ******************************************************************************/

    /**
     * 连接server，局域网方式
     *
     * @param info 需要连接的server 的相关信息
     */
    private void connectToServerOnLan(ConnectionInfo info) {
        CLog.d("[CONNECT]", "connectToServerOnLan info:" + info);
        cancelConnectingTask();
        // LAN attempts pass syncApWhenFail=true, so the first failure falls back to switching wifi
        // to the server's AP, when an ssid names one.
        connectToServerInternal(info, info.getIp(), Config.MAX_SYNC_WIFI_TIMEOUT, true);
    }

    /**
     * 连接server，AP方式
     *
     * @param info 需要连接的server 的相关信息
     */
    private void connectToServerOnAp(ConnectionInfo info) {
        CLog.d("[CONNECT]", "connectToServerOnAp info:" + info);
        cancelConnectingTask();
        // AP attempts pass syncApWhenFail=false, so their first failure retries over LAN instead.
        connectToServerInternal(info, info.getApIp(), Config.MAX_SYNC_WIFI_TIMEOUT, false);
    }

    /**
     * 切换AP并连接
     *
     * @param info 需要连接的server 的相关信息
     */
    private void syncWifiToApAndConnectOnAp(final ConnectionInfo info) {
        CLog.i("[CONNECT]", "syncWifiToApAndConnectOnAp info:" + info);
        // The callback learns which ssid is being joined before the switch starts.
        onSyncWifi(info.getSsid());
        cancelSyncWifiTask();
        // On success it connects to the AP IP with no further AP fallback; a failed switch is
        // reported at once and not retried.
        mSyncWifiTask = new SyncWifiTask(info, mWifiManager) {
            @Override
            protected void onSuccess(Boolean o) {
                CLog.i("[CONNECT]", "连接wifi成功:" + NetworkUtil.getWifiIpString());
                connectToServerInternal(info, info.getApIp(), Config.MAX_SYNC_WIFI_TIMEOUT, false);
            }

            @Override
            protected void onCancelled() {
                CLog.i("[CONNECT]", "取消连接wifi");
            }

            @Override
            protected void onError(Throwable throwable) {
                // A device without 5 GHz support gets that error instead of the generic
                // config-changed one.
                if(!mWifiManager.is5GHzBandSupported()) {
                    showConnectFail(ErrorInfo.ERROR_WIFI_NOT_SUPPORT_5G);
                    return;
                }
                showConnectFail(ErrorInfo.ERROR_WIFI_CONFIG_CHANGED);
            }
        };
        CLog.i("[CONNECT]", "开始连接wifi");
        mSyncWifiTask.start();
    }

    private void connectToServerInternal(final ConnectionInfo info, final String serverIp,
                                         final int timeoutInMs, final boolean syncApWhenFail) {
        // Cancels here as well because the wifi-switch success path reaches this method without
        // going through the LAN or AP helpers.
        cancelConnectingTask();
        mSimpleRxTask = new SimpleRxTask<Integer, ConnectionInfo>() {
            @Override
            protected ConnectionInfo doInBackground() throws Exception {
                // Blocks until the session manager connects to serverIp within timeoutInMs;
                // anything it throws reaches onError.
                ISessionManager sessionManager = SessionManager.getInstance();
                sessionManager.blockToConnectToServer(info, serverIp, timeoutInMs);
                // When the server asks for safe-mode confirmation, progress 0 is published, which
                // runs showSafemodeWaiting, and the task then keeps blocking until the response
                // comes.
                if (sessionManager.isSafemodeWaiting()) {
                    publishProgress(0);
                    sessionManager.blockToSafemodeResponse();
                }
                return info;
            }

            @Override
            protected void onCancelled() {
                CLog.w("[CONNECT]", "取消连接服务");
            }

            @Override
            protected void onSuccess(ConnectionInfo connectionInfo) {
                //连接服务感应成功
                CLog.i("[CONNECT]", "服务连接成功 info : " + connectionInfo);
                // A null ssid makes showConnectSuccess fall back to the device or wifi name.
                showConnectSuccess(connectionInfo.getSsid());
            }

            @Override
            protected void onError(final Throwable throwable) {
                // Example: a LAN attempt with an ssid fails, so the phone switches to the AP and
                // connects. If that also fails, shouldTryAgain is false and the error is reported.
                // An AP attempt that fails first retries over LAN.
                if (shouldTryAgain) {
                    CLog.w("[CONNECT]", "连接异常!");
                    // Without an ssid, such as after a pin code, there is no AP to switch to.
                    if (syncApWhenFail && !TextUtils.isEmpty(info.getSsid())) {
                        syncWifiToApAndConnectOnAp(info);
                    } else {
                        connectToServerOnLan(info);
                    }
                    // Cleared after the retry is started, so the next failure is reported instead
                    // of looping.
                    shouldTryAgain = false;
                } else {
                    CLog.e("[CONNECT]", "连接异常!", throwable);
                    // Order for the final error: lack of 5 GHz support first, then the
                    // SessionException's own ErrorInfo, else ERROR_UNKNOWN.
                    if(!mWifiManager.is5GHzBandSupported()) {
                        showConnectFail(ErrorInfo.ERROR_WIFI_NOT_SUPPORT_5G);
                    } else if (throwable instanceof SessionException) {
                        showConnectFail(((SessionException) throwable).getErrorInfo());
                    } else {
                        showConnectFail(ErrorInfo.ERROR_UNKNOWN);
                    }
                }
            }

            @Override
            protected void onProgress(Integer integer) {
                showSafemodeWaiting();
            }
        };
        mSimpleRxTask.start();
    }

    /**
     * Cancels both the server connection and any wifi switch; on cancel each task only logs and
     * the status is left as it is.
     */
    public void cancelConnectingSession() {
        cancelConnectingTask();
        cancelSyncWifiTask();
    }


    /**
     * 取消正在进行的连接任务
     */
    private void cancelConnectingTask() {
        // Only a task that is still running and not cancelled is cancelled and dropped; a finished
        // task stays referenced until it is replaced.
        if (mSimpleRxTask != null && !mSimpleRxTask.isCancelled() && mSimpleRxTask.isRunning()) {
            CLog.i("[CONNECT]", "取消之前的连接");
            mSimpleRxTask.cancel();
            mSimpleRxTask = null;
        }
    }

    private void cancelSyncWifiTask() {
        if (mSyncWifiTask != null && !mSyncWifiTask.isCancelled() && mSyncWifiTask.isRunning()) {
            mSyncWifiTask.cancel();
            mSyncWifiTask = null;
        }

    }

    //==========================callback===============

    public void showConnectSuccess(String ssid) {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        if (mCallback != null) {
            // With no ssid, the device name from the session's device info is used, or the current
            // wifi name when that is empty.
            if (ssid == null) {
                ssid = getDeviceName();
            }
            mCallback.onSuccess(ssid);
        }
    }

    public void showConnectFail(ErrorInfo errorInfo) {
        // Passes getId, as the other callbacks here do and as the callers compare.
        showConnectFail(errorInfo.getDescription(ScreenShare.getInstance().getContext()), errorInfo.getId());
    }

    public void showConnectFail(String description, int errorCode) {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            mCallback.onError(description, errorCode);
        }
    }

    /**
     * Reports ERROR_SAFEMODE_RESPONSE_TIMEOUT through onError and sets IDLE while the connect task
     * is still waiting for the safe-mode reply.
     */
    public void showSafemodeWaiting() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            ErrorInfo info = ErrorInfo.ERROR_SAFEMODE_RESPONSE_TIMEOUT;
            mCallback.onError(info.getDescription(ScreenShare.getInstance().getContext()), info.getId());
        }
    }

    public void showQrcodeParseFail() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            ErrorInfo info = ErrorInfo.ERROR_PARSE_QRCODE;
            mCallback.onError(info.getDescription(ScreenShare.getInstance().getContext()), info.getId());
        }
    }

    public void showQrcodeIllegal() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            ErrorInfo info = ErrorInfo.ERROR_ILLEGAL_QRCODE;
            mCallback.onError(info.getDescription(ScreenShare.getInstance().getContext()), info.getId());
        }
    }

    public void showUpdateTip() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            ErrorInfo info = ErrorInfo.ERROR_UNSUPPORT_PROTOCOL;
            mCallback.onError(info.getDescription(ScreenShare.getInstance().getContext()), info.getId());
        }
    }

    public void onSyncWifi(String ssid) {
        if (mCallback != null) {
            mCallback.onSyncWifi(ssid);
        }
    }

    /**
     * Returns false only after reporting ERROR_WIFI_NOT_ENABLEED, so callers just need to stop.
     */
    public boolean ensureWifiEnableed() {
        if (!NetworkUtil.isWifiEnabled(ScreenShare.getInstance().getContext())) {
            showConnectFail(ErrorInfo.ERROR_WIFI_NOT_ENABLEED);
            return false;
        }

        return true;
    }


    public String getDeviceName() {
        // Device info is looked up by the current session id.
        DeviceInfo deviceInfo = CrcpManager.getInstance().getDeviceInfoOffer().getDeviceInfo(CrcpManager.getInstance().getSessionId());
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            return deviceInfo.getDeviceName();
        }
        return NetworkUtil.getWifiName(ScreenShare.getInstance().getContext());
    }

    /**
     * 通过pin查询传屏码是否为第一版
     *
     * @param pin 传屏码
     * @return true 第一版
     */
    public boolean isFirstAirCodeVersion(String pin) {
        return AirCodeManager.isFirstVersion(pin);
    }

    /**
     * 校验传屏码合法性
     *
     * @param pin 传屏码
     * @return true 合法
     */
    public boolean checkPin(String pin) {
        return AirCodeManager.checkPin(pin);
    }
}
