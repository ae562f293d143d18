/*
 * Directions a camera can face: back, front or external.
 */
package com.calbetro.cameralib.camera

enum class CameraOrientation {
     BACK,FRONT,EXTERNAL
}
