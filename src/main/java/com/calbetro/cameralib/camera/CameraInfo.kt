/*
 * Pairs a camera's string id with the direction it faces.
 */
package com.calbetro.cameralib.camera

data class CameraInfo constructor(
    var id: String,
    var orientation:CameraOrientation
)
