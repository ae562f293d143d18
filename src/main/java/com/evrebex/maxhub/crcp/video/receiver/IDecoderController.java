package com.evrebex.maxhub.crcp.video.receiver;

import java.nio.ByteBuffer;

/**
 * Takes the panel's video.
 */
public interface IDecoderController {
    void receiveData(ByteBuffer data, long pts);

    void onNotifyTcpInfo(int rtt, int seq, int send, int receive);

    void teardown();

    void keepAspectRatio(boolean keepAspectRatio);

    /**
     * The size the video is shown at.
     */
    RendererDescription getResolution();
}
