/*
 * Camera operations that BaseCameraImpl and its subclasses provide: open, close, switch, focus,
 * resolution, facing, preview size and listing cameras. Listing may throw CameraAccessException.
 */
package com.calbetro.cameralib.camera

import android.hardware.camera2.CameraAccessException
import android.util.Size

interface ICamera {

     fun openCamera()

     fun closeCamera()

     fun switchCamera()

     fun startAutoFocus()


     fun setDefaultResolution(width: Int, height: Int)

     fun isFrontCamera(): Boolean

     fun getPreviewSize() : Size

     @Throws(CameraAccessException::class)
     fun getAvaliableCameras(): List<CameraInfo>


}
