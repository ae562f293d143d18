package com.calbetro.cameralib.codec.hard;

import android.media.MediaCodecInfo;

import com.calbetro.cameralib.codec.IEncodeListener;
import com.calbetro.cameralib.codec.IEncoder;

/**
 * The camera's H.264 encoder on the device's hardware codec, through AvcEncoder: frames are
 * YUV420 semi-planar (NV12), and each encoded buffer goes to the listener. It can be set up,
 * started and released again any number of times; frames given while it isn't running are
 * dropped.
 */
public class HardEncoder implements IEncoder {
    private static final int DEFAULT_BIT_RATE = 2 * 1024 * 1024;
    private static final int DEFAULT_FRAME_RATE = 25;

    private final IEncodeListener mListener;
    private AvcEncoder mAvcEncoder;
    private int mWidth;
    private int mHeight;
    private int mBitRate = DEFAULT_BIT_RATE;
    private int mFrameRate = DEFAULT_FRAME_RATE;

    public HardEncoder(IEncodeListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void initEncoder(int width, int height, int bitRate, int frameRate) {
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
        mFrameRate = frameRate;
    }

    @Override
    public void initEncoder(int width, int height) {
        initEncoder(width, height, DEFAULT_BIT_RATE, DEFAULT_FRAME_RATE);
    }

    @Override
    public synchronized void startEncoder() {
        releaseEncoder();
        mAvcEncoder = new AvcEncoder(mListener);
        mAvcEncoder.initCodec(mWidth, mHeight, mBitRate, mFrameRate);
    }

    @Override
    public synchronized void releaseEncoder() {
        if (mAvcEncoder != null) {
            mAvcEncoder.release();
            mAvcEncoder = null;
        }
    }

    @Override
    public int getEncoderSupportColorFormat() {
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    /**
     * AvcEncoder makes a key frame every 20 s of its own and takes no request.
     */
    @Override
    public void requestKeyFrame() {
    }

    @Override
    public synchronized void addFrame(byte[] byteArray, int length) {
        if (mAvcEncoder != null) {
            mAvcEncoder.addFrame(byteArray, mWidth, mHeight);
        }
    }
}
