/*
 * Runs camera mirroring on top of MirrorManager. initCamera builds a CameraEncoder whose encoded
 * frames go to the client's mirror data sender. startCameraMirror starts the mirror. When either
 * success callback arrives, the shared status becomes CAMERA_MIRRORING and the encoder starts.
 * Stop and server exit only stop the encoder; destroy also closes the camera. initCamera must run
 * before success arrives, or the encoder calls do nothing.
 */
package com.evrebex.maxhub.screensharesdk

import android.app.Activity
import android.util.Log
import android.view.TextureView
import com.evrebex.maxhub.mobile.protocol.ClientManager
import com.calbetro.cameralib.CameraEncoder
import com.calbetro.cameralib.codec.IEncodeListener

class CameraMirrorManager : MirrorManager() {

    companion object {
        private val TAG = CameraMirrorManager::class.java.simpleName
    }

    private var cameraEncoder : CameraEncoder?= null

    override fun isMirroring(): Boolean {
        // Reads the state from the shared ScreenShare status, not from any field of this object.
        return isCameraMirroring()
    }

    /**
     * 判断摄像头镜像流程是否已经启动
     */
    fun isCameraMirroring() : Boolean {
        val inst = ScreenShare.getInstance()
        return inst.status == ScreenShareStatus.CAMERA_MIRRORING
    }

    /**
     * 摄像头镜像流程销毁
     */
    fun destroyCameraMirror() {
        //关闭摄像头
        closeCamera()
        // The camera and encoder are shut down before the mirror itself is torn down.
        super.destroyMirror()
    }

    override fun onResolutionChange(width: Int, height: Int) {
        Log.d(TAG, "onResolutionChange $width  $height")
    }

    override fun onBufferCountFeedback(bufferCount: Int) {
        Log.d(TAG, "onBufferCountFeedback")
    }

    override fun onMirrorSuccess() {
        val inst = ScreenShare.getInstance()
        //设置成摄像头镜像状态
        inst.setStatus(ScreenShareStatus.CAMERA_MIRRORING)
        super.onMirrorSuccess()
        // startEncoder sets the encoder up again with the preview size. It cannot throw here,
        // because createDefaultCameraEncoder always sets a camera.
        cameraEncoder?.startEncoder()//启动编码器
        Log.d(TAG, "onMirrorSuccess ")
    }

    override fun onMirrorSuccess(port: Int) {
        // The old protocol's answer: the data channel opens, then the camera is encoded.
        super.onMirrorSuccess(port)
        // Unlike the other overload, the status is set after super has run.
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CAMERA_MIRRORING)
        cameraEncoder?.startEncoder()
    }

    /**
     * 启动摄像头镜像流程
     */
    fun startCameraMirror() {
        //启动摄像头镜像
        init()
        super.startMirror()
    }

    override fun stopMirror() {
        super.stopMirror()
        Log.d(TAG, "stopMirror ")
        // Only the encoder stops here; the camera stays open and previewing.
        cameraEncoder?.stopEncoder()
    }

    /**
     * 初始化摄像头
     */
    fun initCamera(cameraMirrorActivity: Activity,textureView: TextureView){

        cameraEncoder = CameraEncoder(cameraMirrorActivity,textureView)


        cameraEncoder?.createDefaultCameraEncoder(object : IEncodeListener {
            override fun onEncodeData(data: ByteArray, size: Int, timeStamp: Int) {
                // Each encoded buffer is forwarded with its size and timestamp unchanged.
                ClientManager.getInstance().mirrorDataSender.sendPackage(data,size,timeStamp)
            }
        })
    }



    /**
     * 打开摄像头
     */
    fun openCamera() {
        Log.d(TAG, "openCamera ")
        cameraEncoder?.openCamera()
    }

    /**
     * 切换摄像头
     */
    fun switchCamera(){
        cameraEncoder?.switchCamera()
        Log.d(TAG, "switchCamera ")

    }

    /**
     * 关闭摄像头
     */
    fun closeCamera(){
        cameraEncoder?.stopEncoder()
        cameraEncoder?.closeCamera()
        Log.d(TAG, "closeCamera ")
    }

    override fun onMirrorExitByServer() {
        super.onMirrorExitByServer()
        // As with stopMirror, the camera stays open after the server ends the mirror.
        cameraEncoder?.stopEncoder()
        Log.d(TAG, "onMirrorExitByServer ")
    }

}
