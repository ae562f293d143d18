/*
 * Wraps the legacy android.hardware.Camera API. openCamera opens the first camera with the chosen
 * facing, sets the display rotation, preview size, focus mode and NV21 preview format, then reads
 * back the size the driver accepted. handleCameraStartPreview sends preview frames to a
 * TextureView through one reusable callback buffer and starts a focus cycle. initActivity must
 * come before openCamera, because rotation is read from the activity's display, and openCamera
 * must come before preview. mCamera, isStartPreview and isFocusing are shared state that
 * releaseCamera resets and startAutoFocus checks.
 */
package com.calbetro.cameralib.camera.camera1;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

public class CameraUtil {
    private static final String TAG = "setPreviewSize";
    /**
     * Holds the requested size before openCamera and the driver's accepted preview size after it;
     * choosePreviewSize also takes its target aspect ratio from these two fields.
     */
    private int mCameraWidth = 1280;
    private int mCameraHeight = 720;
    private Camera mCamera;
    //0 后置 1 前置
    private int mCurrentCameraType = 0;
    /**
     * True from an autoFocus request until its callback runs, so startAutoFocus never stacks a
     * second request on a pending one.
     */
    private boolean isFocusing;
    private boolean isStartPreview;

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Degrees returned by setCameraDisplayOrientation: sensor orientation combined with display
     * rotation, taken before the front-camera mirror compensation.
     */
    private int mOrientation;

    /**
     * The single preview callback buffer, sized for one NV21 frame at the accepted preview size.
     */
    private byte[] mBuffer;
    private Activity activity;

    public int getmCameraWidth() {
        return mCameraWidth;
    }

    public int getmCameraHeight() {
        return mCameraHeight;
    }

    public void setCurrentCameraType(int currentCameraType) {
        this.mCurrentCameraType = currentCameraType;
    }

    public int getCurrentCameraType() {
        return mCurrentCameraType;
    }

    /**
     * 1 is the value of Camera.CameraInfo.CAMERA_FACING_FRONT, which switchCamera stores.
     */
    public boolean isCameraFrontOrientation() {
        return getCurrentCameraType() == 1;
    }

    /**
     * 设置相机的预览帧大小
     *
     * @param parameters
     * @param width      宽度
     * @param height     高度
     */
    private void choosePreviewSize(Camera.Parameters parameters, int width, int height) {

        // Largest supported size seen so far whose aspect ratio matches the target and which is no
        // wider than it; used only when no exact match exists.
        Camera.Size ppsfv = null;
        List<Camera.Size> supportedPreviewSizes = parameters
                .getSupportedPreviewSizes();
        for (Camera.Size size : supportedPreviewSizes) {
            // Cross-multiplication compares ratios without division: for a 1280x720 target,
            // 960x540 passes because 960*720 == 540*1280.
            if (size.width * mCameraHeight == size.height * mCameraWidth && size.width <= mCameraWidth) {
                if (ppsfv == null || ppsfv.width < size.width) {
                    ppsfv = size;
                }
            }
            // An exact match returns at once, even if a ratio candidate was already found.
            if (size.width == width && size.height == height) {
                parameters.setPreviewSize(width, height);
                Log.d(TAG, width + " " + height);
                return;
            }
        }
        if (ppsfv != null) {
            parameters.setPreviewSize(ppsfv.width, ppsfv.height);
        } else {
            // No exact or same-ratio size was found, so the driver's preferred video preview size
            // is used.
            Camera.Size preferredPreviewSizeForVideo = parameters.getPreferredPreviewSizeForVideo();
            parameters.setPreviewSize(preferredPreviewSizeForVideo.width, preferredPreviewSizeForVideo.height);
            Log.d(TAG, preferredPreviewSizeForVideo.width + " " + preferredPreviewSizeForVideo.height);
        }
    }


    /**
     * Maps the display rotation to degrees, sets the matching preview orientation on the open
     * camera and returns the combined angle; mCamera must already be open.
     */
    private int setCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo camInfo =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, camInfo);
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int dir = 0;
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: sensor 270, display 0 gives dir 270 and a display orientation of 90,
            // because the front preview is mirrored.
            dir = (camInfo.orientation + degrees) % 360;
            // compensate the mirror
            mCamera.setDisplayOrientation((360 - dir) % 360);
        } else { // back-facing
            // Back example: sensor 90, display 90 gives (90 - 90 + 360) % 360 = 0; adding 360
            // keeps the result non-negative.
            dir = (camInfo.orientation - degrees + 360) % 360;
            mCamera.setDisplayOrientation(dir);
        }
        return dir;
    }


    /**
     * @param width  Surface宽
     * @param height Surface高
     */
    public void openCamera(int width, int height) {
        // A camera that is already open is released first, so the device is never held twice.
        if (mCamera != null) {
            releaseCamera();
        }
        mCameraWidth = width;
        mCameraHeight = height;
        // The stored type (0 back, 1 front) is compared directly with CameraInfo.facing, so the
        // first camera with that facing is the one opened.
        int cameraFacingFront = getCurrentCameraType();
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacingFront) {
                mCamera = Camera.open(i);
                mCurrentCameraType = cameraFacingFront;
                cameraId = i;
                break;
            }
        }
        if (mCamera == null) {
            throw new RuntimeException("unable to open camera");
        }

        // Reads the activity's display, so initActivity must have run first.
        mOrientation = setCameraDisplayOrientation(cameraId);

        Camera.Parameters parameters = mCamera.getParameters();

        choosePreviewSize(parameters, mCameraWidth, mCameraHeight);

        // Auto focus is preferred because startAutoFocus triggers it; otherwise continuous video
        // focus is used, and if neither is supported the driver default stays.
        List<String> mSupportedFocusMode = parameters.getSupportedFocusModes();
        if (mSupportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (mSupportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // 设置预览图像格式
        parameters.setPreviewFormat(ImageFormat.NV21);
        mCamera.setParameters(parameters);
        // The accepted size can differ from the request: if 1280x720 is not supported but 960x540
        // is, both fields become 960x540, and the preview buffer is later sized from them.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mCameraWidth = size.width;
        mCameraHeight = size.height;

    }

    /**
     * Reopens at the current fields, which hold the accepted preview size rather than the size
     * first requested.
     */
    public void switchCamera() {
        releaseCamera();
        if (isCameraFrontOrientation()) {
            setCurrentCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            setCurrentCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        openCamera(mCameraWidth, mCameraHeight);
    }


    /**
     * Does nothing when no camera is open. The callback is detached before release, and both flags
     * are cleared so startAutoFocus stays idle until preview starts again.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            isStartPreview = false;
            isFocusing = false;
        }
    }


    public byte[] getmBuffer() {
        return mBuffer;
    }

    public void handleCameraStartPreview(TextureView target, Camera.PreviewCallback previewCallback) {
        // NV21 uses 12 bits per pixel: a full Y plane plus interleaved VU at quarter resolution.
        // For 1280x720 that is 1,382,400 bytes. With setPreviewCallbackWithBuffer, frames arrive
        // only while a buffer is queued, so the callback has to re-add this buffer to keep
        // receiving frames.
        mBuffer = new byte[mCameraWidth * mCameraHeight * 3 / 2];
        mCamera.addCallbackBuffer(mBuffer);
        mCamera.setPreviewCallbackWithBuffer(previewCallback);

        try {
            // A failure here is only logged, and preview is started anyway.
            mCamera.setPreviewTexture(target.getSurfaceTexture());
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        isStartPreview = true;
        // Preview is now on and no focus is pending, so the startAutoFocus check passes for the
        // first cycle.
        isFocusing = false;
        startAutoFocus();
    }

    public void startAutoFocus() {
        try {
            if (mCamera != null && !isFocusing && isStartPreview) {
                // Any earlier focus request is cancelled before the new one, and the flag is set
                // before the request so a second caller sees it.
                mCamera.cancelAutoFocus();
                isFocusing = true;

                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // Only clears the flag; no further focus cycle is scheduled here, so
                        // another one needs another startAutoFocus call.
                        isFocusing = false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the activity whose default display rotation openCamera reads.
     */
    public void initActivity(Activity mainActivity) {

        activity = mainActivity;
    }
}
