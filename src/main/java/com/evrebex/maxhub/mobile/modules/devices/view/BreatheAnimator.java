/*
 * Draws a looping two-ring breathing effect. Two hidden ImageViews with the same background are
 * stacked in this FrameLayout. A repeating AnimatorSet grows each ring from scale 0.7 to the
 * target scale while fading it to the target alpha, with the second ring half a cycle behind the
 * first. start() only schedules the set through the handler one second later. stop() drops any
 * pending start and tears the set down, so the next start builds a fresh one.
 */
package com.evrebex.maxhub.mobile.modules.devices.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator;
import com.evrebex.maxhub.mobile.R;

/**
 * 呼吸动画控制器，由两个动画构成
 */

public class BreatheAnimator extends FrameLayout {

    private static final String TAG = "BreatheHolder";
    private static final int MSG_START_ANIMATION = 100;
    private AnimatorSet mAnimatorSet;

    private float mToScale;
    private float mToAlpha;

    private View mBreathViewFirst;
    private View mBreathImageLater;
    /**
     * Length of one pulse in ms. getAttr fixes it at 1500, and half of it offsets the second ring.
     */
    private int mDurationInMs;


    /**
     * The order here fixes the indices used with the TypedArray, so the index constants below must
     * match it.
     */
    private static final int[] mAttr = new int[]{
            R.attr.breatheBackground,
            R.attr.toAlpha,
            R.attr.toScale,
            R.attr.animDuration
    };

    private static final int ATTR_DRAWABLE_INDEX = 0;
    private static final int ATTR_ALPHA_INDEX = 1;
    private static final int ATTR_SCALE_INDEX = 2;

    /**
     * Resets both rings to scale 0.7, alpha 1 and hidden, then starts the set. Returning false
     * lets the Handler's own handleMessage run too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == MSG_START_ANIMATION) {
                resetView(mBreathViewFirst);
                resetView(mBreathImageLater);
                animBreathe();
            }
            return false;
        }
    });

    public BreatheAnimator(Context context) {
        super(context);
        // init must run before getAttr, because getAttr sets backgrounds on the ring views that
        // init creates.
        init(context);
        getAttr(context, null);
    }

    public BreatheAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        getAttr(context, attrs);
    }

    public BreatheAnimator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        getAttr(context, attrs);
    }

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, mAttr);

        // Without the attributes, each ring grows to 2.5 times its size and fades out fully.
        mToAlpha = ta.getFloat(ATTR_ALPHA_INDEX, 0.0f);
        mToScale = ta.getFloat(ATTR_SCALE_INDEX, 2.5f);
        mDurationInMs = 1500;

        ta.recycle();



        // Both rings get the same drawable, so they show one pulse at two phases.
        mBreathViewFirst.setBackground(context.getDrawable(R.mipmap.anim_breathe));
        mBreathImageLater.setBackground(context.getDrawable(R.mipmap.anim_breathe));
    }

    private void init(Context context) {
        mBreathViewFirst = new ImageView(context);
        mBreathImageLater = new ImageView(context);
        addView(mBreathViewFirst, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mBreathImageLater, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mBreathViewFirst.setVisibility(INVISIBLE);
        mBreathImageLater.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A view inflated from XML starts animating on its own; one built in code waits for
        // start().
        start();
    }

    /**
     * A view taken off its window breathes no more, so the endless set lets the view go.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void resetView(View view) {
        view.setScaleX(0.7f);
        view.setScaleY(0.7f);
        view.setAlpha(1f);
        view.setVisibility(INVISIBLE);
    }

    public void start() {
        // Stops a running set before restarting it; the set's cancel listener hides both rings.
        if(mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet.end();
        }
        setVisibility(VISIBLE);
        mHandler.removeMessages(MSG_START_ANIMATION);
        // Removing first keeps only one start pending, so several calls within the 1000 ms delay
        // start the set once.
        mHandler.sendEmptyMessageDelayed(MSG_START_ANIMATION, 1000);
    }

    public void stop() {
        mHandler.removeMessages(MSG_START_ANIMATION);
        setVisibility(INVISIBLE);
        mBreathViewFirst.setVisibility(INVISIBLE);
        mBreathImageLater.setVisibility(INVISIBLE);

        if(mAnimatorSet != null) {
            // Listeners are removed before cancel, so the cancel callback does not fire; the rings
            // were already hidden above. Clearing the field makes animBreathe build a new set next
            // time.
            mAnimatorSet.removeAllListeners();;
            mAnimatorSet.cancel();
            mAnimatorSet.end();
            mAnimatorSet = null;
        }
    }

    private void animBreathe() {
        // The set is built lazily on the first start after creation or after stop().
        if(mAnimatorSet == null) {
            initAnimatorSet();
        }
        mAnimatorSet.start();
    }

    private void initAnimatorSet() {
        ObjectAnimator anim1 = ViewPropertyObjectAnimator.animate(mBreathViewFirst)
                .scales(mToScale)
                .alpha(mToAlpha)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // Snaps the ring back to small and opaque and shows it as its animator
                        // begins.
                        resetView(mBreathViewFirst);
                        mBreathViewFirst.setVisibility(VISIBLE);
                    }
                })
                .setDuration(mDurationInMs)
                .get();
        // With infinite repeats the set never ends by itself; only cancel, end or stop() halts it.
        anim1.setRepeatCount(ObjectAnimator.INFINITE);

        // The start delay of mDurationInMs/2, 750 ms at the fixed 1500, puts this ring half a
        // cycle behind the first so the pulses alternate.
        ObjectAnimator anim2 = ViewPropertyObjectAnimator.animate(mBreathImageLater)
                .scales(mToScale)
                .alpha(mToAlpha)
                .setStartDelay(mDurationInMs/2)
                .setDuration(mDurationInMs)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        resetView(mBreathImageLater);
                        mBreathImageLater.setVisibility(VISIBLE);
                    }
                })
                .get();
        anim2.setRepeatCount(ObjectAnimator.INFINITE);

        if(mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();;
            mAnimatorSet.cancel();
            mAnimatorSet.end();
        }
        mAnimatorSet = new AnimatorSet();
        // The interpolator and duration set here are applied to both child animators, giving a
        // linear 1500 ms pulse.
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.playTogether(anim1, anim2);
        mAnimatorSet.setDuration(mDurationInMs);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Reached when start() cancels a running set; both rings stay hidden until the
                // handler resets and restarts them.
                mBreathViewFirst.setVisibility(INVISIBLE);
                mBreathImageLater.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
