package com.evrebex.maxhub.crcp.video.receiver;

/**
 * The size, in pixels, that the panel's video is shown at.
 */
public class RendererDescription {
    public int width;
    public int height;
}
