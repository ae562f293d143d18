/*
 * Declares media playback control: Service sends show, seek, volume, start, pause and exit
 * commands, and the Listener passed to init receives success, failure, play state, range and
 * play-time notices.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 播放相关接口
 */

public class MediaControl {
    public interface Service {
        void init(Listener listener);

        void sendMediaShowCommand(String file, int position, String name, String icon, int duration);

        void sendMediaProgressCommand(double currentPos);

        void sendChangeVolumeCommand(int volume);

        void sendMediaStartCommand();

        void sendMediaPauseCommand();

        void sendExitMediaCommand();
    }

    public interface Listener {
        void onMediaSuccess();

        void onMediaFail();

        void onMediaPause();

        void onMediaPlay();

        void onOutOfRange();

        void onExitMediaByServer();

        void onMediaPlayTime(int sec);
    }
}
