package com.evrebex.maxhub.mobile.common.analyze;

import android.content.Context;

import com.renvivex.fridayreport.AnalyzeConfig;
import com.renvivex.fridayreport.FridayAnalyzeAgent;

/**
 * The app's door to the analytics agent: it starts the agent and forwards the screens' events and
 * pages to it.
 */
public class FridayAnalyzeProxy {
    public static final FridayAnalyzeProxy INSTANCE = new FridayAnalyzeProxy();

    private FridayAnalyzeProxy() {
    }

    /**
     * Starts the agent with crash and ANR capture; the app key comes from the manifest.
     */
    public void init(Context context, boolean log) {
        AnalyzeConfig.setLog(log);
        AnalyzeConfig.setCatchUncaughtException(true);
        AnalyzeConfig.setNeedCatchANRException(true);
        FridayAnalyzeAgent.init(context);
    }

    public void onEvent(String eventId) {
        FridayAnalyzeAgent.onEvent(eventId);
    }

    public void onResume(Context context) {
        FridayAnalyzeAgent.onResume(context);
    }

    public void onPause(Context context) {
        FridayAnalyzeAgent.onPause(context);
    }

    public void onPageStart(String pageName) {
        FridayAnalyzeAgent.onPageStart(pageName);
    }

    public void onPageStop(String pageName) {
        FridayAnalyzeAgent.onPageStop(pageName);
    }
}
