/*
 * Puts a GL renderer between the virtual display and the encoder so frames reach the codec at a
 * set rate. The display draws into the renderer's texture-backed surface, and the renderer redraws
 * onto the encoder's input surface. Each redraw triggers a drain of the encoder output.
 * initVirtualDisplay must run before recordVirtualDisplay, and a frame rate set before it is
 * ignored.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

import android.view.Surface;

import com.cvt.library.clog.CLog;

public class FrameControlStrategy implements IEncoderStrategy {
    private static final String TAG = FrameControlStrategy.class.getSimpleName();

    private GlVideoRender mVideoRender;

    @Override
    public void initVirtualDisplay(VideoEncoder videoEncoder) {
        final int width = videoEncoder.getEncoderWidth();
        final int height = videoEncoder.getEncoderHeight();

        // Must come first, because the display's target surface exists only after the renderer's
        // init.
        initEgl(videoEncoder, width, height);

        videoEncoder.createVirtualDisplay(mVideoRender, width, height);

    }

    @Override
    public void recordVirtualDisplay() {
        mVideoRender.start();
    }

    @Override
    public void release() {
        if (mVideoRender != null) {
            mVideoRender.release();
            mVideoRender = null;
        }
    }

    @Override
    public void setFrameRate(int fps)
    {
        if(mVideoRender != null){
            mVideoRender.setFps(fps);
        }else {
            CLog.d(TAG, "setFrameRate mVideoRender not init,ignore");
        }
    }


    private void initEgl(VideoEncoder videoEncoder, int width, int height) {

        mVideoRender = new GlVideoRender(width, height);

        Surface surface = videoEncoder.getInputSurface();

        //focus on egl
        mVideoRender.init(surface);

        mVideoRender.setCallBack(new GlVideoRender.OnFrameCallback() {
            @Override
            public void onUpdate() {
                // Drains encoder output right after each frame the renderer submits.
                videoEncoder.recordVirtualDisplay();
            }
        });
    }
}
