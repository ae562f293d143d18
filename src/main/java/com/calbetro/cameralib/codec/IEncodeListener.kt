/*
 * Callback interface that receives each encoded chunk with its size and timestamp.
 */
package com.calbetro.cameralib.codec

interface IEncodeListener{
    fun onEncodeData(data:ByteArray, size:Int, timeStamp:Int)
}
