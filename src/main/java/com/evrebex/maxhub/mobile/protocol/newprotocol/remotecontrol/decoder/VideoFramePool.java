/*
 * Two bounded queues pass reusable VideoFrame objects between a producer and a consumer.
 * obtainBuffer takes an empty frame, queueFilledBuffer hands it on once filled,
 * dequeueFilledBuffer takes it for decoding, and releaseBuffer returns it to the empty queue. Both
 * queues hold at most initCapacity frames, all allocated up front at the default array size; the
 * default of 10 frames therefore takes 10 MiB.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VideoFramePool {
    private static final boolean DEBUG = false;
    private static final String TAG = "VideoFramePool";
    private static final int DEFAULT_INIT_CAPACITY = 10;
    private static final int DEFAULT_MAX_CAPACITY = 2 * DEFAULT_INIT_CAPACITY;

    private BlockingQueue<VideoFrame> mEmptyBuffer;
    private BlockingQueue<VideoFrame> mFilledBuffer;
    private int mInitCapacity = DEFAULT_INIT_CAPACITY;

    public VideoFramePool(int initCapacity, int maxCapacity) {
        mInitCapacity = initCapacity;
        mEmptyBuffer = new LinkedBlockingQueue<>(mInitCapacity);
        // 初始化创建视频帧包，并填充进空缓冲池中
        for (int i = 0; i < mInitCapacity; ) {
            if (mEmptyBuffer.offer(new VideoFrame())) {
                i++;
            }
        }
        mFilledBuffer = new LinkedBlockingQueue<>(mInitCapacity);
    }

    public VideoFramePool() {
        this(DEFAULT_INIT_CAPACITY, DEFAULT_MAX_CAPACITY);
    }

    /**
     * 获取一个空闲的缓冲区
     */
    public VideoFrame obtainBuffer(int timeOut) throws InterruptedException {
        // Returns null if no empty frame becomes free within timeOut milliseconds.
        return mEmptyBuffer.poll(timeOut, TimeUnit.MILLISECONDS);
    }

    /**
     * 加入一个填充了数据的待解码缓冲区
     */
    public boolean queueFilledBuffer(VideoFrame videoFrame) {
        // Returns false at once, without waiting, when the filled queue is full.
        return mFilledBuffer.offer(videoFrame);
    }

    /**
     * 获取一个待解码的视频帧
     */
    public VideoFrame dequeueFilledBuffer(int timeOut) throws InterruptedException {
        return mFilledBuffer.poll(timeOut, TimeUnit.MILLISECONDS);
    }

    /**
     * 释放一个空缓冲区
     */
    public boolean releaseBuffer(VideoFrame videoFrame) {
        return mEmptyBuffer.offer(videoFrame);
    }
}
