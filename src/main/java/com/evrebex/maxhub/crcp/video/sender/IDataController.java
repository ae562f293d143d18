package com.evrebex.maxhub.crcp.video.sender;

/**
 * Contract for a component that starts and tears down output to a DataSender and tunes frame rate,
 * bitrate, output size and key frames.
 */
public interface IDataController {
    void start();

    void teardown();

    void setSender(DataSender sender);

    void setFramerate(int fps);

    void setBitrate(int rate);

    void setMaxOutputSize(int maxOutputWidth, int maxOutputHeight);

    void beginConfguration();

    void commitConfiguration();

    void requestKeyFrame();

    void feedbackRecevierBufferCount(int count);
}
