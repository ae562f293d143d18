package com.evrebex.maxhub.mobile.modules.paperscan.camera;

/**
 * The sizes the camera runs at: its preview frames and its pictures.
 */
public class ParamesSize {
    public int mPreviewWidth;
    public int mPreviewHeight;
    public int mPictureWidth;
    public int mPictureHeight;
}
