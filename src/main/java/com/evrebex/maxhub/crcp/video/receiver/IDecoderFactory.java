package com.evrebex.maxhub.crcp.video.receiver;

/**
 * Makes the decoders of the panel's video.
 */
public interface IDecoderFactory {
    /**
     * The panel starts its video: answer with the controller that takes it, through responsMirror.
     */
    void requestMirrorVideo(String deviceId, String encoderName, boolean keepAspectRatio, int mode,
                            ResponsMirror responsMirror);

    /**
     * @return the codecs this side decodes, as JSON: {"codec": ["h264"]}
     */
    String getDecoderList();
}
