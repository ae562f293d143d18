/*
 * Each instance registers with the shared core at construction for "remote" messages and for all
 * incoming video frames. The decoder is whatever controller the ResponsMirror callback hands over,
 * and frames that arrive while none is set, as after teardown or release, are dropped.
 */
package crcpcore;

import com.evrebex.maxhub.crcp.video.receiver.IDecoderController;
import com.evrebex.maxhub.crcp.video.receiver.IDecoderFactory;
import com.evrebex.maxhub.crcp.video.receiver.ResponsMirror;
import com.evrebex.maxhub.crcp.video.receiver.VideoReceiverController;
import com.evrebex.maxhub.crcp.video.receiver.VideoReceiverListener;

import org.json.JSONObject;

import java.nio.ByteBuffer;

/**
 * Stand-in for the receiving half of the CRCP video module: when a panel starts its video, it asks
 * the decoder factory for a controller and hands that controller each frame; the panel's pause,
 * teardown and errors go to the listener. MirrorReceiver's native methods come here.
 */
public class MirrorReceiverCore {
    public static final String SERVICE_NAME = "video_mirror.c";

    private final IDecoderFactory mDecoderFactory;
    private final VideoReceiverController mController = new VideoReceiverController();
    private volatile IDecoderController mDecoder;
    private volatile VideoReceiverListener mListener;

    public MirrorReceiverCore(IDecoderFactory decoderFactory) {
        mDecoderFactory = decoderFactory;
        CrcpCore.get().on("remote", this::onPanelMessage);
        CrcpCore.get().onVideo(this::onVideo);
    }

    public VideoReceiverController getController() {
        return mController;
    }

    public void setListener(VideoReceiverListener listener) {
        mListener = listener;
    }

    public void release() {
        mDecoder = null;
        mListener = null;
    }

    private void onPanelMessage(String sessionId, JSONObject message) {
        VideoReceiverListener listener = mListener;
        switch (message.optString("cmd")) {
            case "start":
                mDecoderFactory.requestMirrorVideo(sessionId, message.optString("codec", "h264"),
                        true, 0, new ResponsMirror(sessionId, controller -> mDecoder = controller));
                if (listener != null) {
                    listener.onPlay(sessionId);
                }
                break;
            case "pause":
                if (listener != null) {
                    listener.onPause(sessionId);
                }
                break;
            case "teardown":
                IDecoderController decoder = mDecoder;
                mDecoder = null;
                if (decoder != null) {
                    decoder.teardown();
                }
                if (listener != null) {
                    listener.onTeardown(sessionId);
                }
                break;
            case "error":
                if (listener != null) {
                    listener.onError(sessionId, message.optInt("code"));
                }
                break;
            default:
                break;
        }
    }

    private void onVideo(String sessionId, long pts, byte[] data) {
        IDecoderController decoder = mDecoder;
        if (decoder != null) {
            decoder.receiveData(ByteBuffer.wrap(data), pts);
        }
    }
}
