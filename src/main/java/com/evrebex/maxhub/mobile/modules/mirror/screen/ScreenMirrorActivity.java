/*
 * Screen that mirrors the whole phone display to a connected device through MediaProjection.
 * Starting takes two steps. First, the system screen-capture consent is launched and the
 * projection manager is handed to the presenter. Then the activity result with request code 1
 * passes the granted intent to the presenter's startMirror. On resume the button follows the
 * presenter's state, or consent is requested at once when the screen was opened with the menu
 * extra. Presenter callbacks switch between three UI states through runOnUiThread, and while
 * mirroring a handler redraws the hint text every 500 ms until the screen stops.
 */
package com.evrebex.maxhub.mobile.modules.mirror.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.utils.DeviceIdentificationUtil;
import com.evrebex.maxhub.mobile.common.utils.FastClickHandler;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.devices.DeviceActivity;
import com.evrebex.maxhub.mobile.modules.mirror.MirrorConstract;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Maxhub镜像界面
 */
public class ScreenMirrorActivity extends BaseMvpActivity<ScreenMirrorConstract.Presenter>
        implements MirrorConstract.IView, View.OnClickListener {


    /**
     * Request code that routes the screen-capture consent result to onScreenProjectionResult.
     */
    private static final int SCREEN_PROJECTION_REQUEST_CODE = 1;

    /**
     * Request code used when opening the overlay permission settings page.
     */
    private static final int SETTING_FLOAT_WINDOW_CODE = 2;

    /**
     * Prefix for the package URI that points the overlay settings page at this app.
     */
    private static final String HEAD_PACKAGE = "package:";

    private static final int MSG_UPDATE_VIEW = 101;

    /**
     * Delay in milliseconds between redraws of the hint text.
     */
    private static final int MSG_UPDATE_INTERVAL_TIME = 500;

    public static final String EXTRA_START_FROM_MENU = "extra_start_form_menu";

    private Button mMirrorControlButton;
    private Button mMirrorBackButton;

    private ImageView mMirrorStatusImageView;

    private TextView mHintMirrorTextView;

    /**
     * Set in onCreate from the menu extra and cleared when onResume consumes it, so consent is
     * requested automatically at most once per activity instance.
     */
    private volatile boolean isNeedMirror = false;

    /**
     * Self-rescheduling loop: each message invalidates the hint text and queues the next one 500
     * ms later, so it runs until onStop or onDestroy removes the pending message.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mHintMirrorTextView.invalidate();
            mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, MSG_UPDATE_INTERVAL_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        CLog.i("[MAIN]", "进入镜像模块");
        mMirrorControlButton = findViewById(R.id.mirror_control_button);
        mMirrorStatusImageView = findViewById(R.id.mirror_status_imageview);
        mHintMirrorTextView = findViewById(R.id.hint_mirror_textview);
        mMirrorBackButton = findViewById(R.id.mirror_back_button);

        // Asked on every creation; the check inside returns early when no prompt is needed.
        requestFloatWindowPermisstion();

        if (getIntent().getBooleanExtra(EXTRA_START_FROM_MENU, false)){
            isNeedMirror = true;
        }
    }

    /**
     * Mvp presenter依赖注入
     *
     * @return presenter对象
     */
    @Override
    public ScreenMirrorConstract.Presenter injectPresenter() {
        return new ScreenMirrorPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a connected session the user is sent back to the device list, and nothing else
        // is set up.
        if (!SessionManager.getInstance().isConnected()) {
            gotoEntranceActivity();
            return;
        }

        mMirrorControlButton.setOnClickListener(this);
        mMirrorBackButton.setOnClickListener(this);
        // Order matters: a running or pending mirror is reflected first, and only otherwise is the
        // menu request consumed.
        if (mPresenter.isMirroring()) {
            showMirroringUi();
        } else if (mPresenter.isPrepareMirror()) {
            showRequestMirrorUi();
        }else if (isNeedMirror){
            isNeedMirror = false;
            // Consent is launched before the UI shows the requesting state; the button stays
            // disabled until a callback changes it.
            applyProjectionPermission();
            showRequestMirrorUi();
        } else {
            showWaitMirrorUi();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the redraw loop while the screen is not visible; showMirroringUi starts it again.
        mUpdateHandler.removeMessages(MSG_UPDATE_VIEW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CLog.i("[MAIN]", "退出镜像模块");
        // Clears every pending message and callback, so the handler holds nothing for this
        // destroyed activity.
        mUpdateHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onMirrorSuccess() {
        showMirroringUi();
    }

    @Override
    public void onMirrorError() {
        // Posted to the UI thread since the toast and the state reset touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(ScreenMirrorActivity.this, getString(R.string.error_mirror), Toast.LENGTH_SHORT);
                showWaitMirrorUi();
            }
        });
    }

    @Override
    public void onMirroOutOfRange() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is built from two string resources around the configured maximum
                // window count; the UI state is not changed.
                ToastUtil.show(ScreenMirrorActivity.this,
                        getString(R.string.error_exceed_limit_pre)
                                + Config.getMaxWindowCount()
                                + getString(R.string.error_exceed_limit_suffix),
                        Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onMirrorExit() {
        showWaitMirrorUi();
    }

    @Override
    public void onMirrorExitByServer() {
        CLog.d("[MAIN]", "onMirrorExitByServer ");
        showWaitMirrorUi();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mirror_control_button:
                // Bursts of taps filtered by FastClickHandler are ignored, so the mirror is not
                // toggled several times.
                if (FastClickHandler.shouldIntercepted(view)) {
                    return;
                }
                onClickMirrorButton();
                break;
            case R.id.mirror_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    private void onClickMirrorButton() {
        if (mPresenter.isMirroring()) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_MIRROR_STOP");
            FridayAnalyzeProxy.INSTANCE.onEvent("APP_MIRROR_STOP");
            // Stopping updates the UI at once rather than waiting for an exit callback.
            mPresenter.stopMirror();
            showWaitMirrorUi();
            CLog.i("[MAIN]", "结束传屏");
        } else {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_MIRROR_START");
            FridayAnalyzeProxy.INSTANCE.onEvent("MIRRORING");
            // Starting only opens the consent screen here; the actual start waits for
            // onActivityResult.
            applyProjectionPermission();
            showRequestMirrorUi();
        }
    }

    private void gotoEntranceActivity() {
        Intent intentToDevice = new Intent(this, DeviceActivity.class);
        startActivity(intentToDevice);
        finish();
    }

    private void applyProjectionPermission() {
        // The manager that builds the consent intent is handed to the presenter within this same
        // call, so it is already set when the result later reaches startMirror.
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        Intent intent = projectionManager.createScreenCaptureIntent();
        startActivityForResult(intent, SCREEN_PROJECTION_REQUEST_CODE);
        // 设置MediaProjectionManager到管理类中
        mPresenter.setMediaProjectionManager(projectionManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the screen-capture request is handled here; other request codes get just the base
        // class handling.
        if (requestCode == SCREEN_PROJECTION_REQUEST_CODE) {
            onScreenProjectionResult(resultCode, data);
        }
    }

    private void requestFloatWindowPermisstion() {
        try {
            // Overlay permission exists from API 23; on older releases, and on devices where
            // DeviceIdentificationUtil says no prompt is needed, nothing happens.
            if (Build.VERSION.SDK_INT >= 23) {
                if (! DeviceIdentificationUtil.isRequestFloatWindowPermission()) {
                    return;
                }
                if (! Settings.canDrawOverlays(this)) {
                    // Opens the system overlay settings page scoped to this package through a
                    // package URI.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(HEAD_PACKAGE + getPackageName()));
                    startActivityForResult(intent, SETTING_FLOAT_WINDOW_CODE);
                }
            }
        } catch (Exception e) {
            // Any failure while checking or launching is logged and swallowed, so onCreate
            // continues.
            CLog.e("requestFloatWindowPermisstion", e);
        }
    }

    private void onScreenProjectionResult(int resultCode, Intent data) {
        // A cancelled consent or missing data ends here with a log entry and no call to the
        // presenter.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            CLog.i("取消传屏");
            return;
        }
        // Hands the granted result code and data intent to the presenter along with this activity.
        mPresenter.startMirror(this, resultCode, data);
        CLog.i("[MAIN]", "开始传屏");
    }

    /**
     * Mirroring state: the mirroring icon and hint, an enabled end button on orange, and the hint
     * redraw loop started.
     */
    private void showMirroringUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMirrorStatusImageView.setBackground(ContextCompat.getDrawable(MaxhubApplication.getContext(), R.mipmap.icon_mirroring));
                mHintMirrorTextView.setText(R.string.tip_mirroring);
                mMirrorControlButton.setText(com.evrebex.maxhub.mobile.R.string.text_end_mirror);
                mMirrorControlButton.setBackground(getDrawable(R.drawable.selector_btn_bg_orange));
                mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, MSG_UPDATE_INTERVAL_TIME);
                mMirrorControlButton.setEnabled(true);
            }
        });
    }

    /**
     * Requesting state: the waiting icon and start hint, with a disabled request button on blue.
     */
    private void showRequestMirrorUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMirrorControlButton.setEnabled(false);
                mMirrorStatusImageView.setBackground(ContextCompat.getDrawable(MaxhubApplication.getContext(), R.mipmap.icon_wait_mirror));
                mHintMirrorTextView.setText(getString(R.string.tip_start_mirror));
                mMirrorControlButton.setText(R.string.text_request_mirror);
                mMirrorControlButton.setBackground(getDrawable(R.drawable.selector_btn_bg_blue));
            }
        });
    }

    /**
     * Idle state: the same icon and hint as requesting, but with an enabled start button.
     */
    private void showWaitMirrorUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMirrorControlButton.setEnabled(true);
                mMirrorStatusImageView.setBackground(ContextCompat.getDrawable(MaxhubApplication.getContext(), R.mipmap.icon_wait_mirror));
                mHintMirrorTextView.setText(getString(R.string.tip_start_mirror));
                mMirrorControlButton.setText(R.string.text_start_mirror);
                mMirrorControlButton.setBackground(getDrawable(R.drawable.selector_btn_bg_blue));
            }
        });
    }

}
