/*
 * Full-screen remote control for a media file cast through the screen-share SDK, with a file list,
 * a seek bar and a gesture area. onCreate builds the views and onStart reads the start progress
 * and index from the launch Intent, loads the list through the subclass and shows the chosen file.
 * The presenter calls back through the IView methods, and each of them moves its view work onto
 * the UI thread. Picking a file from the list sends it to the presenter and shows a loading
 * overlay, which the next play-time update hides once the status is PLAYING. Leaving returns the
 * seek bar progress and selected index as the activity result.
 */
package com.evrebex.maxhub.mobile.modules.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.constants.Constants;
import com.evrebex.maxhub.mobile.common.utils.ClickFilter;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.control.adapters.FileRecyclerAdapter;
import com.evrebex.maxhub.mobile.modules.control.views.GestureAreaView;
import com.evrebex.maxhub.mobile.modules.devices.view.WrapContentLinearLayoutManager;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;

import java.util.List;

/**
 * Subclasses supply the file list through loadData and react to slide gestures through the
 * abstract hooks; the presenter is always a MediaControlPresenter.
 */
public abstract class BaseMediaControlFullActivity extends BaseMvpActivity<MediaControlConstract.Presenter> implements MediaControlConstract.IView, View.OnClickListener {

    /**
     * Duration in milliseconds of the file-list slide in and out.
     */
    private static final int VALUE_TRANSLATION_TIME = 300;
    /**
     * Distance from the seek bar maximum, in seek bar units, under which getSeekPosition reports
     * 0.
     */
    private static final int VALUE_SEEK_INDEX_TIME = 1000;

    private Button mMediaControlBackButton;
    private TextView mMediaNameTextView;
    private ImageButton mHalfScreenButton;

    /**
     * 播放跳转时间
     */
    protected TextView mCurrentTimeTextView;
    private TextView mMaxTimeTextView;
    protected SeekBar mMediaSeekBar;
    protected ImageButton mMediaControlButton;

    /**
     * 中间提示区域
     */
    protected TextView mPlayTipTextView;

    /**
     * 文件列表Layout
     */
    private LinearLayout mFileListLayout;

    /**
     * 文件列表
     */
    protected RecyclerView mFileRecyclerView;
    protected FileRecyclerAdapter mFileRecyclerAdapter;

    protected ViewStub mAudioAnimationViewStub;
    protected ViewStub mVideoAnimationViewStub;

    /**
     * 播放状态Layout
     */
    protected LinearLayout mMediaPlayStatusLayout;

    /**
     * 切换预览
     */
    protected LinearLayout mMediaPreviewLayout;
    protected TextView mPreviewCurrentTimeTextView;
    private TextView mPreviewMaxTimeTextView;
    private GestureAreaView mGestureAreaView;

    private View mFileListBlankView;

    /**
     * 播放等待状态
     */
    private RelativeLayout mMediaLoadingLayout;
    private ImageView mMediaLoadingImageView;
    private FrameLayout mRecycleViewLayout;
    private Animation mLoadingAnimation;
    private ObjectAnimator fileListTransitionAnimator;
    /**
     * Set true when the slide-in starts and false when the slide-out starts; a tap on the blank
     * area only dismisses the list while it is true.
     */
    private boolean isFileListShowState = false;

    /**
     * 进入文件时的播放时间
     */
    protected int mPlayProgress;
    /**
     * volatile修饰符保证其可见性 true表示正在切换预览
     */
    protected volatile boolean mIsPreviewing = false;


    @Override
    public MediaControlConstract.Presenter injectPresenter() {
        return new MediaControlPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_control_full_screen);
        initView();
        initLoadingAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Built on the first start only, so a file chosen here stays chosen when the activity
        // becomes visible again.
        if (mFileRecyclerAdapter == null) {
            startMediaControl();
        }
    }

    private void startMediaControl() {
        Intent intent = getIntent();
        // Kept so initData can put the seek bar at the progress the caller was at.
        mPlayProgress = intent.getIntExtra(Constants.EXTRA_PROGRESS, 0);
        int startPosition = intent.getIntExtra(Constants.EXTRA_MEDIA_POSITION, 0);
        List<BaseFileInfo> fileInfos = loadData();
        CLog.d("fileInfos: " + fileInfos);
        // The default loadData returns null, so a subclass that does not override it closes the
        // activity here.
        if (fileInfos == null || fileInfos.isEmpty()) {
            CLog.e("fileInfos : is empty");
            finish();
            return;
        }
        mFileRecyclerAdapter = new FileRecyclerAdapter(this, fileInfos, startPosition, true, mOnRecyclerViewClickListener);
        mFileRecyclerView.setAdapter(mFileRecyclerAdapter);
        mFileRecyclerView.scrollToPosition(startPosition);
        // Shows the entry at the start index from the Intent, the same index the adapter was given
        // as selected.
        initData(fileInfos.get(startPosition));
    }

    /**
     * 子类实现该方法，表示加载视频or音频的list
     */
    protected List<BaseFileInfo> loadData() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickFilter does not report as free are dropped.
        if (!ClickFilter.getInstance().isFree()) {
            return;
        }
        int viewId = v.getId();
        // The back button and the half-screen button both leave through exitMediaControl, so both
        // hand progress and index back to the caller.
        if (viewId == R.id.media_control_full_back_button) {
            exitMediaControl();
        } else if (viewId == R.id.media_control_half_screen_imagebutton) {
            exitMediaControl();
        } else if (viewId == R.id.media_control_full_list_imagebutton) {
            // The container is made visible before the slide-in, because the list is only hidden
            // again when the slide-out finishes.
            mFileListLayout.setVisibility(View.VISIBLE);
            //执行展示文件列表动画
            showFileListAnimation();
        } else if (viewId == R.id.media_control_full_list_blank_view) {
            if (isFileListShowState) {
                dismissFileListAnimation();
            }
        }
    }

    @Override
    public void onMediaControlSuccess() {
    }

    @Override
    public void onMediaControlOfRange() {
        // The presenter calls in from the cast manager's listener, so the toast and finish are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is the prefix string, then the SDK's maximum window count, then the
                // suffix string.
                ToastUtil.show(BaseMediaControlFullActivity.this,
                        getString(R.string.error_exceed_limit_pre) +
                                Config.getMaxWindowCount() +
                                getString(R.string.error_exceed_limit_suffix)
                        , Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    @Override
    public void showFileInfo(BaseFileInfo fileInfo) {
        mMediaNameTextView.setText(fileInfo.getName());
        mMaxTimeTextView.setText(TimeUtil.getShowTime(fileInfo.getDuration(), "time_short_type"));
        mPreviewMaxTimeTextView.setText(TimeUtil.getShowTime(fileInfo.getDuration(), "time_short_type"));
        // The seek bar range uses getSbDuration, while the time labels above use getDuration.
        mMediaSeekBar.setMax((int) fileInfo.getSbDuration());
    }

    @Override
    public void updateSeekBar(final int position) {
        // While a preview drag is in progress, updates from the device are dropped so they do not
        // overwrite the position being dragged.
        if (mIsPreviewing) {
            return;
        }
        mMediaSeekBar.post(new Runnable() {
            @Override
            public void run() {
                // The first progress tick after a file switch removes the loading overlay, but
                // only once the presenter reports PLAYING.
                if (mMediaLoadingLayout.getVisibility() == View.VISIBLE) {
                    if (mPresenter.getMediaStatus() == MediaStatus.PLAYING) {
                        dismissMediaLoading();
                        showMediaPlay();
                    }
                }
                mMediaSeekBar.setProgress(position);
                mCurrentTimeTextView.setText(TimeUtil.getShowTime(position, "time_short_type"));
            }
        });

    }

    @Override
    public void showMediaPause() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayTipTextView.setText(R.string.text_media_pause);
                mMediaControlButton.setImageResource(R.drawable.selector_btn_full_play);
            }
        });
    }

    @Override
    public void showMediaPlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayTipTextView.setText(getString(R.string.text_media_playing));
                mMediaControlButton.setImageResource(R.drawable.selector_btn_full_pause);
            }
        });
    }

    @Override
    public void exitFromServer() {
        // A server-side exit is shown as the paused state; showMediaPause posts its own UI work
        // again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMediaPause();
            }
        });
    }

    @Override
    public void onMediaControlError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(BaseMediaControlFullActivity.this,
                        getString(R.string.error_show_video), Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    /**
     * Selecting a file sends it to the presenter, then shows paused and loading until
     * updateSeekBar sees playback running.
     */
    protected FileRecyclerAdapter.OnRecyclerViewClickListener mOnRecyclerViewClickListener
            = new FileRecyclerAdapter.OnRecyclerViewClickListener() {
        @Override
        public void onRecyclerViewClicked(BaseFileInfo info, int position) {
            mPresenter.sendTargetFileInfo(info);
            showMediaPause();
            showMediaLoading();
        }
    };

    protected void showMediaLoading() {
        mMediaLoadingLayout.setVisibility(View.VISIBLE);
        // Starts the animation prepared by initLoadingAnimation; dismissMediaLoading clears it.
        mMediaLoadingImageView.startAnimation(mLoadingAnimation);
    }

    protected void dismissMediaLoading() {
        mMediaLoadingLayout.setVisibility(View.GONE);
        mMediaLoadingImageView.clearAnimation();
    }

    /**
     * Fills the screen for the first file: name, both duration labels, the seek bar range and the
     * start progress from the Intent, with the play/pause look taken from the presenter's current
     * status.
     */
    protected void initData(BaseFileInfo fileInfo) {
        //设置媒体名称
        mMediaNameTextView.setText(fileInfo.getName());
        //设置媒体总时间
        mMaxTimeTextView.setText(TimeUtil.getShowTime(fileInfo.getDuration(), "time_short_type"));
        //设置预览时的总时间
        mPreviewMaxTimeTextView.setText(TimeUtil.getShowTime(fileInfo.getDuration(), "time_short_type"));
        //设置seekBar
        mMediaSeekBar.setMax((int) fileInfo.getSbDuration());
        //设置进度
        mMediaSeekBar.setProgress(mPlayProgress);
        //设置播放状态
        if (mPresenter.getMediaStatus() == MediaStatus.PLAYING) {
            showMediaPlay();
        } else {
            showMediaPause();
        }
    }

    /**
     * Called from onCreate after setContentView, so every lookup finds its view in the full-screen
     * layout before any listener is attached.
     */
    private void initView() {
        mFileRecyclerView = findViewById(R.id.media_control_full_recyclerview);
        mMediaControlBackButton = findViewById(R.id.media_control_full_back_button);
        mMediaNameTextView = findViewById(R.id.media_control_full_name_textview);
        mCurrentTimeTextView = findViewById(R.id.media_control_full_current_time_textview);
        mMaxTimeTextView = findViewById(R.id.media_control_full_max_time_textview);
        mMediaSeekBar = findViewById(R.id.media_control_full_progress_seekbar);
        mMediaControlButton = findViewById(R.id.media_control_full_play_button);
        mHalfScreenButton = findViewById(R.id.media_control_half_screen_imagebutton);
        mGestureAreaView = findViewById(R.id.media_control_full_gesture_area_view);
        mPlayTipTextView = findViewById(R.id.media_control_full_tip_textview);
        mFileListLayout = findViewById(R.id.media_control_full_list_layout);
        mMediaPlayStatusLayout = findViewById(R.id.media_control_full_play_status_layout);
        mMediaPreviewLayout = findViewById(R.id.media_control_media_preview_layout);
        mPreviewCurrentTimeTextView = findViewById(R.id.media_control_preview_current_time_textview);
        mPreviewMaxTimeTextView = findViewById(R.id.media_control_preview_max_time_textview);
        mAudioAnimationViewStub = findViewById(R.id.media_control_full_audio_animation_viewstub);
        mVideoAnimationViewStub = findViewById(R.id.media_control_full_video_animation_viewstub);
        mFileListBlankView = findViewById(R.id.media_control_full_list_blank_view);
        ImageButton fileListImageButton = findViewById(R.id.media_control_full_list_imagebutton);
        mMediaLoadingLayout = findViewById(R.id.media_control_full_loading_layout);
        mMediaLoadingImageView = findViewById(R.id.media_control_full_loading_imageview);
        mRecycleViewLayout = findViewById(R.id.media_control_full_recyclerview_layout);
        mMediaControlBackButton.setOnClickListener(this);
        mHalfScreenButton.setOnClickListener(this);
        mFileListBlankView.setOnClickListener(this);
        fileListImageButton.setOnClickListener(this);
        mGestureAreaView.setOnGestureListener(mOnGestureListener);
        initFileRecyclerView();
    }

    private void initFileRecyclerView() {
        // A vertical, non-reversed list.
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mFileRecyclerView.setLayoutManager(layoutManager);
        mFileRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mFileRecyclerView.setHasFixedSize(true);
    }

    /**
     * Returns the current progress and selected index to the caller with ACTIVITY_RESULT_OK, under
     * the same keys read in startMediaControl().
     */
    private void exitMediaControl() {
        Intent intent = new Intent();
        // The result uses the same keys that startMediaControl reads, so a caller can pass them
        // back in on the next launch.
        intent.putExtra(Constants.EXTRA_PROGRESS, mMediaSeekBar.getProgress());
        intent.putExtra(Constants.EXTRA_MEDIA_POSITION, mFileRecyclerAdapter.getSelectedIndex());
        setResult(Constants.ACTIVITY_RESULT_OK, intent);
        finish();
    }


    private void initLoadingAnimation() {
        mLoadingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_video_playing);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the loading animation at a constant rate.
        mLoadingAnimation.setInterpolator(lin);
    }

    /**
     * 子类实现，根据类型初始化动画区域
     */
    public abstract void initAnimation();

    /**
     * Receives the progress change reported by a horizontal slide on the gesture area.
     */
    public abstract void onProgressChanged(float progress);

    /**
     * Called when a slide gesture on the gesture area ends.
     */
    public abstract void onSlideTouchOver();

    /**
     * 显示文件列表的动画特效
     */
    private void showFileListAnimation() {
        // The listeners are removed before cancel, because cancel also fires onAnimationEnd, and a
        // cancelled slide-out would otherwise hide the list that is about to slide in.
        if (fileListTransitionAnimator != null && fileListTransitionAnimator.isRunning()) {
            fileListTransitionAnimator.removeAllListeners();
            fileListTransitionAnimator.cancel();
        }
        // The list starts half a screen to the right and slides to 0; for a screen width of 1080
        // it moves from 540 to 0.
        float screenWidth = ScreenUtil.getScreenWidth(this) / 2;
        fileListTransitionAnimator = ObjectAnimator.ofFloat(mRecycleViewLayout, "translationX", screenWidth, 0f);
        fileListTransitionAnimator.setDuration(VALUE_TRANSLATION_TIME);
        fileListTransitionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The flag is set before the animation runs, so a tap on the blank area during the
        // slide-in already reverses it.
        isFileListShowState = true;
        fileListTransitionAnimator.start();
    }

    /**
     * 对文件列表进行动画特效
     */
    private void dismissFileListAnimation() {
        if (fileListTransitionAnimator != null && fileListTransitionAnimator.isRunning()) {
            fileListTransitionAnimator.removeAllListeners();
            fileListTransitionAnimator.cancel();
        }
        float screenWidth = ScreenUtil.getScreenWidth(this) / 2;
        // Mirror of the slide-in: from 0 out to half the screen width.
        fileListTransitionAnimator = ObjectAnimator.ofFloat(mRecycleViewLayout, "translationX", 0f, screenWidth);
        fileListTransitionAnimator.setDuration(VALUE_TRANSLATION_TIME);
        fileListTransitionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The container is hidden only when the slide-out completes; a cancelled slide-out
                // never reaches this because its listeners were removed first.
                mFileListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        isFileListShowState = false;
        fileListTransitionAnimator.start();
    }

    /**
     * Left and right slides do nothing, up and down change the volume through the presenter, and
     * progress and end-of-slide events go to the subclass hooks.
     */
    private GestureAreaView.OnGestureListener mOnGestureListener = new GestureAreaView.OnGestureListener() {
        @Override
        public void onSlideLeft() {

        }

        @Override
        public void onSlideRight() {

        }

        @Override
        public void onSlideUp() {
            mPresenter.sendAddSound();
        }

        @Override
        public void onSlideDown() {
            mPresenter.sendMinuxSound();
        }

        @Override
        public void onSlideProgressChanged(float progressDelta) {
            BaseMediaControlFullActivity.this.onProgressChanged(progressDelta);
        }

        @Override
        public void onSlideOver() {
            BaseMediaControlFullActivity.this.onSlideTouchOver();
        }
    };

    /**
     * 获取seek进度控制
     *
     * @return 转换好的progress
     */
    protected int getSeekPosition() {
        // Returns 0 before initView has run.
        if (mMediaSeekBar == null) {
            return 0;
        }
        int progress = mMediaSeekBar.getProgress();
        // A position near the end is reported as 0. With max 200000, progress 199500 differs by
        // 500 and gives 0, while progress 150000 is returned as is.
        if (Math.abs(mMediaSeekBar.getMax() - progress) < VALUE_SEEK_INDEX_TIME) {
            return 0;
        }
        return progress;
    }

}
