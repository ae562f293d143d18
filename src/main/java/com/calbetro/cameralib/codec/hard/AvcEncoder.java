/*
 * Hardware H.264 encoder built on MediaCodec. initCodec configures and starts an encoder for YUV
 * 4:2:0 semi-planar input and launches a worker thread. addFrame pushes frames into a bounded
 * queue that is static, so every instance shares it. The worker feeds one queued frame to the
 * codec, drains all output ready at that moment and passes it to IEncodeListener. Codec config
 * output is kept and prepended to keyframes. release clears isRuning to end the loop and stops the
 * codec.
 */
package com.calbetro.cameralib.codec.hard;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.calbetro.cameralib.codec.IEncodeListener;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * <p>Title: AvcEncoder</p>
 * <p>Description: 硬编码</p>
 */
public class AvcEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final String TAG = "AvcEncoder";
    /**
     * Queue cap: when 20 frames are waiting, the oldest is dropped before a new one is added.
     */
    private static final int MAX_FRAME_COUNT = 20;
    //待编码的yuv数据队列
    private static ConcurrentLinkedDeque<byte[]> yuvQueue = new ConcurrentLinkedDeque<>();
    /**
     * Passed as KEY_I_FRAME_INTERVAL, which MediaCodec reads in seconds.
     */
    private static final int I_INTERNAL = 20;
    /**
     * Timeout for dequeueOutputBuffer, in microseconds (12 ms).
     */
    private static final int TIMEOUT = 12000;
    private IEncodeListener mEncodeListener;
    private MediaCodec mediaCodec;
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    /**
     * Last codec config output, stored rather than sent to the listener and copied in front of
     * each keyframe; only the worker thread touches it.
     */
    private byte[] mConfigByte;

    public AvcEncoder(IEncodeListener encodeListener) {
        mEncodeListener = encodeListener;
    }

    /**
     * Volatile because the caller's thread writes these flags and the worker thread reads them.
     */
    private volatile boolean isConfigured = false;
    private volatile boolean isRuning = false;

    public void initCodec(int width, int height, int bitrate,
                          int frameRate) {
        this.mWidth = width;
        this.mHeight = height;
        this.mFrameRate = frameRate;
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width,
                height);
        // Queued frames must use this semi-planar layout at exactly width x height.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);// COLOR_FormatYUV420SemiPlanar
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, this.mFrameRate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_INTERNAL);
        // A creation failure is only logged.
        try {
            mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaCodec.configure(mediaFormat, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        isConfigured = true;
        // The worker starts only after the codec has been started.
        startEncoder();
    }

    /**
     * width and height are not used. The array is queued as is, without a copy, so its contents
     * are read only when the worker dequeues it.
     */
    public void addFrame(byte[] yuvData, int width, int height) {
        if (isConfigured) {
            // Example: with 20 frames waiting, a 21st poll()s the head first, so the queue stays
            // at 20.
            if (yuvQueue.size() >= MAX_FRAME_COUNT) {
                Log.d(TAG, "addFrame ,yuvQueue is full,poll one");
                yuvQueue.poll();
            }

            yuvQueue.add(yuvData);
        } else {
            // Before configuration, or after release, incoming frames are discarded and any
            // backlog is cleared.
            yuvQueue.clear();
            Log.d(TAG, "addFrame not configured");
        }
    }

    /**
     * Clearing isRuning ends the worker loop at its next check; errors from stop or release are
     * only logged.
     */
    public void release() {
        isRuning = false;
        isConfigured = false;
        try {
            mediaCodec.stop();
            mediaCodec.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startEncoder() {


        new Thread(new Runnable() {
            @Override
            public void run() {
                isRuning = true;
                byte[] input;
                long pts = 0;
                long generateIndex = 0;

                while (isRuning) {
                    // An empty queue returns null, which makes the worker sleep 500 ms before
                    // polling again.
                    input = yuvQueue.poll();
                    if (input != null) {
                        try {
                            System.currentTimeMillis();
                            ByteBuffer[] inputBuffers = mediaCodec
                                    .getInputBuffers();
                            ByteBuffer[] outputBuffers = mediaCodec
                                    .getOutputBuffers();
                            int inputBufferIndex = mediaCodec
                                    .dequeueInputBuffer(-1);
                            if (inputBufferIndex >= 0) {
                                // pts comes from a running frame counter rather than capture time,
                                // so frames dropped from the queue leave no gap in timestamps.
                                pts = computePresentationTime(generateIndex);
                                generateIndex += 1;

                                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                                ((Buffer) inputBuffer).clear();
                                inputBuffer.put(input);
                                mediaCodec.queueInputBuffer(inputBufferIndex, 0,
                                        input.length, pts, 0);

                            }

                            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                            int outputBufferIndex = mediaCodec
                                    .dequeueOutputBuffer(bufferInfo, TIMEOUT);

                            // Drains every output buffer that becomes ready within 12 ms of the
                            // previous one; a negative index, either no output or a format or
                            // buffer change code, ends the drain.
                            while (outputBufferIndex >= 0) {
                                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                                byte[] outData = new byte[bufferInfo.size];
                                outputBuffer.get(outData);
                                // Flags are compared for equality, so only a buffer carrying
                                // exactly the config flag or exactly the keyframe flag takes those
                                // branches.
                                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                    mConfigByte = new byte[bufferInfo.size];
                                    mConfigByte = outData;
                                } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                    // Example: 30 bytes of config plus a 5000-byte frame give a
                                    // 5030-byte keyframe, config first.
                                    byte[] keyframe = new byte[bufferInfo.size
                                            + mConfigByte.length];
                                    System.arraycopy(mConfigByte, 0, keyframe, 0,
                                            mConfigByte.length);
                                    System.arraycopy(outData, 0, keyframe,
                                            mConfigByte.length, outData.length);
                                    // The pts sent is that of the last frame queued, not
                                    // bufferInfo.presentationTimeUs.
                                    onEncodeData(keyframe, keyframe.length, pts);
                                } else {
                                    onEncodeData(outData, outData.length, pts);
                                }
                                // The buffer goes back to the codec unrendered, since no output
                                // surface was configured.
                                mediaCodec.releaseOutputBuffer(outputBufferIndex,
                                        false);
                                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT);
                            }


                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * pts is cast to int, which holds up to 2,147,483,647 microseconds, about 35.8 minutes.
     */
    private void onEncodeData(byte[] data, int length, long pts) {
        mEncodeListener.onEncodeData(data, length, (int) pts);
    }

    /**
     * Generates the presentation time for frame N, in microseconds.
     */
    private long computePresentationTime(long frameIndex) {
        // Example at 30 fps: frame 3 gives 132 + 3 * 1000000 / 30 = 100132 microseconds.
        return 132 + frameIndex * 1000000 / mFrameRate;
    }
}
