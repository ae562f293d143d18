/*
 * Keeps the app's open activities in one process-wide stack so they can be finished together.
 * Activities are pushed when added and removed one at a time. finishAllActivity pops and finishes
 * every tracked activity, newest first. exitApp does the same and then kills the current process.
 * The stack has no locking of its own, so concurrent callers get no coordination from this class.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.app.Activity;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;

import java.util.Stack;

public class AppManager {

    private static final String TAG = AppManager.class.getSimpleName();
    private Stack<Activity> mActivityStack;

    private AppManager() {
        mActivityStack = new Stack<>();
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialisation makes that creation happen once.
     */
    private static class AppManagerHolder {
        private static AppManager sInstance = new AppManager();
    }

    public static AppManager getInstance() {
        return AppManagerHolder.sInstance;
    }

    /**
     * 将activity入栈
     *
     * @param activity
     */
    public void addActivityToTask(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<>();
        }
        mActivityStack.add(activity);
    }

    /**
     * 将activity从出栈
     *
     * @param activity
     */
    public void removeActivityFromTask(Activity activity) {
        if (mActivityStack != null && !mActivityStack.isEmpty()) {
            if (mActivityStack != null && !mActivityStack.isEmpty()) {
                if (activity != null) {
                    // Stack.remove drops only the first matching entry, so an activity added twice
                    // is still tracked once after one removal.
                    mActivityStack.remove(activity);
                    // Removed when destroyed: from now on it should be collected, so the
                    // application's reference watcher watches it.
                    MaxhubApplication.getRefWatcher().watch(activity);
                    CLog.d(TAG, "removeActivityFromTask  " + activity);
                }
            }
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivity() {
        if (mActivityStack != null && !mActivityStack.isEmpty()) {
            while (!mActivityStack.empty()) {
                Activity activity = mActivityStack.pop();
                if (activity != null) {
                    activity.finish();
                    CLog.d(TAG, "finishAllActivity  " + activity);
                }
            }
            mActivityStack.clear();
        }
    }

    /**
     * 结束所有的activity 退出程序
     */
    public void exitApp() {
        try {
            finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
