/*
 * Static facade of the reporting SDK. init stores the application context, initializes the
 * EventManager singleton, and installs the crash handler and the ANR watchdog when their
 * AnalyzeConfig switches are on, so those switches must be set before init. The event, page, error
 * and session methods forward to the EventManager that getEventManager fetches lazily. uninit
 * releases the event manager, the context holder and the configuration, so a later init starts
 * again from the defaults.
 */
package com.renvivex.fridayreport;

import android.content.Context;

import com.renvivex.fridayreport.internal.ContextHelper;
import com.renvivex.fridayreport.internal.EventManager;
import com.renvivex.fridayreport.internal.crash.JavaCrashHandler;
import com.renvivex.fridayreport.internal.crash.anr.ANRWatchDog;
import com.renvivex.fridayreport.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class FridayAnalyzeAgent {

    private static EventManager sEventManager;
    private static boolean sIsInit = false;

    private FridayAnalyzeAgent() {
        throw new IllegalAccessError(Define.UTILITY_CLASS);
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Repeated calls only log until uninit clears the flag.
        if (sIsInit) {
            LogUtil.i("FridayAnalyzeAgent has been initialized");
            return;
        }

        sIsInit = true;
        // The context is stored before EventManager.init and the crash and ANR setup, since the
        // config getters read it through ContextHelper.
        ContextHelper.setApplicationContext(context);

        // 事件管理器初始化
        getEventManager().init();

        // 捕捉崩溃
        if (AnalyzeConfig.getCatchUncaughtException()) {
            // Replaces the default handler for every thread in the process.
            Thread.setDefaultUncaughtExceptionHandler(JavaCrashHandler.getInstance());
        }

        if (AnalyzeConfig.isNeedCatchANRException()) {
            ANRWatchDog.getInstance().startWatching();
        }
    }

    /**
     * 释放统计分析类中全部缓存资源。
     */
    public static void uninit() {
        LogUtil.i("release friday sdk");

        sIsInit = false;

        // 事件管理器清理
        if (getEventManager() != null) {
            getEventManager().release();
            // Drops the cached reference so that the next call fetches EventManager.getInstance()
            // again.
            sEventManager = null;
        }

        ContextHelper.release();

        // The config is reset last, so crash and ANR switches must be set again before the next
        // init.
        AnalyzeConfig.release();
    }

    /**
     * 记录performance相关信息时，需要调用到该函数
     *
     * @param context Activity对象
     */
    public static void onResume(Context context) {
        // The forwarders do not check sIsInit; calling one before init still fetches the
        // EventManager, even though init has not run on it.
        if (getEventManager() != null) {
            getEventManager().onResume(context);
        }
    }

    /**
     * 记录performance相关信息时，需要调用到该函数
     *
     * @param context Activity对象
     */
    public static void onPause(Context context) {
        if (getEventManager() != null) {
            getEventManager().onPause(context);
        }
    }

    /**
     * 记录页面打开时间用的函数，用作startPage
     *
     * @param pageName 页面名称
     */
    public static void onPageStart(String pageName) {
        if (getEventManager() != null) {
            getEventManager().onPageStart(pageName);
        }
    }

    /**
     * 记录页面关闭时间用的函数，配合onPageStart()使用
     *
     * @param pageName 页面名称
     */
    public static void onPageStop(String pageName) {
        if (getEventManager() != null) {
            getEventManager().onPageStop(pageName);
        }
    }

    /**
     * 统计事件点击次数
     *
     * @param eventId 事件名称
     */
    public static void onEvent(String eventId) {
        if (getEventManager() != null) {
            getEventManager().onEvent(eventId);
        }
    }

    /**
     * 统计事件点击次数
     *
     * @param eventId 事件名称
     * @param label   事件分类标签
     */
    public static void onEvent(String eventId, String label) {
        if (getEventManager() != null) {
            getEventManager().onEvent(eventId, label);
        }
    }

    public static void onEvent(String eventId, String key, Object value) {
        // Wraps the single key and value in a new map and sends it through the map overload.
        Map<String, Object> properties = new HashMap<>();
        properties.put(key, value);

        onEvent(eventId, properties);
    }

    public static void onEvent(String eventId, Map<String, Object> tags) {
        if (getEventManager() != null) {
            getEventManager().onEvent(eventId, tags);
        }
    }

    public static void sendEvents() {
        if (getEventManager() != null) {
            getEventManager().sendEvents();
        }
    }

    public static void onError(String errorLog) {
        // The type defaults to "JavaCrash".
        onError("JavaCrash", errorLog);
    }

    public static void onError(String type, String errorLog) {
        if (getEventManager() != null) {
            getEventManager().onError(type, errorLog);
        }
    }

    public static void onKillProcess() {
        if (getEventManager() != null) {
            getEventManager().onKillProcess();
        }
    }

    public static Context getApplicationContext() {
        return ContextHelper.getApplicationContext();
    }

    public static String getSession() {
        if (getEventManager() != null) {
            return getEventManager().getSession();
        }
        // Returned only when no EventManager is available.
        return null;
    }

    private static EventManager getEventManager() {
        // Fetched once and cached until uninit clears it.
        if (sEventManager == null) {
            sEventManager = EventManager.getInstance();
        }
        return sEventManager;
    }
}
