/*
 * Base for hardware video decoders: subclasses supply the lifecycle of start with a prepared
 * callback, initWithSurface, addVideoFrame, pause and resume of rendering, stop and release. While
 * decoding they call the protected helpers to report the first frame, a possible input error or a
 * new content size to an optional event listener, and each helper checks the listener for null.
 * mUserId is only stored here for subclasses to use.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import android.media.MediaFormat;
import android.view.Surface;

/**
 * A abstract decoder for video.
 */
public abstract class AbsVideoHwDecoder {

    private static final String TAG = "VideoHDecoder";

    /**
     * Held for subclasses to call once the decoder is ready after start.
     */
    protected OnDecoderPreparedListener mOnDecoderPreparedListener;
    protected DecoderEventListener mEventListener;
    protected String mUserId;

    public abstract void start(OnDecoderPreparedListener listener);

    public abstract void stop();

    public abstract void release();

    public abstract void initWithSurface(Surface surface);

    public abstract void addVideoFrame(VideoFrame frame);

    public abstract void pauseRender();

    public abstract void resumeRender();

    /**
     * 设置解码器事件监听器
     * @param listener 事件监听器
     */
    public void setEventListener(DecoderEventListener listener) {
        mEventListener = listener;
    }

    /**
     * 设置用户ID
     * @param userId 当前解码用户的id
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Width and height are read from the decoder's output format and reported as content size, for
     * example a 1920 by 1080 stream reports 1920, 1080.
     */
    protected void onFormatChanged(MediaFormat format){
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (mEventListener != null) {
            mEventListener.onContentSizeChanged(width, height);
        }
    }

    protected void onFirstFrameCome() {
        if (mEventListener != null) {
            mEventListener.onFirstFrameCome();
        }
    }

    protected void onInputStreamMayErr() {
        if (mEventListener != null) {
            mEventListener.onInputStreamMayErr();
        }
    }

    public interface OnDecoderPreparedListener {
        void onDecoderPrepared();
    }

    public interface DecoderEventListener {
        /**
         * 第一帧到来事件
         */
        void onFirstFrameCome();

        /**
         * 输入流可能出现错误
         */
        void onInputStreamMayErr();

        /**
         * 解码内容尺寸发生改变
         * @param width 内容宽度
         * @param height 内容高度
         */
        void onContentSizeChanged(int width, int height);
    }
}
