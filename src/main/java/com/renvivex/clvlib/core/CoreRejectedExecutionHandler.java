package com.renvivex.clvlib.core;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The pools' queues have no bound, so a task is refused only once a pool is shut down: it is
 * logged and dropped.
 */
class CoreRejectedExecutionHandler implements RejectedExecutionHandler {
    private static final String TAG = CoreRejectedExecutionHandler.class.getSimpleName();
    private final CoreManager coreManager;

    CoreRejectedExecutionHandler(CoreManager coreManager) {
        this.coreManager = coreManager;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        Log.e(TAG, "task rejected by " + coreManager + ": " + task);
    }
}
