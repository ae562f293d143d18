/*
 * Bridges the mirror protocol interface to the CRCP video sender and reports the session's
 * progress to one Mirror.Listener. The start command gets the sender controller for the current
 * CRCP session, registers the sender listener and calls play. Sender callbacks for errors,
 * teardown and TCP info become listener calls, and the shared DataController reports start,
 * resolution and buffer-count events through the listener set in the constructor. Call init before
 * events arrive: until then mListener is null and every relayed event is dropped.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.mirror;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.crcp.video.sender.VideoSenderController;
import com.evrebex.maxhub.crcp.video.sender.VideoSenderListener;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection.DataController;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection.DataSource;

public class NewMirrorService implements Mirror.Service {

    private static final String TAG = "NewMirrorService";

    /**
     * Set only by init. Each callback checks it for null, so events that arrive before init are
     * lost.
     */
    private Mirror.Listener mListener;
    /**
     * Stays null until sendStartMirrorCommand runs, so stop and keepAspectRatio do nothing before
     * that.
     */
    private VideoSenderController mVideoSenderController;

    /**
     * Registered on the shared DataController by the constructor, and passes its stream events on
     * to mListener.
     */
    private DataController.OnDataControlerListener mOnDataControlerListener = new DataController.OnDataControlerListener() {
        @Override
        public void onStart() {
            // Notify the listener off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMirrorSuccess();
                    }
                }
            }).start();
        }

        @Override
        public void onResolutionChange(int width, int height) {
            CLog.i(TAG, "NewMirrorService onResolutionChange" + width + "/" + height);
            if (mListener != null) {
                mListener.onResolutionChange(width, height);
            }
        }

        @Override
        public void onBufferCountFeedback(int cnt) {
            if (mListener != null) {
                mListener.onBufferCountFeedback(cnt);
            }
        }
    };

    /**
     * Relays only errors (as mirror failure) and teardown (as exit by server). Play, pause and
     * resume are only logged.
     */
    private VideoSenderListener mVideoSenderListener = new VideoSenderListener() {
        @Override
        public void onError(String s, int rst) {
            CLog.i(TAG, "mirror fail" + rst);
            if (mListener != null) {
                mListener.onMirrorFail();
            }
        }

        @Override
        public void onPlay(String sessionId) {
            CLog.i(TAG, "mirror play");
        }

        @Override
        public void onResume(String sessionId) {
            CLog.i(TAG, "mirror resume");
        }

        @Override
        public void onPause(String sessionId) {
            CLog.i(TAG, "mirror pause");
        }

        @Override
        public void onTeardown(String sessionId) {
            CLog.i(TAG, "mirror tear down");
            if (mListener != null) {
                mListener.onMirrorExitByServer();
            }
        }

        // Of the TCP statistics, only the round-trip time is passed on; seq, send and rx are
        // dropped.
        @Override
        public void onTcpInfoNotify(String s, int rtt, int seq, int send, int rx) {
            if (mListener != null) {
                mListener.onNotifyTcpInfo(rtt);
            }
        }
    };

    public NewMirrorService() {
        // The DataSource singleton holds one DataController with a single listener slot, so a
        // newer NewMirrorService takes over the registration from this one.
        DataSource.getInstance().setDataControllerListener(mOnDataControlerListener);
    }

    @Override
    public void init(Mirror.Listener listener) {
        mListener = listener;
    }

    @Override
    public void sendStartMirrorCommand() {
        mVideoSenderController = CrcpManager.getInstance().getMirrorSender().getController(CrcpManager.getInstance().getSessionId());
        // The listener is set before play, so any callback that play triggers already finds it.
        CrcpManager.getInstance().getMirrorSender().setListener(mVideoSenderListener);
        CLog.i(TAG, "video sender controller tear down");
        mVideoSenderController.play(0);
    }

    @Override
    public void sendStopMirrorCommand() {
        CLog.i(TAG, "video sender controller ");
        if (mVideoSenderController != null) {
            mVideoSenderController.teardown();
        }
    }

    /**
     * Does nothing: no orientation command is sent.
     */
    @Override
    public void sendOrientationChangeCommand(int width, int height) {

    }

    @Override
    public void keepAspectRatio(boolean isKeep) {
        CLog.i(TAG, "video sender keepAspectRatio ");
        if (mVideoSenderController != null) {
            // After sendStopMirrorCommand the field still holds the torn-down controller, so this
            // call still reaches it.
            mVideoSenderController.keepAspectRatio(isKeep);
        }
    }
}
