/*
 * Connects a remote-control screen to the current session's mirrored video, touch channel and
 * event channel, all reached through the CrcpManager singleton and its session id. The constructor
 * takes the shared touch client and mirror receiver, installs the video listener, gives
 * DecoderController to DecoderFactory and subscribes to events. init must run before frames
 * arrive, because DecoderController forwards each buffer as a VideoFrame to mListener without a
 * null check. The send and request methods post events; replies of the remote-control type come
 * back through mOnEventListener and are dispatched by id in parseRemoteControlEvent.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.crcp.video.receiver.IDecoderController;
import com.evrebex.maxhub.crcp.video.receiver.MirrorReceiver;
import com.evrebex.maxhub.crcp.video.receiver.RendererDescription;
import com.evrebex.maxhub.crcp.video.receiver.VideoReceiverListener;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.Event;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventConstant;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.ScreenUtil;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.VideoFrame;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.mirror.DecoderFactory;
import com.evrebex.maxhub.remotetouchclient.ITouchListener;
import com.evrebex.maxhub.remotetouchclient.RemoteTouchClient;
import com.evrebex.maxhub.remotetouchclient.TouchEncoder;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;

public class RemoteControlService implements RemoteControl.Service {
    private static final String TAG = "RemoteControlService";

    /**
     * Set by init and may stay null; every callback except DecoderController.receiveData checks it
     * first.
     */
    private RemoteControl.Listener mListener;

    private RemoteTouchClient mRemoteTouchClient;

    private MirrorReceiver mMirrorReceiver;

    private DecoderController mDecoderController;

    /**
     * Fetched for the session id in the constructor and again in onStart, so a changed session id
     * gets a fresh encoder; the point senders drop input while it is null.
     */
    private TouchEncoder mTouchEncoder;

    /**
     * The video listener is set on the mirror receiver here, before onStart calls playFrom, so the
     * onPlay key-frame request is never missed.
     */
    public RemoteControlService(){
        mRemoteTouchClient = CrcpManager.getInstance().getRemoteTouchClient();
        mMirrorReceiver = CrcpManager.getInstance().getMirrorReceiver();
        mMirrorReceiver.setListener(mVideoReceiverListener);
        mDecoderController = new DecoderController();
        mTouchEncoder = mRemoteTouchClient.getEncoder(CrcpManager.getInstance().getSessionId());
        DecoderFactory.getInstance().setDecoderController(mDecoderController);
        EventManager.getInstance().registerListener(mOnEventListener);
    }

    @Override
    public void init(RemoteControl.Listener listener) {
        mListener = listener;
    }

    @Override
    public void onStart() {
        // The session id is read again on each call rather than cached, so start, stop and touch
        // all act on whatever session CrcpManager holds at that moment.
        String sessionId = CrcpManager.getInstance().getSessionId();
        CLog.i(TAG, "mirror play from "+ sessionId);
        mMirrorReceiver.getController().playFrom(sessionId, 0);
        mTouchEncoder = mRemoteTouchClient.getEncoder(sessionId);
        // Touch callbacks are turned into the listener's result codes: start gives 0 whatever
        // isSucceed says, stop gives 1 and error gives -1.
        mRemoteTouchClient.setListener(new ITouchListener() {
            @Override
            public void onStart(String sessionId, boolean isSucceed) {
                CLog.i(TAG, "remote touch has started : isSucceed" + isSucceed);
                onRemoteControlResult(0);
            }

            @Override
            public void onStop(String sessionId) {
                CLog.i(TAG, "remote touch has stoped");
                onRemoteControlResult(1);
            }

            @Override
            public void onError(String sessionId, int errCode) {
                CLog.i(TAG, "remote touch error:" + errCode);
                onRemoteControlResult(-1);
            }
        });
        // Runs after the touch listener is set, so the result of the remote-control request it may
        // send is not lost.
        compatNewRemoteControl();
    }

    /**
     * 兼容旧版本：旧版本远控需要主动请求远控
     */
    private void compatNewRemoteControl() {
        // For sessions that are not old-version, nothing is sent here and the caller must call
        // requestRemoteControl itself.
        CrcpManager crcpManager = CrcpManager.getInstance();
        if (crcpManager.isOldVersionRemote(crcpManager.getSessionId())) {
            requestRemoteControl();
        }
    }

    /**
     * Result codes are 0 for started, 1 for stopped and -1 for error, dropped when no listener is
     * set.
     */
    private void onRemoteControlResult(int result) {
        if (mListener != null) {
            mListener.onRemoteControlResult(result);
        }
    }

    @Override
    public void onStop() {
        CLog.i(TAG, "mirror tear down from "+ CrcpManager.getInstance().getSessionId());
        // Only the mirror stream is torn down; the touch channel stays up until stopTouch is
        // called.
        mMirrorReceiver.getController().teardownFrom(CrcpManager.getInstance().getSessionId());
    }

    @Override
    public void startTouch() {
        CLog.i(TAG, "start remote touch"+ CrcpManager.getInstance().getSessionId());
        mRemoteTouchClient.start(CrcpManager.getInstance().getSessionId());
    }

    @Override
    public void stopTouch() {
        CLog.i(TAG, "stop remote touch"+ CrcpManager.getInstance().getSessionId());
        mRemoteTouchClient.stop(CrcpManager.getInstance().getSessionId());
    }

    @Override
    public void sendPointDown(float x, float y, int id) {
        if (mTouchEncoder != null) {
            mTouchEncoder.absPointDownMT(x, y, id);
        }
    }

    @Override
    public void sendPointMove(float x, float y, int id) {
        if (mTouchEncoder != null) {
            mTouchEncoder.absPointMoveMT(x, y, id);
        }
    }

    @Override
    public void sendPointUp(float x, float y, int id) {
        if (mTouchEncoder != null) {
            mTouchEncoder.absPointUpMT(x, y, id);
        }
    }

    @Override
    public void sendBackEvent() {
        // Each key event built by the methods below differs only in its id; none carries a body,
        // and all use EVENT_VERSION.
        Event backEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_BACK, null);
        EventManager.getInstance().sendEvent(backEvent);
    }

    @Override
    public void sendHomeEvent() {
        Event homeEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_HOME, null);
        EventManager.getInstance().sendEvent(homeEvent);
    }

    @Override
    public void sendProgressEvent() {
        Event progressEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_PROGRESS, null);
        EventManager.getInstance().sendEvent(progressEvent);
    }

    @Override
    public void sendMarkEvent() {
        Event markEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_MARK, null);
        EventManager.getInstance().sendEvent(markEvent);
    }

    @Override
    public void sendSidebarEvent() {
        Event sidebarEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_SIDEBAR, null);
        EventManager.getInstance().sendEvent(sidebarEvent);
    }

    @Override
    public void sendRemoteControlExit() {
        Event exitEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_EXIT, null);
        EventManager.getInstance().sendEvent(exitEvent);
    }

    @Override
    public void requestRemoteControl() {
        Event requestEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_REQUEST, null);
        EventManager.getInstance().sendEvent(requestEvent);
    }

    @Override
    public void requestForceRemoteControl() {
        // The forced variant of requestRemoteControl: same type and version, only the id differs.
        Event requestEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_FORCE,
                null);
        EventManager.getInstance().sendEvent(requestEvent);
    }

    @Override
    public void requestRemoteControlFeatures() {
        // This is the only request sent at the new remote-control event version. Its reply is
        // handled, like the others, only when it comes back with the remote-control type.
        Event event = new Event(EventConstant.EVENT_NEW_REMOTE_CONTROL_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_FEATURES_REQUEST, null);
        CLog.d(TAG, "onRemoteControlFeatures " + event.toString());
        EventManager.getInstance().sendEvent(event);
    }

    @Override
    public void requestSetSysVolume(int volume) {
        // The body is a small JSON object, for example volume 30 becomes {"volume":30}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("volume", volume);
        String json = jsonObject.toString();
        CLog.i(TAG, "requestSetSysVolume volumeStr " + json);
        Event requestEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_VOL_SET, json);
        EventManager.getInstance().sendEvent(requestEvent);
    }

    @Override
    public void requestSysVolume() {
        // Sends no body; a reply with ID_REMOTE_INFO_RETURN_VOLUME is passed to onVolumeResult as
        // its raw body string.
        Event requestEvent = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_VOL_GET, null);
        EventManager.getInstance().sendEvent(requestEvent);
    }

    /**
     * Each known id calls its listener method, passing the raw body string for occupied, replace,
     * features and volume; unknown ids, or any event while mListener is null, are only logged.
     */
    private void parseRemoteControlEvent(Event event) {
        CLog.i(TAG, "parseRemoteControlEvent : " + event.toString());
        switch (event.getId()) {
            case EventConstant.ID_REMOTE_CONTROL_SUCCESS:
                if (mListener != null) {
                    mListener.onRemoteControlSuccess();
                }
                break;
            case EventConstant.ID_REMOTE_CONTROL_OCCUPIED:
                if (mListener != null) {
                    mListener.onRemoteControlOccupied(event.getBody());
                }
                break;
            case EventConstant.ID_REMOTE_CONTROL_FAILED:
                if (mListener != null) {
                    mListener.onRemoteControlFail();
                }
                break;
            case EventConstant.ID_REMOTE_CONTROL_REPLACE:
                if (mListener != null) {
                    // On replacement the touch encoder is reset before the listener is told, and
                    // only when a listener is set.
                    if (mTouchEncoder != null) {
                        mTouchEncoder.reset();
                    }
                    mListener.onRemoteControlReplace(event.getBody());
                }
                break;
            case EventConstant.ID_REMOTE_CONTROL_FEATURES_RESPONSE:
                if (mListener != null) {
                    mListener.onRemoteControlFeatures(event.getBody());
                }
                break;
            case EventConstant.ID_REMOTE_INFO_RETURN_VOLUME:
                if (mListener != null) {
                    mListener.onVolumeResult(event.getBody());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives encoded buffers from the mirror pipeline through DecoderFactory, wraps each one as
     * a VideoFrame and hands it to mListener.
     */
    private class DecoderController implements IDecoderController {
        private static final String TAG = "DecoderController";

        @Override
        public void receiveData(ByteBuffer byteBuffer, long pts) {
            // A null buffer is logged and dropped so no empty frame reaches the listener.
            if (byteBuffer == null) {
                CLog.i(TAG, "receiveData: null");
                return;
            }

            VideoFrame videoFrame = new VideoFrame();
            // Length is the buffer limit, not its remaining bytes; a buffer with limit 4096 gives
            // length 4096 whatever its position.
            videoFrame.setLength(byteBuffer.limit());
            videoFrame.setData(byteBuffer);
            videoFrame.setTimeStamp(pts);
            // mListener is used without a null check here, so a frame arriving before init throws.
            mListener.onReceiveData(videoFrame);
        }

        @Override
        public void onNotifyTcpInfo(int info1, int info2, int info3, int info4) {

        }

        @Override
        public void teardown() {
            CLog.i(TAG, "teardown: ");
        }

        @Override
        public void keepAspectRatio(boolean aspectRatio) {
            CLog.i(TAG, "keepAspectRatio: " + aspectRatio);
        }

        @Override
        public RendererDescription getResolution() {
            // Reports the device's real screen size, read from the ClientManager context, as the
            // render resolution.
            RendererDescription rendererDescription = new RendererDescription();
            rendererDescription.width = ScreenUtil.getRealWidth(ClientManager.getInstance().getContext());
            rendererDescription.height = ScreenUtil.getRealHeight(ClientManager.getInstance().getContext());
            return rendererDescription;
        }
    }

    /**
     * Of these callbacks only onPlay acts; the rest only log.
     */
    private VideoReceiverListener mVideoReceiverListener = new VideoReceiverListener() {

        @Override
        public void onError(String userId, int error) {
            CLog.i(TAG, "rec onError: "+  userId + "/"+ error);
        }

        @Override
        public void onPlay(String userId) {
            CLog.i(TAG, "rec onPlay: "+ userId);
            // A decoder cannot begin from non-key frames, so once playback starts a key frame is
            // asked for from the current session.
            mMirrorReceiver.getController().requestKeyFrameFrom(CrcpManager.getInstance().getSessionId());
        }

        @Override
        public void onPause(String userId) {
            CLog.i(TAG, "rec onPause: "+userId);
        }

        @Override
        public void onTeardown(String userId) {
            CLog.i(TAG, "rec onTeardown: "+ userId);
        }
    };

    private EventManager.OnEventListener mOnEventListener = new EventManager.OnEventListener() {
        @Override
        public void onEvent(Event event) {
            // Events of any other type are ignored here.
            if (event.getType() == EventConstant.TYPE_REMOTE_CONTROL) {
                parseRemoteControlEvent(event);
            }
        }
    };
}
