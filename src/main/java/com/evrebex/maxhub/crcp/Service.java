package com.evrebex.maxhub.crcp;

/**
 * A service that this side offers in its CRCP sessions. Its part in the native core is made when
 * the service is built.
 */
public abstract class Service {
    protected final long mNativeInstance;

    protected Service(Object... params) {
        mNativeInstance = createNativeInstance(params);
    }

    protected abstract long createNativeInstance(Object... params);

    public abstract void releaseNativeInstance();

    /**
     * The name the service is known by in a session, such as "video_mirror.s".
     */
    public abstract String getServiceName();
}
