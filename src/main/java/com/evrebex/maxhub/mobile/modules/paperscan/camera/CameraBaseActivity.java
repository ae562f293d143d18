/*
 * Base activity for camera screens. It reads the accelerometer to trigger autofocus once the
 * device settles after moving, and to work out a quarter-turn screen orientation. That orientation
 * goes to the camera manager and to registered ScreenRotatedListeners. It subscribes to EventBus
 * so DETECT_PAPER events redraw the preview surface. A picture-taken callback becomes a
 * CAMERA_TAKEN message for the subclass's handleMessage. onCreate stores the screen size in
 * CameraConfig, which the photo mode uses as its decode target. Subclasses must assign
 * mCameraManager and mSurfaceView before calling initView.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.evrebex.maxhub.mobile.common.BaseActivity;
import com.evrebex.maxhub.mobile.common.utils.ImageContainer;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ScreenRotatedListener;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.views.CameraSurfaceView;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CameraBaseActivity extends BaseActivity implements View.OnClickListener,
		BaseCameraManager.OnCameraTakenListener {

	/**
	 * Message 0 is consumed by mCameraHandler itself, so subclass message codes must avoid it.
	 */
	protected static final int CAMERA_TAKEN = 1;
	private static final int MSG_DELAY_FOR_FOUCUS = 0;
	/** 控制角度（0，90，180，360）概念与实际物理角度的差 */
	private static final int ANGLE_45 = 45;
	private static final int ANGLE_90 = 90;
	private static final int ANGLE_180 = 180;
	private static final int ANGLE_360 = 360;
	/**
	 * Converts radians to degrees.
	 */
	private static final float ONE_EIGHTY_OVER_PI = 180.0f / (float) (Math.PI);
	/** 摄像头管理对象 */
	protected BaseCameraManager mCameraManager;
	/** 摄像头预览界面 */
	protected CameraSurfaceView mSurfaceView;
	/** 拍照按钮 */
	protected ImageButton mTakePictureImageButton;
	/** 是否禁止跟随屏幕方向旋转 */
	protected boolean mDisableScreenRotation;
	/** 屏幕旋转监听器集合 */
	private CopyOnWriteArrayList<ScreenRotatedListener> mScreenRotatedListeners;
	/**
	 * While true, back waits three seconds before returning to preview, and autofocus is skipped.
	 */
	private boolean mIsEditing;
	private boolean mInitialized;
	private float mLastZ;
	private SensorManager mSensorManager = null;
	private Sensor mSensor = null;
	private int mDefaultRotation = 0;
	private float mLastX = 1.0f;
	private float mLastY = 1.0f;
	private boolean mIsMoved;
	/**
	 * Counts consecutive still readings since the last movement; autofocus fires at four.
	 */
	private int mStableCount = 0;
	private boolean mHasFocus;
	
	/**
	 * Quarter turns, 0 to 3.
	 */
	protected int mCurrentOrientation = 0;
	
	protected String mPicturePath;
	protected boolean mIsTakingPicture = false;
	
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity.
	 */
	protected Handler mCameraHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DELAY_FOR_FOUCUS) {
				mIsEditing = false;
			} else {
				CameraBaseActivity.this.handleMessage(msg);
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		CameraConfig.width = ScreenUtil.getScreenWidth(this);
		CameraConfig.height = ScreenUtil.getScreenHeight(this);
		mScreenRotatedListeners = new CopyOnWriteArrayList<ScreenRotatedListener>();
		mSensorManager = (SensorManager) getApplicationContext().getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A display whose default rotation is 0 shifts every computed orientation back one
		// quarter.
		mDefaultRotation = getWindowManager().getDefaultDisplay().getRotation();
	}

	protected abstract void handleMessage(Message msg);
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getAccelerometerRotation always returns 1, so the listener is always registered here and
		// unregistered in onPause.
		if (getAccelerometerRotation() == 1) {
			mSensorManager.registerListener(mSensorEventListener, mSensor,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(mSensorEventListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		if (mIsEditing) {
			// 在切边模式下返回拍照预览状态
			rephotographFromEditionMode();
		} else {
			mScreenRotatedListeners.clear();
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		if (mCameraManager != null) {
			mCameraManager.onDestory();
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mCameraManager != null) {
			mCameraManager.onDestory();
		}
		// 清除所有cache
		ImageContainer.instance().clear();
		if (mCameraHandler != null) {
			mCameraHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	private void sensor(final SensorEvent event) {
		int orientationChange;
		float x;
		float y;
		float z;
		// 晃动相机，聚焦
		// 只有窗口获得焦点时才做监听、判断、对焦等处理
		if (!mHasFocus) {
			return;
		}
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
		// On the first reading only mLastZ is seeded; X and Y deltas are measured from the initial
		// 1.0 values.
		if (!mInitialized) {
			mLastZ = z;
			orientationChange = 1;
			mInitialized = true;
		} else
			orientationChange = 0;
		
		float deltaX = Math.abs((mLastX - event.values[0]));
		float deltaY = Math.abs((mLastY - event.values[1]));
		float deltaZ = Math.abs((mLastZ - event.values[2]));
		// Any axis changing by more than 0.5 counts as movement and resets the count.
		if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {
			mIsMoved = true;
			mStableCount = 0;
		}
		
		// Example: after movement, four readings with all deltas under 0.1 trigger one autofocus;
		// mIsMoved is then cleared until the next movement.
		if (deltaX < 0.1 && deltaY < 0.1 && deltaZ < 0.1 && mIsMoved) {
			mStableCount++;
			if (mStableCount == 4) {
				autoFocus();
				mIsMoved = false;
			}
		}
		mLastX = x;
		mLastY = y;
		mLastZ = z;

		if (mDisableScreenRotation) {
			return;
		}
		// 首次读数时在主线程更新方向
		if (orientationChange != 0) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					updateRotation();
				}
			});
		} else {
			updateRotation();
		}
	}
	
	private void updateRotation() {
		int orientation = getCurrentOrientation();
		if (orientation != mCurrentOrientation) {
			mCurrentOrientation = orientation;
			// The manager gets the positive angle and listeners the negative one. Example:
			// orientation 1 sends 90 and -90.
			onHexinRotation(mCurrentOrientation * 90);

			fireScreenRotatedListeners(-mCurrentOrientation * 90);
		}
	}
	
	/**
	 * 通知屏幕旋转监听器
	 */
	protected synchronized void fireScreenRotatedListeners(int rotation) {
		for (ScreenRotatedListener listener : mScreenRotatedListeners) {
			listener.onScreenRotated(rotation);
		}
	}
	
	private SensorEventListener mSensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				sensor(event);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
	

	private void onHexinRotation(int rotation) {
		mCameraManager.onHexinRotation(rotation);
	}
	
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mHasFocus = hasFocus;
			}
		}, 1000);
	}
	
	private int getCurrentOrientation() {
		float x = -mLastX;
		float y = -mLastY;
		float z = -mLastZ;
		int orientation = mCurrentOrientation;
		float magnitude = x * x + y * y;
		// When gravity lies mostly along Z (device held flat), the current orientation is kept
		// unchanged.
		if (magnitude * 4 >= z * z) {
			// Example: readings of (0, 9.8, 0) negate to (0, -9.8, 0), so the angle is 90 and the
			// orientation 180-90=90. Adding 45 gives 135, and 135/90 gives 1.
			float angle = (float) Math.atan2(-y, x) * ONE_EIGHTY_OVER_PI;
			orientation = ANGLE_180 - Math.round(angle);

			while (orientation >= ANGLE_360) {
				orientation -= ANGLE_360;
			}

			while (orientation < 0) {
				orientation += ANGLE_360;
			}

			// Adding 45 centres each 90-degree sector on its quarter; sums of 360 and above map to 0.
			orientation += ANGLE_45;
			if (orientation < ANGLE_360) {
				orientation = orientation / ANGLE_90;

			} else {
				orientation = 0;
			}

			// Wraps -1 to 3, so the result stays within 0 to 3.
			if (mDefaultRotation == 0) {
				orientation--;
				if (orientation < 0) {
					orientation = 3;
				}
			}
		}
		return orientation;
	}
	
	
	/**
	 * Registers this activity for the manager's capture and init callbacks.
	 */
	protected void initView() {
		mSurfaceView.setCameraManager(mCameraManager);

		mCameraManager.setOnCameraTakenListener(this);
	}
	
	protected void updateInitView() {
		mSurfaceView.setVisibility(View.VISIBLE);
		if (getAccelerometerRotation() == 0) {
			fireScreenRotatedListeners(0);
		}
		setButtonEnabled();
	}
	
	private int getAccelerometerRotation() {
		return 1;
	}
	
	private void setButtonEnabled() {
		
	}
	
	/**
	 * 自动聚焦
	 */
	private void autoFocus() {
		// Also skipped while the manager reports a capture in progress.
		if (mIsEditing) {
			return;
		}
		if (!mCameraManager.getIsInPicture()) {
			mCameraManager.focusOnAuto();
		}
	}
	
	protected void rephotographFromEditionMode() {
		// 延迟后退出编辑状态
		mCameraHandler.sendEmptyMessageDelayed(MSG_DELAY_FOR_FOUCUS, 3 * 1000);
	}
	
	/**
	 * EventBus delivers this on the main thread, so the redraw is safe to call from here even
	 * though DETECT_PAPER is posted by the detection thread.
	 */
	public void onEventMainThread(HexinImageEvent evnet) {
		switch (evnet) {
		case DETECT_PAPER:
			mSurfaceView.invalidate();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCameraInitFailed() {
		finish();
	}

	@Override
	public void onPictureTaken(String path) {
		mIsTakingPicture = false;
		// An empty path means the capture failed, so the screen closes.
		if (TextUtils.isEmpty(path)) {
			finish();
			return;
		}
		mPicturePath = path;
		// Hands the stored path to the subclass through handleMessage.
		mCameraHandler.sendEmptyMessage(CAMERA_TAKEN);
	}
}
