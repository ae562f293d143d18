/*
 * Encodes the screen to H.264. A MediaCodec takes frames on an input surface, a MediaProjection
 * virtual display supplies them through a pluggable IEncoderStrategy, and encoded buffers are
 * copied into one reused array and handed to OnVideoEncodeCallBack. Expected order is initEncode,
 * then initSurfaceStrategy, then repeated recordScreenData, with release last. Set the callback
 * before initEncode so that a prepare failure is reported. A HandlerThread carries virtual display
 * callbacks on the direct path and is quit on release.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能描述 视频编码器
 */
public class VideoEncoder
{
    private static final String TAG = VideoEncoder.class.getSimpleName();

    private static final String MIME_TYPE = "video/avc";

    private static final int DEFAULT_BITRATE = 5000000;

    private static final int FRAME_RATE = 30;

    private static final int IFRAME_INTERVAL = 10;

    private static final int TIMEOUT_US = 10000;

    private MediaCodec mMediaCodec;

    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private byte[] mOutData;

    private volatile MediaProjection mMediaProjection;

    private Handler mHandler;

    private VirtualDisplay mVirtualDisplay;

    private Surface mSurface;

    private OnVideoEncodeCallBack mOnScreenCallBack;

    private int mDataSize;

    /**
     * Running total of bytes in non-config output buffers, not a clock value.
     */
    private int mTimeStamp;

    /**
     * Only gates a one-time log of the first encoded frame's size.
     */
    private AtomicBoolean mIsFirst = new AtomicBoolean(true);

    private int mEncoderWidth;
    private int mEncoderHeight;

    private IEncoderStrategy mEncoderStrategy;


    public VideoEncoder(MediaProjection mediaprojection, int maxWidth, int maxHeight)
    {

        // Holds one encoded buffer at a time and each must fit, e.g. 1920x1080 gives 3,110,400
        // bytes.
        mOutData = new byte[(int) (maxWidth * maxHeight * 1.5)];

        mMediaProjection = mediaprojection;

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.setName("VideoEncoder");
        handlerThread.start();

        mHandler = new Handler(handlerThread.getLooper());

    }

    public void initEncode(int newwidth, int newheight)
    {
        try
        {
            // Any failure is reported through the callback and logged. mMediaCodec may then be
            // null, so initSurfaceStrategy must not be called.
            prepareEncoder(newwidth, newheight);
        }
        catch (Exception e)
        {
            onPrepareEncoderFail(e.toString());
            CLog.e(TAG, "init encoder error: " + newwidth + ", " + newheight + e);
        }

    }

    public void setOnScreenCallBack(OnVideoEncodeCallBack callBack)
    {
        mOnScreenCallBack = callBack;
    }

    /**
     * The display is created first, then fps is applied, and the codec is started last. MediaCodec
     * requires configure and createInputSurface before start, and prepareEncoder has already done
     * both.
     */
    public void initSurfaceStrategy(int fps, IEncoderStrategy encoderStrategy){
        mEncoderStrategy = encoderStrategy;
        mEncoderStrategy.initVirtualDisplay(this);
        mEncoderStrategy.setFrameRate(fps);
        mMediaCodec.start();
    }


    public void recordScreenData()
    {

        mEncoderStrategy.recordVirtualDisplay();
    }



    public void resumeRecording() {
        try {
            // Drops pending buffers in the codec. A codec in the wrong state throws
            // IllegalStateException, which is only logged.
            mMediaCodec.flush();
        } catch (IllegalStateException e) {
            CLog.e(TAG, "media codec flush error", e);
            e.printStackTrace();
        }
    }

    public void release()
    {
        // The strategy is released before the codec, display and surface. The handler thread is
        // quit last, letting already queued messages finish.
        if (mEncoderStrategy != null) {
            mEncoderStrategy.release();
        }
        releaseMediaCodec();
        mHandler.getLooper().quitSafely();
    }

    public void setFrameRate(int fps){
        mEncoderStrategy.setFrameRate(fps);
    }


    private void onPrepareEncoderFail(String msg)
    {
        if (mOnScreenCallBack != null)
        {
            mOnScreenCallBack.onPrepareEncoderFail(msg);
        }

    }

    private void prepareEncoder(int width, int height) throws Exception
    {
        int newwidth = width;
        int newheight = height;
        CLog.i(TAG, "prepareEncoder: " + width + ", " + height + ", " + SystemUtil.getRecentScreenWidth() + ", " + SystemUtil.getRecentScreenHeight());
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, newwidth, newheight);
        // Surface color format makes the codec take input from createInputSurface instead of byte
        // buffers, at 5 Mbps and 30 fps with a key frame every 10 seconds.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, DEFAULT_BITRATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mMediaCodec.createInputSurface();
        // Sizes are stored only after every codec step succeeded, so a failure leaves the old
        // values.
        mEncoderWidth = newwidth;
        mEncoderHeight = newheight;
    }

    void createVirtualDisplay(int width, int height)
    {
        int newwidth = width;
        int newheight = height;
        // Without a projection no display is created and frames never reach the codec.
        if (mMediaProjection == null)
        {
            CLog.d("createVirtualDisplay fail,mMediaProjection == null");
            return;
        }

        mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG, newwidth, newheight,
                SystemUtil.getDeviceDpi(), DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mSurface, null, mHandler);
    }

    void createVirtualDisplay(GlVideoRender videoRender, int width, int height){
        if (mMediaProjection == null)
        {
            CLog.d("createVirtualDisplay fail,mMediaProjection == null");
            return;
        }

        // Targets the renderer's decode surface, not mSurface, and the renderer copies frames on
        // to the codec.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen",
                width, height, SystemUtil.getDeviceDpi(),
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                videoRender.getDecodeSurface(), null, null);

    }



    void recordVirtualDisplay()
    {
        int bufferIndex = -1;
        if (mMediaCodec != null) {
            // Waits up to 10 ms for output, and -1 is INFO_TRY_AGAIN_LATER. Other negative codes,
            // such as a format change, fall through both branches and are ignored.
            bufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
        }
        if (bufferIndex == -1) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (bufferIndex >= 0) {
            encodeToVideoTrack(bufferIndex);
            if (mMediaCodec != null) {
                try {
                    mMediaCodec.releaseOutputBuffer(bufferIndex, false);
                } catch (Exception e) {
                    CLog.e(TAG, "release error");
                    e.printStackTrace();
                }
            }
        }
    }

    private void encodeToVideoTrack(int index)
    {
        ByteBuffer encodedData = mMediaCodec.getOutputBuffer(index);
        mDataSize = mBufferInfo.size;
        // Copies before the config check, so the SPS/PPS buffer is also delivered to the callback.
        encodedData.get(mOutData, 0, mBufferInfo.size);
        onEncodeVideoData();

        // Trace: a config buffer of 30 bytes, then frames of 40000 and 5000 bytes. The callbacks
        // receive timestamps 0, 0 and 40000, and mTimeStamp ends at 45000.
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
        {
            mBufferInfo.size = 0;
            CLog.i(TAG, "get sps & pps success");
            encodedData = null;
        }
        if (encodedData != null)
        {
            encodedData.position(mBufferInfo.offset);
            encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
            mTimeStamp += mBufferInfo.size;
            if (mIsFirst.get())
            {
                mIsFirst.set(false);
                CLog.i(TAG, "encode success: " + mDataSize);
            }
        }
    }

    private void onEncodeVideoData()
    {
        if (mOnScreenCallBack != null)
        {
            // mOutData is reused by the next buffer, so a listener that keeps data must copy it
            // before returning.
            mOnScreenCallBack.onEncodeVideoData(mOutData, mDataSize, mTimeStamp);
        }
    }

    private void releaseMediaCodec()
    {
        if (mMediaCodec != null)
        {
            // stop precedes release. If stop throws IllegalStateException, the error is logged and
            // mMediaCodec stays set.
            tryToStopMediacodec();
        }
        if (null != mVirtualDisplay)
        {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mSurface != null)
        {
            mSurface.release();
            mSurface = null;
        }
    }

    private void tryToStopMediacodec() {
        try {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        } catch (IllegalStateException e) {
            CLog.e(TAG, "stop mediacodec error: " + e);
        }
    }

    int getEncoderWidth(){
        return mEncoderWidth;
    }

    int getEncoderHeight(){
        return mEncoderHeight;
    }

    Surface getInputSurface(){
        return mSurface;
    }

    public interface OnVideoEncodeCallBack
    {
        void onPrepareEncoderFail(String msg);

        void onEncodeVideoData(byte[] data, int size, int timestamp);
    }
}
