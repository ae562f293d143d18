/*
 * Ties one camera implementation to one encoder and passes lifecycle calls through to them. There
 * are two ways to set it up. initCameraEncoder takes both objects from outside.
 * createDefaultCameraEncoder builds a HardEncoder and a CameraImpl at 1280x720, then gives the
 * camera that encoder and its colour format. Until one of them runs, both fields are null and
 * every call does nothing, except startEncoder, which throws.
 */
package com.calbetro.cameralib

import android.app.Activity
import android.view.TextureView
import com.calbetro.cameralib.camera.BaseCameraImpl
import com.calbetro.cameralib.camera.camera1.CameraImpl
import com.calbetro.cameralib.codec.IEncodeListener
import com.calbetro.cameralib.codec.IEncoder
import com.calbetro.cameralib.codec.hard.HardEncoder

class CameraEncoder constructor(var activity: Activity, var textureView: TextureView) {

     private var iEncoder: IEncoder? = null
     private var baseCameraImpl: BaseCameraImpl? = null


     fun initCameraEncoder(cameraImpl:BaseCameraImpl,encoder:IEncoder){
          baseCameraImpl = cameraImpl
          iEncoder = encoder
     }

     /**
      * 创建默认的camera1+硬编码
      */
     fun createDefaultCameraEncoder(encodeListener: IEncodeListener) {
          val encoder = HardEncoder(encodeListener)
          iEncoder = encoder
          // This first setup is replaced when startEncoder calls initEncoder again with the
          // camera's real preview size.
          encoder.initEncoder(1280, 720)

          baseCameraImpl = CameraImpl(activity, textureView)
          baseCameraImpl?.setDefaultResolution(1280, 720)
          baseCameraImpl?.initEncoder(encoder)
          baseCameraImpl?.initColorFormat(encoder.getEncoderSupportColorFormat())
     }

     /**
      * 启动摄像头
      */
     fun openCamera() {
          baseCameraImpl?.openCamera()
     }

     fun closeCamera() {
          // Releases the encoder before the camera stops, so no more frames reach an encoder that
          // is shutting down.
          stopEncoder()
          baseCameraImpl?.closeCamera()
     }

     fun switchCamera() {
          baseCameraImpl?.switchCamera()
     }


     fun startEncoder() {
          val camera = baseCameraImpl
          if (camera != null) {
               // Height is passed as the first argument and width as the second. For a 1280x720
               // preview this call is initEncoder(720, 1280).
               iEncoder?.initEncoder(camera.getPreviewSize().height, camera.getPreviewSize().width)
               iEncoder?.startEncoder()
          } else {
               // Throws when no camera has been set, even if an encoder exists.
               throw RuntimeException("camera not init ")
          }

     }

     fun stopEncoder() {
          iEncoder?.releaseEncoder()
     }

     fun requestKeyFrame() {
          iEncoder?.requestKeyFrame()
     }

}
