/*
 * Streams length-and-timestamp-framed packets over one Netty TCP connection, writing them strictly
 * one at a time. connectToServer starts an asynchronous connect and reports the result to the
 * listener, and only after success does sendPackage accept data. Each packet is copied into a
 * pooled PayloadData and queued in a bounded deque. Whichever of sendPackage or the write-complete
 * callback finds no write in flight sends the next one, so the two share mIsWriting and mChannel
 * under this object's lock. disconnect closes the channel, cancels a pending connect, returns
 * queued payloads to the pool and resets that state.
 */
package com.evrebex.maxhub.mobile.protocol.old.projection;

import android.util.Log;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class OldMirrorDataSender implements ChannelFutureListener, MirrorDataSender.Sender {

    private static final String TAG = "OldMirrorDataSender";

    /**
     * Milliseconds, so 10 000 ms is a 10 s connect limit.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * Capacity of mDataList; a fourth put waits until the write chain polls one out.
     */
    private static final int MAX_BUFFER_COUNT = 3;

    /**
     * Created lazily on the first sendPackage and kept across disconnect, which only empties it.
     */
    private LinkedBlockingDeque<PayloadData> mDataList;

    /** True while a write is in flight; guarded by this sender, as mChannel's end is. */
    private boolean mIsWriting;

    /**
     * Set only when a connect succeeds and nulled by disconnect; sendPackage drops data while it
     * is null.
     */
    private Channel mChannel;

    private EventLoopGroup mGroup = new NioEventLoopGroup();
    private Bootstrap mBootstrap = new Bootstrap();

    private ChannelFuture mChannelFuture;
    private ChannelFutureListener mChannelFutureListener;
    private MirrorDataSender.Listener mOnMirrorDataSenderListener;

    public OldMirrorDataSender() {
        // Each connection gets a pipeline holding only the encoder, so writes take PayloadData
        // objects and emit framed bytes.
        mBootstrap.group(mGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel socketChannel) throws Exception {
                        socketChannel.pipeline().addLast("encoder", new ScreenProjectionEncoder());
                    }
                });
    }

    @Override
    public void connectToServer(String ip, int port, MirrorDataSender.Listener listener) {
        mOnMirrorDataSenderListener = listener;
        mChannelFuture = mBootstrap.connect(ip, port);
        mChannelFutureListener = new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    Log.i(TAG, "video connect success");
                    mChannel = mChannelFuture.channel();
                    mOnMirrorDataSenderListener.onConnectSuccess();
                } else {
                    Log.i(TAG, "video connect fail");
                    // disconnect runs before the error is reported, so a retry from the listener
                    // starts with a null channel and future.
                    disconnect();
                    mOnMirrorDataSenderListener.onConnectError();
                }
            }
        };
        mChannelFuture.addListener(mChannelFutureListener);
    }

    @Override
    public void sendPackage(byte[] data, int len, int timestamp) {
        if (mChannel == null) {
            return;
        }
        PayloadData payloadData = PayloadDataPool.obtain();
        if (payloadData == null) {
            CLog.e("payloadData obtain fail");
            return;
        }
        // setLength must come before setData, because it sizes the buffer that setData copies
        // into.
        payloadData.setLength(len);
        payloadData.setTimeStamp(timestamp);
        payloadData.setData(data);

        // Packets wait in the queue, and put blocks the caller while three are already waiting.
        // With no write in flight, the packet at the head starts the write chain.
        if (mDataList == null) {
            mDataList = new LinkedBlockingDeque<>(MAX_BUFFER_COUNT);
        }
        try {
            mDataList.put(payloadData);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PayloadData next = null;
        // Checking the flag and polling under one lock keeps this method and the callback from
        // both starting a write.
        synchronized (this) {
            if (!mIsWriting && mChannel != null) {
                next = mDataList.poll();
                mIsWriting = next != null;
            }
        }
        // writeData ignores null, so while a write is in flight this does nothing and the packet
        // waits for the callback.
        writeData(next);
    }

    @Override
    public void clearBuffers() {
        if (mDataList == null) {
            return;
        }
        // Queued payloads go back to the pool before the clear so they can be reused.
        Iterator<PayloadData> iter = mDataList.iterator();
        while (iter.hasNext()) {
            PayloadData payloadData = iter.next();
            PayloadDataPool.recycle(payloadData);
        }
        mDataList.clear();
    }

    @Override
    public synchronized void disconnect() {
        if (mChannel != null) {
            mChannel.close();
        }
        if (mChannelFuture != null) {
            // Removing the listener first keeps the cancel from reaching onConnectSuccess or
            // onConnectError.
            mChannelFuture.removeListener(mChannelFutureListener);
            mChannelFuture.cancel(true);
        }
        clearBuffers();
        // With no write counted as in flight, the next connection's first sendPackage starts a new
        // chain.
        mIsWriting = false;
        mChannel = null;
        mChannelFuture = null;
    }

    /**
     * 这里需要处理网络延时大的时候,没有发送完成又调用发送的问题
     */
    private void writeData(PayloadData payloadData) {
        if (mChannel != null && payloadData != null) {
            // operationComplete on this object runs when the write finishes, whether it succeeded
            // or failed.
            mChannel.writeAndFlush(payloadData).addListener(this);
        }
    }

    @Override
    public void operationComplete(ChannelFuture future) throws Exception {
        try {
            // Writes the next queued payload, so writes stay strictly one after another; with none
            // queued the chain ends here and the next sendPackage starts it again.
            PayloadData data;
            synchronized (this) {
                // A null channel after disconnect ends the chain even if packets remain.
                data = mChannel == null ? null : mDataList.poll();
                mIsWriting = data != null;
            }
            writeData(data);
        } catch (Exception e) {
            Log.e(TAG, "error on operationComplete", e);
        }
    }
}
