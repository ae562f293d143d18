/*
 * Sets up the app-wide pieces in a fixed order when the app starts, then exposes them through
 * static getters: the context, a main-looper handler, the leak watcher and a record store opened
 * on first use. Debug mode is read from preferences, so PreferenceHelper must be set up before
 * that read. The crash handler is put in front of whatever default handler is in place and passes
 * each crash on after saving it.
 */
package com.evrebex.maxhub.mobile.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.crash.CrashUtil;
import com.evrebex.maxhub.mobile.common.db.DaoHelper;
import com.evrebex.maxhub.mobile.common.update.UpdateChecker;
import com.evrebex.maxhub.mobile.common.utils.PreferenceHelper;
import com.evrebex.maxhub.mobile.modules.devices.qrcode.utils.DisplayUtil;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.RefWatcherBuilder;

/**
 * The app: sets up the screen-share SDK, the preferences, analytics, the crash log and the update
 * check, and holds what the screens share.
 */
public class MaxhubApplication extends Application {
    private static Context sContext;
    private static Handler sHandler;
    private static RefWatcher sRefWatcher;
    private static DaoHelper sDaoHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that everything below, and getDaoHelper later, has the context; getContext
        // gives null before this runs.
        sContext = this;
        sHandler = new Handler(Looper.getMainLooper());
        sRefWatcher = new RefWatcherBuilder<>().build();
        PreferenceHelper.init(this);
        // the back door of the About page turns debug mode on and off
        boolean debug = PreferenceHelper.getBoolean(PreferenceHelper.KEY_DEBUG_MODE, false);

        ScreenShare.getInstance().init(this);
        ScreenShare.getInstance().setDebug(debug);
        DisplayUtil.screenWidthPx = ScreenUtil.getScreenWidth(this);

        FridayAnalyzeProxy.INSTANCE.init(this, debug);
        // Captured after the analytics agent starts, so a handler the agent set becomes next;
        // without the chain call, the crash handling that was in place before would be skipped.
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            CrashUtil.saveCrashLogToFile(this, throwable);
            if (next != null) {
                next.uncaughtException(thread, throwable);
            }
        });

        UpdateChecker.getInstance().setupBuglyUpdate(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static RefWatcher getRefWatcher() {
        return sRefWatcher;
    }

    /**
     * The one record store, opened when it is first asked for.
     */
    public static synchronized DaoHelper getDaoHelper() {
        // Synchronized so that two threads asking at once can't open two stores.
        if (sDaoHelper == null) {
            sDaoHelper = new DaoHelper(sContext);
        }
        return sDaoHelper;
    }
}
