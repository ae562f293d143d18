/*
 * Drives the legacy android.hardware.Camera through CameraUtil and passes each preview frame to
 * the encoder inherited from BaseCameraImpl. Opening gives CameraUtil the activity, opens the
 * camera at the default size and starts preview on the TextureView with PreviewCallback. Switching
 * cameras restarts preview with that same callback. For each NV21 frame, PreviewCallback rotates
 * it, mirrors it for the front camera and converts it to I420. It converts that to NV12 when the
 * encoder's colorFormat needs it, then calls addFrame.
 */
package com.calbetro.cameralib.camera.camera1

import android.app.Activity
import android.hardware.Camera
import android.util.Log
import android.util.Size
import android.view.TextureView

import com.calbetro.cameralib.camera.BaseCameraImpl
import com.calbetro.cameralib.camera.CameraInfo
import com.calbetro.cameralib.codec.hard.HardEncoderHelper
import com.calbetro.yuvlib.YuvJavaUtil
import com.calbetro.yuvlib.YuvUtil

class CameraImpl(activity: Activity, textureView: TextureView) : BaseCameraImpl(activity, textureView) {

    private var mCameraUtil: CameraUtil = CameraUtil()
    private val previewCallback = PreviewCallback()

    override fun getPreviewSize(): Size {
        // Width and height come straight from CameraUtil, the same values PreviewCallback uses to
        // size its conversion buffers.
        return Size(mCameraUtil.getmCameraWidth(), mCameraUtil.getmCameraHeight())
    }

    /**
     * Returns an empty list, so callers get no camera list from this implementation.
     */
    override fun getAvaliableCameras(): List<CameraInfo> {
        return emptyList()
    }

    override fun onOpenCamera() {
        Log.d(TAG, "openCamera")
        mCameraUtil.initActivity(activity)
        // This call follows initActivity, so CameraUtil already holds the activity when the camera
        // opens at the base class's default size.
        mCameraUtil.openCamera(defaultCameraWidth, defaultCameraHeight)
        // From here on, preview frames flow into previewCallback, which hands each buffer back to
        // the camera after converting it.
        mCameraUtil.handleCameraStartPreview(textureView, previewCallback)
    }

    override fun onSurfaceAvailable(width: Int, height: Int) {
    }

    override fun startAutoFocus() {
        mCameraUtil.startAutoFocus()
        Log.d(TAG, "startAutoFocus")
    }

    override fun isFrontCamera(): Boolean {
        return mCameraUtil.isCameraFrontOrientation()
    }

    override fun onCloseCamera() {
        mCameraUtil.releaseCamera()
        Log.d(TAG, "closeCamera")
    }

    override fun switchCamera() {
        mCameraUtil.switchCamera()
        // After CameraUtil switches, preview is started again with the same callback so frames
        // keep reaching the encoder.
        mCameraUtil.handleCameraStartPreview(textureView, previewCallback)
        Log.d(TAG, "switchCamera")
    }

    // Rotates/mirrors NV21 and converts it to the encoder's color format natively
    private fun encodeWithJniConversion(srcData: ByteArray?, cameraWidth: Int, cameraHeight: Int, degree: Int, colorFormat: Int) {
        encoder?.let {
            val dstData = ByteArray(cameraWidth * cameraHeight * 3 / 2)
            YuvUtil.nv21DataToEncoderData(
                srcData,
                cameraWidth,
                cameraHeight,
                dstData,
                degree,
                mCameraUtil.isCameraFrontOrientation(),
                colorFormat
            )
            it.addFrame(dstData, dstData.size)
        }
    }

    // Rotates/mirrors NV21 to I420, then converts to NV12 in Java when the encoder needs it
    private fun encodeWithJavaConversion(srcData: ByteArray?, cameraWidth: Int, cameraHeight: Int, degree: Int, colorFormat: Int) {
        // With no encoder set, the frame is dropped without any conversion.
        encoder?.let {
            // A YUV 4:2:0 frame takes 1.5 bytes per pixel: 1280x720 gives 921600 luma plus 460800
            // chroma bytes, 1382400 in all, and a 90 or 270 degree turn keeps that count.
            val dstData = ByteArray(cameraWidth * cameraHeight * 3 / 2)
            YuvUtil.nv21ToI420RotateAndMirror(
                srcData,
                cameraWidth,
                cameraHeight,
                dstData,
                degree,
                mCameraUtil.isCameraFrontOrientation()
            )

            // Encoders that want NV12 get interleaved chroma built in Java, and all others receive
            // the planar I420 buffer as it is.
            if(HardEncoderHelper.isNv12ColorFormat(colorFormat)){
                // Height is passed before width because after a 90 or 270 degree turn the rotated
                // frame's width is the camera height.
                val nv12Data = YuvJavaUtil.yuv420Toyuv420sp(dstData, cameraHeight,cameraWidth )
                it.addFrame(nv12Data, nv12Data.size)
            }else{
                it.addFrame(dstData, dstData.size)
            }
        }
    }

    private inner class PreviewCallback : Camera.PreviewCallback {
        override fun onPreviewFrame(srcData: ByteArray, camera: Camera) {
            val cameraWidth = mCameraUtil.getmCameraWidth()
            val cameraHeight = mCameraUtil.getmCameraHeight()
            // Rotation is fixed by facing: 270 degrees for the front camera, 90 for the back. The
            // same front flag also makes the conversion mirror the image.
            val degree =  if(mCameraUtil.isCameraFrontOrientation()) 270 else 90
            val time = System.currentTimeMillis()
            encodeWithJavaConversion(srcData, cameraWidth, cameraHeight, degree, colorFormat)

            Log.d("onPreviewFrame","cameraWidth $cameraWidth cameraHeight $cameraHeight colorFormat $colorFormat")
            Log.d("onPreviewFrame","convert data cost ${System.currentTimeMillis() - time}")
            // This runs even when no encoder is set, so the buffer goes back to the camera for the
            // next frame.
            camera.addCallbackBuffer(mCameraUtil.getmBuffer())
        }
    }
}
