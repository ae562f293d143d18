package com.evrebex.maxhub.crcp;

/**
 * A service that this side offers in its CRCP sessions. Its part in the native core is made when
 * the service joins a ServiceManager, once the service is fully built.
 */
public abstract class Service {
    private final Object[] mParams;
    protected long mNativeInstance;

    protected Service(Object... params) {
        mParams = params;
    }

    void attach() {
        if (mNativeInstance == 0) {
            mNativeInstance = createNativeInstance(mParams);
        }
    }

    protected abstract long createNativeInstance(Object... params);

    public abstract void releaseNativeInstance();

    /**
     * The name the service is known by in a session, such as "video_mirror.s".
     */
    public abstract String getServiceName();
}
