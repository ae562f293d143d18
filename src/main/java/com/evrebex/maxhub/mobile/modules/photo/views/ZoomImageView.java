package com.evrebex.maxhub.mobile.modules.photo.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo that pinches to zoom, from its fitted size up to 3 times. Each zoom is reported as its
 * centre (x and y from 0 to 1 of the view) and its scale; scale(...) shows a zoom given that way.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 3f;

    public interface ZoomImageViewListener {
        void onScale(double centerX, double centerY, double scale);

        void onScaleEnd();
    }

    private final ScaleGestureDetector mDetector;
    private ZoomImageViewListener mListener;
    private float mScale = 1f;
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getWidth() == 0 || getHeight() == 0) {
                    return false;
                }
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                mCenterX = detector.getFocusX() / getWidth();
                mCenterY = detector.getFocusY() / getHeight();
                apply();
                if (mListener != null) {
                    mListener.onScale(mCenterX, mCenterY, mScale);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mListener != null) {
                    mListener.onScaleEnd();
                }
            }
        });
    }

    public void setZoomImageViewListener(ZoomImageViewListener listener) {
        mListener = listener;
    }

    /**
     * The detector is fed the fingers where they are on the screen (the event is in the view's
     * scaled coordinates), so the zoom follows their spread and not the spread divided by the zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent unscaled = MotionEvent.obtain(event);
        unscaled.transform(getMatrix());
        mDetector.onTouchEvent(unscaled);
        unscaled.recycle();
        if (event.getPointerCount() > 1 || mScale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        return true;
    }

    /**
     * Shows the zoom of the given centre (0 to 1 of the view) and scale.
     */
    public void scale(double centerX, double centerY, double scale) {
        mCenterX = (float) centerX;
        mCenterY = (float) centerY;
        mScale = Math.max(1f, Math.min(MAX_SCALE, (float) scale));
        apply();
    }

    public void resetScale() {
        mScale = 1f;
        mCenterX = 0.5f;
        mCenterY = 0.5f;
        setScaleX(1f);
        setScaleY(1f);
    }

    private void apply() {
        setPivotX(mCenterX * getWidth());
        setPivotY(mCenterY * getHeight());
        setScaleX(mScale);
        setScaleY(mScale);
    }
}
