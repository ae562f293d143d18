/*
 * Runs the entry screen where the user connects to a receiver: a two-page pager for QR scan and
 * pin code, a slide-up list of nearby receivers, a Wi-Fi name bar and a connection status dialog.
 * Taps, scan results and deep links all go to the presenter's connectToServer. The presenter
 * answers through the IView callbacks, which drive the dialog; dismissing it after a success opens
 * MenuActivity and finishes this screen. Order matters: onCreate builds the pages and dialog,
 * onStart asks for permissions, onResume starts scans or leaves at once if a session is already
 * connected, and onStop stops receiver scanning.
 */
package com.evrebex.maxhub.mobile.modules.devices;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.GlobalConfig;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.db.ReceiverRecord;
import com.evrebex.maxhub.mobile.common.update.BuglyUpdateHandler;
import com.evrebex.maxhub.mobile.common.utils.FastClickHandler;
import com.evrebex.maxhub.mobile.common.utils.PreferenceHelper;
import com.evrebex.maxhub.mobile.modules.about.AboutActivity;
import com.evrebex.maxhub.mobile.modules.about.NetworkErrorActivity;
import com.evrebex.maxhub.mobile.modules.devices.view.BottomDevicesLayout;
import com.evrebex.maxhub.mobile.modules.devices.view.ConnectStatusDialog;
import com.evrebex.maxhub.mobile.modules.devices.view.ViewPagerIndicator;
import com.evrebex.maxhub.mobile.modules.guide.GuideActivity;
import com.evrebex.maxhub.mobile.modules.menu.MenuActivity;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class DeviceActivity extends BaseMvpActivity<EntrancePresenter>
        implements EntranceConstract.IView,
        EasyPermissions.PermissionCallbacks {
    /**
     * Request code shared by all three permission requests in requestPermission.
     * AfterPermissionGranted reruns that method once a request with this code is fully granted.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    private ViewPagerIndicator mTitlePageIndicator;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments;
    private ScanQrCodeFragment mScanQrCodeFragment;
    private PinCodeFragment mPinCodeFragment;
    private FrameLayout flDeviceListBackground;
    private BottomDevicesLayout llMenu;
    private ConnectStatusDialog mStatusPopup;
    private TextView mWifiName;

    private ArrayList<String> mTitleList;

    /**
     * Page index read from preferences at start; 0 when nothing was stored yet.
     */
    private int mLastPage;

    @Override
    public EntrancePresenter injectPresenter() {
        return new EntrancePresenter();
    }

    /** The presenter, for the pages that the system recreated without one. */
    EntrancePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity);
        mTitlePageIndicator = findViewById(R.id.mViewPagerIndicator);
        mViewPager = findViewById(R.id.mViewPager);
        mTitleList = new ArrayList<>();
        mTitleList.add(getString(R.string.device_connect_qrcode));
        mTitleList.add(getString(R.string.device_connect_tcode));
        mFragments = new ArrayList<>(2);
        // Both fragments take the presenter in their constructor, so mPresenter must already be
        // set once super.onCreate returns.
        mScanQrCodeFragment = new ScanQrCodeFragment(mPresenter);
        mPinCodeFragment = new PinCodeFragment(mPresenter);
        mFragments.add(mScanQrCodeFragment);
        mFragments.add(mPinCodeFragment);

        // Hands out the same two instances held in mFragments; getCount follows mTitleList, so
        // titles and fragments must stay the same length. With this behavior only the visible page
        // is resumed.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }
        };
        // With only two pages, a limit of 1 keeps both fragments alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved on every selection so the read below reopens the same page on the next
                // launch.
                PreferenceHelper.setInt(PreferenceHelper.KEY_LAST_PAGE, position);
                if (position == 0) {
                    mPinCodeFragment.onPageSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTitlePageIndicator.setTabItemTitles(mTitleList);
        mTitlePageIndicator.setVisibleTabCount(mTitleList.size());
        mLastPage = PreferenceHelper.getInt(PreferenceHelper.KEY_LAST_PAGE, 0);
        mTitlePageIndicator.setViewPager(mViewPager, mLastPage);
        flDeviceListBackground = findViewById(R.id.flDeviceListBackground);
        llMenu = findViewById(R.id.llMenu);
        llMenu.setBackgroundFrame(flDeviceListBackground);
        // Runs once, after the first layout, because the pager's measured height is 0 before that;
        // removing the listener first stops it from rerunning on later layouts.
        llMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llMenu.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) llMenu.getLayoutParams();
                // Places the list's top 70dp above the pager's bottom edge, e.g. a 1200px pager at
                // density 3 gives 1200 − 210 = 990px; the same value becomes the slide margin.
                lp.topMargin = mViewPager.getMeasuredHeight() - ScreenUtil.dp2px(DeviceActivity.this, 70f);
                llMenu.setLayoutParams(lp);
                llMenu.setSlideBottomMargin(lp.topMargin);
            }
        });
        llMenu.setOnItemClickListener(new BottomDevicesLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ConnectionInfo connectionInfo) {
                // The list is toggled closed first, and the connection starts 200 ms later; the
                // AP-priority flag comes from the QR page even for nearby devices.
                llMenu.slideToggle();
                llMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 埋点数据，底部设备列表中点击设备
                        FridayAnalyzeProxy.INSTANCE.onEvent("NEARBY_CONNECT");
                        mPresenter.connectToServer(connectionInfo, mScanQrCodeFragment.isApPriority);
                    }
                }, 200);
            }
        });

        mWifiName = findViewById(R.id.entrance_top_wifi_name);
        mWifiName.setSelected(true);
        mWifiName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated fast taps on this view so Wi-Fi settings is opened only once.
                if (FastClickHandler.shouldIntercepted(v)) {
                    return;
                }
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        findViewById(R.id.entrance_top_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_ENTRANCE_OPEN_GUIDE");
                // 埋点数据
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_ENTRANCE_OPEN_GUIDE");

                Intent intent = new Intent(DeviceActivity.this, GuideActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        View about = findViewById(R.id.entrance_top_about);
        // The About entry is shown only when GlobalConfig allows the page.
        about.setVisibility((GlobalConfig.canShowAboutPage() ? View.VISIBLE : View.GONE));
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_ENTRANCE_OPEN_UPDATE");
                // 埋点数据
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_ENTRANCE_OPEN_UPDATE");
                Intent intent = new Intent(DeviceActivity.this, AboutActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        initUpdateListener();

        // 有定位权限时才初始化wifi
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            mPresenter.initWifi(true);
        }

        // the deep link below shows the connect status at once
        initStatusPop();

        // 处理外部通过扫描或者二维码进入App携带的参数
        Intent deepLink = getIntent();
        // Returning here also skips the network error check below.
        if (deepLink == null) {
            return;
        }
        // 尝试连接
        String url = deepLink.getDataString();
        // The intent's data string is used as a connect URL, like a scanned QR code, with AP
        // priority forced to true.
        if (url != null) {
            mPresenter.connectToServer(url, true);
        }
        // 网络异常
        boolean hasNetworkError = deepLink.getBooleanExtra("network_error_hapend", false);
        if (hasNetworkError) {
            startActivity(new Intent(this, NetworkErrorActivity.class));
        }

    }

    /**
     * true keeps a stable layout with the navigation bar shown; false hides it in sticky immersive
     * mode, so a swipe shows it only briefly.
     */
    private void setNavigationVisible(Boolean show) {
        if (show) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void initStatusPop() {
        // Called from both onCreate and onAttachedToWindow; the null check means only the first
        // call builds the dialog. create() sets it up so showStatus works before it was ever
        // shown.
        if (mStatusPopup == null) {
            mStatusPopup = new ConnectStatusDialog(DeviceActivity.this);
            mStatusPopup.create();
            mStatusPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // By default, closing the dialog cancels any connection still in progress;
                    // showConnectSuccess swaps this listener out.
                    mPresenter.cancelConnectingSession();
                }
            });

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 隐藏导航栏
        setNavigationVisible(false);
        // Each time the screen returns, the notification is cleared, Wi-Fi is enabled, and
        // receiver and Wi-Fi scans restart, since onStop stops receiver scanning.
        NotificationHelper.getInstance().dismissNotification();

        mPresenter.enableWifi();

        mPresenter.scanReceiver();

        mPresenter.scanWifi();
        updateWifiName(mPresenter.getCurrentWifiName(this));

        // An already connected session skips this screen; finish keeps Back from coming back here.
        if (SessionManager.getInstance().isConnected()) {
            startActivity(new Intent(this, MenuActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void updateWifiName(String wifiName) {
        mWifiName.setText(wifiName);
    }

    @Override
    public void updateRecords(List<ReceiverRecord> newRecords) {
        // Null or empty hides the list, but updateDeviceList is still called. With Wi-Fi off the
        // list stays hidden whatever the count, e.g. three records with Wi-Fi disabled still end
        // GONE.
        if (newRecords == null || newRecords.isEmpty()) {
            llMenu.setVisibility(View.GONE);
        } else {
            llMenu.setVisibility(View.VISIBLE);
        }

        llMenu.updateDeviceList(newRecords);
        if (!NetworkUtil.isWifiEnabled(this)) {
            llMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConnectStatusPopup(PopupStatus status, String msg) {
        // mStatusPopup is created in onCreate; every status method here relies on that.
        mStatusPopup.showStatus(status, msg);
    }

    @Override
    public void showConnectSuccess() {
        // All these callbacks post to the UI thread so they can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the cancel-session listener, so dismissing the success state opens the
                // menu instead of cancelling the session.
                mStatusPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startActivity(new Intent(DeviceActivity.this, MenuActivity.class));
                        finish();
                    }
                });
                mStatusPopup.showStatus(PopupStatus.SUCCESS, null);
            }
        });
    }

    @Override
    public void showConnectFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectStatusPopup(PopupStatus.ERROR, msg);
            }
        });
    }

    @Override
    public void showSafemodeWaiting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusPopup.showStatus(PopupStatus.SAFEMODEWAITING, null);
            }
        });
    }

    @Override
    public void showSyncWifiFail() {
        // 同步WiFi失败，关闭弹窗
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing triggers whichever dismiss listener is set, normally the one that
                // cancels the connecting session.
                mStatusPopup.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner helper returns null for request codes it did not start, and those go to
        // super. A cancelled scan gives a result with null contents and is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                String url = result.getContents();
                CLog.i(TAG, "qrcode:" + url + "isApPriority:" + mScanQrCodeFragment.isApPriority);
                mPresenter.connectToServer(url, mScanQrCodeFragment.isApPriority);

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // initStatusPop is repeated here because this callback needs the dialog too; the null
        // guard prevents a second one.
        super.onAttachedToWindow();

        initStatusPop();

        // 网络发生变化时提示，否则检查更新
        if (NetworkUtil.isNetworkChange(this)) {
            mStatusPopup.showStatus(PopupStatus.NETWORK_CHANGE, null);
        } else {
            checkUpdate();
        }

        // 清除缓存的网络信息
        NetworkUtil.clearNetworkInfo(this);
    }

    /**
     * Registered in onCreate and cleared in onDestroy. Both a found version and a completed check
     * open the About screen; no new version does nothing.
     */
    private void initUpdateListener() {
        // bugly检查完成事件监听
        BuglyUpdateHandler.getInstance().setCheckUpdateListener(new BuglyUpdateHandler.ICheckUpdateListener() {
            @Override
            public void onNewVersionFound(UpgradeInfo info) {
                CLog.i("发现新版本: newFeature:" + info.newFeature + "versionName:" + info.versionName);
                findNewVersion();
            }

            @Override
            public void onNewVersionComplete() {
                findNewVersion();
            }

            @Override
            public void onUpgradeNoVersion() {
            }
        });
    }

    private void findNewVersion() {
        Intent intent = new Intent(this, AboutActivity.class);
        // The About screen reads this extra; the value is passed through unchanged.
        intent.putExtra("intent_extra_find_new_version", 2);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void checkUpdate() {
        // With no network the update check is skipped and only a warning is logged.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            CLog.w("网络不可用");
            return;
        }

        // 触发bugly检查更新
        BuglyUpdateHandler.getInstance().checkUpdate(true, false);
    }

    /**
     * Three separate checks, each able to start its own dialog: storage (read and write together),
     * camera, then coarse location. All use the same request code.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    private void requestPermission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED)) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, this.getString(R.string.tip_permisstion_storage),
                        REQUEST_STORAGE_PERMISSION, perms);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.CAMERA};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, this.getString(R.string.tip_permisstion_camera),
                        REQUEST_STORAGE_PERMISSION, perms);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, this.getString(R.string.tip_permission_location),
                        REQUEST_STORAGE_PERMISSION, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passing the result to EasyPermissions leads to onPermissionsGranted or
        // onPermissionsDenied. Wi-Fi is rescanned after every result, granted or not, so the list
        // updates right after location is allowed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        mPresenter.scanWifi();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // 初始化wifi
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mPresenter.initWifi(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 不初始化wifi
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // A denial still initializes Wi-Fi, with false, so the presenter is not left without
            // setup.
            mPresenter.initWifi(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Receiver scanning runs only while the screen is visible; onResume starts it again.
        mPresenter.stopScanReceiver();
    }

    @Override
    protected void onDestroy() {
        // Cleared before destruction so the shared update handler stops sending callbacks to a
        // finished activity.
        BuglyUpdateHandler.getInstance().setCheckUpdateListener(null);
        super.onDestroy();
    }

}
