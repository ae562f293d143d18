/*
 * Holds an immutable pair of video dimensions in pixels.
 */
package com.evrebex.maxhub.screensharesdk.common.codec;

/**
 * A video size in pixels.
 */
public class Resolution {
    private final int mWidth;
    private final int mHeight;

    public Resolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        // Prints as width "x" height, for example 1920x1080.
        return mWidth + "x" + mHeight;
    }
}
