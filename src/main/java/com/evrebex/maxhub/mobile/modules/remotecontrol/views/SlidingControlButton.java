/*
 * Control button that can be dragged left and right. A press that stays within TOUCH_SLOP pixels
 * of where it went down counts as a click. A larger horizontal move drags the view with
 * offsetLeftAndRight, clamped to the screen width. On release the left edge is saved, and onDraw
 * uses it to put the button back where it was dropped. The clickable flag and click listener are
 * kept in its own fields instead of the View ones.
 */
package com.evrebex.maxhub.mobile.modules.remotecontrol.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;

/**
 * 可左右拖动的遥控按钮
 */
public class SlidingControlButton extends ControlButton {
    private static final String TAG = "SlidingControlButton";

    /**
     * Read in a field initializer, which runs after the ControlButton constructor has set
     * mContext.
     */
    private int mScreenWidth = ScreenUtil.getScreenWidth(this.mContext);
    private static final int TOUCH_SLOP = 20;
    private int mFirstDownX;
    private int mLastX;
    private volatile boolean mIsSliding;
    /**
     * Left edge saved on release; -1 means never dragged, so onDraw leaves the laid-out position
     * alone.
     */
    private int mLastLeft = -1;
    private OnClickListener mOnClickListener;
    private volatile boolean mIsClickable = true;

    public SlidingControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlidingControlButton(Context context) {
        this(context, null);
    }

    public SlidingControlButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * ControlButton.setClickable(boolean, int) calls this too, so it only changes mIsClickable,
     * which ACTION_UP checks before calling the listener.
     */
    @Override
    public void setClickable(boolean clickable) {
        mIsClickable = clickable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Shifts the view by the gap between the saved and current x, undoing a layout that moved
        // it back; saved 300 with getX 0 gives an offset of 300.
        if (mLastLeft >= 0) {
            offsetLeftAndRight((int) (mLastLeft - getX()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getRawX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = curX;
                mFirstDownX = curX;
                this.setBackgroundResource(R.drawable.shape_slide_control_button_pressed);
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动偏移量（往右正值，往左负值）
                int deltaX = curX - mLastX;

                // Slop is measured from the first down while mLastX moves on every event, so
                // motion before the slop is crossed is dropped: down at 100, move to 115 (no
                // slide), then 125 slides by only 10.
                if (Math.abs(mFirstDownX - curX) > TOUCH_SLOP) {
                    mIsSliding = true;
                }
                mLastX = curX;

                if (mIsSliding) {
                    // Clamp example with width 1080: left 10 and deltaX -30 become -10, stopping
                    // at 0; right 1060 and deltaX 40 become 20, stopping at 1080.
                    if (getLeft() + deltaX < 0) {
                        deltaX = -getLeft();
                    } else if (getRight() + deltaX >= mScreenWidth) {
                        deltaX = mScreenWidth - getRight();
                    }
                    offsetLeftAndRight(deltaX);
                }

                break;
            case MotionEvent.ACTION_UP:
                mLastLeft = getLeft();

                if (!mIsSliding) {
                    if (mIsClickable) {
                        mOnClickListener.onClick(this);
                    }
                }
                this.setBackgroundResource(R.drawable.shape_slide_control_button_normal);
                mIsSliding = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken by a parent ends with no click.
                this.setBackgroundResource(R.drawable.shape_slide_control_button_normal);
                mIsSliding = false;
                break;
        }

        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }
}
