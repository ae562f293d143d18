package com.evrebex.maxhub.filesender.media;

/**
 * Stand-in (the file sender module isn't here): what the panel reports of the media it plays.
 */
public interface OnMediaPlayListener {
    void onMediaSuccess();

    void onMediaFail();

    void onOutOfRange(int error);

    void onMediaPlayTime(int timestampMs);

    void onMediaPlay();

    void onMediaPause();

    void onExitMediaByServer();
}
