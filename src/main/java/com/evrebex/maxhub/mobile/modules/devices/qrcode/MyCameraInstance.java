/*
 * Extends the library camera instance without changing its behaviour; it only re-declares
 * getCameraManager as public so the capture screen can reach the underlying Camera to change zoom.
 */
package com.evrebex.maxhub.mobile.modules.devices.qrcode;

import android.content.Context;

import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

public class MyCameraInstance extends CameraInstance {

    public MyCameraInstance(Context context) {
        super(context);
    }

    public MyCameraInstance(CameraManager cameraManager) {
        super(cameraManager);
    }

    @Override
    public CameraManager getCameraManager() {
        return super.getCameraManager();
    }
}
