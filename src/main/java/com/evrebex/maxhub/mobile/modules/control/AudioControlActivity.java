/*
 * Controls audio playback of a chosen file through the presenter, while a frame animation shows
 * when audio is playing. Dragging the seek bar swaps the status row for a preview row, and both
 * time labels follow the bar. Releasing the bar sends the new position when the media is playing
 * or paused; otherwise the position is kept in mPlayProgress. The play button picks pause, resume
 * or replay from the presenter's current status. The full-screen button launches the full-screen
 * variant for a result.
 */
package com.evrebex.maxhub.mobile.modules.control;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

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

public class AudioControlActivity extends BaseMediaControlActivity {
    protected AnimationDrawable mAudioAnimationDrawable;
    protected ImageView mAudioAnimationImageView;

    /**
     * Bar progress is treated as a time value and formatted for the normal and preview time labels
     * alike, whether the change came from the user or from code.
     */
    private SeekBar.OnSeekBarChangeListener mMediaSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mCurrentTimeTextView.setText(TimeUtil.getShowTime((long) progress, "time_short_type"));

            mPreviewCurrentTimeTextView.setText(TimeUtil.getShowTime((long) progress, "time_short_type"));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mMediaPlayStatusLayout.setVisibility(View.GONE);
            mMediaPreviewLayout.setVisibility(View.VISIBLE);

            // The flag stays set from the first touch on the thumb until release.
            mIsPreviewing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only playing or paused media takes a seek. In any other status the position is
            // stored in mPlayProgress instead of being sent.
            if (mPresenter.getMediaStatus() == MediaStatus.PAUSE || mPresenter.getMediaStatus() == MediaStatus.PLAYING){
                MobclickAgent.onEvent(MaxhubApplication.getContext(),"APP_AUDIO_CHANGE_PROGRESS");
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_AUDIO_CHANGE_PROGRESS");
                mPresenter.sendMediaProgress(seekBar.getProgress());
            } else {
                mPlayProgress = seekBar.getProgress();
            }
            mMediaPlayStatusLayout.setVisibility(View.VISIBLE);
            mMediaPreviewLayout.setVisibility(View.GONE);

            mIsPreviewing = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CLog.i("[MAIN]", "退出音频播放器");
        mFileTypeTextView.setText(R.string.text_media_control_type_audio);

        mMediaSeekBar.setOnSeekBarChangeListener(mMediaSeekBarChangeListener);

        mMediaControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status decides the action: playing pauses, paused resumes, and ended
                // replays. Any other status ignores the tap.
                if (mPresenter.getMediaStatus() == MediaStatus.PLAYING){
                    MobclickAgent.onEvent(MaxhubApplication.getContext(),"APP_AUDIO_PAUSE");
                    FridayAnalyzeProxy.INSTANCE.onEvent("APP_AUDIO_PAUSE");
                    mPresenter.sendPausePlay();
                    showMediaPause();
                } else if (mPresenter.getMediaStatus() == MediaStatus.PAUSE) {
                    MobclickAgent.onEvent(MaxhubApplication.getContext(),"APP_AUDIO_START");
                    FridayAnalyzeProxy.INSTANCE.onEvent("APP_AUDIO_START");
                    mPresenter.sendStartPlay();
                    // After resuming, the bar's current position is sent too, so the player and
                    // the bar agree on where playback continues.
                    mPresenter.sendMediaProgress(mMediaSeekBar.getProgress());
                    showMediaPlay();
                } else if (mPresenter.getMediaStatus() == MediaStatus.END) {
                    // Replay shows the loading state here, not the play state.
                    mPresenter.replay();
                    showMediaLoading();
                }
            }
        });

        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AudioControlActivity.this, AudioControlFullActivity.class);
                intent.putExtra(Constants.EXTRA_MEDIA_POSITION, mFileRecyclerAdapter.getSelectedIndex());
                intent.putExtra(Constants.EXTRA_PROGRESS, mMediaSeekBar.getProgress());
                // The full screen receives the selected list index and the
                // current bar progress.
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE);
            }
        });

        // A ViewStub can inflate only once, so initAnimation runs only from here.
        initAnimation();
    }

    @Override
    protected List<BaseFileInfo> loadData() {
        // Unchecked cast of the presenter's audio list to the list type this screen returns.
        return (List<BaseFileInfo>) mPresenter.loadAudioList();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLog.i("[MAIN]", "退出音频播放器");
        // There is no null check, because initAnimation in onCreate has already set the drawable.
        mAudioAnimationDrawable.stop();
    }

    /**
     * percent is a fraction of the bar. For example, 0.25 on a bar whose max is 200000 gives
     * 50000, which moves the bar and is sent as the new position.
     */
    @Override
    public void onProgressChanged(float percent) {
        mMediaPreviewLayout.setVisibility(View.VISIBLE);
        mMediaSeekBar.setProgress((int) (percent * mMediaSeekBar.getMax()));
        mPresenter.sendMediaProgress((int) (percent * mMediaSeekBar.getMax()));
    }

    @Override
    public void onSlideTouchOver() {
        // Hides the preview row that onProgressChanged showed.
        mMediaPreviewLayout.setVisibility(View.GONE);
    }

    @Override
    public void initAnimation() {
        mAudioAnimationImageView = (ImageView) mAudioAnimationViewStub.inflate();
        mAudioAnimationDrawable = (AnimationDrawable) mAudioAnimationImageView.getDrawable();
    }

    @Override
    public void showMediaPause() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so callers on any thread can use this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioAnimationDrawable != null){
                    mAudioAnimationDrawable.stop();
                }
            }
        });
        super.showMediaPause();
    }

    @Override
    public void showMediaPlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every call records the share event, including calls from the button tap.
                FridayAnalyzeProxy.INSTANCE.onEvent("AUDIO_SHARE");
                if (mAudioAnimationDrawable != null){
                    mAudioAnimationDrawable.start();
                }
            }
        });
        super.showMediaPlay();
    }
}
