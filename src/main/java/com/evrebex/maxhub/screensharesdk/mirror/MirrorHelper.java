/*
 * Process-wide holder of the screen-capture projection and the current ScreenRecorder thread. Each
 * start first stops the previous recorder and waits for it, then creates a new one. The new
 * recorder's size comes from the request, the last stored size, or a 1080x1920 default. The
 * projection must be supplied through setMediaProjection before a start.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.media.projection.MediaProjection;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

public class MirrorHelper {

    private static final String TAG = "MirrorHelper";

    private volatile MediaProjection mMediaProjection;
    private volatile ScreenRecorder mScreenRecorder;
    private int mLastHeight;
    private int mLastWidth;

    private static volatile MirrorHelper sInstance;

    //默认解码编码宽高

    private static int DEFALT_WIDTH = 1080;

    private static int DEFALT_HEIGHT = 1920;

    private MirrorHelper() {

    }

    /**
     * Double-checked locking: volatile sInstance makes the fully built object visible to threads
     * that skip the lock.
     */
    public static MirrorHelper getInstance() {
        if (sInstance == null) {
            synchronized (MirrorHelper.class) {
                if (sInstance == null) {
                    sInstance = new MirrorHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在获得MediaProject后，才开始
     */
    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mMediaProjection = mediaProjection;
    }

    /**
     * 设置上一次的分辨率  用于每次传到投屏页前做设置
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setResolution(int width, int height) {
        mLastWidth = width;
        mLastHeight = height;
    }

    /**
     * 当前是否在投屏
     */
    @Deprecated
    public boolean isMirroring() {
        return mScreenRecorder != null && mScreenRecorder.isAlive();
    }

    /**
     * 当前投屏权限是否存在
     *
     * @return true：存在  false：不存在
     */
    public boolean isMediaProjectionExisted() {
        return mMediaProjection != null;
    }

    /**
     * 开始投屏  必须两者都有值
     *
     * @param width  目标要求宽
     * @param height 目标要求高
     */
    public void startProjection(int width, int height) {
        CLog.i(TAG, "startProjection " + width + " " + height + "   " + Thread.currentThread().getName());
        //若当前没有停止上一个投屏
        if (mScreenRecorder != null) {
            mScreenRecorder.stopThreadAndWaitForRelease();
        }
        //动态创建投屏
        if (width > 0 && height > 0) {
            mLastWidth = width;
            mLastHeight = height;
            mScreenRecorder = new ScreenRecorder(mMediaProjection, width, height);
        } else {//以前创建
            if (mLastWidth > 0 && mLastHeight > 0) {
                mScreenRecorder = new ScreenRecorder(mMediaProjection, mLastWidth, mLastHeight);
            } else {
                mScreenRecorder = new ScreenRecorder(mMediaProjection, DEFALT_WIDTH, DEFALT_HEIGHT);
            }
        }
        mScreenRecorder.start();
    }


    //后面无论start调用，或者回来进行投屏 都尽量用这个API
    public void startProjection() {
        startProjection(mLastWidth, mLastHeight);
    }

    /**
     * 在之前投屏后进行媒体资源释放
     */
    public void clearMediacodecBuffer() {
        // There is no null check, so call this only while a recorder exists, that is after a start
        // and before stopProjection.
        mScreenRecorder.resumeRecording();
    }


    /**
     * 停止投屏
     */
    public void stopProjection() {
        CLog.i(TAG, "destroy projection");
        if (mScreenRecorder != null) {
            mScreenRecorder.stopThreadAndWaitForRelease();
            mScreenRecorder = null;
        }
        // With the notification enabled, the projection is kept for later starts. destroyProject
        // releases it whatever that setting is.
        if (mMediaProjection != null && !ScreenShare.getInstance().isShowNotification()) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    /**
     * 销毁投屏
     */
    public void destroyProject() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
        mMediaProjection = null;
    }

    /**
     * 调整缓存帧率，加快播放
     *
     * @param bufferCount 缓存帧的数量
     */
    public void onBufferCountFeedback(int bufferCount) {
        // Ignored when no recorder exists.
        if (mScreenRecorder != null) {
            mScreenRecorder.onBufferCountFeedback(bufferCount);
        }
    }

}
