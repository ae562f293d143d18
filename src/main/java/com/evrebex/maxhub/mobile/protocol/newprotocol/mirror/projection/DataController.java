/*
 * Gates encoded packages on their way to the DataSender supplied by the video sender library.
 * start opens the gate and tells the listener; teardown closes it again. Reports of maximum output
 * size and receiver buffer count go out as listener callbacks. Frame rate, bitrate, key-frame and
 * configuration calls are accepted and ignored.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.crcp.video.sender.DataSender;
import com.evrebex.maxhub.crcp.video.sender.IDataController;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataController implements IDataController {
    private static final String TAG = "DataController";
    private DataSender mSender;
    private OnDataControlerListener mOnDataControlerListener;
    /**
     * AtomicBoolean makes a flag set in start or teardown visible to whichever thread calls
     * sendPackage.
     */
    private AtomicBoolean mIsStart = new AtomicBoolean(false);

    @Override
    public void setSender(DataSender dataSender) {
        mSender = dataSender;
    }

    /**
     * Packages sent before start or after teardown are dropped silently. setSender must run before
     * start, because once started the sender is called without a null check.
     */
    public void sendPackage(byte[] pkg, int length, int flag) {
        if (mIsStart.get()) {
            // The package is always sent from offset 0, for length bytes.
            mSender.sendData(pkg, 0, length, flag);
        }
    }

    @Override
    public void beginConfguration() {

    }

    @Override
    public void commitConfiguration() {

    }

    @Override
    public void start() {
        CLog.i(TAG, "onStart");
        mIsStart.set(true);
        if (mOnDataControlerListener != null) {
            mOnDataControlerListener.onStart();
        }
    }

    @Override
    public void teardown() {
        mIsStart.set(false);
    }

    @Override
    public void setFramerate(int fps) {

    }

    @Override
    public void feedbackRecevierBufferCount(int count) {
        if (mOnDataControlerListener != null) {
            mOnDataControlerListener.onBufferCountFeedback(count);
        }
    }

    @Override
    public void requestKeyFrame() {

    }

    @Override
    public void setBitrate(int rate) {

    }

    @Override
    public void setMaxOutputSize(int width, int height) {
        CLog.i(TAG, "setMaxOutputSize:" + width + "/" + height);
        if (mOnDataControlerListener != null) {
            // The maximum output size is reported to the listener as a resolution change.
            mOnDataControlerListener.onResolutionChange(width, height);
        }
    }

    public void setOnDataControlerListener(OnDataControlerListener listener) {
        mOnDataControlerListener = listener;
    }

    public interface OnDataControlerListener {
        void onStart();
        void onResolutionChange(int width, int height);
        void onBufferCountFeedback(int cnt);
    }
}
