package com.renvivex.fridayreport.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvivex.fridayreport.internal.ContextHelper;

/**
 * The session id and the session and activity times, kept across process restarts.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "friday_report";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_SESSION_START = "session_start_time";
    private static final String KEY_SESSION_END = "session_end_time";
    private static final String KEY_ACTIVITY_RESUME = "activity_resume_time";
    private static final String KEY_ACTIVITY_PAUSE = "activity_pause_time";

    private static final PrefsUtil sInstance = new PrefsUtil();

    private PrefsUtil() {
    }

    public static PrefsUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return ContextHelper.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getSessionId() {
        return prefs().getString(KEY_SESSION_ID, null);
    }

    public void setSessionId(String sessionId) {
        prefs().edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    public long getSessionStartTime() {
        return prefs().getLong(KEY_SESSION_START, 0);
    }

    public void setSessionStartTime(long time) {
        prefs().edit().putLong(KEY_SESSION_START, time).apply();
    }

    public long getSessionEndTime() {
        return prefs().getLong(KEY_SESSION_END, 0);
    }

    public void setSessionEndTime(long time) {
        prefs().edit().putLong(KEY_SESSION_END, time).apply();
    }

    public long getActivityResumeTime() {
        return prefs().getLong(KEY_ACTIVITY_RESUME, 0);
    }

    public void setActivityResumeTime(long time) {
        prefs().edit().putLong(KEY_ACTIVITY_RESUME, time).apply();
    }

    public long getActivityPauseTime() {
        return prefs().getLong(KEY_ACTIVITY_PAUSE, 0);
    }

    public void setActivityPauseTime(long time) {
        prefs().edit().putLong(KEY_ACTIVITY_PAUSE, time).apply();
    }
}
