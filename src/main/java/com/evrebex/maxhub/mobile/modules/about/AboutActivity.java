/*
 * Shows the current app version and runs an in-app update through the BuglyUpdateHandler
 * singleton. The single update button acts on DownloadState: the first tap checks for updates, the
 * handler's callbacks move the state to UNSTART when a version is found, and later taps start,
 * pause, resume and finally install the download. Callbacks are registered in onCreate and removed
 * in exit and onDestroy. Intent extras either force the update or show a version the handler has
 * already found. A forced update hides the button, checks on resume, starts the download as soon
 * as a version is found and installs once it completes. Hidden taps on the logo and company name
 * open the crash log or toggle debug mode.
 */
package com.evrebex.maxhub.mobile.modules.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.BaseActivity;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.update.BuglyUpdateHandler;
import com.evrebex.maxhub.mobile.common.utils.BackDoorUtil;
import com.evrebex.maxhub.mobile.common.utils.PreferenceHelper;
import com.evrebex.maxhub.mobile.common.utils.StringUtil;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {

    /** 打开界面时，是否直接检查更新（强制更新） */
    public static final String INTENT_EXTRA_PROTOCOL_UNSUPPORT = "intent_extra_protocol_unsupport";

    /** 打开界面时，是否直接显示已发现的新版本 */
    public static final String INTENT_EXTRA_FIND_NEW_VERSION = "intent_extra_find_new_version";
    /**
     * Value of INTENT_EXTRA_PROTOCOL_UNSUPPORT that turns on forced update; an absent extra reads
     * as 0 and does nothing.
     */
    public static final int UPDATE_PROTOCOL_UNSUPPORT = 1;
    /**
     * Value of INTENT_EXTRA_FIND_NEW_VERSION that makes onResume show the handler's stored upgrade
     * info; any other value is ignored.
     */
    public static final int UPDATE_FIND_NEW_VERSION = 2;
    /**
     * 是否强制更新
     */
    private boolean mIsForceUpdate;
    /**
     * 版本信息文本
     */
    private TextView mContentTextView;
    /**
     * 检查更新按钮
     */
    private Button mUpdateButton;
    /**
     * 关闭按钮
     */
    private ImageButton mCloseImageButton;
    /**
     * 隐藏的View用于检查更新没有获取到最新版本显示的
     */
    private View mHideView;

    /**
     * 开源库
     */
    private TextView mOpenSourceTextView;

    /**
     * APK包大小
     */
    private float mApkSize = 0.0f;
    /**
     * 下载状态
     */
    private DownloadState mDownloadState = DownloadState.UNCHECK;

    /**
     * Drives the update button: UNCHECK checks, UNSTART starts, DOWNLOADING pauses, PAUSE resumes
     * and FINISH installs. A failed download falls back to UNSTART.
     */
    private enum DownloadState {
        /*未检查*/
        UNCHECK,
        /*开始下载*/
        UNSTART,
        /*下载中*/
        DOWNLOADING,
        /*下载暂停*/
        PAUSE,
        /*下载完成*/
        FINISH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("");

        mContentTextView = findViewById(R.id.update_content_textview);
        mUpdateButton = findViewById(R.id.about_update_button);
        mCloseImageButton = findViewById(R.id.about_close_imagabutton);
        mHideView = findViewById(R.id.about_hide_view);
        mUpdateButton.setOnClickListener(mUpdateClickListener);
        initOpenSourceTextView();

        findViewById(R.id.maxhub_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo opens the crash log screen and closes this one, but only when
                // BackDoorUtil allows it.
                if (BackDoorUtil.INSTANCE.isCanGo()){
                    Intent intent = new Intent(getApplicationContext(), CrashLogActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        findViewById(R.id.company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BackDoorUtil.INSTANCE.isCanGo()){
                    // Flips the stored debug-mode flag, reading false when it was never set, and
                    // toasts the new value.
                    boolean debugMode = PreferenceHelper.getBoolean(PreferenceHelper.KEY_DEBUG_MODE,false);
                    PreferenceHelper.setBoolean(PreferenceHelper.KEY_DEBUG_MODE,!debugMode);
                    Toast.makeText(AboutActivity.this,"调试模式:"+(!debugMode),Toast.LENGTH_SHORT).show();
                }
            }
        });

        mCloseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These registrations on the shared handler are undone by removeListeners in exit and
        // onDestroy.
        initListener();

        // Only the flag is read here; the check itself starts in onResume.
        int type = getIntent().getIntExtra(INTENT_EXTRA_PROTOCOL_UNSUPPORT, 0);
        if (type == UPDATE_PROTOCOL_UNSUPPORT) {
            mIsForceUpdate = true;
        }
    }

    /**
     * Runs on every resume, so the text is reset to the current version each time and, in forced
     * mode, a new check is started each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setNavigationVisible(false);

        mContentTextView.setText(getString(R.string.about_current_version) + SystemUtil.getAppVersionName(getApplicationContext()));
        if (mIsForceUpdate) {
            // With the button gone the user can neither start nor pause; the forced flow runs
            // entirely from the handler callbacks.
            mUpdateButton.setVisibility(View.GONE);
            checkUpdate();
        }

        // Uses the upgrade info the handler already holds; findNewVersion does nothing if it is
        // null.
        if (getIntent().getIntExtra(INTENT_EXTRA_FIND_NEW_VERSION, 0) == UPDATE_FIND_NEW_VERSION) {
            findNewVersion(BuglyUpdateHandler.getInstance().getUpgradeInfo());
        }
    }

    /**
     * Only ever called with false here, which hides the navigation bar in sticky immersive mode;
     * true clears those flags back to a stable layout.
     */
    private void setNavigationVisible(Boolean flag) {
        if (flag) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onPause() {
        // Zero resources turn off the transition animation when leaving this screen.
        overridePendingTransition(0, 0);
        super.onPause();

        // In forced mode a running download keeps going when the screen pauses; otherwise it is
        // paused, and the next tap in PAUSE resumes it through restartDownload.
        if (mIsForceUpdate) {
            return;
        }

        if(mDownloadState == DownloadState.DOWNLOADING){
            pauseDownload();
        }
    }


    /**
     * Created at field initialisation, so it already exists when onCreate attaches it to the
     * button.
     */
    private View.OnClickListener mUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mDownloadState) {
                case UNCHECK:
                    checkUpdate();
                    break;
                case UNSTART:
                    startDownload();
                    break;
                case DOWNLOADING:
                    pauseDownload();
                    break;
                case PAUSE:
                    restartDownload();
                    break;
                case FINISH:
                    finishDownload();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查更新.
     */
    private void checkUpdate() {
        // Without a network the state stays UNCHECK, so the next tap tries again.
        if (!NetworkUtil.isNetworkAvailable(AboutActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ToastUtil.show(AboutActivity.this, getString(R.string.error_network_useless), Toast.LENGTH_SHORT);
                }
            });

            return;
        }
        // The outcome arrives later through the ICheckUpdateListener set in initListener.
        BuglyUpdateHandler.getInstance().checkUpdate(true, false);
    }

    /**
     * 初始化开源代码文本.
     */
    private void initOpenSourceTextView() {
        mOpenSourceTextView = findViewById(R.id.about_open_source_textview);
        SpannableString spannableString = new SpannableString(getString(R.string.text_open_source));
        OpenSourceURLSpan openSourceURLSpan = new OpenSourceURLSpan(getString(R.string.text_open_source_url));
        // The span covers the whole text, so a tap anywhere on it follows the URL;
        // LinkMovementMethod is what makes the URLSpan respond to taps in a TextView.
        spannableString.setSpan(openSourceURLSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOpenSourceTextView.setText(spannableString);
        mOpenSourceTextView.setMovementMethod(LinkMovementMethod.getInstance());

        initOpenSourceLine();
    }

    /** 开源代码文本下方的下划线与文本等宽 */
    private void initOpenSourceLine() {
        final View lineView = findViewById(R.id.about_open_source_line);
        mOpenSourceTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-read on every layout pass, so the line keeps matching the text width if the
                // text is measured again.
                int width = mOpenSourceTextView.getMeasuredWidth();
                ViewGroup.LayoutParams params = lineView.getLayoutParams();
                // set only on a change: each set lays out again, which calls this again
                if (params.width != width) {
                    params.width = width;
                    lineView.setLayoutParams(params);
                }
            }
        });
    }

    private void findNewVersion(UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }
        // UNSTART makes the next button tap start the download.
        mDownloadState = DownloadState.UNSTART;
        // Bytes to megabytes in float: 15728640 bytes / 1024 / 1024 gives 15.0.
        mApkSize = upgradeInfo.fileSize / 1024f / 1024f;
        String apkSize = StringUtil.floatToString(mApkSize);
        mContentTextView.setText(getString(R.string.update_newfound) + ":"
                + upgradeInfo.versionName + "(" + apkSize + "MB)");
        mUpdateButton.setText(R.string.text_start_download);
    }


    /**
     * 开始下载.
     */
    private void startDownload() {
        // Without a network the state stays UNSTART; both callers run on the UI thread, so the
        // toast needs no runOnUiThread here.
        if (!NetworkUtil.isNetworkAvailable(AboutActivity.this)) {
            ToastUtil.show(AboutActivity.this, getString(R.string.error_network_useless), Toast.LENGTH_SHORT);

            return;
        }
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_UPDATE_START");
        FridayAnalyzeProxy.INSTANCE.onEvent("APP_UPDATE_START");
        mDownloadState = DownloadState.DOWNLOADING;
        // Shows zero progress against the size found by findNewVersion until the first onReceive.
        mContentTextView.setText("0.0MB / " + StringUtil.floatToString(mApkSize) + "MB");
        mUpdateButton.setText(R.string.text_pause_download);

        BuglyUpdateHandler.getInstance().setInstallAfterDownloaded(true);
        BuglyUpdateHandler.getInstance().startDownload(true);
    }

    /**
     * 重新开始下载.
     */
    private void restartDownload() {
        // Resumes after a pause without the network check, analytics events or progress text reset
        // that startDownload performs.
        mDownloadState = DownloadState.DOWNLOADING;

        BuglyUpdateHandler.getInstance().setInstallAfterDownloaded(true);
        BuglyUpdateHandler.getInstance().startDownload(true);

        mUpdateButton.setText(R.string.text_pause_download);
    }

    /**
     * 暂停下载.
     */
    private void pauseDownload() {
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_UPDATE_PAUSE");
        FridayAnalyzeProxy.INSTANCE.onEvent("APP_UPDATE_PAUSE");
        // PAUSE makes the next tap call restartDownload, and the button goes back to the start
        // label.
        mDownloadState = DownloadState.PAUSE;

        BuglyUpdateHandler.getInstance().stopDownloading();

        mUpdateButton.setText(R.string.text_start_download);
    }

    /**
     * 完成下载.安装
     */
    private void finishDownload() {
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_UPDATE_FINISH");
        FridayAnalyzeProxy.INSTANCE.onEvent("APP_UPDATE_FINISH");

        // Listeners are removed and the screen finished before installing, so the install call
        // uses the application context rather than this activity.
        exit();

        BuglyUpdateHandler.getInstance().installDownloading(MaxhubApplication.getContext());
    }

    private void initListener() {
        BuglyUpdateHandler.getInstance().setCheckUpdateListener(new BuglyUpdateHandler.ICheckUpdateListener() {
            @Override
            public void onNewVersionFound(final UpgradeInfo upgradeInfo) {
                // Moves to the UI thread before touching views; in forced mode the download starts
                // as soon as the new version is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findNewVersion(upgradeInfo);
                        if (mIsForceUpdate) {
                            startDownload();
                        }
                    }
                });
            }

            @Override
            public void onUpgradeNoVersion() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the hidden view and removes the button, so the state stays UNCHECK
                        // with nothing on screen to tap.
                        mHideView.setVisibility(View.VISIBLE);
                        mUpdateButton.setVisibility(View.GONE);
                        mContentTextView.setText(getString(R.string.tip_lastest_version)
                                + SystemUtil.getAppVersionName(getApplicationContext()));
                    }
                });
            }

            @Override
            public void onNewVersionComplete() {
                // FINISH makes the next tap install.
                mDownloadState = DownloadState.FINISH;
                mContentTextView.setText(R.string.text_finish_download);
                mUpdateButton.setText(R.string.text_start_install);
            }
        });

        BuglyUpdateHandler.getInstance().addDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                // Fallback size when findNewVersion never set one; the division is on whole
                // numbers and drops the fraction, so 16252928 bytes give 15, not 15.5.
                if (mApkSize == 0.0f) {
                    mApkSize = task.getTotalLength() / 1024 / 1024;
                }
                mContentTextView.setText(task.getSavedLength() + " / " + task.getTotalLength());
                // Progress in MB scales the size by the saved fraction, and the 1.0f forces float
                // division: 5000000 of 20000000 bytes with a size of 20.0 gives 5.0.
                float schedule = mApkSize * (task.getSavedLength() * 1.0f / task.getTotalLength());
                mContentTextView.setText(StringUtil.floatToString(schedule) + "MB / " + StringUtil.floatToString(mApkSize) + "MB");
            }

            @Override
            public void onCompleted(DownloadTask task) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same FINISH state as onNewVersionComplete; in forced mode installation
                        // follows at once.
                        mDownloadState = DownloadState.FINISH;
                        mContentTextView.setText(R.string.text_finish_download);
                        mUpdateButton.setText(R.string.text_start_install);
                        if (mIsForceUpdate) {
                            finishDownload();
                        }
                    }
                });
            }

            @Override
            public void onFailed(DownloadTask task, int i, String s) {
                // Back to UNSTART, so the next tap starts over through startDownload.
                mDownloadState = DownloadState.UNSTART;
                mContentTextView.setText(R.string.text_download_fail);
                mUpdateButton.setText(R.string.text_start_download);
            }
        });
    }

    /**
     * Clears the handler listeners however the screen closes; after exit this runs removeListeners
     * a second time.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeListeners();
    }

    private void exit() {
        removeListeners();
        finish();
    }

    private void removeListeners() {
        BuglyUpdateHandler.getInstance().clearListener();
        BuglyUpdateHandler.getInstance().setCheckUpdateListener(null);
    }

    /**
     * 开源库链接样式：无下划线，自定义颜色
     */
    public class OpenSourceURLSpan extends URLSpan {
        public OpenSourceURLSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base call applies the normal link colour and underline first; the two lines
            // after it override both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(AboutActivity.this, R.color.opensource));
        }
    }

}
