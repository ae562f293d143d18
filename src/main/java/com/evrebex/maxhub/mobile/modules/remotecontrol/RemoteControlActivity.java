/*
 * Displays a remote screen on a full-screen TextureView and forwards touches and bar button
 * commands to the presenter, which reports control outcomes back through the IView callbacks. The
 * Surface goes to the presenter when the texture becomes available. Touch handling is opened in
 * onStart and closed in onStop. mIsRemoteControlOpen is the shared state: openRemoteControl and
 * closeRemoteControl set it on the UI thread, and it decides whether touches are forwarded and
 * which command buttons get re-enabled. A bottom control bar and a single unfold button swap
 * places through chained slide animations, and all buttons stay unclickable until a chain
 * finishes.
 */
package com.evrebex.maxhub.mobile.modules.remotecontrol;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.utils.FastClickHandler;
import com.evrebex.maxhub.mobile.common.views.TipChoiceWindow;
import com.evrebex.maxhub.mobile.modules.remotecontrol.views.ControlButton;
import com.evrebex.maxhub.mobile.modules.remotecontrol.views.SlidingControlButton;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.evrebex.maxhub.screensharesdk.remotecontrol.bean.RemoteControlFeature;
import com.umeng.analytics.MobclickAgent;

/**
 * Description : 小控大的模块代码放在这里
 */
public class RemoteControlActivity extends BaseMvpActivity<RemoteControlConstract.Presenter> implements RemoteControlConstract.IView,
        TextureView.SurfaceTextureListener, View.OnClickListener {

    // region 控件
    /** 远程控制显示区 */
    private TextureView mRemoteControlSurfaceView;
    /** 加载动画 */
    private ProgressBar mProgressBar;
    /** 控制条 */
    private View mControlBar;
    /** 退出控制二级弹窗 */
    private TipChoiceWindow mExitControlTipWindow;
    /** 抢控二级弹窗 */
    private TipChoiceWindow mControlOccupiedTipWindow;
    /** 开始结束远程控制按钮 */
    private ControlButton mControlSwitchButton;
    /** 返回按钮 */
    private ControlButton mBackButton;
    /** 主页按钮 */
    private ControlButton mHomeButton;
    /** 文进展示按钮 */
    private ControlButton mProgressButton;
    /** 批注按钮 */
    private ControlButton mMarkButton;
    /** 折叠按钮 */
    private ControlButton mCollapseButton;
    /** 退出按钮 */
    private ControlButton mExitButton;

    /**
     * Shown in place of the control bar while the bar is collapsed; tapping it starts the chain
     * that slides it out and slides the bar back in.
     */
    private SlidingControlButton mUnfoldButton;
    // endregion

    // region 常量
    private static final String REMOTECONTROL_STATUS = "remote_control_status";

    /** 控制条动画时间 */
    private static final int TIME_ANIMATION = 250;
    /** 控制条动画平移距离 */
    private float mTranslateBottom;
    // endregion

    /** 是否打开了远程控制 */
    private volatile boolean mIsRemoteControlOpen = false;

    //region  IBasePresenter
    @Override
    public RemoteControlPresenter injectPresenter() {
        return new RemoteControlPresenter();
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_remote_control);

        CLog.i("[MAIN]", "进入小控大模块");

        mRemoteControlSurfaceView = findViewById(R.id.remote_control_surfaceview);
        mProgressBar = findViewById(R.id.remote_control_progress);
        // With this activity as the texture listener, onSurfaceTextureAvailable wraps the texture
        // in a Surface and hands it to the presenter's initSurface.
        mRemoteControlSurfaceView.setSurfaceTextureListener(this);
        mRemoteControlSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While control is off, an ACTION_DOWN returns false, so the view does not take
                // the gesture and its later events are not delivered here. Only ACTION_DOWN is
                // checked, so a gesture that began while control was open keeps being forwarded
                // even if control closes mid-gesture.
                if (!mIsRemoteControlOpen && event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                }
                mPresenter.onTouchEvent(v, event);
                return true;
            }
        });

        // The full screen height is the off-screen target for every bar and unfold animation,
        // which move a view by mTranslateBottom minus its top Y. For example, with a height of
        // 1920 and a bar at Y 1700, the bar travels 220 px, so its top edge reaches the bottom of
        // the screen.
        mTranslateBottom = ScreenUtil.getScreenHeight(this);
        // Binds the bar buttons that versionCompat and the IView callbacks use later, so it must
        // run before onResume.
        initControlBar();

        initExitControlTipWindow();
        initControlOccupiedTipWindow();
    }

    /**
     * If CrcpManager reports an old-version remote for the current session, control is switched on
     * locally without sending a request, and the start/stop button is hidden so it cannot be
     * turned off from the bar.
     */
    private void versionCompat() {
        if (CrcpManager.getInstance().isOldVersionRemote(CrcpManager.getInstance().getSessionId())) {
            openRemoteControl();
            mControlSwitchButton.setVisibility(View.GONE);
        }
    }

    private void initExitControlTipWindow() {
        mExitControlTipWindow = findViewById(R.id.exit_control_tip_window);

        // The confirm label reuses the tip_close title string.
        mExitControlTipWindow.setTipTitle(getString(R.string.tip_close));
        mExitControlTipWindow.setTipContentTextView(getString(R.string.tip_close_controler));
        mExitControlTipWindow.setCancelTextView(getString(R.string.tip_cancel));
        mExitControlTipWindow.setConfirmTextView(getString(R.string.tip_close));
        mExitControlTipWindow.setListener(mExitControlTipWindowListener);
    }

    private void initControlOccupiedTipWindow() {
        mControlOccupiedTipWindow = findViewById(R.id.control_occupied_tip_window);

        // This content text is replaced in onRemoteControlOccupied, which prepends the current
        // holder's name.
        mControlOccupiedTipWindow.setTipTitle(getString(R.string.tip_request_control));
        mControlOccupiedTipWindow.setTipContentTextView(getString(R.string.tip_replace_control));
        mControlOccupiedTipWindow.setTipSubContentTextView(getString(R.string.tip_replace_control_sub));
        mControlOccupiedTipWindow.setCancelTextView(getString(R.string.tip_no));
        mControlOccupiedTipWindow.setConfirmTextView(getString(R.string.tip_yes));
        mControlOccupiedTipWindow.setListener(mControlOccupiedTipWindowListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the notification is posted again each time the activity becomes
        // visible.
        NotificationHelper.getInstance().showNormalNotification(RemoteControlActivity.class);
        // Pairs with closeTouch in onStop, so the presenter's touch handling is active only while
        // the activity is visible.
        mPresenter.openTouch();
        mPresenter.requestRemoteDoSidebar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, after any onRestart, so for an old-version remote the control that
        // onRestart just turned off is turned back on at once. When called on the main thread, the
        // runOnUiThread posts in both methods run immediately, which keeps this order.
        versionCompat();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

        mPresenter.closeTouch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // TAG is not declared in this class.
        CLog.d(TAG, "onSaveInstanceState isopen " + mIsRemoteControlOpen);
        // Stores the open flag under REMOTECONTROL_STATUS; this is the two-argument, persistable
        // overload of the callback.
        outState.putBoolean(REMOTECONTROL_STATUS, mIsRemoteControlOpen);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state resets the buttons and the flag to control-off. Only
        // the local UI changes here; the presenter is not called.
        if (mIsRemoteControlOpen) {
            closeRemoteControl();
        }
    }

    /**
     * 初始化控制条
     */
    private void initControlBar() {
        // All eight bar buttons share this activity's onClick, which dispatches on the view id.
        mControlBar = findViewById(R.id.remote_control_bar_layout);
        mCollapseButton = findViewById(R.id.remote_control_collapse_button);
        mUnfoldButton = findViewById(R.id.remote_control_unfold_button);
        mExitButton = findViewById(R.id.remote_control_exit_button);
        mControlSwitchButton = findViewById(R.id.remote_control_switch_button);
        mBackButton = findViewById(R.id.remote_control_back_button);
        mHomeButton = findViewById(R.id.remote_control_home_button);
        mProgressButton = findViewById(R.id.remote_control_progress_button);
        mMarkButton = findViewById(R.id.remote_control_mark_button);

        mUnfoldButton.setOnClickListener(this);
        mCollapseButton.setOnClickListener(this);
        mExitButton.setOnClickListener(this);
        mControlSwitchButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mProgressButton.setOnClickListener(this);
        mMarkButton.setOnClickListener(this);
        mHomeButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation instead of leaving. super.onKeyDown is skipped
        // for this key, so the default back handling does not run, and the only way out is the
        // popup's confirm.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressExitButton();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickHandler marks for interception are dropped before any dispatch.
        if (FastClickHandler.shouldIntercepted(v)) {
            return;
        }

        int id = v.getId();
        // Unfold and collapse start the animation chains. Each command button logs its event to
        // both analytics trackers and then asks the presenter to send the matching command.
        if (id == R.id.remote_control_unfold_button) {
            hideUnfoldButtonAnimation();
        } else if (id == R.id.remote_control_collapse_button) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_CONTROLLER_FOLD");
            FridayAnalyzeProxy.INSTANCE.onEvent("APP_CONTROLLER_FOLD");
            hideControlBarAnimation();
        } else if (id == R.id.remote_control_exit_button) {
            pressExitButton();
        } else if (id == R.id.remote_control_switch_button) {
            pressControlSwitchButton();
        } else if (id == R.id.remote_control_back_button) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_CONTROLLER_BACK");
            FridayAnalyzeProxy.INSTANCE.onEvent("REMOTECONTROL_BACK");
            mPresenter.requestRemoteDoBack();
        } else if (id == R.id.remote_control_home_button) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_CONTROLLER_HOME");
            FridayAnalyzeProxy.INSTANCE.onEvent("REMOTECONTROL_HOME");
            mPresenter.requestRemoteDoHome();
        } else if (id == R.id.remote_control_progress_button) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_CONTROLLER_PROGRESS");
            FridayAnalyzeProxy.INSTANCE.onEvent("REMOTECONTROL_PROCESS");
            mPresenter.requestRemoteDoProgress();
        } else if (id == R.id.remote_control_mark_button) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_CONTROLLER_MARK");
            FridayAnalyzeProxy.INSTANCE.onEvent("REMOTECONTROL_COMMENT");
            mPresenter.requestRemoteDoMark();
        }
    }

    /**
     * Shared by the bar's exit button and the hardware back key.
     */
    private void pressExitButton() {
        mExitControlTipWindow.show();
    }

    private void hideUnfoldButtonAnimation() {
        // First step of expanding: lock all buttons and slide the unfold button below the screen
        // edge. Its end listener swaps in the bar and slides it up, and the bar's end listener
        // unlocks the buttons.
        closeAllButtonClick();
        TranslateAnimation tempAnimation = new TranslateAnimation(
                0, 0, 0, mTranslateBottom - mUnfoldButton.getY());
        tempAnimation.setDuration(TIME_ANIMATION);
        tempAnimation.setAnimationListener(mHideUnfoldButtonAnimationListener);
        mUnfoldButton.startAnimation(tempAnimation);
    }

    private void showControlBarAnimation() {
        TranslateAnimation tempAnimation = new TranslateAnimation(
                0, 0, mTranslateBottom - mControlBar.getY(), 0);
        tempAnimation.setDuration(TIME_ANIMATION);
        tempAnimation.setAnimationListener(mShowControlBarAnimationListener);
        mControlBar.startAnimation(tempAnimation);
    }

    public void hideControlBarAnimation() {
        // Mirror of the expand chain: lock, slide the bar down, swap to the unfold button and
        // slide it up, then unlock. No fillAfter is set, so the end listener hides the bar at the
        // moment it would snap back.
        closeAllButtonClick();
        TranslateAnimation tempAnimation = new TranslateAnimation(
                0, 0, 0, mTranslateBottom - mControlBar.getY());
        tempAnimation.setDuration(TIME_ANIMATION);
        tempAnimation.setAnimationListener(mHideControlBarAnimationListener);
        mControlBar.startAnimation(tempAnimation);
    }

    public void showUnfoldButtonAnimation() {
        TranslateAnimation tempAnimation = new TranslateAnimation(
                0, 0, mTranslateBottom - mUnfoldButton.getY(), 0);
        tempAnimation.setDuration(TIME_ANIMATION);
        tempAnimation.setAnimationListener(mShowUnfoldButtonAnimationListener);
        mUnfoldButton.startAnimation(tempAnimation);
    }

    private void pressControlSwitchButton() {
        // The progress bar is shown first in both branches. Closing exits on the presenter, flips
        // the UI to closed immediately and hides the progress again. Opening only sends the
        // request, so the progress stays visible until onRemoteControlSuccess,
        // onRemoteControlFail, onRemoteControlResult or onRemoteControlOccupied hides it.
        setProgressVisibility(View.VISIBLE);

        if (mIsRemoteControlOpen) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_CONTROLLER_CLOSE");
            FridayAnalyzeProxy.INSTANCE.onEvent("REMOTECONTROL_STOP");
            mPresenter.requestExitRemoteControl();
            closeRemoteControl();
            setProgressVisibility(View.GONE);
        } else {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_CONTROLLER_OPEN");
            FridayAnalyzeProxy.INSTANCE.onEvent("REMOTECONTROL_START");
            mPresenter.requestRemoteControl();
        }
    }

    private void closeRemoteControl() {
        // The update is posted through runOnUiThread so callers on any thread, such as
        // onRemoteControlFail, can use it. The volatile flag is cleared last inside the runnable,
        // so until it runs the touch listener still treats control as open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mControlSwitchButton.setIconImage(R.mipmap.icon_start_normal);
                mControlSwitchButton.setContentText(getString(R.string.text_control_switch_open));
                // Each command button is disabled together with its disabled icon resource, using
                // ControlButton's two-argument setClickable.
                mBackButton.setClickable(false, R.mipmap.icon_back_disable);
                mHomeButton.setClickable(false, R.mipmap.icon_home_disable);
                mProgressButton.setClickable(false, R.mipmap.icon_process_disable);
                mMarkButton.setClickable(false, R.mipmap.icon_mark_disable);
                mIsRemoteControlOpen = false;
            }
        });
    }

    private void openRemoteControl() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mControlSwitchButton.setIconImage(R.mipmap.icon_pause_normal);
                mControlSwitchButton.setContentText(getString(R.string.text_control_switch_close));
                mBackButton.setClickable(true, R.mipmap.icon_back_normal);
                mHomeButton.setClickable(true, R.mipmap.icon_home_normal);
                mProgressButton.setClickable(true, R.mipmap.icon_process_normal);
                mMarkButton.setClickable(true, R.mipmap.icon_mark_normal);
                // Set after the buttons are enabled, so touches start being forwarded only once
                // the bar shows the open state.
                mIsRemoteControlOpen = true;
            }
        });
    }

    /**
     * Called at the start of each animation chain, so taps during the 250 ms slides cannot start
     * another chain or send a command.
     */
    private void closeAllButtonClick() {
        mUnfoldButton.setClickable(false);
        mCollapseButton.setClickable(false);
        mExitButton.setClickable(false);
        mControlSwitchButton.setClickable(false);
        mBackButton.setClickable(false);
        mHomeButton.setClickable(false);
        mProgressButton.setClickable(false);
        mMarkButton.setClickable(false);
    }

    private void openAllButtonClick() {
        mUnfoldButton.setClickable(true);
        mCollapseButton.setClickable(true);
        mExitButton.setClickable(true);
        mControlSwitchButton.setClickable(true);
        // Command buttons are re-enabled only when control is open, so collapsing and expanding
        // while it is closed keeps them locked. This plain setClickable overload leaves their
        // icons unchanged.
        if (mIsRemoteControlOpen) {
            mBackButton.setClickable(true);
            mHomeButton.setClickable(true);
            mProgressButton.setClickable(true);
            mMarkButton.setClickable(true);
        }
    }

    //region 二级弹窗回调监听
    /**
     * 退出远程控制二级弹窗点击事件
     */
    private TipChoiceWindow.OnTipWindowClickListener mExitControlTipWindowListener = new TipChoiceWindow.OnTipWindowClickListener() {
        @Override
        public void onConfirmClick() {
            FridayAnalyzeProxy.INSTANCE.onEvent("REMOTECONTROL_CLOSE");
            // The activity finishes right after the exit request, whatever its outcome.
            mPresenter.requestExitRemoteControl();
            finish();
        }

        @Override
        public void onCancelClick() {
            // do nothing
        }
    };

    /**
     * 控制被占用的Tip弹窗
     */
    private TipChoiceWindow.OnTipWindowClickListener mControlOccupiedTipWindowListener = new TipChoiceWindow.OnTipWindowClickListener() {
        @Override
        public void onConfirmClick() {
            // Asks the presenter to take control from the current holder. The outcome arrives
            // through the same IView callbacks as a normal request.
            mPresenter.requestForceRemoteControl();
        }

        @Override
        public void onCancelClick() {
            // do nothing
        }
    };

    private Animation.AnimationListener mHideUnfoldButtonAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // When the unfold button's slide-out ends, the two views swap visibility and the bar
            // slides in; the buttons stay locked until that second animation ends.
            mControlBar.setVisibility(View.VISIBLE);
            mUnfoldButton.setVisibility(View.GONE);
            showControlBarAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener mHideControlBarAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // When the bar's slide-out ends, the views swap the other way and the unfold button
            // slides up into place.
            mControlBar.setVisibility(View.GONE);
            mUnfoldButton.setVisibility(View.VISIBLE);
            showUnfoldButtonAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener mShowUnfoldButtonAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Last step of the collapse chain; unlocks the buttons that closeAllButtonClick
            // disabled.
            openAllButtonClick();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener mShowControlBarAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Last step of the expand chain; unlocks the buttons that closeAllButtonClick
            // disabled.
            openAllButtonClick();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    //endregion

    //region TextureView回调
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is created each time the texture becomes available and is passed on to the
        // presenter.
        Surface tempSurface = new Surface(surface);
        mPresenter.initSurface(tempSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself after
        // destruction.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
    //endregion

    //region IView
    @Override
    public void onRemoteControlReplace(final String name) {
        CLog.d("onRemoteControlReplace");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the flag is still open, this sends an exit to the presenter and flips the UI
                // to closed. If it is already closed, the same call sends a new control request
                // instead. The dialog then names the user who took over.
                pressControlSwitchButton();
                showTouchReplaceDialog(name);

            }
        });
    }

    @Override
    public void onRemoteControlDisconnect() {
        // Ends the screen with no confirmation when the presenter reports a disconnect.
        finish();
    }

    @Override
    public void onRemoteControlResult(final int result) {
        // Every result code hides the progress bar, but only 1 and -1 are logged, and the switch
        // button and flag are left unchanged here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0: 成功, 1: 停止, -1: 失败
                if (result != 0) {
                    if (result == 1) {
                        CLog.d(TAG, "onRemoteControlResult REMOTE_CONTROL_RESULT_STOP " + result);
                    } else if (result == -1) {
                        CLog.d(TAG, "onRemoteControlResult " + result);
                    }
                }
                setProgressVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRemoteControlSuccess() {
        // Both calls post their own runnable, so the open state is applied before the progress bar
        // is hidden, even when this is called off the main thread.
        openRemoteControl();
        setProgressVisibility(View.GONE);
    }

    @Override
    public void onRemoteControlFail() {
        // Resets the buttons and flag to closed, so the switch button offers to start again.
        closeRemoteControl();
        setProgressVisibility(View.GONE);
    }

    @Override
    public void onRemoteControlOccupied(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgressVisibility(View.GONE);
                // The holder's name is prepended to the replace-control text with no separator
                // between them.
                mControlOccupiedTipWindow.setTipContentTextView(name + getString(R.string.tip_replace_control));
                mControlOccupiedTipWindow.show();

            }
        });
    }

    /**
     * Posted to the UI thread so the IView callbacks can call it from any thread; on the main
     * thread it runs immediately.
     */
    private void setProgressVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onRemoteControlFeatures(final RemoteControlFeature remoteControlFeature) {
        // A null feature set leaves the current visibility of all four command buttons unchanged.
        if (remoteControlFeature == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each command button is shown only if the remote reports support for its feature;
                // unsupported ones are set to GONE.
                mHomeButton.setVisibility(remoteControlFeature.isSupportFeatureHome() ? View.VISIBLE : View.GONE);
                mMarkButton.setVisibility(remoteControlFeature.isSupportFeatureMark() ? View.VISIBLE : View.GONE);
                mBackButton.setVisibility(remoteControlFeature.isSupportFeatureBack() ? View.VISIBLE : View.GONE);
                mProgressButton.setVisibility(remoteControlFeature.isSupportFeatureProcess() ? View.VISIBLE : View.GONE);
            }
        });
    }

    //endregion

    /**
     * 显示控制权被他人替换的提示弹窗
     */
    private void showTouchReplaceDialog(String name) {
        // Builds a one-button dialog from the tip_warn_window layout, with the holder's name
        // filled into a format string.
        View contentView = View.inflate(this, R.layout.tip_warn_window, null);
        TextView tipContent = contentView.findViewById(R.id.tip_content);
        final TextView confirmView = contentView.findViewById(R.id.tip_confirm);

        tipContent.setText(String.format(getString(R.string.remotecontrol_touch_replace), name));
        confirmView.setText(getString(R.string.remotecontrol_i_know));

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(contentView);
        // Touching outside does not dismiss it; the confirm view dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Fixed 305 × 240 dp size, converted to pixels and written into the window's attributes
        // object.
        params.width = ScreenUtil.dp2px(this, 305);
        params.height = ScreenUtil.dp2px(this, 240);
        dialog.getWindow().setBackgroundDrawableResource(R.mipmap.bg_guide);
        dialog.show();
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
