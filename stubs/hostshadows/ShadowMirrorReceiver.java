package hostshadows;

import com.evrebex.maxhub.crcp.video.receiver.IDecoderFactory;
import com.evrebex.maxhub.crcp.video.receiver.MirrorReceiver;
import com.evrebex.maxhub.crcp.video.receiver.VideoReceiverController;
import com.evrebex.maxhub.crcp.video.receiver.VideoReceiverListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import crcpcore.MirrorReceiverCore;

/**
 * The host's (Robolectric's) way to the natives of MirrorReceiver: instead of loading
 * mirror_video_android, they are served by the stand-in of its receiving half, MirrorReceiverCore.
 */
@Implements(MirrorReceiver.class)
public class ShadowMirrorReceiver {
    private MirrorReceiverCore mCore;

    /**
     * Robolectric runs this empty body in place of MirrorReceiver's static initializer, so that
     * class's static setup does not run on the host, and its native methods are answered by
     * MirrorReceiverCore through the methods below.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long nativeCreateMirrorReceiver(IDecoderFactory decoderFactory) {
        mCore = new MirrorReceiverCore(decoderFactory);
        return 1;
    }

    @Implementation
    public void inClientUse() {
    }

    @Implementation
    protected void destroyMirrorReceiver() {
        mCore.release();
    }

    @Implementation
    protected String nativeGetServiceName() {
        return MirrorReceiverCore.SERVICE_NAME;
    }

    @Implementation
    protected void nativeSetListener(VideoReceiverListener listener) {
        mCore.setListener(listener);
    }

    @Implementation
    protected VideoReceiverController nativeGetController() {
        return mCore.getController();
    }
}
