/*
 * Steps VideoEncoder delegates: display setup, one recording pass, frame rate, cleanup.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

public interface IEncoderStrategy {

    void initVirtualDisplay(VideoEncoder videoEncoder);

    void recordVirtualDisplay();

    void release();

    void setFrameRate(int fps);



}
