/*
 * Passes media playback commands to the media-play sender held by CrcpManager and sends that
 * sender's playback callbacks back to a MediaControl.Listener. init must come first: it stores the
 * listener and hands the sender the internal OnMediaPlayListener. Each callback logs and forwards
 * only when a listener is set. Each send method logs and then delegates with its arguments
 * unchanged, fetching the sender from CrcpManager on every call.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.control;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.filesender.media.OnMediaPlayListener;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;

/**
 * 类描述：新协议的媒体控制器
 */
public class NewMediaControlService implements MediaControl.Service {

    private static final String TAG = "NewMediaControlService";

    private MediaControl.Listener mListener;
    /**
     * 媒体的播放监听器
     */
    private OnMediaPlayListener mOnMediaPlayListener = new OnMediaPlayListener() {
        @Override
        public void onMediaSuccess() {
            CLog.d(TAG, "Media onMediaSuccess");
            if (mListener != null) {
                mListener.onMediaSuccess();
            }
        }

        @Override
        public void onMediaFail() {
            CLog.d(TAG, "Media onMediaFail");
            if (mListener != null) {
                mListener.onMediaFail();
            }
        }

        @Override
        public void onOutOfRange(int error) {
            // The error code reaches only the log; the listener's onOutOfRange takes no argument
            // and gets none.
            CLog.e(TAG, "Media onOutOfRange:" + error);
            if (mListener != null) {
                mListener.onOutOfRange();
            }
        }

        @Override
        public void onMediaPlayTime(int timestampMs) {
            // Negative timestamps are dropped and zero is kept: -1 is ignored, 0 is forwarded as a
            // play time of 0 ms.
            if(timestampMs <0){
                return;
            }
            if (mListener != null) {
                mListener.onMediaPlayTime(timestampMs);
            }
        }

        @Override
        public void onMediaPlay() {
            CLog.d(TAG, "Media onMediaPlay:");
            if (mListener != null) {
                mListener.onMediaPlay();
            }

        }

        @Override
        public void onMediaPause() {
            CLog.d(TAG, "Media onMediaPause");
            if (mListener != null) {
                mListener.onMediaPause();
            }
        }

        @Override
        public void onExitMediaByServer() {
            CLog.w(TAG, "Media onExitMediaByServer");
            if (mListener != null) {
                mListener.onExitMediaByServer();
            }

        }
    };

    @Override
    public void init(MediaControl.Listener listener) {
        mListener = listener;
        // Every call hands the same callback object to the sender again, so calling init twice
        // only swaps which MediaControl.Listener receives events.
        CrcpManager.getInstance().getMediaPlaySender().init(mOnMediaPlayListener);
    }

    @Override
    public void sendMediaShowCommand(String ip, int port, String path, String name, int type) {
        CLog.d(TAG, "sendMediaShowCommand ip:" + ip  + "/port:" + port + "/uri:" + path +"/name:" + name + "/type:" + type);
        // Address, path, name and type are passed through without any checks here.
        CrcpManager.getInstance().getMediaPlaySender().sendMediaShowCommand(ip, port, path, name, type);
    }

    @Override
    public void sendChangeVolumeCommand(int volume) {
        CLog.d(TAG, "sendChangeVolumeCommand");
        CrcpManager.getInstance().getMediaPlaySender().sendChangeVolumeCommand(volume);
    }

    @Override
    public void sendMediaStartCommand() {
        CLog.d(TAG, "sendMediaStartCommand");
        CrcpManager.getInstance().getMediaPlaySender().sendMediaStartCommand();
    }

    @Override
    public void sendMediaPauseCommand() {
        CLog.d(TAG, "sendMediaPauseCommand");
        CrcpManager.getInstance().getMediaPlaySender().sendMediaPauseCommand();
    }

    @Override
    public void sendMediaProgressCommand(double progress) {
        CLog.d(TAG, "sendMediaProgressCommand" + progress);
        // The progress value is forwarded exactly as received; no clamping or conversion happens
        // in this class.
        CrcpManager.getInstance().getMediaPlaySender().sendMediaProgressCommand(progress);
    }

    @Override
    public void sendExitMediaCommand() {
        CLog.d(TAG, "sendExitMediaShowCommand");
        CrcpManager.getInstance().getMediaPlaySender().sendExitMediaCommand();
    }



}
