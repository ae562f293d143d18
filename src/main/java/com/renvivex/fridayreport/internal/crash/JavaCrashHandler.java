/*
 * Handles uncaught Java exceptions: it reports the stack text as an error through the analytics
 * agent, tells the agent the process is ending, logs the same text, and then kills the current
 * process. One instance is created lazily with double-checked locking.
 */
package com.renvivex.fridayreport.internal.crash;

import android.util.Log;

import com.renvivex.fridayreport.FridayAnalyzeAgent;
import com.renvivex.fridayreport.util.ExceptionUtil;

/**
 * Java级别的异常捕获及处理
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private JavaCrashHandler() { }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile JavaCrashHandler sInstance = null;
    public static JavaCrashHandler getInstance() {
        if(sInstance == null){
            synchronized (JavaCrashHandler.class){
                if(sInstance == null){
                    sInstance = new JavaCrashHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            FridayAnalyzeAgent.onError(ExceptionUtil.exceptionToStr(throwable));
            FridayAnalyzeAgent.onKillProcess();

            Log.e("System.err", ExceptionUtil.exceptionToStr(throwable));
        } finally {
            // Placed in finally, so the process is killed even when reporting or logging throws.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
