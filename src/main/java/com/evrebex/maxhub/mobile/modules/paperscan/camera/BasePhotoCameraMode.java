/*
 * Runs one photo-capture mode with two background paths. A throttled preview callback hands camera
 * frames to a PreviewThread for paper detection. A single-shot capture decodes, saves, detects and
 * enhances the JPEG on its own thread, then reports the file path to the listener. The preview
 * callback, the preview thread and the start and stop methods share the BasePhotoCameraMode class
 * monitor for the frame hand-off. mIsTakenPicture lets only one capture reach the camera until
 * restorePreview clears it. Subclasses supply the enhancement steps and can reuse the onAfter
 * helpers to decode, cache and save results.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.common.utils.BitmapUtil;
import com.evrebex.maxhub.mobile.common.utils.CameraUtils;
import com.evrebex.maxhub.mobile.common.utils.ImageContainer;
import com.evrebex.maxhub.mobile.modules.paperscan.CameraConstants;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.CameraControlListener;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ICamera;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ICameraMode;
import com.norreria.app.paperscan.util.HexinImageTools;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 拍照模式基类。拍摄流程如下：
 * <ul>
 * <li>拦截摄像头预览流,开始检测
 * <li>点击拍照按钮,关闭预览
 * <li>关闭预览后，自动检测假拍（SD卡存储图片）
 * <li>调用增强接口（子类实现）
 * </ul>
 * 
 */
public abstract class BasePhotoCameraMode implements ICameraMode {

	protected Context mContext;
	/** 假拍图片保存的路径 */
	protected String mPicturePath;
	/**
	 * Passed to the camera holder on capture; rotate treats it as a count of quarter turns.
	 */
	protected int mRotation;

	protected ICamera mCameraHolder;
	
	/** 是否已经拍照，防止重复拍照 */
	private boolean mIsTakenPicture = false;
	/**
	 * Null when built with the two-argument constructor; restorePreview checks for that.
	 */
	protected HexinImageTools mHexinImageTools;

	private CameraControlListener mOnCameraControlListener;

	public BasePhotoCameraMode(Context context, ICamera cameraHolder) {
		this(context, cameraHolder, null);
	}

	public BasePhotoCameraMode(Context context, ICamera cameraHolder, HexinImageTools hexinImageTools) {
		// Keeps the application context rather than the caller's, so this mode holds no activity
		// reference.
		mContext = context.getApplicationContext();
		mCameraHolder = cameraHolder;
		mHexinImageTools = hexinImageTools;
	}

	public void setOnCameraControlListener(CameraControlListener listener) {
		mOnCameraControlListener = listener;
	}

	/**
	 * Detaches the frame callback before stopping the preview thread, so no new frame is handed to
	 * a thread being torn down.
	 */
	public void stopPreview() {
		mCameraHolder.setPreviewCallback(null);
		mPreviewCallback.stopThead();
		stopTakenThread();
	}

	public void startPreview() {
		// A buffer must be queued for frames to arrive; onPreviewFrame re-queues one after each
		// frame.
		mCameraHolder.addCallBackBuffer();
		mCameraHolder.setPreviewCallback(mPreviewCallback);
		mPreviewCallback.startThread();
	}

	@Override
	public void restorePreview() {
		// Clearing the flag lets the next takePicture reach the camera again.
		mIsTakenPicture = false;

		if (mHexinImageTools != null) {
			mHexinImageTools.onDestroy();
		}
	}
	
	@Override
	public void takePicture(int rotation) {
		mRotation = rotation;
		takePicture();
	}

	@Override
	public void stopPicture(boolean abord) {

	}

	private void takePicture() {
		// Repeated taps while a capture is pending are ignored.
		if (!mIsTakenPicture) {
			mIsTakenPicture = true;
			mCameraHolder.takePicture(mRotation, mJpegCallback);
		}
	}

	public void initFixParames(ParamesSize paramsize) {

	}

	private PreviewCallback mPreviewCallback = new PreviewCallback();

	private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Acts only while a capture is pending; both previews stop before the JPEG is
			// processed off the camera thread.
			if (mIsTakenPicture) {
				mCameraHolder.stopPreview();
				stopPreview();

				mTakenThread = new OnPictureTakenThread(data);
				mTakenThread.start();
			}
		}
	};

	/**
	 * Runs the subclass cut enhancement on a new thread and posts NHANCE_XX_FOR_CUT whatever it
	 * returns.
	 */
	public void enhanceForCut(final Point[] points){
		new Thread(new Runnable() {

			@Override
			public void run() {
				CLog.i("test", "enhance for cut");
				onHexinEnhanceXXForCut(points);
				EventBus.getDefault().post(HexinImageEvent.NHANCE_XX_FOR_CUT);
			}
		}).start();

	}
	
	/**
	 * 图像增强，这里具体调用哪个增强，由子类实现
	 * 
	 */
	protected abstract boolean onHexinEnhanceXX();
	protected abstract boolean onHexinEnhanceXXForCut(Point[] points);

	/**
	 * 包含摄像头预览帧数据获取的类
	 * 
	 */
	class PreviewCallback implements Camera.PreviewCallback {

		private PreviewThread mPreviewTherad;

		/** 上次预览时信息时的时间 */
		private long mLastPreviewTime;

		@Override
		public void onPreviewFrame(final byte[] data, Camera camera) {
			long currentTime = System.currentTimeMillis();
			/*
			 * 如果与上次预览的时间间隔大于等于300毫秒，则进行拍照检测，避免过于频繁。
			 */
			if (currentTime - mLastPreviewTime < 300) {
				mCameraHolder.addCallBackBuffer();
				return;
			}

			// 通知处理预览图像的线程执行
			synchronized (BasePhotoCameraMode.class) {
				// This block waits for the monitor while detection runs, so frames are only handed
				// off between detections; mLastPreviewTime advances only when a thread exists.
				if (mPreviewTherad != null) {
					mPreviewTherad.mData = data;
					BasePhotoCameraMode.class.notifyAll();
					mLastPreviewTime = currentTime;
				}
			}

			mCameraHolder.addCallBackBuffer();
		}

		/**
		 * Stops any existing thread first, so at most one PreviewThread is referenced. Start and
		 * stop take the class monitor that the frame hand-off and the detection hold.
		 */
		void startThread() {
			stopThead();
			synchronized (BasePhotoCameraMode.class) {
				mPreviewTherad = new PreviewThread();
				mPreviewTherad.mIsStartPreview = true;
				mPreviewTherad.start();
			}
		}

		void stopThead() {
			synchronized (BasePhotoCameraMode.class) {
				if (mPreviewTherad != null) {
					// Clearing the flag and interrupting breaks the thread out of wait(), and its
					// loop then ends.
					mPreviewTherad.mIsStartPreview = false;
					mPreviewTherad.mData = null;
					try {
						mPreviewTherad.interrupt();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mPreviewTherad = null;
				}
			}
		}
	}

	/**
	 * 接收拍照回调线程
	 * 
	 */
	class OnPictureTakenThread extends Thread {
		private byte[] mData;

		public OnPictureTakenThread(byte[] data) {
			mData = data;
		}

		@Override
		public void run() {
			File path = new File(CameraConstants.CAMERA_PATH);
			if (!path.exists()) {
				boolean isMakeDir = path.mkdirs();
				// If the directory cannot be made, the listener is never called.
				if (!isMakeDir) {
					return;
				}
			}
			mPicturePath = CameraConstants.CAMERA_PATH + CameraUtils.getPicName();
			// 得到格式化后的图片
			boolean isFormatOk = onPictureFormat();
			if (mOnCameraControlListener != null) {
				// An empty path tells the listener that capture failed.
				mOnCameraControlListener.onCameraPictureTaken(isFormatOk ? mPicturePath : "");// 如果拍照成功就回调，否则回调空地址
				return;
			}
			return;
		}

		private boolean onPictureFormat() {
			// Empties the image cache first to free memory before decoding a full photo.
			ImageContainer.instance().clear();
			System.gc();
			boolean isSuccess = false;
			// Decodes downsampled toward the screen size stored in CameraConfig and caches it
			// under the picture path; detection then uses the full JPEG bytes.
			Bitmap bitmap = decodeSampledBitmapFromResource(mData, CameraConfig.width, CameraConfig.height);
			ImageContainer.instance().put(mPicturePath, bitmap);
			onSaveSourceImage(bitmap);
			onHexinDetectPaperJpeg(mData);
			// Drops the JPEG bytes before enhancement, which may allocate more.
			mData = null;
			isSuccess = onHexinEnhanceXX();
			return isSuccess;
		}
	}

	private OnPictureTakenThread mTakenThread;

	private void stopTakenThread() {
		if (mTakenThread != null) {
			mTakenThread.interrupt();
			mTakenThread = null;
		}
	}
	
	class PreviewThread extends Thread {
		private byte[] mData;
		private boolean mIsStartPreview;

		@Override
		public void run() {
			// Each wake-up runs detection on the latest frame and posts DETECT_PAPER, even when
			// mData is null; an interrupt skips the post.
			while (mIsStartPreview) {
				try {
					synchronized (BasePhotoCameraMode.class) {
						// 等待拍照预览
						BasePhotoCameraMode.class.wait();
						// 调用预览检测
						if (mData != null) {
							mHexinImageTools.detectPaper(mData);
						}
						EventBus.getDefault().post(HexinImageEvent.DETECT_PAPER);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Example: a 4160x3120 source with a 720x1280 request gives halves of 2080 and 1560; size 2
	 * keeps 1560≥1280, size 4 would not, so 2 is returned.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	private Bitmap decodeSampledBitmapFromResource(byte[] data, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	protected void onSaveSourceImage(Bitmap bitmap) {
		onSavePicture(bitmap);
	}

	protected void onHexinDetectPaperJpeg(byte[] data) {
		// 检测边界
		mHexinImageTools.detectPaperJpeg(data);
	}

	private Bitmap rotate(Bitmap bitmap) {
		int previewRotation = mCameraHolder.getPreviewRotation();
		// Example: mRotation 3 plus a preview rotation of 90 gives 4, and mod 4 that is 0, so no
		// rotation.
		mRotation += previewRotation / 90;
		mRotation = mRotation % 4;
		return BitmapUtil.rotateBitmap(bitmap, mRotation * 90);
	}
	
	private Bitmap rotateForEnHanced(Bitmap bitmap) {
		// Always turns the image a fixed 90 degrees, whatever the device orientation.
		return BitmapUtil.rotateBitmap(bitmap, 90);
	}

	/**
	 * Null data reports failure. Otherwise the enhanced image is rotated, cached as "enhance", and
	 * overwrites the source image saved at mPicturePath.
	 */
	protected boolean onAfterHexinEnhanceXX(byte[] data) {
		boolean isFormatOk = true;
		if (data == null) {
			isFormatOk = false;
		} else {
			Bitmap bitmap = decodeSampledBitmapFromResource(data, CameraConfig.width, CameraConfig.height);
			Bitmap rotateBitmap = rotateForEnHanced(bitmap);
			ImageContainer.instance().put("enhance", rotateBitmap);
			onSavePicture(rotateBitmap);
		}
		return isFormatOk;
	}
	
	/**
	 * Unlike the full enhancement, the cut result is neither rotated nor saved; it is only cached
	 * as "enhance_cut".
	 */
	protected boolean onAfterHexinEnhanceXXForCut(byte[] data) {
		boolean isFormatOk = true;
		if(data == null) {
			isFormatOk = false;
		} else {
			Bitmap bitmap = decodeSampledBitmapFromResource(data, CameraConfig.width, CameraConfig.height);
			ImageContainer.instance().put("enhance_cut", bitmap);
		}
		return isFormatOk;
	}

	private void onSavePicture(Bitmap bitmap) {
		// Writes to the path chosen by the current OnPictureTakenThread.
		BitmapUtil.compressAndSaveFile(bitmap, mPicturePath);
	}

}
