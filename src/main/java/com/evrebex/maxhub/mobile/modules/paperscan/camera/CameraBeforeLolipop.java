/*
 * Wraps android.hardware.Camera in one shared instance behind ICamera. open must come before
 * initWithHolder. open gets the camera, and initWithHolder picks the largest preview and picture
 * sizes, NV21 frames, auto focus where offered and a portrait rotation. initWithHolder also
 * records the sizes in ParamesSize, sizes the one preview buffer and starts the preview. Methods
 * that use the camera return early while none is open, and each public method that touches it is
 * synchronized on the instance. Set-up failures are logged and passed to the listener as codes
 * instead of being thrown, and release clears the camera so a later open runs again.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.modules.paperscan.CameraConstants;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ICamera;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ICameraControlListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The camera (android.hardware.Camera) that the document scan shares: opened on a surface in
 * portrait, preview frames in one reused buffer, pictures, zoom, focus and flash.
 */
public class CameraBeforeLolipop implements ICamera {
    private static final String TAG = "CameraBeforeLolipop";
    /**
     * The preview is turned 90 degrees for a portrait display; getPreviewRotation reports the same
     * value.
     */
    private static final int PREVIEW_ROTATION = 90;
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way in.
     */
    private static final CameraBeforeLolipop INSTANCE = new CameraBeforeLolipop();

    /**
     * Null while closed or after a failed open, which is why every use checks it first.
     */
    private Camera mCamera;
    /**
     * Holds one NV21 frame and is sized in initWithHolder; it is queued again through
     * addCallBackBuffer.
     */
    private byte[] mBuffer;
    private ICameraControlListener mListener;
    /**
     * getParamesSize hands out this same object, and each initWithHolder overwrites its fields.
     */
    private final ParamesSize mParamesSize = new ParamesSize();

    private CameraBeforeLolipop() {
    }

    public static CameraBeforeLolipop getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void open(int cameraId, int facing) {
        // A camera is already held, so a second open is ignored.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            CLog.e(TAG, "open camera " + cameraId + " failed", e);
            mCamera = null;
        }
        // Without a listener the failure is only logged.
        if (mCamera == null && mListener != null) {
            mListener.onInitFailed(CameraConstants.CAMERA_INIT_FAIL_0);
        }
    }

    @Override
    public synchronized void initWithHolder(SurfaceHolder holder) {
        // Nothing to set up if open failed.
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // Largest by pixel area, or null when the camera lists no sizes, in which case its
            // current size is kept.
            Camera.Size preview = largest(parameters.getSupportedPreviewSizes());
            Camera.Size picture = largest(parameters.getSupportedPictureSizes());
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
            }
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // All settings go to the camera in one setParameters call.
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(PREVIEW_ROTATION);
            mCamera.setPreviewDisplay(holder);
            // The sizes are read back after setParameters, so ParamesSize holds what the camera
            // reports in effect and not only what was asked for.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            Camera.Size pictureSize = mCamera.getParameters().getPictureSize();
            mParamesSize.mPreviewWidth = size.width;
            mParamesSize.mPreviewHeight = size.height;
            mParamesSize.mPictureWidth = pictureSize.width;
            mParamesSize.mPictureHeight = pictureSize.height;
            // NV21 has 12 bits per pixel, so 1920x1080 needs 1920 * 1080 * 12 / 8 = 3,110,400
            // bytes. The multiply comes before the divide so no bits are lost.
            mBuffer = new byte[size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            CLog.e(TAG, "camera set-up failed", e);
            if (mListener != null) {
                mListener.onInitFailed(CameraConstants.CAMERA_INTI_FAIL_1);
            }
        }
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Sizes are compared by area, width times height.
        return Collections.max(sizes, (a, b) -> Integer.compare(a.width * a.height, b.width * b.height));
    }

    @Override
    public synchronized Camera getCamera() {
        return mCamera;
    }

    @Override
    public synchronized void zoomIn(float factor) {
        // Zoom moves one step at a time.
        zoomBy(1);
    }

    @Override
    public synchronized void zoomOut() {
        zoomBy(-1);
    }

    private void zoomBy(int step) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.isZoomSupported()) {
            // Kept between 0 and the camera's maximum: with a maximum of 30, zoom 30 plus one
            // stays 30.
            int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step));
            parameters.setZoom(zoom);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.autoFocus(callback);
        } catch (RuntimeException e) {
            CLog.w(TAG, "autoFocus: " + e);
        }
    }

    @Override
    public synchronized void focusOnTouch(float x, float y) {
        // The screen size is needed for the mapping, and a zero would divide by zero.
        if (mCamera == null || CameraConfig.width == 0 || CameraConfig.height == 0) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Cameras that take no focus areas are left as they are.
        if (parameters.getMaxNumFocusAreas() <= 0) {
            return;
        }
        // the screen's point in the camera's -1000..1000 space
        int cx = (int) (x / CameraConfig.width * 2000 - 1000);
        // The screen point is scaled to -1000..1000: a height of 1920 and y = 480 give 480 / 1920
        // * 2000 - 1000 = -500.
        int cy = (int) (y / CameraConfig.height * 2000 - 1000);
        // The area is a 200-wide square around the point, clipped to the range; with cx = 950 the
        // right edge stops at 1000, so the square is 150 wide.
        Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
        // 1000 is the highest weight an area can have.
        parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        mCamera.setParameters(parameters);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    public synchronized void setCameraFlashMode(FlashMode flashMode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        String mode;
        switch (flashMode) {
            case ON:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case AUTO:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            case TORCH:
                mode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            // OFF, and any value not listed above, turns the flash off.
            default:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the camera doesn't list leaves the flash as it was.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public synchronized void setExposureCompensation(float value) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        int min = parameters.getMinExposureCompensation();
        int max = parameters.getMaxExposureCompensation();
        // The value is rounded, then held in the camera's range: with -4..4, 2.6 becomes 3 and 9
        // becomes 4.
        parameters.setExposureCompensation(Math.max(min, Math.min(max, Math.round(value))));
        mCamera.setParameters(parameters);
    }

    @Override
    public synchronized void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public synchronized void restorePreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    @Override
    public synchronized ParamesSize getParamesSize() {
        return mParamesSize;
    }

    @Override
    public synchronized void takePicture(int type, Camera.PictureCallback callback) {
        if (mCamera != null) {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            mCamera.takePicture(null, null, callback);
        }
    }

    @Override
    public synchronized void release() {
        if (mCamera != null) {
            // The frame callback is cleared before the camera is released.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.release();
            // Cleared so that a later open opens the camera again.
            mCamera = null;
        }
    }

    /**
     * The preview is shown as the camera gives it, with no correction of its own.
     */
    @Override
    public boolean shouldBeFixed() {
        return false;
    }

    @Override
    public int getPreviewRotation() {
        return PREVIEW_ROTATION;
    }

    @Override
    public synchronized void setPreviewCallback(Camera.PreviewCallback callBack) {
        if (mCamera != null) {
            // With a buffer callback, frames are delivered only into buffers queued by
            // addCallBackBuffer.
            mCamera.setPreviewCallbackWithBuffer(callBack);
        }
    }

    @Override
    public synchronized void addCallBackBuffer() {
        if (mCamera != null && mBuffer != null) {
            // The same array is queued each time, so it must be queued again after each frame or
            // no more frames are delivered.
            mCamera.addCallbackBuffer(mBuffer);
        }
    }

    @Override
    public synchronized void setICameraControlListener(ICameraControlListener listener) {
        mListener = listener;
    }
}
