/*
 * Opens the back camera with id 0 when the preview surface is created, sets it up on that surface,
 * and switches to document mode. The holder, surface and mode fields come from BaseCameraManager.
 * onFindMode makes the document mode the current one.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.evrebex.maxhub.mobile.modules.paperscan.CameraConstants;

/**
 * The document scan's camera: the back camera on the screen's surface, in document mode.
 */
public class CameraManager extends BaseCameraManager {

    public CameraManager(Context context, int displayRotation) {
        super(context, displayRotation);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // open must come first, because initWithHolder does nothing without an open camera.
        mCameraHolder.open(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        mCameraHolder.initWithHolder(holder);
        setCameraMode(CameraConstants.CAMERA_PHOTO_DOC_STATE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    protected void onFindMode() {
        initDocCameraMode();
        mCameraMode = mDocCameraMode;
    }
}
