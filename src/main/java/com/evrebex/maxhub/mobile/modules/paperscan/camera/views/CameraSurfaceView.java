/*
 * A SurfaceView that hands its surface lifecycle to a BaseCameraManager, lets that manager draw on
 * every frame, and turns touches into camera actions. setCameraManager must be called before the
 * first draw, because onDraw calls the manager without a null check. A two-finger pinch zooms in
 * or out in steps, and refocuses at the centre when the last finger lifts. A quick, short tap
 * focuses at its screen coordinates.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.evrebex.maxhub.mobile.modules.paperscan.camera.BaseCameraManager;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.CameraConfig;

public class CameraSurfaceView extends SurfaceView {

	private long lastFlingTime;
	private BaseCameraManager mCameraManager;

	public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CameraSurfaceView(Context context) {
		this(context, null, 0);
	}

	private void init() {
		// SurfaceView skips onDraw by default; clearing this flag lets onDraw run so the manager
		// can paint on the canvas.
		setWillNotDraw(false);
	}

	public void setCameraManager(BaseCameraManager caremaManager) {
		mCameraManager = caremaManager;
		// The manager is registered as the holder callback, so it receives the surface created,
		// changed and destroyed events.
		getHolder().addCallback(mCameraManager);
		
		setOnTouchListener(new CameraOnTouchListener());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mCameraManager.draw(canvas);
		// Invalidating at the end of each draw schedules the next one, so the view redraws
		// continuously while it is shown.
		invalidate();

	}

	/**
	 * Tracks one gesture at a time: where and when the first finger went down, whether a pinch is
	 * active, and the finger spacing at the last zoom step.
	 */
	private class CameraOnTouchListener implements OnTouchListener {

		private float mDownY;
		private float mDownSpace;
		private long downTime;
		private boolean mIsPointer;
		private PointF mStartPoint = new PointF();

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking strips the pointer-index bits, so ACTION_POINTER_DOWN is recognised
			// whichever finger index arrives second.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {// 多点触控
			case MotionEvent.ACTION_DOWN:
				actionDown(event);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				actionPointDown(event);
				break;

			case MotionEvent.ACTION_MOVE:
				actionMove(event);
				break;
			case MotionEvent.ACTION_UP:
				actionUp(event);
				break;
			}
			// Consuming every event keeps the MOVE and UP events of the gesture arriving at this
			// listener.
			return true;
		}

		private void actionDown(MotionEvent event) {
			mDownY = event.getY();
			downTime = System.currentTimeMillis();
		}

		private void actionPointDown(MotionEvent event) {
			// Only the second finger arms pinch mode; a third finger sees a count of 3 and leaves
			// the baseline spacing unchanged.
			if (event.getPointerCount() == 2) {
				mIsPointer = true;
				mStartPoint.set(event.getX(), event.getY());
				mDownSpace = spacing(event);
			}
		}

		private void actionMove(MotionEvent event) {
			if (mIsPointer) {
				float space = spacing(event);
				// A zoom step fires when the spacing moves more than 10 px from the last step, and
				// the baseline then follows. For example, from 200 px, spreading to 211 zooms in
				// once and 211 becomes the new baseline.
				if (space > mDownSpace + 10f) {
					mCameraManager.zoomIn(0);
					mDownSpace = space;
				} else if (space < mDownSpace - 10f) {
					mCameraManager.zoomOut();
					mDownSpace = space;
				}
			}
		}

		private void actionUp(MotionEvent event) {
			// ACTION_POINTER_UP is not handled, so pinch mode lasts until the final finger lifts
			// here.
			if (mIsPointer) {
				mIsPointer = false;
				// Refocuses at half of CameraConfig's width and height.
				mCameraManager.focusOnTouch(CameraConfig.width / 2, CameraConfig.height / 2);
			} else {
				// A tap counts when the finger lifts within 300 ms and has moved less than 10 px
				// vertically; horizontal movement is not checked.
				if (System.currentTimeMillis() - downTime < 300 && Math.abs(event.getY() - mDownY) < 10f) {
					// 对焦
					// 注*此处的坐标不是传递View的坐标值，是相对于屏幕左上角(0,0)点的坐标值
					mCameraManager.focusOnTouch(event.getRawX(), event.getRawY());
					invalidate();
				}
				onFling(event);
			}
		}

		/**
		 * Euclidean distance between the first two pointers; with fewer than two pointers it falls
		 * back to 1.
		 */
		private float spacing(MotionEvent event) {
			if (event.getPointerCount() >= 2) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			} else {
				return 1f;
			}
		}

		private void onFling(MotionEvent event) {

			long time = event.getEventTime();
			// A release within 500 ms of the last recorded swipe is ignored.
			if (time - lastFlingTime < 500) {
				return;
			}

			float y = event.getY();
			// Vertical travel over 50 px in either direction stamps lastFlingTime, which starts a
			// new 500 ms window.
			if (y - mDownY > 50) {
				lastFlingTime = time;

			} else if (y - mDownY < -50) {
				lastFlingTime = time;

			}
		}

	}

}
