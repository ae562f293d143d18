/*
 * Feeds the virtual display straight into the encoder's input surface, so each recording call only
 * drains one encoder output buffer.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

public class DefaultCodecStrategy implements IEncoderStrategy {

    private VideoEncoder mVideoEncoder;

    @Override
    public void initVirtualDisplay(VideoEncoder videoEncoder) {
        mVideoEncoder = videoEncoder;
        // Uses the encoder's own size, so display and codec frames match.
        mVideoEncoder.createVirtualDisplay(videoEncoder.getEncoderWidth(), videoEncoder.getEncoderHeight());
    }

    @Override
    public void recordVirtualDisplay() {
        mVideoEncoder.recordVirtualDisplay();
    }

    @Override
    public void release() {
        // no-op
    }

    @Override
    public void setFrameRate(int fps)
    {

    }
}
