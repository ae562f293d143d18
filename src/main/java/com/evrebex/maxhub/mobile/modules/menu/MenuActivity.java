/*
 * Shows the main menu for a connected session and turns taps on its entries into navigation to
 * sharing, mirroring, scanning or remote-control screens. onCreate picks a layout from the
 * presenter's version check, wires the click listeners and shows a warning when the compatibility
 * info reports isBeforeReceiver. Most entries first ask the presenter whether the feature is
 * supported, then go through startActivityWithCheckMirror. That method opens the target at once,
 * or, while screen mirroring runs, shows the shared prompt whose confirmation stops mirroring
 * first. Navigation back to DeviceActivity goes through gotoEntranceActivity, which the presenter
 * calls and which onStart calls when its setup fails.
 */
package com.evrebex.maxhub.mobile.modules.menu;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.utils.FastClickHandler;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.common.views.TipChoiceWindow;
import com.evrebex.maxhub.mobile.modules.audio.AudioListActivity;
import com.evrebex.maxhub.mobile.modules.devices.DeviceActivity;
import com.evrebex.maxhub.mobile.modules.devices.ScreenShareGuideActivity;
import com.evrebex.maxhub.mobile.modules.menu.views.MenuScrollView;
import com.evrebex.maxhub.mobile.modules.mirror.camera.CameraMirrorActivity;
import com.evrebex.maxhub.mobile.modules.mirror.screen.ScreenMirrorActivity;
import com.evrebex.maxhub.mobile.modules.paperscan.PaperScanActivity;
import com.evrebex.maxhub.mobile.modules.photo.PhotoListActivity;
import com.evrebex.maxhub.mobile.modules.remotecontrol.RemoteControlActivity;
import com.evrebex.maxhub.mobile.modules.video.VideoListActivity;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's view, as the click and scroll listener for the menu entries, and as
 * the EasyPermissions callback receiver for the document-scan permission flow.
 */
public class MenuActivity extends BaseMvpActivity<MenuPresenter> implements MenuConstract.IView,View.OnClickListener, MenuScrollView.OnScollChangedListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Boolean extra key that gotoEntranceActivity puts on the DeviceActivity intent, carrying
     * whether the return was caused by a network error.
     */
    public final static String NETWORK_ERROR_HAPPEND="network_error_hapend";
    private String TAG = MenuActivity.class.getSimpleName();
    /**
     * One prompt view is reused for every stop-mirroring-first question; its listener is replaced
     * before each show, so confirm always acts on the latest target.
     */
    private TipChoiceWindow mDisconnectMirrorTipWindow;

    private static final int REQUEST_STORAGE_PERMISSION = 1;


    /**
     * Assigned in onCreate and restyled by onScrollChanged whenever the scroll offset crosses
     * VALUE_SCROLL_TOP_DISTANCE.
     */
    private FrameLayout mTopLayout;
    private View mCoverView;
    /**
     * Vertical scroll offset, in pixels, above which the header switches to its dragged look.
     */
    private static final int VALUE_SCROLL_TOP_DISTANCE = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the presenter's version check. When there is no connection info,
        // that check also requests navigation to the entrance screen and returns false, so the new
        // layout is still inflated.
        if (mPresenter.isOldVersion()) {
            setContentView(R.layout.activity_menu_old);
        } else {
            setContentView(R.layout.activity_menu_new);
            // Only the new layout has the touch entry, so remote control can be reached only from
            // that layout.
            findViewById(R.id.menu_touch_layout).setOnClickListener(this);
        }

        // init view
        Button disconnectButton = findViewById(R.id.disconnect_button);
        TextView ssidNameTextView = findViewById(R.id.ssid_name_textview);
        MenuScrollView scrollView = findViewById(R.id.menu_scrollview);
        mTopLayout = findViewById(R.id.menu_top_layout);
        mCoverView = findViewById(R.id.menu_cover_view);
        View mirrorLayout = findViewById(R.id.menu_mirror_layout);
        View photoLayout = findViewById(R.id.menu_photo_layout);
        View videoLayout = findViewById(R.id.menu_video_layout);
        View documentLayout = findViewById(R.id.menu_document_layout);
        View audioLayout = findViewById(R.id.menu_audio_layout);
        View screenShareGuide = findViewById(R.id.screen_share_guide);

        ssidNameTextView.setText(mPresenter.getDeviceName());
        disconnectButton.setOnClickListener(this);
        mirrorLayout.setOnClickListener(this);
        // A long press mirrors the camera instead of the screen.
        mirrorLayout.setOnLongClickListener(v -> {
            startActivity(new Intent(this, CameraMirrorActivity.class).putExtra(CameraMirrorActivity.EXTRA_START_FROM_MENU, true));
            return true;
        });
        photoLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        documentLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        scrollView.setOnScollChangedListener(this);
        screenShareGuide.setOnClickListener(this);
        // The shared tip window is configured here, before any click can show it.
        initDisconnectMirrorTipWindow();
        checkLibVersionCompatable();
    }

    @Override
    public MenuPresenter injectPresenter() {
        // Supplies the presenter; each call builds a new MenuPresenter, whose constructor
        // registers its SDK listeners.
        return new MenuPresenter();
    }

    /**
     * 检测当前Lib库版本与Server之间的兼容性
     */
    private void checkLibVersionCompatable() {
        // Only the isBeforeReceiver case is reported, and the menu stays usable behind the dialog.
        if (mPresenter.getCompatibilityCode().isBeforeReceiver()) {
            showUnCompatView();
        }
    }

    /**
     * Builds the warning dialog on the fly; its confirm text only dismisses it and changes no
     * other state.
     */
    private void showUnCompatView() {
        View view = View.inflate(this, R.layout.tip_warn_window, null);
        TextView contentTextView = view.findViewById(R.id.tip_content);
        TextView confirmTextView = view.findViewById(R.id.tip_confirm);

        contentTextView.setText("MAXHUB会议平板版本较低,升级后才可使用");
        confirmTextView.setText(getString(R.string.network_error_confirm));

        Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.show();

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void initDisconnectMirrorTipWindow() {
        mDisconnectMirrorTipWindow = findViewById(R.id.disconnect_mirror_tip_window);
        mDisconnectMirrorTipWindow.setTipTitle(getString(R.string.tip_disconnect_mirror_title));
        mDisconnectMirrorTipWindow.setTipContentTextView(getString(R.string.tip_disconnect_mirror_content));
        mDisconnectMirrorTipWindow.setTipSubContentTextView(getString(R.string.title_disconnect_mirror_dialog));
        mDisconnectMirrorTipWindow.setCancelTextView(getString(R.string.tip_cancel));
        mDisconnectMirrorTipWindow.setConfirmTextView(getString(R.string.dialog_disconnect_mirror));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The plain notification is posted before the try block, so it appears even when the setup
        // below fails.
        NotificationHelper.getInstance().showNormalNotification(MenuActivity.class);
        try {
            // Any exception in this block sends the user back to DeviceActivity and finishes this
            // screen. This includes the NullPointerException raised when the session has no
            // connection info to read an SSID from.
            mPresenter.getCurConnectionInfo();
            NotificationHelper.getInstance().init(SessionManager.getInstance().getConnectionInfo().getSsid());
            // The mirroring notification is refreshed only while a media projection exists; its
            // argument says whether screen mirroring is active right now.
            if (MirrorHelper.getInstance().isMediaProjectionExisted()) {
                NotificationHelper.getInstance().showMirroringNotification(ScreenShare.getInstance().getScreenMirrorManager().isScreenMirroring());
            }
        } catch (Exception e) {
            com.cvt.library.clog.CLog.e(TAG, "初始化出错了", e);
            gotoEntranceActivity(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing this activity, so the menu
        // and its session stay alive in the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickHandler intercepts are dropped before any analytics call or
        // navigation runs.
        if (FastClickHandler.shouldIntercepted(view)) {
            return;
        }

        int id = view.getId();
        // The disconnect is logged to both analytics sinks. The presenter then disconnects the SDK
        // and navigates to DeviceActivity with no network error flagged.
        if (id == R.id.disconnect_button) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_MENU_DISCONNECT");
            FridayAnalyzeProxy.INSTANCE.onEvent("DISCONNECT");
            mPresenter.disconnect();
        } else if (id == R.id.menu_mirror_layout) {
            clickMirror();
        } else if (id == R.id.menu_photo_layout) {
            clickPhoto();
        } else if (id == R.id.menu_video_layout) {
            clickVideo();
        } else if (id == R.id.menu_document_layout) {
            clickScanDocument();
        } else if (id == R.id.menu_audio_layout) {
            clickAudio();
        } else if (id == R.id.menu_touch_layout) {
            clickRemoteController();
        }else if (id==R.id.screen_share_guide){
            clickGuideView();
        }
    }

    private void clickGuideView(){
        Intent intent=new Intent(MenuActivity.this,ScreenShareGuideActivity.class);
        startActivity(intent);
    }

    /**
     * 如果投屏中则会弹出对话框，并点击确认会跳转到相应页面
     * 如果不在投屏中会直接跳转到页面
     */
    private void startActivityWithCheckMirror(Class targetActivity) {
        // The mirroring state is read at tap time. For example, tapping video while mirroring
        // shows the prompt, and VideoListActivity opens only after confirmation.
        if (!ScreenShare.getInstance().getScreenMirrorManager().isScreenMirroring()) {
            startActivity(new Intent(this, targetActivity));
        } else {
            showMirroringDialogNormal(targetActivity);
        }
    }

    @Override
    public void gotoEntranceActivity(boolean networkErrorHappened) {
        com.cvt.library.clog.CLog.i(TAG, "signal onEr gotoEntranceActivity " + networkErrorHappened);
        Intent intent = new Intent(this, DeviceActivity.class);
        // finish removes the menu from the back stack, so backing out of DeviceActivity does not
        // return here.
        intent.putExtra(NETWORK_ERROR_HAPPEND, networkErrorHappened);
        startActivity(intent);
        finish();
    }

    @Override
    public void getCurConnectionInfoError() {
    }

    @Override
    public void getCurConnectionInfoSuccess(ConnectionInfo info) {

    }

    @Override
    public void onShowNetworkDelay(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void showMirroringDialogNormal(Class<?> activity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is set before show because mDisconnectMirrorTipWindow is shared
                // with the remote-control prompt and may still hold that prompt's listener.
                mDisconnectMirrorTipWindow.setListener(new TipChoiceWindow.OnTipWindowClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // stopMirror only submits the stop to a background task, so the target
                        // screen starts while mirroring may still be ending. Cancel leaves the
                        // user on the menu.
                        mPresenter.stopMirror();
                        startActivity(new Intent(MenuActivity.this, activity));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                mDisconnectMirrorTipWindow.show();
            }
        });
    }

    /**
     * After confirmation mirroring is stopped and remote control opens at once, as in
     * showMirroringDialogNormal, without waiting for the background stop.
     */
    private void showMirroringDialogRemoteController() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDisconnectMirrorTipWindow.setListener(new TipChoiceWindow.OnTipWindowClickListener() {
                    @Override
                    public void onConfirmClick() {
                        mPresenter.stopMirror();
                        // 点击断开镜像之后，就要进行真正的跳转到对应界面
                        startActivity(new Intent(MenuActivity.this, RemoteControlActivity.class));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                mDisconnectMirrorTipWindow.show();
            }
        });
    }

    private TipChoiceWindow.OnTipWindowClickListener mControlOccupiedTipWindowListener = new TipChoiceWindow.OnTipWindowClickListener() {
        @Override
        public void onConfirmClick() {
            mPresenter.requestForceRemoteControl();
        }

        @Override
        public void onCancelClick() {
        }
    };

    @Override
    public void onScrollChanged(MenuScrollView scrollView, int x, int y, int oldx, int oldy) {
        //判断拖拽距离到达顶部的距离，不同情况下改变背景色与阴影
        if (y > VALUE_SCROLL_TOP_DISTANCE) {
            mTopLayout.setBackgroundColor(getResources().getColor(R.color.menu_top_drag_color));
            mCoverView.setBackground(getDrawable(R.mipmap.bg_menu_cover));
        } else {
            mTopLayout.setBackgroundColor(getResources().getColor(R.color.entrance_bg_color));
            mCoverView.setBackgroundColor(getResources().getColor(R.color.translucent));
        }
    }

    /**
     * EasyPermissions calls this method again once every permission requested under
     * REQUEST_STORAGE_PERMISSION is granted; by then both checks pass and no new request is made.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    private void requestPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Storage is checked first, and each request shows the rationale text for the permission
        // it found missing.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.tip_permisstion_storage),
                    REQUEST_STORAGE_PERMISSION, permissions);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && !EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.tip_permisstion_camera),
                    REQUEST_STORAGE_PERMISSION, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding lets EasyPermissions turn the raw result into onPermissionsGranted and
        // onPermissionsDenied calls and run @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The scanner opens only when both storage and camera are held; a grant of just one of
        // them does nothing here.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {

        } else {
            startActivityWithCheckMirror(PaperScanActivity.class);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Camera is checked first, so if both permissions were refused only the camera toast is
        // shown.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            com.cvt.library.clog.CLog.i("没有摄像头权限");
            ToastUtil.show(MenuActivity.this, getString(R.string.tip_open_camera_permission), Toast.LENGTH_SHORT);
        } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            com.cvt.library.clog.CLog.i("没有存储权限");
            ToastUtil.show(MenuActivity.this, getString(R.string.tip_open_file_permission), Toast.LENGTH_SHORT);
        }
    }

    private void clickMirror() {
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_MENU_MIRROR");
        FridayAnalyzeProxy.INSTANCE.onEvent("CLICK_MIRRORING");
        // Mirroring opens its screen directly, without the mirroring prompt; the extra marks that
        // it was started from the menu.
        if (mPresenter.isSupportMirror()) {
            Intent intent = new Intent(MenuActivity.this, ScreenMirrorActivity.class);
            intent.putExtra(ScreenMirrorActivity.EXTRA_START_FROM_MENU, true);
            startActivity(intent);
        } else {
            CLog.e("不支持此功能");
            ToastUtil.show(MenuActivity.this, this.getString(R.string.tip_server_unsupport_funtion));
        }
    }

    private void clickRemoteController() {
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_MENU_CONTROLLER");
        FridayAnalyzeProxy.INSTANCE.onEvent("CLICK_REMOTECONTROL");
        // While mirroring, the remote-control prompt is used. Its confirmation stops mirroring
        // and opens the screen.
        if (mPresenter.isSupportRemoteController()) {
            // When not mirroring, the request still goes through startActivityWithCheckMirror,
            // which reads the state again and starts RemoteControlActivity directly.
            if (!ScreenShare.getInstance().getScreenMirrorManager().isScreenMirroring())
                startActivityWithCheckMirror(RemoteControlActivity.class);
            else
                showMirroringDialogRemoteController();

        } else {
            CLog.e("不支持此功能");
            ToastUtil.show(MenuActivity.this, this.getString(R.string.tip_server_unsupport_funtion));
        }
    }

    private void clickVideo() {
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "CLICK_VIDEO_SHARE");
        FridayAnalyzeProxy.INSTANCE.onEvent("CLICK_VIDEO_SHARE");
        // Video and audio share the same media support check.
        if (mPresenter.isSupportMedia()) {
            startActivityWithCheckMirror(VideoListActivity.class);
        } else {
            CLog.e("不支持此功能");
            ToastUtil.show(MenuActivity.this, this.getString(R.string.tip_server_unsupport_funtion));
        }
    }

    private void clickAudio() {
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "CLICK_AUDIO_SHARE");
        FridayAnalyzeProxy.INSTANCE.onEvent("CLICK_AUDIO_SHARE");
        if (mPresenter.isSupportMedia()) {
            startActivityWithCheckMirror(AudioListActivity.class);
        } else {
            CLog.e("不支持此功能");
            ToastUtil.show(MenuActivity.this, this.getString(R.string.tip_server_unsupport_funtion));
        }
    }

    private void clickPhoto() {
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "CLICK_PICTRUE_SHARE");
        FridayAnalyzeProxy.INSTANCE.onEvent("CLICK_PICTRUE_SHARE");
        // Photo sharing and document scanning both depend on isSupportPhoto.
        if (mPresenter.isSupportPhoto()) {
            startActivityWithCheckMirror(PhotoListActivity.class);
        } else {
            CLog.e("不支持此功能");
            ToastUtil.show(MenuActivity.this, this.getString(R.string.tip_server_unsupport_funtion));
        }
    }

    private void clickScanDocument() {
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "CLICK_SCAN_FILE");
        FridayAnalyzeProxy.INSTANCE.onEvent("CLICK_SCAN_FILE");
        if (mPresenter.isSupportPhoto()) {
            // Scanning needs both runtime permissions. Without them, requestPermission starts the
            // request, and the result callbacks decide whether the scanner opens.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                startActivityWithCheckMirror(PaperScanActivity.class);
            } else {
                requestPermission();
            }
        } else {
            CLog.e("不支持此功能");
            ToastUtil.show(MenuActivity.this, this.getString(R.string.tip_server_unsupport_funtion));
        }
    }

}
