/*
 * Contract for a video encoder: initialize, start, feed raw frames through addFrame, request key
 * frames, then release.
 */
package com.calbetro.cameralib.codec

interface IEncoder {
    fun initEncoder(width: Int,height: Int, bitRate: Int, frameRate: Int)
    fun initEncoder(width: Int,height: Int)
    fun startEncoder()
    fun releaseEncoder()
    fun getEncoderSupportColorFormat():Int
    fun requestKeyFrame()
    fun addFrame(byteArray: ByteArray,length:Int)
}
