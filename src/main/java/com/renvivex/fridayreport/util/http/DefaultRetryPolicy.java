package com.renvivex.fridayreport.util.http;

/**
 * How long a request waits for an answer, and how often it is tried again, each try waiting
 * backoffMultiplier times longer than the one before.
 */
public class DefaultRetryPolicy {
    private final int mInitialTimeoutMs;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mInitialTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    int getMaxNumRetries() {
        return mMaxNumRetries;
    }

    /**
     * The timeout of the given try, the first being 0.
     */
    int getTimeoutMs(int attempt) {
        return (int) (mInitialTimeoutMs * Math.pow(mBackoffMultiplier, attempt));
    }
}
