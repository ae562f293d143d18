/*
 * Runs the full-screen version of the video control screen, with the same presenter commands for
 * play, pause, replay and progress, and the same local VideoView scrub preview, which is visible
 * from creation. The preview layout's visibility again marks whether the preview player is loaded:
 * onProgressChanged(float) and the start of a seek bar drag load the selected file, and each hide
 * here is paired with stopPlayback. Unlike the windowed screen, showMediaPause and showMediaPlay
 * set the tip text and button icon themselves without calling super. A replay from the end also
 * jumps to the last seek position, and an unready status shows a toast.
 */
package com.evrebex.maxhub.mobile.modules.control;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VideoControlFullActivity extends BaseMediaControlFullActivity{

    private VideoView mPreviewVideoView;
    private Animation mVideoAnimation;
    private ImageView mVideoAnimationImageView;

    @Override
    public void onProgressChanged(float progressRate) {
        // The player is reloaded only when the preview is hidden, since that is the state left
        // after a release.
        if(mMediaPreviewLayout.getVisibility() == View.GONE){
            mMediaPreviewLayout.setVisibility(View.VISIBLE);
            initVideoData();
        }
        // Same rate mapping as the windowed screen, e.g. max 60000 with rate 0.5 gives 30000,
        // truncated to an int.
        int progress = (int)(mMediaSeekBar.getMax() * progressRate);
        mPreviewVideoView.seekTo(progress);
        // When the value changes, this fires the seek bar listener, which refreshes the time
        // labels and seeks the preview a second time.
        mMediaSeekBar.setProgress(progress);
        //拖动的时候将进度发送给电视端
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

        mPreviewVideoView = (VideoView)findViewById(R.id.media_control_preview_videoview);
        //全屏界面一进来就要显示预览窗口
        mPreviewVideoView.setVisibility(View.VISIBLE);
        //进度条改变的监听器
        mMediaSeekBar.setOnSeekBarChangeListener(mMediaSeekBarChangeListener);
        //媒体控制按钮点击监听
        mMediaControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than PLAYING, PAUSE or END falls through to the "not ready"
                // toast.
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

                    // Unlike the windowed screen, no bar progress is resent after starting here.
                    mPresenter.sendStartPlay();
                    showMediaPlay();
                } else if(mPresenter.getMediaStatus() == MediaStatus.END){
                    mPresenter.replay();
                    showMediaLoading();
                    //重新播放时从拖动的位置开始
                    int position = getSeekPosition();
                    if(position != 0){
                        mPresenter.sendMediaProgress(position);
                    }
                } else {
                    Toast.makeText(VideoControlFullActivity.this, R.string.tip_media_not_ready, Toast.LENGTH_SHORT).show();
                }
            }
        });
        initAnimation();
    }

    @Override
    protected List<BaseFileInfo> loadData() {
        return (List<BaseFileInfo>) mPresenter.loadVideoList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Depends on initAnimation having set the image view during onCreate; it then frees the
        // preview player.
        mVideoAnimationImageView.clearAnimation();
        stopPlaybackVideo();
    }

    @Override
    public void showMediaPause() {
        // No super call: this override sets the tip text and the full-screen play icon itself, all
        // queued together on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoAnimationImageView.clearAnimation();
                mPlayTipTextView.setText(R.string.text_media_pause);
                mMediaControlButton.setImageResource(R.drawable.selector_btn_full_play);
            }
        });
    }

    @Override
    public void showMediaPlay() {
        // Also skips super and sets the full-screen pause icon; unlike the windowed screen it logs
        // no VIDEO_SHARE event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoAnimationImageView.startAnimation(mVideoAnimation);
                mPlayTipTextView.setText(getString(R.string.text_media_playing));
                mMediaControlButton.setImageResource(R.drawable.selector_btn_full_pause);
            }
        });
    }

    @Override
    public void initAnimation() {
        // ViewStub.inflate can succeed only once per stub, so a second initAnimation call on this
        // instance would throw.
        RelativeLayout layout = (RelativeLayout) mVideoAnimationViewStub.inflate();
        mVideoAnimationImageView = (ImageView) layout.findViewById(R.id.media_control_video_imageview);
        mVideoAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_video_playing);
        LinearInterpolator lin = new LinearInterpolator();
        mVideoAnimation.setInterpolator(lin);  //匀速
    }

    private SeekBar.OnSeekBarChangeListener mMediaSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so programmatic progress changes also retitle both labels and
            // move the preview.
            mCurrentTimeTextView.setText(TimeUtil.getShowTime(progress, "time_short_type"));
            mPreviewCurrentTimeTextView.setText(TimeUtil.getShowTime(progress, "time_short_type"));
            //播放指定位置
            mPreviewVideoView.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Shows the preview and reloads the selected file, because every previous drag end
            // released the player.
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
            // Frees the preview player; the next drag or slide gesture loads the file again.
            stopPlaybackVideo();
            mIsPreviewing = false;
        }
    };

    private void initVideoData() {
        // Returning true tells VideoView the error is handled, so it shows no dialog; the preview
        // is simply released.
        mPreviewVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaybackVideo();
                return true;
            }
        });
        try {
            // A null selected item or a bad path is caught and printed, and the preview stays
            // empty.
            BaseFileInfo fileInfo = mFileRecyclerAdapter.getSelectedItem();
            mPreviewVideoView.setVideoPath(fileInfo.getPath());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void stopPlaybackVideo() {
        try {
            // Exceptions are swallowed so release can be called from drag end, error and onDestroy
            // alike.
            mPreviewVideoView.stopPlayback();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
