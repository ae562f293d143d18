/*
 * Runs the device-connection screen's logic: it watches Wi-Fi state, discovers screen-share
 * receivers on the local network over mDNS, and connects to a receiver by connection info, by SSID
 * or by pairing code. Discovered services collect in mBonjourList and Wi-Fi scan results in
 * mScanWifiList. computeRefreshDeviceList matches both against the saved connection records to
 * build mCurrentRecords, which the view shows. attachView must run before any other method,
 * because it creates the connect manager, the resolver and the WifiManager that every other method
 * uses. The connection callback saves or deletes records in the database and reports the outcome
 * to the view.
 */
package com.evrebex.maxhub.mobile.modules.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.mobile.common.db.ReceiverRecord;
import com.evrebex.maxhub.mobile.common.nsd.NSDConstants;
import com.evrebex.maxhub.mobile.common.nsd.NsdUtil;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.ConnectManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.ServerConnectCallback;
import com.evrebex.maxhub.screensharesdk.common.exception.ErrorInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.connection.ConnectType;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.youview.tinydnssd.DiscoverResolver;
import com.youview.tinydnssd.MDNSDiscover;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EntrancePresenter extends BasePresenter<EntranceConstract.IView> implements EntranceConstract.Presenter, DiscoverResolver.Listener {

    private DiscoverResolver mDiscoverResolver;
    /**
     * Filled by onServicesChanged and only ever added to. Entries are never removed while the
     * presenter lives.
     */
    private volatile List<ReceiverRecord> mBonjourList = new ArrayList<>();
    /**
     * Replaced as a whole by each scan-result or network-state broadcast. While it is empty, the
     * device list is not recomputed.
     */
    private volatile List<ScanResult> mScanWifiList = new ArrayList<>();
    private ConnectManager mConnectManager;
    /**
     * The list the view shows. It is rebuilt by computeRefreshDeviceList and shrunk by the
     * connection callbacks.
     */
    private CopyOnWriteArrayList<ReceiverRecord> mCurrentRecords;
    private WifiManager mWifiManager;

    /**
     * 主线程Handler，用于在主线程处理连接成功回调
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 检查wifi是否可用
     * @return
     */
    @Override
    public boolean ensureWifiEnableed() {
        // When Wi-Fi is off, the failure text goes to the view and false tells the caller not to
        // go on.
        if (!mWifiManager.isWifiEnabled()) {
            mView.showConnectFail(ErrorInfo.ERROR_WIFI_NOT_ENABLEED.getDescription(MaxhubApplication.getContext()));
            return false;
        }
        return true;
    }

    /**
     * 开始进行周围wifi的扫描
     */
    @Override
    public void scanWifi() {
        // Scanning needs Wi-Fi on, so enabling it comes first. The results arrive later through
        // SCAN_RESULTS_AVAILABLE_ACTION, but only if initWifi was called with true.
        enableWifi();
        mWifiManager.startScan();
    }

    /**
     * 从数据库中查找出连接记录
     *
     * @return
     */
    private List<ReceiverRecord> loadDbRecords() {
        return MaxhubApplication.getDaoHelper().getRecordDao().queryAll();
    }

    /**
     * 初始化监听各种连接变化的广播类
     *
     * @param isSendMsg 是否监听wifi扫描结果
     */
    @Override
    public void initWifi(boolean isSendMsg) {

        // The receiver is registered on the application context, so it outlives the view until
        // detachView unregisters it.
        IntentFilter filter = new IntentFilter();
        // A custom action, not a system one. Its broadcast starts or stops receiver discovery in
        // mWifiReceiver.
        filter.addAction("connected");
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        if (isSendMsg) {
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        }

        MaxhubApplication.getContext().registerReceiver(mWifiReceiver, filter);
    }

    /**
     * 开启wifi
     */
    public void enableWifi() {
        try {
            // If enabling throws, the failure is shown instead of passing the exception to the
            // caller.
            if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
            }
        } catch (Exception e) {
            mView.showConnectFail(ErrorInfo.ERROR_WIFI_NOT_ENABLEED.getDescription(MaxhubApplication.getContext()));
        }
    }

    @Override
    public void attachView(EntranceConstract.IView view) {
        super.attachView(view);

        mConnectManager = ScreenShare.getInstance().getConnectManager();
        mCurrentRecords = new CopyOnWriteArrayList<>();
        // This presenter is the listener, so discovered services come back through
        // onServicesChanged.
        mDiscoverResolver = new DiscoverResolver(MaxhubApplication.getContext(), NSDConstants.SERVICE_TYPE, this, NSDConstants.DEBOUNCE_MILLIS);
        mWifiManager = (WifiManager) MaxhubApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void detachView(EntranceConstract.IView view) {
        super.detachView(view);
        // Teardown order: stop discovery and any pending connection before dropping the receiver
        // and the subscription, so no late callbacks reach the detached view.
        mDiscoverResolver.stop();
        mConnectManager.cancelConnectingSession();
        // unregisterReceiver throws IllegalArgumentException if initWifi never registered the
        // receiver, so that case is caught and only logged.
        try {
            MaxhubApplication.getContext().unregisterReceiver(mWifiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(mDeviceListSubscribe != null && !mDeviceListSubscribe.isDisposed()) {
            mDeviceListSubscribe.dispose();
        }
        MaxhubApplication.getDaoHelper().getRecordDao().releaseResource();

        // For clearing the reference of this handler to runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 在连接页面获取wifi名称
     *
     * @param context
     * @return
     */
    @Override
    public String getCurrentWifiName(Context context) {
        //检测wifi是否开启
        if (!mWifiManager.isWifiEnabled()) {
            // When Wi-Fi is off, a "not enabled" label is returned instead of a network name.
            return MaxhubApplication.getContext().getResources().getString(R.string.wifi_not_enabled);
        }
        return NetworkUtil.getWifiName(context);
    }

    /**
     * 扫描可连接的同屏设备
     */
    @Override
    public void scanReceiver() {
        mDiscoverResolver.start();
    }

    /**
     * 停止扫描可连接的同屏设备
     */
    public void stopScanReceiver() {
        mDiscoverResolver.stop();
    }

    /**
     * 开始连接同屏设备
     *
     * @param connectionInfo 连接信息
     * @param changeWifi     是否需要切wifi
     */
    @Override
    public void connectToServer(ConnectionInfo connectionInfo, boolean changeWifi) {
        // If Wi-Fi was off, changeWifi is forced to true so the connect manager will also switch
        // networks.
        if (!mWifiManager.isWifiEnabled()) {
            enableWifi();
            changeWifi = true;
        }

        // Each connection attempt resets the auth key to the default. A pairing-code connection
        // replaces it with the code.
        CrcpManager.getInstance().setAuthKey("MAXHUB");
        mView.showConnectStatusPopup(PopupStatus.CONNECTING, null);
        mConnectManager.connect(connectionInfo, changeWifi, mServerConnectCallback);
    }

    /**
     * 根据ssid连接同屏设备
     *
     * @param ssid
     * @param needNewSSID
     */
    @Override
    public void connectToServer(String ssid, boolean needNewSSID) {
        // Unlike the ConnectionInfo overload, needNewSSID is passed through unchanged even when
        // Wi-Fi had to be enabled here.
        if (!mWifiManager.isWifiEnabled()) {
            enableWifi();
        }

        mView.showConnectStatusPopup(PopupStatus.CONNECTING, null);
        // 每次连接进来时，将空口令置为默认口令
        CrcpManager.getInstance().setAuthKey("MAXHUB");
        mConnectManager.connect(ssid, needNewSSID, mServerConnectCallback);
    }

    /**
     * 根据配对码建立同屏连接
     *
     * @param airCode
     */
    @Override
    public void connectToServer(String airCode) {
        // A connection starts only if Wi-Fi reports enabled right after the enable request.
        // Otherwise the call returns without showing anything.
        enableWifi();
        if (mWifiManager.isWifiEnabled()) {
            mView.showConnectStatusPopup(PopupStatus.CONNECTING, null);
            // 将空口令工具类中的口令设置为配对码
            CrcpManager.getInstance().setAuthKey(airCode);
            mConnectManager.connectByAirCode(airCode, mServerConnectCallback);
        }
    }

    /**
     * 检查同屏码
     *
     * @param missionCode
     * @return
     */
    @Override
    public boolean checkPin(String missionCode) {
        return mConnectManager.checkPin(missionCode);
    }

    /**
     * 取消当前的连接
     */
    @Override
    public void cancelConnectingSession() {
        mConnectManager.cancelConnectingSession();
    }

    /**
     * 当同网络的同屏器服务发生变化时，感知该服务的变化
     *
     * @param map
     */
    @Override
    public void onServicesChanged(Map<String, MDNSDiscover.Result> map) {

        // Each service found is converted to a record. Services that cannot be converted (null) or
        // that are already listed are skipped.
        for (MDNSDiscover.Result result : map.values()) {
            ReceiverRecord record = NsdUtil.convertToRecord(result);
            //校验是否存在于列表
            if (record != null && !record.isInList(mBonjourList)) {
                ReceiverRecord target = record;
                mBonjourList.add(target);
            }
        }
        // Runs on every discovery change, but it does nothing until at least one Wi-Fi scan has
        // produced results.
        computeRefreshDeviceList();
    }

    /**
     * 计算刷新同屏设备列表：将最近连接列表中和同网段的设备优化显示
     */
    private void computeRefreshDeviceList() {
        if (mScanWifiList == null || mScanWifiList.isEmpty()) {
            CLog.w("附近没扫描到wifi,没得玩");
            return;
        }
        // The list is built inside a Flowable, but subscribeOn uses the main thread, so the work,
        // including the database query, runs on the main thread.
        Flowable flowable = Flowable.create(new FlowableOnSubscribe<List<ReceiverRecord>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ReceiverRecord>> emitter) {
                // For each saved record, every discovered service with the same SSID is added, and
                // then the saved record itself is added once for each scan result with that SSID.
                // Example: one saved record "RoomA", one discovered "RoomA" service and two scan
                // results named "RoomA" give three entries.
                mCurrentRecords.clear();
                List<ReceiverRecord> recentRecord = loadDbRecords();
                for (ReceiverRecord record : recentRecord) {
                    for (int i = mBonjourList.size() - 1; i >= 0; i--) {
                        ReceiverRecord serviceRecord = mBonjourList.get(i);
                        if (serviceRecord.getSSID().equals(record.getSSID())) {
                            mCurrentRecords.add(serviceRecord);
                        }
                    }

                    for (ScanResult scanResult : mScanWifiList) {
                        if (scanResult.SSID.equals(record.getSSID())) {
                            mCurrentRecords.add(record);
                        }
                    }
                }

                CLog.d("mCurrentRecords:" + mCurrentRecords);
                emitter.onNext(mCurrentRecords);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER);

        Consumer<List<ReceiverRecord>> recordsConsumer = new Consumer<List<ReceiverRecord>>() {
            @Override
            public void accept(List<ReceiverRecord> records) {
                // The emitted list is the same mCurrentRecords instance. An empty result leaves
                // the view's list as it was.
                if (mCurrentRecords != null && mCurrentRecords.size() > 0) {
                    mView.updateRecords(mCurrentRecords);
                }
            }
        };
        // Any earlier computation is disposed first, so only the newest result reaches the view.
        if (mDeviceListSubscribe != null && !mDeviceListSubscribe.isDisposed()) {
            mDeviceListSubscribe.dispose();
        }
        mDeviceListSubscribe = flowable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordsConsumer);
    }

    /**
     * 监听wifi的连接变化
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //是否开启了wifi
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // The default of 0 is used when the extra is missing. Only the disabled state
                // changes the label.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        mView.updateWifiName(MaxhubApplication.getContext().getResources().getString(R.string.wifi_not_enabled));
                        break;
                    default:
                        break;
                }

            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State wifiState = networkInfo.getState();
                // Any state other than disconnected or connected shows "connecting" and also
                // refreshes the scan list and the device list.
                if (wifiState == NetworkInfo.State.DISCONNECTED) {
                    //wifi未连接
                    mView.updateWifiName(MaxhubApplication.getContext().getResources().getString(R.string.wifi_not_connected));

                } else if (wifiState == NetworkInfo.State.CONNECTED) {
                    //wifi已连接
                    mView.updateWifiName(NetworkUtil.getWifiName(context));

                } else {
                    //wifi未就绪
                    mView.updateWifiName(MaxhubApplication.getContext().getResources().getString(R.string.wifi_connecting));
                    mScanWifiList = mWifiManager.getScanResults();
                    computeRefreshDeviceList();
                }

            } else if (action.equals("connected")) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Discovery runs only while this broadcast reports a live connection.
                if (networkInfo.isConnected()) {
                    mDiscoverResolver.start();
                } else {
                    mDiscoverResolver.stop();
                }

            } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {

                mScanWifiList = mWifiManager.getScanResults();
                computeRefreshDeviceList();
            }
        }
    };


    private void deleteFromDb(ReceiverRecord record) {
        MaxhubApplication.getDaoHelper().getRecordDao().deleteRecord(record);
    }

    private void saveToDb(ReceiverRecord record) {
        MaxhubApplication.getDaoHelper().getRecordDao().addRecord(record);
    }

    /**
     * Holds the latest device-list computation so it can be replaced or disposed in detachView.
     */
    private Disposable mDeviceListSubscribe;

    /**
     * 连接服务器时回调
     */
    private ServerConnectCallback mServerConnectCallback = new ServerConnectCallback() {
        @Override
        public void onSuccess(String ssid) {
            // The callback may arrive after the view has gone, so the update is dropped in that
            // case.
            if (mView == null) {
                return;
            }
            // Posted to the main-thread handler, because the record and view updates touch UI
            // state. detachView clears pending posts.
            mHandler.post(() -> {
                ConnectionInfo connectInfo = ScreenShare.getInstance().getConnectionInfo();
                CLog.i(TAG, "onSuccess : 连接成功, ssid=" + ssid + ";;connectInfo :" + connectInfo);

                // A non-empty SSID from the callback replaces the one in the connection info
                // before the record is built from it.
                if (!TextUtils.isEmpty(ssid)) {
                    connectInfo.setSsid(ssid);
                }

                ReceiverRecord record = ReceiverRecord.fromConnectionInfo(connectInfo);
                //若是配对码模式则不用操作数据库
                if (connectInfo.getType() != ConnectType.PIN_CODE) {
                    saveToDb(record);
                    mCurrentRecords.remove(record);
                }

                mView.updateRecords(mCurrentRecords);
                mView.showConnectSuccess();
            });
        }

        @Override
        public void onSyncWifi(String ssid) {
            CLog.i(TAG, "onSyncWifi: ssid " + ssid);
        }

        @Override
        public void onError(String ssid, int errorCode) {
            // On any error the failed target's record is deleted from the database and dropped
            // from the list, if connection info exists.
            ConnectionInfo connectionInfo = ScreenShare.getInstance().getConnectionInfo();
            if (connectionInfo != null) {
                ReceiverRecord record = ReceiverRecord.fromConnectionInfo(connectionInfo);
                deleteFromDb(record);
                mCurrentRecords.remove(record);
                mView.updateRecords(mCurrentRecords);
            }

            // Both Wi-Fi sync errors (5 GHz not supported, config changed) show the same
            // sync-failure prompt. Unknown codes show "ssid:code".
            if(errorCode == ErrorInfo.ERROR_WIFI_NOT_SUPPORT_5G.getId()) {
                mView.showSyncWifiFail();

            } else if(errorCode == ErrorInfo.ERROR_WIFI_CONFIG_CHANGED.getId()) {
                mView.showSyncWifiFail();

            } else if(errorCode == ErrorInfo.ERROR_SAFEMODE_RESPONSE_TIMEOUT.getId()) {
                mView.showSafemodeWaiting();

            } else {
                mView.showConnectFail(ssid + ":" + errorCode);
            }
        }

    };

}
