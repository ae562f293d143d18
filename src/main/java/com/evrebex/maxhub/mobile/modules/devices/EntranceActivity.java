/*
 * Runs the entry screen where the user picks a receiver to connect to: by scanning a QR code, by
 * tapping a recent device, or by arriving with an intent that carries data. Each of these paths
 * ends in a presenter connect call that also passes the AP-priority checkbox state. The activity
 * is the view side of EntranceConstract: the presenter created in onCreate sends Wi-Fi names,
 * record lists and connection states back through the IView methods, and several of those methods
 * move to the UI thread with runOnUiThread. The lifecycle drives the rest. onStart requests
 * storage, camera and location permissions and wires the drawer. onResume refreshes the Wi-Fi name
 * and the location-dependent list, and leaves for the menu when a session is already connected.
 * onAttachedToWindow either shows a network-change popup or starts an update check.
 */
package com.evrebex.maxhub.mobile.modules.devices;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.BaseActivity;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.db.ReceiverRecord;
import com.evrebex.maxhub.mobile.common.update.BuglyUpdateHandler;
import com.evrebex.maxhub.mobile.common.utils.ClickFilter;
import com.evrebex.maxhub.mobile.common.utils.DeviceIdentificationUtil;
import com.evrebex.maxhub.mobile.common.utils.PreferenceHelper;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.common.utils.ViewUtil;
import com.evrebex.maxhub.mobile.common.views.TipChoiceWindow;
import com.evrebex.maxhub.mobile.modules.about.AboutActivity;
import com.evrebex.maxhub.mobile.modules.about.NetworkErrorActivity;
import com.evrebex.maxhub.mobile.modules.common.PermissionActivity;
import com.evrebex.maxhub.mobile.modules.devices.qrcode.MyCaptureActivity;
import com.evrebex.maxhub.mobile.modules.devices.view.BreatheAnimator;
import com.evrebex.maxhub.mobile.modules.devices.view.DragContainer;
import com.evrebex.maxhub.mobile.modules.devices.view.ReceiverListAdapter;
import com.evrebex.maxhub.mobile.modules.devices.view.StatusPopupWindow;
import com.evrebex.maxhub.mobile.modules.devices.view.WrapContentLinearLayoutManager;
import com.evrebex.maxhub.mobile.modules.guide.GuideActivity;
import com.evrebex.maxhub.mobile.modules.menu.MenuActivity;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class EntranceActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EntranceConstract.IView {

    /**
     * The same request code is also passed for the camera and location requests in
     * requestPermission, so EasyPermissions reports results for all three under this code.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    private static final int REQUEST_CODE_CAPTURE_ACTIVITY = 2;

    /**
     * Cap used by filterRecordsAndSort: with 8 records, only the first 5 are kept, and the heading
     * shows 5.
     */
    private static final int MAX_RECORD_COUNT = 5;

    private EntranceConstract.Presenter mPresenter;
    private TextView mWifiname;

    private BreatheAnimator mBreatheAnimation;

    private StatusPopupWindow mStatusPopup;
    private ReceiverListAdapter mAdapter;
    private DragContainer mDragContainer;

    private RecyclerView mRecyclerView;

    private View mRootView;

    private TextView mScanQRCodeTips;
    private Button mScanButton;
    private TextView mRecentDevicesTextView;
    private TipChoiceWindow mTipChoiceWindow;

    private CheckBox mApPriorityCheckbox;
    private LinearLayout mOpenLocationLayout;
    private Button mOpenLocationButton;
    /**
     * Kept in step with the checkbox by its listener, but the connect calls read the checkbox
     * itself.
     */
    private boolean mIsApPriority;

    //最近设备列表点击的回调接口
    private ReceiverListAdapter.OnReceiverListAdapterListener mOnReceiverListAdapterListener =
            new ReceiverListAdapter.OnReceiverListAdapterListener() {
                @Override
                public void onReceiverListClicked(ConnectionInfo receiverEntity) {
                    // The AP flag is whatever the checkbox shows at the moment of the tap.
                    mPresenter.connectToServer(receiverEntity, mApPriorityCheckbox.isChecked());
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and kept in mRootView so that later ViewUtil.get lookups can
        // search it; initApPriorityCheckBox depends on this being set first.
        mRootView = LayoutInflater.from(this).inflate(R.layout.entrance_activity, null);
        setContentView(mRootView);
        mPresenter = new EntrancePresenter();
        // The presenter must be attached before initWifi below and before any listener can call
        // into it.
        mPresenter.attachView(this);

        initUpdateListener();
        initApPriorityCheckBox();
        mBreatheAnimation = ViewUtil.get(mRootView, R.id.breathe_holder);
        mWifiname = ViewUtil.get(mRootView, R.id.entrance_top_wifi_name);
        mStatusPopup = ViewUtil.get(mRootView, R.id.status_popup_layout);
        mScanButton = ViewUtil.get(mRootView, R.id.entrance_scan_btn);

        // initDrawContainer assigns mRecyclerView, so it must run before setAdapter below, or that
        // call would hit a null field.
        initDrawContainer(mRootView);

        mTipChoiceWindow = (TipChoiceWindow) findViewById(R.id.update_tip_window);
        mOpenLocationLayout = (LinearLayout) findViewById(R.id.open_location_layout);
        mOpenLocationButton = (Button) findViewById(R.id.open_location_button);

        mAdapter = new ReceiverListAdapter(mOnReceiverListAdapterListener);
        mRecyclerView.setAdapter(mAdapter);

        initListener();
        // Wi-Fi is initialised here only if coarse location is already granted; otherwise
        // onPermissionsGranted or onPermissionsDenied calls initWifi after the request made in
        // onStart.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mPresenter.initWifi(true);
        }
        // The launch intent may carry a connect string or the network-error flag;
        // onWindowFocusChanged checks the same intent again later.
        handleIntent(getIntent());
    }

    private void initListener() {
        mWifiname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that ClickFilter reports as not free are dropped before anything
                // is logged or scanned.
                if (!ClickFilter.getInstance().isFree()) {
                    return;
                }
                //统计扫一扫事件
                MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_ENTRANCE_QRCODE_CONNECT");
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_ENTRANCE_QRCODE_CONNECT");
                // The scanner starts only when the presenter reports Wi-Fi enabled; the scanned
                // text comes back through onActivityResult.
                if (mPresenter.ensureWifiEnableed()) {
                    IntentIntegrator intentIntegrator = new IntentIntegrator(EntranceActivity.this);
                    // Configures the ZXing scan: no beep, orientation locked, QR codes only, and
                    // MyCaptureActivity as the camera screen.
                    intentIntegrator.setBeepEnabled(false)
                            .setOrientationLocked(true)
                            .setDesiredBarcodeFormats(BarcodeFormat.QR_CODE.name())
                            .setCaptureActivity(MyCaptureActivity.class)
                            .initiateScan();
                }
            }
        });

        //帮助按钮
        findViewById(R.id.entrance_top_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //umeng点击引导事件
                MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_ENTRANCE_OPEN_GUIDE");
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_ENTRANCE_OPEN_GUIDE");
                Intent intent = new Intent(EntranceActivity.this, GuideActivity.class);
                startActivity(intent);
                // A zero transition removes the enter and exit animation; the about button and
                // findNewVersion do the same.
                overridePendingTransition(0, 0);
            }
        });

        //关于按钮
        findViewById(R.id.entrance_top_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //umeng点击关于事件
                MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_ENTRANCE_OPEN_UPDATE");
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_ENTRANCE_OPEN_UPDATE");
                Intent intent = new Intent(EntranceActivity.this, AboutActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        mOpenLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Any data URI on the intent is treated as a connect string and passed to the presenter
        // unchanged.
        String connectData = intent.getDataString();
        if (connectData != null) {
            // Cleared once read, as the network-error flag is, so a later focus gain doesn't
            // connect again.
            intent.setData(null);
            connectServer(connectData);
        }
        handleNetworkErrorIntent(intent);
    }

    private void handleNetworkErrorIntent(Intent intent) {
        // The extra key is read exactly as spelled, so the sender must use the same spelling.
        boolean networkErrorHappend = intent.getBooleanExtra("network_error_hapend", false);
        if (networkErrorHappend) {
            CLog.i("网络异常:networkErrorHappend" + networkErrorHappend);
            // Resetting the flag stops later focus gains from reopening NetworkErrorActivity for
            // the same error.
            intent.putExtra("network_error_hapend", false);
            showNetworkPopwindow();
        }
    }

    private void showNetworkPopwindow() {
        Intent networkErrorIntent = new Intent(this, NetworkErrorActivity.class);
        startActivity(networkErrorIntent);
    }

    /**
     * mTipChoiceWindow is shared with showUpdateTipWindow, so every text and the listener are set
     * again before each show.
     */
    private void showSyncWifiErrorWindow() {
        mTipChoiceWindow.setTipTitle(getString(R.string.tip_title_sync_wifi_fail));
        mTipChoiceWindow.setTipContentTextView(getString(R.string.tip_content_sync_wifi_fail));
        mTipChoiceWindow.setTipSubContentTextView(getString(R.string.tip_subcontent_sync_wifi_fail));
        mTipChoiceWindow.setCancelTextView(getString(R.string.tip_cancel));
        mTipChoiceWindow.setConfirmTextView(getString(R.string.tip_setting));
        mTipChoiceWindow.setListener(new TipChoiceWindow.OnTipWindowClickListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
            }
        });
        mTipChoiceWindow.show();
    }

    private void showUpdateTipWindow() {
        mTipChoiceWindow.setTipTitle(getString(R.string.update_check));
        mTipChoiceWindow.setTipContentTextView(getString(R.string.tip_please_update));
        // An empty sub-content clears any text left by the sync-Wi-Fi tip.
        mTipChoiceWindow.setTipSubContentTextView("");
        mTipChoiceWindow.setCancelTextView(getString(R.string.tip_update_exit_application));
        mTipChoiceWindow.setConfirmTextView(getString(R.string.tip_update));
        mTipChoiceWindow.setListener(new TipChoiceWindow.OnTipWindowClickListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(EntranceActivity.this, AboutActivity.class);
                intent.putExtra("intent_extra_protocol_unsupport", 1);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
                // Cancelling this tip closes the entrance screen.
                finish();
            }
        });
        mTipChoiceWindow.show();
    }

    private void initApPriorityCheckBox() {
        mApPriorityCheckbox = ViewUtil.get(mRootView, R.id.entrance_ap_priority_checkbox);
        mApPriorityCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved; the toast appears only when the option is turned off.
                PreferenceHelper.setBoolean(PreferenceHelper.KEY_AP_PRIORITY, isChecked);
                if (!isChecked) {
                    ToastUtil.show(EntranceActivity.this, getString(R.string.entrance_tip_close_ap_priority));
                }
                mIsApPriority = isChecked;
            }
        });
        // The value defaults to true when never stored. A CheckBox starts unchecked, so
        // setChecked(true) fires the listener, which writes true back with no toast; a stored
        // false causes no state change and no callback.
        mIsApPriority = PreferenceHelper.getBoolean(PreferenceHelper.KEY_AP_PRIORITY, true);
        mApPriorityCheckbox.setChecked(mIsApPriority);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so permissions that are still missing are requested again each time
        // the screen returns.
        requestPermission();
        // 设置抽屉跟随的参照View
        mDragContainer.setReferenceButton(mScanButton);
        mDragContainer.setReferenceBreathView(mBreatheAnimation);
        ImageButton arrawButton = ViewUtil.get(mRootView, R.id.entrance_arrow_btn);
        mDragContainer.setArrawButton(arrawButton);
        // Called after all three reference views are set so the drawer can position itself against
        // them.
        mDragContainer.updatePosition();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The animation is stopped here and restarted in onResume; dragging the drawer also stops
        // and restarts it.
        mBreatheAnimation.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the navigation bar in sticky immersive mode each time the screen resumes.
        setNavigationVisible(false);
        // Only the location flag decides what shows: the recent list when location is on,
        // otherwise the open-location prompt.
        showDragContainer(mDragContainer.isDragOut(), isLocationEnabled());
        requestFloatWindowPermisstion();
        mBreatheAnimation.start();
        // A null name from the presenter leaves the previous text in place.
        updateWifiName(mPresenter.getCurrentWifiName(EntranceActivity.this));

        // 如果已经和后台服务建立连接，直接进入Menu界面并关闭当前界面
        if (SessionManager.getInstance().isConnected()) {
            goToMenuActivity();
        }
    }

    private void setNavigationVisible(Boolean isShow) {
        if (isShow) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Regaining focus re-reads the current intent; the data and flag cleared in
            // handleIntent keep this from acting twice.
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the new intent directly, so a connect string delivered while the activity is
        // running is acted on at once.
        handleIntent(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //网络发生变化时提示，否则检查更新
        if (NetworkUtil.isNetworkChange(this)) {
            showNetworkChange();
        } else {
            checkUpdate();
        }
        NetworkUtil.clearNetworkInfo(this);
    }

    /**
     * 从屏幕最底部拖出来的抽屉菜单
     */
    private void initDrawContainer(View rootView) {
        mRecyclerView = ViewUtil.get(rootView, R.id.entrance_recent_recyclerview);
        mDragContainer = ViewUtil.get(rootView, R.id.entrance_recent_device_ctn);
        mRecentDevicesTextView = ViewUtil.get(rootView, R.id.entrance_recent_devices);
        // The heading starts at a count of 0 and is rendered from HTML; updateRecords replaces it
        // with the real count.
        mRecentDevicesTextView.setText(Html.fromHtml(getString(R.string.text_recent_devices, 0)));
        mScanQRCodeTips = ViewUtil.get(rootView, R.id.entrance_tips_to_scan_qr_code_down);
        // INVISIBLE keeps the hint's space in the layout; dragging the list up changes it to GONE.
        mScanQRCodeTips.setVisibility(View.INVISIBLE);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        mDragContainer.setDragStateListener(new DragContainer.DragStateListener() {
            @Override
            public void onStartDrag() {
                // The animation stops when a drag begins and restarts only in onDragListToDown, so
                // it stays off while the list is up.
                mBreatheAnimation.stop();
            }

            @Override
            public void onDragListToUp() {
                mScanButton.setBackground(
                        getResources().getDrawable(R.drawable.selector_btn_scan_small));
                mScanQRCodeTips.setVisibility(View.GONE);
                mApPriorityCheckbox.setVisibility(View.GONE);
                // Both drag ends re-check location, so the list and the prompt stay correct if the
                // setting changed while the screen was open.
                showDragContainer(mDragContainer.isDragOut(), isLocationEnabled());
            }

            @Override
            public void onDragListToDown() {
                mScanQRCodeTips.setVisibility(View.INVISIBLE);
                mBreatheAnimation.start();
                mScanButton.setBackground(
                        getResources().getDrawable(R.drawable.selector_btn_scan));
                mApPriorityCheckbox.setVisibility(View.VISIBLE);
                showDragContainer(mDragContainer.isDragOut(), isLocationEnabled());
            }
        });
    }

    @Override
    public void updateWifiName(String wifiname) {
        if (wifiname != null) {
            mWifiname.setText(wifiname);
        }
        mWifiname.setSelected(true);
    }

    /** 进入Menu界面并关闭当前界面 */
    private void goToMenuActivity() {
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }

    @Override
    public void updateRecords(final List<ReceiverRecord> records) {
        // Posted to the UI thread so that the presenter can deliver records from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 更新最近连接的历史数据
                List<ReceiverRecord> newRecords =
                        filterRecordsAndSort(records);
                // The count comes from the trimmed list: 7 records give a heading of 5.
                mRecentDevicesTextView.setText(Html.fromHtml(getString(R.string.text_recent_devices,
                        newRecords.size())));
                // The adapter receives the full list. With 7 records, the first five have been
                // sorted in place through the sublist, and the last two keep their order.
                mAdapter.update(records);
            }
        });
    }

    private List<ReceiverRecord> filterRecordsAndSort(List<ReceiverRecord> records) {
        // subList is a view of the list, so Collections.sort reorders those elements inside the
        // caller's list. ReceiverRecord must be Comparable, and an empty list passes through
        // unchanged.
        if (records.size() > MAX_RECORD_COUNT) {
            records = records.subList(0, MAX_RECORD_COUNT);
        }
        Collections.sort(records);
        return records;
    }

    @Override
    public void showConnectStatusPopup(PopupStatus status, String errorMessage) {
        // Runs on the caller's thread; showSafemodeWaiting and showNetworkChange call it directly,
        // while showConnectFail posts to the UI thread first.
        mStatusPopup.showStatus(status, errorMessage);
    }

    @Override
    public void showConnectSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectStatusPopup(PopupStatus.SUCCESS, null);
                // The success popup is shown, and then this activity is replaced by the menu
                // screen.
                goToMenuActivity();
            }
        });
    }

    @Override
    public void showSafemodeWaiting() {
        showConnectStatusPopup(PopupStatus.SAFEMODEWAITING, null);
    }

    @Override
    public void showSyncWifiFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The status popup is dismissed first so it does not stay on screen behind the tip
                // window.
                mStatusPopup.dismiss();
                showSyncWifiErrorWindow();
            }
        });
    }

    @Override
    public void showConnectFail(final String connectFailMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectStatusPopup(PopupStatus.ERROR, connectFailMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, and those go
        // to super. A cancelled scan returns a result with null contents, which is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                String qrcode = result.getContents();
                CLog.i(TAG, "qrcode:" + qrcode);
                connectServer(qrcode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void connectServer(String qrcode) {
        // The AP-priority flag is read from the checkbox at call time.
        mPresenter.connectToServer(qrcode, mApPriorityCheckbox.isChecked());
    }

    private void showNetworkChange() {
        showConnectStatusPopup(PopupStatus.NETWORK_CHANGE, null);
    }

    /**
     * EasyPermissions calls this method again once all permissions requested under this code are
     * granted.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    private void requestPermission() {
        // Storage is requested only if read or write is missing. The camera and location blocks
        // below follow the same pattern, each showing its own explanation string.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.tip_permisstion_storage),
                        REQUEST_STORAGE_PERMISSION, permissions);
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.tip_permisstion_camera), REQUEST_STORAGE_PERMISSION,
                        permissions);
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.tip_permission_location), REQUEST_STORAGE_PERMISSION,
                        permissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                EntranceActivity.this);
        // Wi-Fi is rescanned after every permission result, whether granted or denied.
        mPresenter.scanWifi();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a location result starts Wi-Fi: a grant passes true here, and a denial passes false
        // in onPermissionsDenied.
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mPresenter.initWifi(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mPresenter.initWifi(false);
        }
    }

    private void initUpdateListener() {
        // Registers this screen on the shared update handler. A found version and a completed one
        // both open AboutActivity through findNewVersion, and "no version" does nothing.
        BuglyUpdateHandler.getInstance().setCheckUpdateListener(
                new BuglyUpdateHandler.ICheckUpdateListener() {
                    @Override
                    public void onNewVersionFound(UpgradeInfo updateInfo) {
                        CLog.i("发现新版本: " + "newFeature:"
                                + updateInfo.newFeature + "versionName:"
                                + updateInfo.versionName);
                        findNewVersion();
                    }

                    @Override
                    public void onNewVersionComplete() {
                        findNewVersion();
                    }

                    @Override
                    public void onUpgradeNoVersion() {
                    }
                }
        );
    }

    private void findNewVersion() {
        //发现新版本，进入关于界面
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("intent_extra_find_new_version", 2);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    //检测升级流程
    private void checkUpdate() {
        // Without a network the check is skipped, with only a log line.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            CLog.i("网络不可用");
            return;
        }
        BuglyUpdateHandler.getInstance().checkUpdate(true, false);
    }

    private boolean isLocationEnabled() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            // If the location-mode setting is missing, location is treated as enabled, so the
            // recent list stays visible.
            return true;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Only isLocationEnabled is read. With location off, the list is hidden and the open-location
     * prompt is shown, and its button opens location settings.
     */
    void showDragContainer(boolean isDragOut, boolean isLocationEnabled) {
        if (isLocationEnabled) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mOpenLocationLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mOpenLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    //动态申请悬浮窗权限
    private void requestFloatWindowPermisstion() {
        try {
            // Below Android M nothing happens; on M and above, only devices that
            // DeviceIdentificationUtil reports as Huawei are checked for overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!DeviceIdentificationUtil.isHuaweiDevice()) {
                    return;
                }
                //判断华为是否给予了权限
                if (!Settings.canDrawOverlays(this)) {
                    Intent appPermissionIntent = new Intent(this, PermissionActivity.class);
                    startActivity(appPermissionIntent);
                    overridePendingTransition(0, 0);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and not rethrown, so onResume continues.
            CLog.e("获取悬浮窗请求权限", e);
        }
    }
}
