/*
 * Base for camera implementations that preview into a TextureView. At construction it becomes the
 * view's surface listener. When the surface is ready it calls the subclass's onSurfaceAvailable
 * and then openCamera. openCamera goes ahead only once the surface is available: it calls
 * onOpenCamera and starts listening to the accelerometer. closeCamera does the reverse. Each
 * accelerometer reading is compared with the one before it, and movement triggers startAutoFocus.
 * The encoder, colour format and default resolution are only stored here, for subclasses to use.
 */
package com.calbetro.cameralib.camera

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import android.view.TextureView
import com.calbetro.cameralib.codec.IEncoder

abstract class BaseCameraImpl constructor(
    var activity: Activity,
    var textureView: TextureView
) : ICamera, SensorEventListener, TextureView.SurfaceTextureListener {

     // A copy of the last reading's values: the framework reuses one event object for each reading.
     private var lastSensorValues: FloatArray? = null
     private var sensorManager: SensorManager? = null
     val TAG = "BaseCameraImpl"

     /**
      * Stays 0 until initColorFormat is called.
      */
     protected  var colorFormat = 0
     protected var encoder:IEncoder? = null
     protected var defaultCameraWidth = 1280
     protected  var defaultCameraHeight=720

     /**
      * Runs in the constructor, so the surface callbacks below are live before any subclass code
      * runs. It replaces any listener the view already had.
      */
     init {
          textureView.setSurfaceTextureListener(this)
     }

     fun initColorFormat(colorFormat:Int){
          this.colorFormat = colorFormat
     }


     fun initEncoder(encoder:IEncoder) {
          this.encoder = encoder
     }

     override fun setDefaultResolution(width: Int, height: Int) {
          defaultCameraWidth = width
          defaultCameraHeight = height

     }


     override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
          Log.d(TAG, "onSurfaceTextureSizeChanged" )


     }

     override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {    }

     override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
          Log.d(TAG, "onSurfaceTextureDestroyed" )

          // Returning false tells TextureView not to release the SurfaceTexture itself.
          return false
     }



     override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
          Log.d(TAG, "onSurfaceTextureAvailable "+width+" "+height )
          onSurfaceAvailable(width, height)
          // This is the second path into openCamera. An earlier outside call made before the
          // surface was ready only logged, so the camera actually opens here.
          openCamera()

     }

     override fun openCamera() {
          if(textureView.isAvailable){
               Log.d(TAG, "onSurfaceTextureAvailable openCamera" )

               onOpenCamera()
               // The sensor is registered on every successful open and unregistered on every
               // close.
               registerSensor()
          }else{
               Log.d(TAG, "onSurfaceTextureAvailable is not finish" )
          }
     }

     abstract fun onOpenCamera()


     override fun closeCamera() {
          onCloseCamera()
          unRegisterSensor()

     }

     abstract  fun onCloseCamera()

     abstract  fun onSurfaceAvailable(width: Int,height: Int)




 /**************** Statement of sensor-related logic is beginning  ******************/

     private fun registerSensor() {
          Log.d(TAG, "registerSensor" )

          sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
          sensorManager!!.registerListener(
                  this,
                  sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                  SensorManager.SENSOR_DELAY_UI
          )
     }

     private fun unRegisterSensor() {
          Log.d(TAG, "unRegisterSensor" )

          // The manager is set only after the first registration and is never cleared, so closing
          // before any open is skipped, and later closes unregister again.
          if (sensorManager != null) {
               sensorManager!!.unregisterListener(this)
          }
     }

     override fun onSensorChanged(event: SensorEvent?) {
          if(event==null){
               return
          }

          // The first reading only sets the baseline; no focus can start until a second reading
          // arrives.
          if(lastSensorValues==null){
               this.lastSensorValues=event.values.clone()
               return
          }

          val deltaX=Math.abs(lastSensorValues!![0]-event.values[0])
          val deltaY=Math.abs(lastSensorValues!![1]-event.values[1])
          val deltaZ=Math.abs(lastSensorValues!![2]-event.values[2])

          // Any single axis moving more than 0.6 counts. For example, x going from 0.1 to 0.8
          // gives deltaX 0.7, so autofocus starts.
          if (deltaX > 0.6 || deltaY > 0.6 || deltaZ > 0.6) {
               Log.d(TAG, "startAutoFocus" )
               startAutoFocus()
          }

          // The baseline is updated after every reading, so movement is measured against the
          // previous reading, not against the last focus.
          this.lastSensorValues=event.values.clone()
     }

     override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
          Log.d(TAG, "onAccuracyChanged" )

     }
     /**************** Statement of sensor-related logic is ending  ******************/

}
