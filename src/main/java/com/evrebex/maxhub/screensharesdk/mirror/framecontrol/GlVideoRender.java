/*
 * Redraws frames arriving on a SurfaceTexture onto an EGL window surface at a capped rate. init
 * builds the EGL context on the output surface, then the texture, SurfaceTexture and decode
 * Surface that a producer draws into. onFrameAvailable marks new content. Each start call latches
 * that content, redraws if the interval has passed, and notifies the callback. setFps and
 * setCallBack must be called before start, and release needs init to have run.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.screensharesdk.mirror.framecontrol.gl.EglCore;
import com.evrebex.maxhub.screensharesdk.mirror.framecontrol.gl.TextureRender;

public class GlVideoRender implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = GlVideoRender.class.getSimpleName();

    private EglCore mEglCore;

    private SurfaceTexture mSurfaceTexture;

    private Surface mDecodeSurface;

    private TextureRender mTextureRender;

    private int mFps;

    private volatile int mVideoInterval;

    private OnFrameCallback mCallback;

    private int mRenderCount = 1;

    /**
     * Starts true so the first start pass latches whatever is already queued.
     */
    private boolean mFrameAvailable = true;

    private long mRenderTime = 0;

    private int mWidth;
    private int mHeight;

    GlVideoRender(int width, int height) {
        CLog.d(TAG,"GlVideoRender  mWidth "+width+"  mHeight "+height);
        mWidth = width;
        mHeight = height;
    }

    public void init(Surface surface) {
        mEglCore = new EglCore(surface, mWidth, mHeight);
        setup();
    }

    Surface getDecodeSurface() {
        return mDecodeSurface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mFrameAvailable = true;
    }

    public void start() {
        mEglCore.makeCurrent(1);

        // Latch the data.
        awaitNewImage();

        // Milliseconds, to compare with mVideoInterval.
        long now = System.nanoTime() / 1000 / 1000;

        // With fps 30 the interval is 33 ms, so a pass less than 33 ms after the last draw only
        // sleeps 10 ms.
        if (now - mRenderTime >= mVideoInterval) {

            mTextureRender.drawFrame();

            // Timestamps follow the frame count, not wall time: frame 1 at 30 fps gets 33,333,333
            // ns.
            mEglCore.setPresentationTime(computePresentationTimeNsec(mRenderCount++));
            mEglCore.swapBuffers();
            mRenderTime = now;

            mCallback.onUpdate();

            try {
                // Sleeps half an interval, e.g. 16 ms at 30 fps, before the next pass may draw.
                Thread.sleep(mVideoInterval / 2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        mDecodeSurface.release();
        mSurfaceTexture.release();
        mRenderTime = 0;
        mEglCore.release();
    }

    void setCallBack(OnFrameCallback  callback) {
        mCallback = callback;
    }

    void setFps(int fps) {
        mFps = fps;
        // Integer division: 30 fps gives 33 ms, and fps 0 throws ArithmeticException.
        mVideoInterval = 1000 / mFps;

        CLog.d(TAG,"setFps  mFps "+fps+"  mVideoInterval "+mVideoInterval);
    }

    private void awaitNewImage() {
        if (mFrameAvailable) {
            mFrameAvailable = false;
            mSurfaceTexture.updateTexImage();
        }
    }

    private long computePresentationTimeNsec(int frameIndex) {
        final long ONE_BILLION = 1000000000;
        return  (frameIndex * ONE_BILLION) / mFps;
    }


    private void setup() {
        mTextureRender = new TextureRender();
        // 必须在opengl 环境下
        mTextureRender.surfaceCreated();
        CLog.d(TAG, "textureID=" + mTextureRender.getTextureId());
        mSurfaceTexture = new SurfaceTexture(mTextureRender.getTextureId());
        // Producer frames are sized to the encoder dimensions, the same size given to the EGL
        // surface.
        mSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);
        mSurfaceTexture.setOnFrameAvailableListener(this);

        mDecodeSurface = new Surface(mSurfaceTexture);
    }


    public interface OnFrameCallback {
        void onUpdate();
    }
}
