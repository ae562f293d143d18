package com.evrebex.maxhub.crcp.video.sender;

/**
 * Carries encoded video to the panel.
 */
public interface DataSender {
    void sendData(byte[] data, int offset, int length, int flag);
}
