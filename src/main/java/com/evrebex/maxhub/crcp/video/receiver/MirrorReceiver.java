/*
 * Java face of a native mirror-video receiver. Its name, listener and controller calls go straight
 * to native methods, and it loads its native library when the class is initialised.
 */
package com.evrebex.maxhub.crcp.video.receiver;

import com.evrebex.maxhub.crcp.Service;

public class MirrorReceiver extends Service {
    static {
        System.loadLibrary("mirror_video_android");
    }

    private VideoReceiverController controller;

    public MirrorReceiver(IDecoderFactory decoderFactory) {
        super(decoderFactory);
    }

    public String getServiceName() {
        return nativeGetServiceName();
    }

    public void setListener(VideoReceiverListener videoReceiverListener) {
        nativeSetListener(videoReceiverListener);
    }

    public VideoReceiverController getController() {
        return nativeGetController();
    }

    @Override
    protected long createNativeInstance(Object... params) {
        // The first parameter must be an IDecoderFactory; any other type throws
        // ClassCastException, and an empty argument list throws an index error.
        return nativeCreateMirrorReceiver((IDecoderFactory)params[0]);
    }

    @Override
    public void releaseNativeInstance() {
        // Releases the native receiver through destroyMirrorReceiver.
        destroyMirrorReceiver();
    }

    private native long nativeCreateMirrorReceiver(IDecoderFactory decoderFactory);

    public native void inClientUse();

    private native void destroyMirrorReceiver();

    private native String nativeGetServiceName();

    private native void nativeSetListener(VideoReceiverListener videoReceiverListener);

    private native VideoReceiverController nativeGetController();
}
