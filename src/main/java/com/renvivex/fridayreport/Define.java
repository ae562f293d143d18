/*
 * Constants for the reporting SDK: the report endpoint, a 10000 ms connection timeout, the retry
 * count, the crash and cache directory names, and the message thrown by utility-class
 * constructors.
 */
package com.renvivex.fridayreport;

public class Define {
    /**
     * URL
     */
    public static final String POST_URL = "http://report.example/friday/agent/api/app/v2/report";

    /**
     * Connection time out
     */
    public static final int TIMEOUT_MS = 10000;
    /**
     * Number of retry
     */
    public static final int NUM_RETRY = 1;

    //日志与缓存路径
    public static final String DEFAULT_CRASH_DIR = "friday_crash";
    public static final String DEFAULT_CACHE_DIR = "friday_cache";


    public static final String UTILITY_CLASS = "Utility class";


    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private Define() {
        throw new IllegalAccessError(UTILITY_CLASS);
    }
}
