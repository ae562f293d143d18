/*
 * Thin wrapper over native sender controls: every public call returns false without reaching
 * native code while instance is 0, and otherwise returns the native result.
 */
package com.evrebex.maxhub.crcp.video.sender;

public class VideoSenderController {
    /**
     * Zero means no native peer is attached, which is what each guard below checks.
     */
    private long instance = 0;
    private String sessionId;

    /**
     * The duration is passed to native code unchanged.
     */
    public boolean play(int durationSec) {
        if (instance == 0) {
            return false;
        }

        return nativePlay(durationSec);
    }

    public boolean pause() {
        if (instance == 0) {
            return false;
        }

        return nativePause();
    }

    public boolean resume() {
        if (instance == 0) {
            return false;
        }

        return nativeResume();
    }

    public boolean teardown() {
        if (instance == 0) {
            return false;
        }

        return nativeTeardown();
    }

    public boolean keepAspectRatio(boolean keepOrNot) {
        if (instance == 0) {
            return false;
        }

        return nativeKeepAspectRatio(keepOrNot);
    }

    private native boolean nativePlay(int durationSec);

    private native boolean nativePause();

    private native boolean nativeResume();

    private native boolean nativeTeardown();

    private native boolean nativeKeepAspectRatio(boolean keepOrNot);
}
