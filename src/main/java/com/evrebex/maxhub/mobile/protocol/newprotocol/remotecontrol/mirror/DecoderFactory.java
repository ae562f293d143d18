/*
 * Singleton that answers every mirror-video request by handing the stored decoder controller back
 * through the request's callback, and reports H.264 as its only codec as a fixed JSON string. The
 * controller starts as null, so setDecoderController must run before the first request or notify
 * receives null.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.mirror;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.crcp.video.receiver.IDecoderController;
import com.evrebex.maxhub.crcp.video.receiver.IDecoderFactory;
import com.evrebex.maxhub.crcp.video.receiver.ResponsMirror;

/**
 * 协议解码工厂类
 */
public class DecoderFactory implements IDecoderFactory {

    private static final String TAG = "DecoderFactory";

    private IDecoderController mDecoderController;

    private static volatile DecoderFactory sInstance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads racing past the first
     * check from creating two instances.
     */
    public static DecoderFactory getInstance() {
        if (sInstance == null) {
            synchronized (DecoderFactory.class) {
                if (sInstance == null) {
                    sInstance = new DecoderFactory();
                }

            }
        }
        return sInstance;
    }

    public void setDecoderController(IDecoderController decoderController) {
        mDecoderController = decoderController;
    }


    @Override
    public void requestMirrorVideo(String deviceId, String encoderName, boolean isKeepAspRatio, int mode, ResponsMirror responsMirror) {
        // responsMirror must be non-null, because its toString() is called while building this log
        // line, before notify is reached.
        CLog.i(TAG, "requestMirrorVideo: deviceId=" + deviceId + ", encoderName" + encoderName + ", isKeepAspRatio=" + isKeepAspRatio +
                ", mode=" + mode + ", responsMirror=" + responsMirror.toString());
        responsMirror.notify(mDecoderController);
    }

    @Override
    public String getDecoderList() {
        // 仅提供h264解码
        return "{\"codec\": [\"h264\"]}";
    }
}
