/*
 * Each native call becomes a "mirror" command sent to the session named by the real object's
 * sessionId field; nativePlay ignores durationSec.
 */
package hostshadows;

import com.evrebex.maxhub.crcp.video.sender.VideoSenderController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import crcpcore.CrcpCore;

/**
 * The host's (Robolectric's) way to the natives of VideoSenderController: instead of the native
 * sender, each asks the panel of its session through the CRCP stand-in.
 */
@Implements(VideoSenderController.class)
public class ShadowVideoSenderController {
    @RealObject
    private VideoSenderController mReal;

    private boolean send(String command, Object... more) {
        String sessionId = ReflectionHelpers.getField(mReal, "sessionId");
        return CrcpCore.get().send(sessionId, CrcpCore.command("mirror", command, more));
    }

    @Implementation
    protected boolean nativePlay(int durationSec) {
        return send("play", "codecs", "h264");
    }

    @Implementation
    protected boolean nativePause() {
        return send("pause");
    }

    @Implementation
    protected boolean nativeResume() {
        return send("resume");
    }

    @Implementation
    protected boolean nativeTeardown() {
        return send("teardown");
    }

    @Implementation
    protected boolean nativeKeepAspectRatio(boolean keepOrNot) {
        return send("aspect", "keep", keepOrNot);
    }
}
