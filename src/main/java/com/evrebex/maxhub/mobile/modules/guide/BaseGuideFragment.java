/*
 * Shows a two-step guide that alternates between two images every three seconds while the fragment
 * is resumed. Subclasses supply the layout and both drawables. onCreateView must bind the views
 * before resetTimer runs, because the step methods touch them. A java.util.Timer ticks on its own
 * thread, and switchImage posts the real view changes to the UI thread. The selected state of the
 * first-step label is the shared flag that decides which step comes next. onResume restarts the
 * cycle at step one and onPause cancels the timer.
 */
package com.evrebex.maxhub.mobile.modules.guide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrebex.maxhub.mobile.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用说明页面基类，两步引导图片自动切换
 */
abstract class BaseGuideFragment extends Fragment {
    /**
     * Its selected state also records which step is showing: true means step one is on screen.
     */
    private TextView mFirstStepTextView;
    private TextView mSecondStepTextView;
    private ImageView mContentImageView;
    private ImageView mFirstStepIconView;
    /**
     * Null while paused. It is replaced rather than reused on each restart, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer mTimer;
    /**
     * The first switch comes 3000 ms after a start and then one comes every 3000 ms, so a start at
     * 0 s switches at 3 s, 6 s and 9 s.
     */
    private static final int DELAY_TIME = 3000;
    private static final int PERIOD_TIME = 3000;
    public abstract Drawable firstStepImage();
    public abstract Drawable secondStepImage();
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mFirstStepTextView = (TextView) view.findViewById(R.id.first_step_textview);
        mSecondStepTextView = (TextView) view.findViewById(R.id.second_step_textview);
        mContentImageView = (ImageView) view.findViewById(R.id.guide_content_imageview);
        mFirstStepIconView = (ImageView) view.findViewById(R.id.first_step_icon);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resetTimer();
    }

    /**
     * Public so the hosting activity can restart the cycle when a page is selected; step one shows
     * at once and the first switch follows after the delay.
     */
    public void resetTimer() {
        showFirstStep();
        startImageSwitchTimer();
    }

    /**
     * 设置引导图片自动切换定时器
     */
    private void startImageSwitchTimer() {
        // Cancel the running timer first so a restart does not leave two timers toggling the same
        // views.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                switchImage();
            }
        }, DELAY_TIME, PERIOD_TIME);
    }

    private void switchImage() {
        // The TimerTask runs on the Timer's background thread, so the view changes are posted to
        // the UI thread.
        mFirstStepTextView.post(new Runnable() {
            @Override
            public void run() {
                // Selected means step one is showing, so this tick moves to step two; otherwise it
                // goes back to step one.
                if (mFirstStepTextView.isSelected()) {
                    showSecondStep();
                } else {
                    showFirstStep();
                }
            }
        });
    }

    /**
     * 展示引导的第一步
     */
    private void showFirstStep() {
        mFirstStepTextView.setSelected(true);
        mFirstStepIconView.setSelected(true);
        mSecondStepTextView.setSelected(false);
        mContentImageView.setImageDrawable(firstStepImage());
    }

    /**
     * 展示引导的第二步
     */
    private void showSecondStep() {
        mFirstStepTextView.setSelected(false);
        mFirstStepIconView.setSelected(false);
        mSecondStepTextView.setSelected(true);
        mContentImageView.setImageDrawable(secondStepImage());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the page is paused, and nulling the field lets startImageSwitchTimer
        // build a fresh timer on the next resume.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
