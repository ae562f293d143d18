/*
 * A shared singleton that throttles clicks, accepting one only when more than 800 ms have passed
 * since the previous call.
 */
package com.evrebex.maxhub.mobile.common.utils;

public class ClickFilter {
    private static final int FILTER_TIME_MS = 800;
    private static final ClickFilter ourInstance = new ClickFilter();
    private long mLastClickTime = 0;

    public static ClickFilter getInstance() {
        return ourInstance;
    }

    private ClickFilter() {
    }

    /**
     * 判断是否可以产生点击
     * @return true:可以点击 false:不可以点击
     */
    public boolean isFree() {
        boolean result = System.currentTimeMillis() - mLastClickTime > FILTER_TIME_MS;
        // This is updated even when the click is refused, so taps every 500 ms keep being
        // rejected.
        mLastClickTime = System.currentTimeMillis();
        return result;
    }
}
