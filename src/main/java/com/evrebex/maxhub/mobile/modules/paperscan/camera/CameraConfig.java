package com.evrebex.maxhub.mobile.modules.paperscan.camera;

/**
 * The size of the screen the camera is shown on; the camera screen sets it when it starts.
 */
public class CameraConfig {
    public static int width;
    public static int height;

    private CameraConfig() {
    }
}
