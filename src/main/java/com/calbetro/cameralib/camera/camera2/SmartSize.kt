package com.calbetro.cameralib.camera.camera2

import android.util.Size
import kotlin.math.max
import kotlin.math.min

/**
 * Size with its long and short edge lengths
 */
class SmartSize(width: Int, height: Int) {
    // Size对象用长宽表示
    var size = Size(width, height)
    // 长边长度
    var long = max(size.width, size.height)
    // 短边长度
    var short = min(size.width, size.height)
    /**
     * Prints the long edge first whatever the orientation: Size(720, 1280) gives
     * "SmartSize(1280x720)".
     */
    override fun toString() = "SmartSize(${long}x${short})"
}
