package com.evrebex.maxhub.crcp.video.sender;

/**
 * Where MirrorSender takes the phone's video from, once a panel plays it.
 */
public interface IDataSource {
    IDataController createDataController(String sessionId);

    /**
     * @return the codecs offered, as JSON: {"codec": ["h264"]}
     */
    String getEncoderList();
}
