package com.evrebex.maxhub.filesender.photo;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONObject;

import crcpcore.CrcpCore;

/**
 * Stand-in for the file sender module's photo service ("photo_transfer.c"), which isn't here: it
 * asks the panel of the current session, through the CRCP stand-in, to show a photo from the
 * phone's file server and to zoom it; the panel's answers go to the listener.
 */
public class PhotoBrowseSender extends Service {
    public static final String SERVICE_NAME = "photo_transfer.c";

    private volatile OnPhotoServiceListener mListener;

    @Override
    protected long createNativeInstance(Object... params) {
        CrcpCore.get().on("photo", this::onPanelMessage);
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

    public void init(OnPhotoServiceListener listener) {
        mListener = listener;
    }

    /**
     * @param ip        the phone's address, where the panel fetches the photo
     * @param port      the phone's file server
     * @param uri       the photo's path, without its leading '/'
     * @param maxZoomIn how far the panel lets it be zoomed
     */
    public void sendPhotoShowCommand(String ip, int port, String uri, double maxZoomIn) {
        send("show", "ip", ip, "port", port, "uri", uri, "maxZoomIn", maxZoomIn);
    }

    public void sendPhotoScaleCommand(double centerX, double centerY, double scale) {
        send("scale", "cx", centerX, "cy", centerY, "scale", scale);
    }

    public void sendExitPhotoCommand() {
        send("exit");
    }

    private void send(String command, Object... more) {
        CrcpCore.get().send(CrcpCore.get().currentSession(), CrcpCore.command("photo", command, more));
    }

    private void onPanelMessage(String sessionId, JSONObject message) {
        OnPhotoServiceListener listener = mListener;
        if (listener == null) {
            return;
        }
        switch (message.optString("cmd")) {
            case "success":
                listener.onPhotoSuccess();
                break;
            case "fail":
                listener.onPhotoFail();
                break;
            case "outOfRange":
                listener.onOutOfRange(message.optInt("direction"));
                break;
            case "scale":
                listener.onScale(message.optDouble("cx"), message.optDouble("cy"), message.optDouble("scale"));
                break;
            case "exit":
                listener.onExitPhotoByServer();
                break;
            case "progress":
                listener.onLoadProgress(message.optInt("progress"));
                break;
            default:
                break;
        }
    }
}
