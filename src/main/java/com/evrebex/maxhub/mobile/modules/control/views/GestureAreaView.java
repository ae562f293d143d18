/*
 * Turns drags over this view into direction callbacks. The first move past a small threshold locks
 * the gesture to the axis with the larger offset, and later moves report only along that axis.
 * Horizontal moves also report the finger position as a fraction of the width, and lifting the
 * finger reports the end of the slide.
 */
package com.evrebex.maxhub.mobile.modules.control.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 处理控制界面拖动手势 View
 */
public class GestureAreaView extends View {

    /**
     * This is the minimum offset in pixels from the reference point. Smaller moves are ignored but
     * add up, because the reference point stays put until a move is reported.
     */
    private final static int VALID_DISTANCE = 10;

    private final static int ORIENTATION_UNKNOWN = 0x00;
    private final static int ORIENTATION_HORIZONTAL = 0x01;
    private final static int ORIENTATION_VERTICAL = 0x02;
    /**
     * Set on touch down and advanced only when a move on the locked axis is reported.
     */
    private float mLastX;
    private float mLastY;

    /**
     * Reset on each touch down, so each gesture chooses its own axis.
     */
    private int mOrientation;

    private OnGestureListener mOnGestureListener;

    public GestureAreaView(Context context) {
        this(context, null);
    }

    public GestureAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A clickable View returns true from its default onTouchEvent, so this view keeps
        // receiving the move and up events after a down.
        setClickable(true);
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        mOnGestureListener = onGestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mOrientation = ORIENTATION_UNKNOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOrientation == ORIENTATION_HORIZONTAL) {
                    gestureHorizontal(event);
                } else if (mOrientation == ORIENTATION_VERTICAL) {
                    gestureVertical(event);
                } else {
                    initGestureOrientation(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Fires on every lift, even when no slide was recognised.
                mOnGestureListener.onSlideOver();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void gestureHorizontal(MotionEvent event) {
        float dX = event.getX() - mLastX;
        // 判断是否有效移动
        if (Math.abs(dX) < VALID_DISTANCE) {
            return;
        }

        if (dX > 0) {
            mOnGestureListener.onSlideRight();
        } else {
            mOnGestureListener.onSlideLeft();
        }

        mLastX = event.getX();
        // Example: x 499.5 on a 1000-pixel-wide view gives (499.5+0.5)/1000 = 0.5. The value is
        // not clamped, so dragging past an edge gives values below 0 or above 1.
        float progress = (mLastX + 0.5f) / getWidth();
        mOnGestureListener.onSlideProgressChanged(progress);
    }

    private void gestureVertical(MotionEvent event) {
        float dY = event.getY() - mLastY;
        // 判断是否有效移动
        if (Math.abs(dY) < VALID_DISTANCE) {
            return;
        }

        if (dY > 0) {
            mOnGestureListener.onSlideDown();
        } else {
            mOnGestureListener.onSlideUp();
        }

        mLastY = event.getY();
    }

    private void initGestureOrientation(MotionEvent event) {
        float dX = event.getX() - mLastX;
        float dY = event.getY() - mLastY;
        // 判断是否有效移动
        if (Math.abs(dX) < VALID_DISTANCE && Math.abs(dY) < VALID_DISTANCE) {
            return;
        }
        // When both offsets are equal, the axis stays unknown and the next move tries again.
        if (Math.abs(dX) > Math.abs(dY)) {
            mOrientation = ORIENTATION_HORIZONTAL;
            gestureHorizontal(event);
        } else if (Math.abs(dX) < Math.abs(dY)) {
            mOrientation = ORIENTATION_VERTICAL;
            gestureVertical(event);
        }
    }


    /**
     * Once a gesture locks its axis, it only produces left/right or up/down callbacks and never
     * mixes the two.
     */
    public interface OnGestureListener {
        // 向右拖动时候的回调
        void onSlideRight();

        // 向左拖动时候的回调
        void onSlideLeft();

        void onSlideUp();

        void onSlideDown();

        // 拖动过程中不断监听进度的回调
        void onSlideProgressChanged(float progress);

        /*
            完成拖动回调
         */
        void onSlideOver();
    }
}
