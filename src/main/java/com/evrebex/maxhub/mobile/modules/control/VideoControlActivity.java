/*
 * Drives the phone-side video control screen: the presenter, held by the parent activity, receives
 * play, pause, replay and progress commands, while a local VideoView plays the selected file as a
 * scrub preview. Dragging the seek bar, or the slide gesture that calls onProgressChanged(float),
 * loads the file into the preview, seeks it and sends the position on. Ending the drag hides the
 * preview and releases its player. The preview layout's visibility doubles as the "loaded" flag,
 * because each place here that hides it also stops playback. initAnimation runs in onCreate and
 * must finish before any play, pause or destroy callback touches the animated icon.
 */
package com.evrebex.maxhub.mobile.modules.control;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.constants.Constants;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VideoControlActivity extends BaseMediaControlActivity{

    private VideoView mPreviewVideoView;
    private Animation mVideoAnimation;
    private ImageView mVideoAnimationImageView;

    @Override
    public void onProgressChanged(float progressRate) {
        // A hidden preview means its player was released or never loaded, so the path is set again
        // before seeking; while the preview is shown, the loaded player is reused.
        if(mMediaPreviewLayout.getVisibility() == View.GONE){
            mMediaPreviewLayout.setVisibility(View.VISIBLE);
            initVideoData();
        }
        // Maps the 0..1 rate onto the seek bar scale, e.g. max 120000 with rate 0.25 gives 30000;
        // the cast truncates toward zero.
        int progress = (int)(mMediaSeekBar.getMax() * progressRate);
        mPreviewVideoView.seekTo(progress);
        // When the value changes, setProgress also fires
        // mMediaSeekBarChangeListener.onProgressChanged, which refreshes both time labels and
        // seeks the preview again.
        mMediaSeekBar.setProgress(progress);
        mPresenter.sendMediaProgress(progress);
    }

    @Override
    public void onSlideTouchOver() {
        mMediaPreviewLayout.setVisibility(View.GONE);
        // As after a drag, the preview player is released.
        stopPlaybackVideo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLog.i("[MAIN]", "进入视频播放器");

        mPreviewVideoView = (VideoView)findViewById(R.id.media_control_preview_videoview);
        mPreviewVideoView.setVisibility(View.VISIBLE);
        //设置标题
        mFileTypeTextView.setText(R.string.text_media_control_type_video);
        //进度条改变的监听器
        mMediaSeekBar.setOnSeekBarChangeListener(mMediaSeekBarChangeListener);
        //媒体控制按钮点击监听
        mMediaControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read afresh in each branch; any status other than PLAYING, PAUSE
                // or END makes the click do nothing.
                if(mPresenter.getMediaStatus() == MediaStatus.PLAYING){
                    //统计播放暂停
                    MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_VIDEO_PAUSE");
                    FridayAnalyzeProxy.INSTANCE.onEvent("APP_VIDEO_PAUSE");

                    mPresenter.sendPausePlay();
                    showMediaPause();
                } else if(mPresenter.getMediaStatus() == MediaStatus.PAUSE){
                    //统计播放开始
                    MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_VIDEO_START");
                    FridayAnalyzeProxy.INSTANCE.onEvent("APP_VIDEO_START");

                    mPresenter.sendStartPlay();
                    // Resending the bar position after start makes playback match wherever the bar
                    // currently stands.
                    mPresenter.sendMediaProgress(mMediaSeekBar.getProgress());
                    showMediaPlay();
                } else if(mPresenter.getMediaStatus() == MediaStatus.END){
                    mPresenter.replay();
                    showMediaLoading();
                }
            }
        });
        //放大
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoControlActivity.this, VideoControlFullActivity.class);
                intent.putExtra(Constants.EXTRA_MEDIA_POSITION, mFileRecyclerAdapter.getSelectedIndex());
                //视频过来的时候，将进度带过来
                intent.putExtra(Constants.EXTRA_PROGRESS, mMediaSeekBar.getProgress());
                // The full-screen screen is opened for a result under
                // Constants.ACTIVITY_REQUEST_CODE, with the selected index and current bar
                // progress as extras.
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE);
            }
        });
        // Called last in onCreate, which gives one inflation of the view stub per activity
        // instance.
        initAnimation();
    }

    @Override
    protected List<BaseFileInfo> loadData() {
        // The unchecked cast does not inspect elements; a wrong element type would fail only where
        // an item is read.
        return (List<BaseFileInfo>) mPresenter.loadVideoList();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLog.i("[MAIN]","退出视频播放器");
        // Relies on initAnimation having set the image view in onCreate; stopping the preview
        // frees its player when the screen closes.
        mVideoAnimationImageView.clearAnimation();
        stopPlaybackVideo();
    }

    @Override
    public void showMediaPause() {
        // runOnUiThread lets this be called from any thread; off the UI thread the clear is queued
        // and can run after the super call below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoAnimationImageView.clearAnimation();
            }
        });
        super.showMediaPause();
    }

    @Override
    public void showMediaPlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logs VIDEO_SHARE every time the play state is shown, not only on the first
                // start.
                FridayAnalyzeProxy.INSTANCE.onEvent("VIDEO_SHARE");
                mVideoAnimationImageView.startAnimation(mVideoAnimation);
            }
        });
        super.showMediaPlay();
    }

    @Override
    public void initAnimation() {
        // ViewStub.inflate works only once and a second call throws, so initAnimation must not run
        // twice on one instance.
        RelativeLayout layout = (RelativeLayout) mVideoAnimationViewStub.inflate();
        mVideoAnimationImageView = (ImageView) layout.findViewById(R.id.media_control_video_imageview);
        mVideoAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_video_playing);
        LinearInterpolator lin = new LinearInterpolator();
        mVideoAnimation.setInterpolator(lin);  //匀速
    }

    private SeekBar.OnSeekBarChangeListener mMediaSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so programmatic setProgress calls also update both time labels
            // and seek the preview.
            mCurrentTimeTextView.setText(TimeUtil.getShowTime(progress, "time_short_type"));
            mPreviewCurrentTimeTextView.setText(TimeUtil.getShowTime(progress, "time_short_type"));
            //播放指定位置
            mPreviewVideoView.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Swaps the status panel for the preview and reloads the selected file, since the
            // previous drag end released the player.
            mMediaPlayStatusLayout.setVisibility(View.GONE);
            mMediaPreviewLayout.setVisibility(View.VISIBLE);
            initVideoData();
            mIsPreviewing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //拖动结束后直接播放指定位置的视频，非播放状态下，停留在过滤位置，播放时播放指定进度视频
            //播放和暂停状态可调节进度，结束状态不可调整
            if(mPresenter.getMediaStatus() == MediaStatus.PAUSE
                    || mPresenter.getMediaStatus() == MediaStatus.PLAYING){
                //统计进度改变
                MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_VIDEO_CHANGE_PROGRESS");
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_VIDEO_CHANGE_PROGRESS");

                mPresenter.sendMediaProgress(seekBar.getProgress());
            } else {
                mPlayProgress = seekBar.getProgress();
            }
            mMediaPlayStatusLayout.setVisibility(View.VISIBLE);
            mMediaPreviewLayout.setVisibility(View.GONE);
            // Releases the preview player; the next drag reloads it through onStartTrackingTouch
            // or the hidden-layout check in onProgressChanged.
            stopPlaybackVideo();
            mIsPreviewing = false;
        }
    };

    private void initVideoData() {
        // Returning true marks the error as handled, so VideoView shows no error dialog and skips
        // its completion callback; the player is only released.
        mPreviewVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaybackVideo();
                return true;
            }
        });
        try {
            // A null selected item or a bad path throws inside the try and is only printed, which
            // leaves the preview empty.
            BaseFileInfo fileInfo = mFileRecyclerAdapter.getSelectedItem();
            mPreviewVideoView.setVideoPath(fileInfo.getPath());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void stopPlaybackVideo() {
        try {
            // Any exception is printed and swallowed, so drag end, errors and onDestroy can all
            // release the player without checking its state.
            mPreviewVideoView.stopPlayback();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
