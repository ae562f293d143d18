/*
 * Full-screen audio control with the same seek bar rules and presenter commands as
 * AudioControlActivity. It differs in three ways. Resuming does not resend the bar position, and
 * replay after the end seeks to getSeekPosition() when that is not zero. Any status other than
 * playing, paused or ended shows a not-ready toast. Its pause and play views set the tip text and
 * the button image themselves rather than calling the parent's versions, and they start or stop
 * the frame animation alongside.
 */
package com.evrebex.maxhub.mobile.modules.control;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AudioControlFullActivity extends BaseMediaControlFullActivity {
    protected AnimationDrawable mAudioAnimationDrawable;
    protected ImageView mAudioAnimationImageView;

    private SeekBar.OnSeekBarChangeListener mMediaSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both time labels show the bar progress formatted as a time, for user drags and code
            // changes alike.
            mCurrentTimeTextView.setText(TimeUtil.getShowTime((long) progress, "time_short_type"));

            mPreviewCurrentTimeTextView.setText(TimeUtil.getShowTime((long) progress, "time_short_type"));

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mMediaPlayStatusLayout.setVisibility(View.GONE);
            mMediaPreviewLayout.setVisibility(View.VISIBLE);

            mIsPreviewing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A seek is sent only for playing or paused media. Otherwise the position is kept in
            // mPlayProgress.
            if (mPresenter.getMediaStatus() == MediaStatus.PAUSE || mPresenter.getMediaStatus() == MediaStatus.PLAYING) {
                MobclickAgent.onEvent(MaxhubApplication.getContext(),"APP_AUDIO_CHANGE_PROGRESS");
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_AUDIO_CHANGE_PROGRESS");
                mPresenter.sendMediaProgress(seekBar.getProgress());
            } else {
                mPlayProgress = seekBar.getProgress();
            }
            mMediaPlayStatusLayout.setVisibility(View.VISIBLE);
            mMediaPreviewLayout.setVisibility(View.GONE);
            // The preview flag is cleared only after the rows are swapped back.
            mIsPreviewing = false;
        }
    };


    @Override
    public void onProgressChanged(float percent) {
        mMediaPreviewLayout.setVisibility(View.VISIBLE);

        // The float product is truncated. For example, max 200000 and percent 0.333 give 66600,
        // and the same value is sent on the next line.
        mMediaSeekBar.setProgress((int) ((float) mMediaSeekBar.getMax() * percent));
        mPresenter.sendMediaProgress((int) (percent * mMediaSeekBar.getMax()));
    }

    @Override
    public void onSlideTouchOver() {
        mMediaPreviewLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMediaSeekBar.setOnSeekBarChangeListener(mMediaSeekBarChangeListener);

        mMediaControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.getMediaStatus() == MediaStatus.PLAYING) {
                    MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_AUDIO_PAUSE");
                    FridayAnalyzeProxy.INSTANCE.onEvent("APP_AUDIO_PAUSE");
                    mPresenter.sendPausePlay();
                    showMediaPause();
                } else if (mPresenter.getMediaStatus() == MediaStatus.PAUSE) {
                    MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_AUDIO_START");
                    FridayAnalyzeProxy.INSTANCE.onEvent("APP_AUDIO_START");
                    mPresenter.sendStartPlay();
                    // Unlike the normal screen, no position is sent on resume.
                    showMediaPlay();
                } else if (mPresenter.getMediaStatus() == MediaStatus.END) {
                    mPresenter.replay();
                    showMediaLoading();
                    // After replay, a position is sent only when getSeekPosition() is not zero.
                    int progress = getSeekPosition();
                    if (progress != 0) {
                        mPresenter.sendMediaProgress(progress);
                    }
                } else {
                    // Any other status shows the not-ready toast and sends nothing.
                    Toast.makeText(AudioControlFullActivity.this, R.string.tip_media_not_ready, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The stub inflates only once, so this is the only call.
        initAnimation();

    }

    @Override
    protected List<BaseFileInfo> loadData() {
        return (List<BaseFileInfo>) mPresenter.loadAudioList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // There is no null check, because initAnimation in onCreate set the drawable.
        mAudioAnimationDrawable.stop();
    }

    @Override
    public void showMediaPause() {
        // When paused, the tip reads as paused and the button shows the play image, the action the
        // next tap performs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioAnimationDrawable != null) {
                    mAudioAnimationDrawable.stop();
                }
                mPlayTipTextView.setText(R.string.text_media_pause);

                mMediaControlButton.setImageResource(R.drawable.selector_btn_full_play);
            }
        });
    }

    @Override
    public void showMediaPlay() {
        // The mirror of showMediaPause: the animation runs, the tip reads as playing, and the
        // button shows the pause image.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioAnimationDrawable != null) {
                    mAudioAnimationDrawable.start();
                }
                mPlayTipTextView.setText(getString(R.string.text_media_playing));

                mMediaControlButton.setImageResource(R.drawable.selector_btn_full_pause);
            }
        });
    }

    @Override
    public void initAnimation() {

        // Inflating replaces the stub with its layout. The view must be an ImageView holding an
        // AnimationDrawable, or one of the casts throws ClassCastException.
        mAudioAnimationImageView = (ImageView) mAudioAnimationViewStub.inflate();
        mAudioAnimationDrawable = (AnimationDrawable) mAudioAnimationImageView.getDrawable();

    }
}
