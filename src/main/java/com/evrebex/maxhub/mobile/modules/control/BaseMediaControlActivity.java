/*
 * Drives a remote media-playback screen: it sends a chosen file to the presenter, then redraws a
 * seek bar, time labels, a play/pause icon, a cast button and a loading overlay as presenter
 * callbacks report progress and state. On each onStart, startMediaControl reads a list position
 * from the launching intent, sends that file, and moves it to the top of the file list. Presenter
 * callbacks may arrive off the UI thread, so most view updates go through runOnUiThread or
 * View.post. Subclasses supply initAnimation, drag-preview handling (onProgressChanged,
 * onSlideTouchOver) and the file list (loadData).
 */
package com.evrebex.maxhub.mobile.modules.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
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

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.constants.Constants;
import com.evrebex.maxhub.mobile.common.utils.FastClickHandler;
import com.evrebex.maxhub.mobile.common.utils.PreferenceHelper;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.control.adapters.FileRecyclerAdapter;
import com.evrebex.maxhub.mobile.modules.control.views.GestureAreaView;
import com.evrebex.maxhub.mobile.modules.devices.view.WrapContentLinearLayoutManager;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;

import java.util.List;

public abstract class BaseMediaControlActivity extends BaseMvpActivity<MediaControlPresenter> implements
        MediaControlConstract.IView, View.OnClickListener {
    /**
     * Views found in initView; the protected ones are left for subclasses, which drive preview,
     * full-screen and animation parts of the same layout.
     */
    private Button mMediaControlBackButton;
    private Button mMediaControlCastButton;
    protected ImageButton mMediaControlButton;
    protected ImageButton mFullScreenButton;
    protected TextView mFileTypeTextView;
    private TextView mMediaNameTextView;
    private TextView mMaxTimeTextView;
    private TextView mPreviewMaxTimeTextView;
    protected LinearLayout mMediaPlayStatusLayout;

    protected TextView mCurrentTimeTextView;
    protected TextView mPreviewCurrentTimeTextView;
    protected SeekBar mMediaSeekBar;
    protected RecyclerView mFileRecyclerView;
    protected FileRecyclerAdapter mFileRecyclerAdapter;

    protected LinearLayout mMediaPreviewLayout;

    protected ViewStub mAudioAnimationViewStub;
    protected ViewStub mVideoAnimationViewStub;
    /**
     * Shared -1 sentinel meaning "no value", used both for a seek progress and for a list
     * position.
     */
    protected static final int INVALID_PREGRESS = -1;
    /**
     * Holds the seek bar progress captured when casting is ended from the cast button, and is
     * reset to the sentinel whenever another file is picked from the list.
     */
    protected int mPlayProgress = INVALID_PREGRESS;

    /**
     * While true, updateSeekBar drops incoming positions so a drag preview is not overwritten; it
     * is volatile because updateSeekBar reads it before posting to the UI thread, so callers may
     * be on other threads.
     */
    protected volatile boolean mIsPreviewing = false;

    /**
     * List position of the file last sent by startMediaControl; after a send it is always 0,
     * because that file has been moved to the top of the list.
     */
    protected int mCurrentPosition = INVALID_PREGRESS;

    protected TextView mPlayTipTextView;

    private RelativeLayout mGestureTipLayout;

    /**
     * Overlay shown between sending a file and the first PLAYING progress update; see
     * showMediaLoading and updateSeekBar.
     */
    private RelativeLayout mMediaLoadingLayout;
    private ImageView mMediaLoadingImageView;
    private Animation mLoadingAnimation;

    @Override
    public MediaControlPresenter injectPresenter() {
        return new MediaControlPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_control);

        initView();
        initLoadingAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not only the first one, so returning to this screen can re-send a
        // file when playback is idle or has ended.
        startMediaControl();
    }

    /**
     * 开始被控制
     * 首次被控制、播放完成后被控制均需要走此方法
     */
    private void startMediaControl() {
        // Only IDLE and END start a new send; in PLAYING or PAUSE the current session is kept
        // untouched.
        if (mPresenter.getMediaStatus() == MediaStatus.IDLE || mPresenter.getMediaStatus() == MediaStatus.END) {
            // 如果被控制的媒体序号与移动端之取得被控制序号一致，则证明为播放完成的同一个媒体
            int currentPosition = getIntent().getIntExtra(Constants.EXTRA_MEDIA_POSITION, INVALID_PREGRESS);
            // After a finished file, a restart with the same stored position is skipped, so the
            // file is not cast again just because the screen became visible.
            if (currentPosition == mCurrentPosition && mPresenter.getMediaStatus() == MediaStatus.END) {
                return;
            }
            // The intent must carry a valid index into the loaded list: the default of -1, or an
            // index past the end, makes files.get throw.
            mCurrentPosition = currentPosition;
            // 取得数据
            List<BaseFileInfo> files = loadData();

            // 获取被控制项并发送到服务端
            BaseFileInfo fileInfo = files.get(currentPosition);
            mPresenter.sendTargetFileInfo(fileInfo);
            showMediaLoading();

            // Moves the sent file to the top, e.g. [A, B, C, D] with position 2 sends C and
            // becomes [C, A, B, D]; the intent extra is then rewritten to 0 to match, so the END
            // check above compares 0 with 0 on the next start.
            files.add(0, files.remove(currentPosition));
            // the cast file is now at 0 of the shared list, for a later start to find it there
            mCurrentPosition = 0;
            getIntent().putExtra(Constants.EXTRA_MEDIA_POSITION, 0);

            // A new adapter is built on every send, with index 0 selected, which is where the sent
            // file now sits.
            mFileRecyclerAdapter = new FileRecyclerAdapter(this, files, 0, false, mOnRecyclerViewClickListener);
            mFileRecyclerView.setAdapter(mFileRecyclerAdapter);

        }
    }

    public abstract void initAnimation();


    @Override
    public void onClick(View view) {
        // Repeated taps that FastClickHandler intercepts are dropped before any presenter call is
        // made.
        if (FastClickHandler.shouldIntercepted(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.media_control_back_button:
                exitMediaControl();
                break;
            case R.id.media_control_cast_button:
                // 如果点击时为播放完成，则需从头开始播放
                if (mPresenter.getMediaStatus() == MediaStatus.END
                        || mPresenter.getMediaStatus() == MediaStatus.IDLE) {
                    mPresenter.replay();
                    showMediaLoading();
                } else if (mPresenter.getMediaStatus() == MediaStatus.PLAYING
                        || mPresenter.getMediaStatus() == MediaStatus.PAUSE) {
                    mPresenter.exitMediaShow();
                    mPlayProgress = mMediaSeekBar.getProgress();

                    showMediaWaitCast();
                    showMediaPause();
                }
                break;
            case R.id.media_control_gesture_tip_layout:
                mGestureTipLayout.setVisibility(View.GONE);
                // Storing false means showGestureTipAtFirstTime will not show the tip again on
                // later launches.
                PreferenceHelper.setBoolean(PreferenceHelper.KEY_SHOW_GESTURE_TIP, false);
                break;
            default:
                break;

        }
    }


    /**
     * 显示媒体信息
     *
     * @param fileInfo
     */
    @Override
    public void showFileInfo(BaseFileInfo fileInfo) {
        mMediaNameTextView.setText(fileInfo.getName());
        // The labels use getDuration while the bar's maximum uses getSbDuration, so the bar's
        // range follows the separate seek-bar duration value and not the shown time.
        mMaxTimeTextView.setText(TimeUtil.getShowTime(fileInfo.getDuration(),
                "time_short_type"));
        mPreviewMaxTimeTextView.setText(TimeUtil.getShowTime(fileInfo.getDuration(),
                "time_short_type"));
        mMediaSeekBar.setMax((int) fileInfo.getSbDuration());
    }

    @Override
    public void updateSeekBar(final int position) {
        // While the user is previewing a drag, incoming positions are ignored rather than queued,
        // so the bar shows only the preview until previewing ends.
        if (mIsPreviewing) {
            return;
        }
        // Posting through the seek bar runs the update on the UI thread, so presenter callbacks
        // from background threads can call this method.
        mMediaSeekBar.post(new Runnable() {
            @Override
            public void run() {
                // 如果延时，但是跳转过来时已经成功，则需要将加载图片remove掉
                if (mMediaLoadingLayout.getVisibility() == View.VISIBLE
                        && mPresenter.getMediaStatus() == MediaStatus.PLAYING) {
                    // The first PLAYING update that arrives while loading is still visible closes
                    // the overlay and switches to the pause icon and the "end cast" button.
                    dismissMediaLoading();
                    showMediaPlay();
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
                mMediaControlButton.setImageResource(R.drawable.selector_btn_half_play);
            }
        });
    }

    /**
     * 停止媒体, 并将进度条置于末尾
     */
    private void showMediaStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This already runs on the UI thread, so the nested runOnUiThread inside
                // showMediaPause runs at once, before the bar is moved to its maximum.
                showMediaPause();
                mMediaSeekBar.setProgress(mMediaSeekBar.getMax());
            }
        });
    }

    @Override
    public void showMediaPlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayTipTextView.setText(getString(R.string.text_media_playing));
                mMediaControlButton.setImageResource(R.drawable.selector_btn_half_pause);
                // A playing state also switches the cast button to its orange "end cast" look,
                // keeping button and icon in step.
                showMediaCasting();
            }
        });
    }

    @Override
    public void exitFromServer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the server ends the session, the screen goes back to the paused icon and
                // the blue "cast" button, with no loading shown.
                showMediaPause();
                showMediaWaitCast();
            }
        });
    }

    @Override
    public void onMediaControlSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the button text changes here; its background is set by showMediaCasting and
                // showMediaWaitCast.
                mMediaControlCastButton.setText(com.evrebex.maxhub.mobile.R.string.text_end_mirror);
            }
        });
    }

    @Override
    public void onMediaControlError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(BaseMediaControlActivity.this, getString(R.string.error_show_video), Toast.LENGTH_SHORT);
                // A failed control closes the screen right after the toast, so the user returns to
                // the previous screen.
                finish();
            }
        });
    }

    @Override
    public void onMediaControlOfRange() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is built as prefix + Config.getMaxWindowCount() + suffix; with a
                // limit of 4 it reads prefix, then "4", then suffix.
                ToastUtil.show(BaseMediaControlActivity.this, getString(R.string.error_exceed_limit_pre)
                        + Config.getMaxWindowCount() + getString(R.string.error_exceed_limit_suffix), Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    /**
     * 退出页面
     */
    private void exitMediaControl() {
        // The presenter is told to end the show before the screen finishes, so leaving by the back
        // button or by back navigation both stop the remote media.
        mPresenter.exitMediaShow();
        finish();
    }

    @Override
    public void onBackPressed() {
        exitMediaControl();
        super.onBackPressed();
    }

    protected void showMediaCasting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMediaControlCastButton.setText(R.string.text_end_cast);
                mMediaControlCastButton.setBackground(getDrawable(R.drawable.selector_btn_bg_orange));
            }
        });
    }

    /**
     * 显示媒体加载
     */
    protected void showMediaLoading() {
        // Unlike the cast-button helpers, this does not hop to the UI thread itself, so callers
        // must already be on it; every call in this class is.
        mMediaLoadingLayout.setVisibility(View.VISIBLE);
        mMediaLoadingImageView.startAnimation(mLoadingAnimation);
    }

    /**
     * 隐藏媒时加载
     */
    protected void dismissMediaLoading() {
        mMediaLoadingLayout.setVisibility(View.GONE);
        mMediaLoadingImageView.clearAnimation();
    }

    private void showMediaWaitCast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMediaControlCastButton.setText(R.string.text_cast);
                mMediaControlCastButton.setBackground(getDrawable(R.drawable.selector_btn_bg_blue));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the other screen is closed without setting one, leaves everything
        // as it was.
        if (data == null) {
            return;
        }

        // Missing extras default to 0, which selects the first file and moves the bar to its
        // start.
        int progress = data.getIntExtra(Constants.EXTRA_PROGRESS, 0);
        int position = data.getIntExtra(Constants.EXTRA_MEDIA_POSITION, 0);
        // Selection, file info, scroll and bar are restored from the returned values, while the
        // icon and button come from the presenter's live status; in IDLE none of the three
        // branches runs and the icon stays as it was.
        mFileRecyclerAdapter.updateSelectedIndex(position);
        showFileInfo(mFileRecyclerAdapter.getSelectedItem());
        mFileRecyclerView.scrollToPosition(position);

        mMediaSeekBar.setProgress(progress);

        if (mPresenter.getMediaStatus() == MediaStatus.PLAYING) {
            showMediaPlay();
        } else if (mPresenter.getMediaStatus() == MediaStatus.PAUSE) {
            showMediaPause();
        } else if (mPresenter.getMediaStatus() == MediaStatus.END) {
            showMediaStop();
        }
    }


    private void initView() {
        // 顶部标题栏
        mMediaControlBackButton = findViewById(R.id.media_control_back_button);
        mMediaNameTextView = findViewById(R.id.media_control_name_textview);

        // 时间进度条
        mCurrentTimeTextView = findViewById(R.id.media_control_current_time_textview);
        mMaxTimeTextView = findViewById(R.id.media_control_max_time_textview);
        mMediaSeekBar = findViewById(R.id.media_control_progress_seekbar);

        // 中间播放、暂停按钮
        mMediaControlButton = findViewById(R.id.media_control_play_button);

        // 中间投屏/结束投屏按钮
        mMediaControlCastButton = findViewById(R.id.media_control_cast_button);

        // 底部文件选择列表
        mFileRecyclerView = findViewById(R.id.media_control_recyclerview);

        // 全屏按钮
        mFullScreenButton = findViewById(R.id.media_control_full_screen_imagebutton);

        mFileTypeTextView = findViewById(R.id.media_control_file_type_textview);
        mGestureTipLayout = findViewById(R.id.media_control_gesture_tip_layout);
        mPlayTipTextView = findViewById(R.id.media_control_tip_textview);

        mMediaPlayStatusLayout = findViewById(R.id.media_control_play_status_layout);

        mMediaPreviewLayout = findViewById(R.id.media_control_media_preview_layout);
        mPreviewCurrentTimeTextView = findViewById(R.id.media_control_preview_current_time_textview);
        mPreviewMaxTimeTextView = findViewById(R.id.media_control_preview_max_time_textview);

        mAudioAnimationViewStub = findViewById(R.id.media_control_audio_animation_viewstub);
        mVideoAnimationViewStub = findViewById(R.id.media_control_video_animation_viewstub);

        mMediaLoadingLayout = findViewById(R.id.media_control_loading_layout);
        mMediaLoadingImageView = findViewById(R.id.media_control_loading_imageview);

        // The play button, full-screen button and ViewStubs get no listener here; subclasses wire
        // them.
        mMediaControlBackButton.setOnClickListener(this);
        mMediaControlCastButton.setOnClickListener(this);
        mGestureTipLayout.setOnClickListener(this);

        initFileRecyclerView();
        initGestureView();
    }

    /**
     * 初始化下面的选中列表
     */
    private void initFileRecyclerView() {
        // A vertical list; setHasFixedSize tells RecyclerView that adapter changes do not alter
        // the list's own size, so it can skip a full relayout.
        mFileRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mFileRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mFileRecyclerView.setHasFixedSize(true);
    }



    /**
     * 初始化手势操作View
     */
    private void initGestureView() {
        // The gesture view is only registered with the listener here and not kept in a field.
        GestureAreaView mGestureAreaView = findViewById(R.id.media_control_gesture_area_view);
        mGestureAreaView.setOnGestureListener(mOnGestureListener);

        showGestureTipAtFirstTime();
    }

    private void showGestureTipAtFirstTime() {
        // Defaults to true, so the tip shows until onClick stores false.
        boolean showTipFirstTime = PreferenceHelper.getBoolean(PreferenceHelper.KEY_SHOW_GESTURE_TIP, true);
        if (showTipFirstTime) {
            mGestureTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initLoadingAnimation() {
        mLoadingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_video_playing);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps a constant pace in the loading animation instead of the
        // default ease in and out.
        mLoadingAnimation.setInterpolator(linearInterpolator);
    }

    private GestureAreaView.OnGestureListener mOnGestureListener = new GestureAreaView.OnGestureListener() {
        @Override
        @Deprecated
        public void onSlideLeft() {
        }

        @Override
        @Deprecated
        public void onSlideRight() {
        }

        @Override
        public void onSlideUp() {
            // An upward swipe asks the presenter to raise the volume, and a downward swipe to
            // lower it.
            mPresenter.sendAddSound();
        }

        @Override
        public void onSlideDown() {
            mPresenter.sendMinuxSound();
        }

        @Override
        public void onSlideProgressChanged(float progress) {
            // Drag progress and drag end are passed to subclasses, which decide how previewing is
            // shown and committed.
            onProgressChanged(progress);
        }

        @Override
        public void onSlideOver() {
            onSlideTouchOver();
        }
    };

    public abstract void onProgressChanged(float progress);

    public abstract void onSlideTouchOver();

    /**
     * 媒体列表点击事件
     */
    protected FileRecyclerAdapter.OnRecyclerViewClickListener mOnRecyclerViewClickListener =
            new FileRecyclerAdapter.OnRecyclerViewClickListener() {
                @Override
                public void onRecyclerViewClicked(BaseFileInfo file, int position) {
                    // 将需被控制的item发送过去
                    int lastPosition = mFileRecyclerAdapter.getSelectedIndex();
                    // Tapping the already selected file does nothing, so it is not sent a second
                    // time.
                    if (position == lastPosition) {
                        return;
                    }

                    // Clearing the saved progress keeps a position captured for the old file from
                    // being used for the new one.
                    mPlayProgress = INVALID_PREGRESS;

                    mPresenter.sendTargetFileInfo(file);
                    // The paused icon and loading overlay stay up until updateSeekBar sees a
                    // PLAYING position for the new file.
                    showMediaPause();
                    showMediaLoading();
                }
            };


    /**
     * The base version returns null; startMediaControl needs a modifiable list that holds the
     * intent's position.
     */
    protected List<BaseFileInfo> loadData() {
        return null;
    }
}
