package com.evrebex.maxhub.filesender.media;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONObject;

import crcpcore.CrcpCore;

/**
 * Stand-in for the file sender module's media service ("media_transfer.c"), which isn't here: it
 * asks the panel of the current session, through the CRCP stand-in, to play a file from the
 * phone's file server and steers it; the panel's answers go to the listener.
 */
public class MediaPlaySender extends Service {
    public static final String SERVICE_NAME = "media_transfer.c";

    private volatile OnMediaPlayListener mListener;

    @Override
    protected long createNativeInstance(Object... params) {
        CrcpCore.get().on("media", this::onPanelMessage);
        return 1;
    }

    @Override
    public void releaseNativeInstance() {
        mListener = null;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public void init(OnMediaPlayListener listener) {
        mListener = listener;
    }

    /**
     * @param ip   the phone's address, where the panel fetches the file
     * @param port the phone's file server
     * @param uri  the file's path, without its leading '/'
     * @param type 1 for a video, 2 for audio
     */
    public void sendMediaShowCommand(String ip, int port, String uri, String name, int type) {
        send("show", "ip", ip, "port", port, "uri", uri, "name", name, "type", type);
    }

    /**
     * @param step +1 or -1
     */
    public void sendChangeVolumeCommand(int step) {
        send("volume", "step", step);
    }

    public void sendMediaStartCommand() {
        send("play");
    }

    public void sendMediaPauseCommand() {
        send("pause");
    }

    /**
     * @param progress the position, 0 to 1
     */
    public void sendMediaProgressCommand(double progress) {
        send("seek", "progress", progress);
    }

    public void sendExitMediaCommand() {
        send("exit");
    }

    private void send(String command, Object... more) {
        CrcpCore.get().send(CrcpCore.get().currentSession(), CrcpCore.command("media", command, more));
    }

    private void onPanelMessage(String sessionId, JSONObject message) {
        OnMediaPlayListener listener = mListener;
        if (listener == null) {
            return;
        }
        switch (message.optString("cmd")) {
            case "success":
                listener.onMediaSuccess();
                break;
            case "fail":
                listener.onMediaFail();
                break;
            case "outOfRange":
                listener.onOutOfRange(message.optInt("code"));
                break;
            case "time":
                listener.onMediaPlayTime(message.optInt("ms"));
                break;
            case "playing":
                listener.onMediaPlay();
                break;
            case "paused":
                listener.onMediaPause();
                break;
            case "exit":
                listener.onExitMediaByServer();
                break;
            default:
                break;
        }
    }
}
