/*
 * Screen that streams the phone camera as a mirror to a connected device, with the preview on a
 * TextureView. The camera is set up once in onCreate and opened on every resume. On every pause,
 * any running mirror is stopped and the camera is closed. On resume the control button follows the
 * presenter's state, or a mirror starts at once when the screen was opened with the menu extra.
 * Presenter callbacks switch between three button states, each posted through runOnUiThread, so
 * the callbacks need not arrive on the main thread.
 */
package com.evrebex.maxhub.mobile.modules.mirror.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.utils.FastClickHandler;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.devices.DeviceActivity;
import com.evrebex.maxhub.mobile.modules.mirror.MirrorConstract;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.umeng.analytics.MobclickAgent;

public class CameraMirrorActivity extends BaseMvpActivity<CameraMirrorConstract.Presenter>
        implements MirrorConstract.IView, View.OnClickListener {

    public static final String EXTRA_START_FROM_MENU = "extra_start_form_menu";

    private TextureView mTextureView;

    /**
     * Set once in onCreate from the intent and cleared when onResume consumes it, so the automatic
     * start happens at most once per activity instance.
     */
    private volatile boolean isNeedMirror = false;

    private Button mMirrorControlButton, mMirrorBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_mirror);
        CLog.i("[MAIN]", "进入镜像模块");
        mTextureView = findViewById(R.id.textureView);
        mMirrorControlButton = findViewById(R.id.mirror_control_button);
        mMirrorBackButton = findViewById(R.id.mirror_back_button);

        // Binds the camera to the preview surface before onResume opens it.
        mPresenter.initCamera(this, mTextureView);

        // Started from the menu means the mirror is requested as soon as the screen resumes.
        if (getIntent().getBooleanExtra(EXTRA_START_FROM_MENU, false)){
            isNeedMirror = true;
        }
    }

    public void switchCamera(View view) {
        mPresenter.switchCamera();
    }

    @Override
    public CameraMirrorConstract.Presenter injectPresenter() {
        return new CameraMirrorPresenter(this);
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

        mPresenter.openCamera();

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
            // The button is disabled before starting, so it cannot be pressed again until a
            // success, error or exit callback changes it.
            showRequestMirrorUi();
            mPresenter.startMirror();
        } else {
            showWaitMirrorUi();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any mirror and releases the camera; the next onResume reopens
        // the camera and picks the button state again.
        mPresenter.stopMirror();
        mPresenter.closeCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CLog.i("[MAIN]", "退出镜像模块");
    }


    @Override
    public void onMirrorSuccess() {
        showMirroringUi();
    }

    @Override
    public void onMirrorError() {
        // Posted to the UI thread because the toast and the button reset touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(CameraMirrorActivity.this, getString(R.string.error_mirror), Toast.LENGTH_SHORT);
                showWaitMirrorUi();
            }
        });
    }

    @Override
    public void onMirroOutOfRange() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is built from two string resources around the configured maximum
                // window count; the button is left as it is.
                ToastUtil.show(CameraMirrorActivity.this,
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
                // Repeated taps caught by FastClickHandler are ignored, so a burst of taps does
                // not toggle the mirror several times.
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
        // Toggles on the presenter's live state: stop when mirroring, otherwise request a start.
        if (mPresenter.isMirroring()) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_MIRROR_STOP");
            FridayAnalyzeProxy.INSTANCE.onEvent("APP_MIRROR_STOP");
            // Stopping updates the button at once instead of waiting for an exit callback.
            mPresenter.stopMirror();
            showWaitMirrorUi();
            CLog.i("[MAIN]", "结束传屏");
        } else {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_MIRROR_START");
            // The two analytics services receive different event names for a start.
            FridayAnalyzeProxy.INSTANCE.onEvent("MIRRORING");
            showRequestMirrorUi();
            mPresenter.startMirror();
        }
    }

    private void gotoEntranceActivity() {
        Intent intentToDevice = new Intent(this, DeviceActivity.class);
        startActivity(intentToDevice);
        // finish removes this screen, so back navigation does not return to it without a session.
        finish();
    }

    /**
     * Mirroring state: an enabled end button on the orange background.
     */
    private void showMirroringUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMirrorControlButton.setText(com.evrebex.maxhub.mobile.R.string.text_end_mirror);
                mMirrorControlButton.setBackground(getDrawable(R.drawable.selector_btn_bg_orange));
                mMirrorControlButton.setEnabled(true);
            }
        });
    }

    /**
     * Requesting state: a disabled button with the request text on blue, shown while a start is in
     * progress.
     */
    private void showRequestMirrorUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMirrorControlButton.setEnabled(false);
                mMirrorControlButton.setText(R.string.text_request_mirror);
                mMirrorControlButton.setBackground(getDrawable(R.drawable.selector_btn_bg_blue));
            }
        });
    }

    /**
     * Idle state: an enabled start button on blue.
     */
    private void showWaitMirrorUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMirrorControlButton.setEnabled(true);
                mMirrorControlButton.setText(R.string.text_start_mirror);
                mMirrorControlButton.setBackground(getDrawable(R.drawable.selector_btn_bg_blue));
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
