/*
 * Listens for the panel's "mirror" messages once the service joins a ServiceManager, and turns
 * each into calls on the session's data controller and on the listener. A "start" wires the
 * controller to CrcpCore.sendVideo, sets its maximum size and starts it. The other commands change
 * the size, pass on buffer feedback or a key-frame request, or only report to the listener. The
 * controllers the app uses to steer a session are kept apart, one per session id.
 */
package com.evrebex.maxhub.crcp.video.sender;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import crcpcore.CrcpCore;

/**
 * Offers the phone's video to the panels (service "video_mirror.s"). A panel that plays it
 * answers with the size it takes and starts it; the data source's controller then sends the
 * encoded video, and the panel's feedback (buffer count, link info, teardown) goes to the
 * controller and the listener.
 */
public class MirrorSender extends Service {
    public static final String SERVICE_NAME = "video_mirror.s";

    private IDataSource mDataSource;
    private volatile VideoSenderListener mListener;
    /**
     * Maps a session id to the controller that getController hands out; computeIfAbsent on this
     * concurrent map makes at most one per id, and releaseNativeInstance empties it.
     */
    private final Map<String, VideoSenderController> mControllers = new ConcurrentHashMap<>();

    public MirrorSender(IDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected long createNativeInstance(Object... params) {
        // The data source comes through the constructor's params because Service.attach calls this
        // only after the object is built; 1 is just a non-zero handle, so attach runs this once
        // per service.
        mDataSource = (IDataSource) params[0];
        CrcpCore.get().on("mirror", this::onPanelMessage);
        return 1;
    }

    @Override
    public void releaseNativeInstance() {
        mControllers.clear();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public void setListener(VideoSenderListener listener) {
        mListener = listener;
    }

    /**
     * The controller that starts, pauses and ends the phone's video in that session.
     */
    public VideoSenderController getController(String sessionId) {
        return mControllers.computeIfAbsent(sessionId, MirrorSender::newController);
    }

    private static VideoSenderController newController(String sessionId) {
        VideoSenderController controller = new VideoSenderController();
        // Writes the controller's private fields by name, so renaming "instance" or "sessionId" in
        // VideoSenderController fails only at run time, as an IllegalStateException. The handle is
        // the id's hash with its lowest bit set, so it is never 0 for a non-null id: hashes of 10
        // and of 11 both give 11.
        try {
            // the native core fills in the handle and the session of the controllers it makes
            set(controller, "instance", sessionId == null ? 0L : (long) sessionId.hashCode() | 1L);
            set(controller, "sessionId", sessionId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return controller;
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void onPanelMessage(final String sessionId, JSONObject message) {
        // Read once so that a setListener call during a message can't switch listeners between the
        // checks below.
        VideoSenderListener listener = mListener;
        // A message without "cmd" gives "", which falls to the default and does nothing.
        String command = message.optString("cmd");
        // The data source is asked for the session's controller on every message, whatever the
        // command, even one that only reaches the listener.
        IDataController controller = mDataSource.createDataController(sessionId);
        switch (command) {
            case "start":
                controller.setSender((data, offset, length, flag) ->
                        CrcpCore.get().sendVideo(sessionId, flag, data, offset, length));
                // The size is set inside a begin/commit pair, and onPlay runs before start, so the
                // listener hears of play before the controller is started; a missing "w" or "h"
                // reads as 0.
                controller.beginConfguration();
                controller.setMaxOutputSize(message.optInt("w"), message.optInt("h"));
                controller.commitConfiguration();
                if (listener != null) {
                    listener.onPlay(sessionId);
                }
                controller.start();
                break;
            case "size":
                controller.setMaxOutputSize(message.optInt("w"), message.optInt("h"));
                break;
            case "buffer":
                controller.feedbackRecevierBufferCount(message.optInt("count"));
                break;
            case "keyframe":
                controller.requestKeyFrame();
                break;
            case "tcp":
                if (listener != null) {
                    listener.onTcpInfoNotify(sessionId, message.optInt("rtt"), message.optInt("seq"),
                            message.optInt("send"), message.optInt("rx"));
                }
                break;
            case "pause":
                if (listener != null) {
                    listener.onPause(sessionId);
                }
                break;
            case "resume":
                if (listener != null) {
                    listener.onResume(sessionId);
                }
                break;
            case "teardown":
                controller.teardown();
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
}
