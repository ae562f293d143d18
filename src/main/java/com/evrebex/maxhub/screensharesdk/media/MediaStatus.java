package com.evrebex.maxhub.screensharesdk.media;

/**
 * Where a cast stands: nothing cast, playing, paused, or ended.
 */
public enum MediaStatus {
    IDLE, PLAYING, PAUSE, END
}
