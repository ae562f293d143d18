/*
 * Capture thread for one mirroring session. The constructor builds a VideoEncoder at a size
 * revised by CodecLimit, run() calls recordScreenData in a loop, and each encoded chunk goes
 * straight to the mirror data sender. The quit flag is never cleared, so an instance runs once and
 * MirrorHelper makes a new one for each start.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.media.projection.MediaProjection;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.codec.CodecLimit;
import com.evrebex.maxhub.screensharesdk.common.codec.Resolution;
import com.evrebex.maxhub.screensharesdk.mirror.framecontrol.FrameControlStrategy;
import com.evrebex.maxhub.screensharesdk.mirror.framecontrol.VideoEncoder;

import java.util.concurrent.atomic.AtomicBoolean;

class ScreenRecorder extends Thread implements VideoEncoder.OnVideoEncodeCallBack {

    private static final String TAG = ScreenRecorder.class.getSimpleName();

    //用来控制循环/释放的标志位
    private AtomicBoolean mIsQuit = new AtomicBoolean(false);

    private VideoEncoder mVideoEncoder;

    //默认编码输出帧率为25
    private static final int DEFAULT_KEY_FRAME = 25;

    //调整帧率阀值
    private static final int LOW_DELAY_COUNT = 2; //低延迟阀值
    private static final int MEDIUM_DELAY_COUNT = 5; //中延迟阀值
    private static final int HIGH_DELAY_COUNT = 8; //高延迟阀值

    ScreenRecorder(MediaProjection mediaProjection, int acquireWidth, int acquireHeight) {

        // CodecLimit may return a size different from the request, and both sizes are logged so
        // the change shows.
        Resolution resolution = CodecLimit.reviseResolution(acquireWidth, acquireHeight);

        CLog.d(TAG, "acquireWidth " + acquireWidth + " acquireHeight " + acquireHeight);
        CLog.d(TAG, "actualWidth " + resolution.getWidth() + " actualHeight " + resolution.getHeight());

        mVideoEncoder = new VideoEncoder(mediaProjection, resolution.getWidth(), resolution.getHeight());
        mVideoEncoder.setOnScreenCallBack(this);
        mVideoEncoder.initEncode(resolution.getWidth(), resolution.getHeight());
        mVideoEncoder.initSurfaceStrategy(DEFAULT_KEY_FRAME, new FrameControlStrategy());
    }

    @Override
    public void run() {
        CLog.i(TAG, "recordVirtualDisplay start");
        try {
            while (!mIsQuit.get()) {
                mVideoEncoder.recordScreenData();
            }
        } catch (Exception e) {
            CLog.e(TAG, "recordVirtualDisplay exception ", e);
        }
        CLog.i(TAG, "recordVirtualDisplay end");

    }

    @Override
    public void onEncodeVideoData(byte[] data, int offset, int size) {
        ClientManager.getInstance().getMirrorDataSender().sendPackage(data, offset, size);
    }

    @Override
    public void onPrepareEncoderFail(String errorMsg) {
        CLog.e(TAG, "onPrepareEncoderFail errorMsg " + errorMsg);
        // Encoder setup failed, so the encoder is released and mirroring as a whole is stopped.
        mVideoEncoder.release();
        ScreenShare.getInstance().getScreenMirrorManager().stopMirror();
    }

    synchronized void resumeRecording() {
        mVideoEncoder.resumeRecording();
    }

    void stopThreadAndWaitForRelease() {
        CLog.d(TAG, "stopThreadAndWaitForRelease ");
        // The flag is set first so the loop exits after its current pass, and then the encoder is
        // released.
        mIsQuit.set(true);
        mVideoEncoder.release();
        synchronized (this) {
            try {
                // Waits at most 1000 ms. Java notifies a Thread object's monitor when that thread
                // ends, so the wait can finish as soon as run() returns.
                wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    void onBufferCountFeedback(int bufferCount) {
        // A larger bufferCount gives a lower frame rate: 9 gives 2 fps, 6 gives 5, 3 gives 8, and
        // 0, 1 or a negative count gives 25.
        if (bufferCount >= HIGH_DELAY_COUNT) {
            mVideoEncoder.setFrameRate(2);
        } else if (bufferCount >= MEDIUM_DELAY_COUNT) {
            mVideoEncoder.setFrameRate(5);
        } else if (bufferCount >= LOW_DELAY_COUNT) {
            mVideoEncoder.setFrameRate(8);
        } else {
            mVideoEncoder.setFrameRate(25);
        }
    }
}
