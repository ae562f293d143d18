/*
 * Singleton that keeps the current session id and stores it, together with the session start, end,
 * resume and pause times, through PrefsUtil. On resume it either extends the stored session or
 * starts a new one, based on the elapsed time and AnalyzeConfig.getSessionMillis. Starting a
 * session calls the listener before and after the new id is written, so the listener can read the
 * previous session first. On pause it stores the pause time as the session end time, and end minus
 * start is the duration the listener reads at the next change.
 */
package com.renvivex.fridayreport.internal;

import com.renvivex.fridayreport.AnalyzeConfig;
import com.renvivex.fridayreport.util.LogUtil;
import com.renvivex.fridayreport.util.MD5;
import com.renvivex.fridayreport.util.PrefsUtil;

public class SessionManager {
    private static volatile SessionManager sInstance;

    /**
     * In-memory copy of the id; PrefsUtil holds the stored one.
     */
    private String mSessionId = null;

    private ISessionListener mListener;


    private SessionManager() {
    }

    static SessionManager getInstance() {
        if (null == sInstance) {
            synchronized (SessionManager.class) {
                if (null == sInstance) {
                    sInstance = new SessionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Always starts a new session, whatever is stored.
     */
    public void init() {
        startNewSession();
    }

    public void setSessionListener(ISessionListener listener) {
        mListener = listener;
    }

    String getSessionId() {
        return mSessionId;
    }

    void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void release() {
        mSessionId = null;
        mListener = null;
        sInstance = null;
    }

    /**
     * 应用进入前台，如果无需开启新session,就延续原来的session。 无需新session的condition是：
     * 用户回到应用app，pause时间小于session时间； 否则开启新的session。
     * 这部分代码和Activity的resume或pause调用顺序无关。
     *
     * @return True if a new session started.
     */
    boolean onResume() {
        PrefsUtil prefs = PrefsUtil.getInstance();

        // The returned flag is recomputed below, because a missing stored id forces a new session.
        boolean startNewSession = shouldStartNewSession();
        String sessionId;
        if (startNewSession) {
            // Start a new session.
            sessionId = startNewSession();
        } else {
            // Extend current session, don't create a new one.
            sessionId = prefs.getSessionId();
            if (sessionId == null) {
                LogUtil.i("Can't get old session.");
                sessionId = startNewSession();
                startNewSession = true;
            } else {
                LogUtil.i("Extend current session: " + sessionId);
                startNewSession = false;
            }
        }
        setSessionId(sessionId);

        // A nonzero resume time marks the app as in the foreground; onPause relies on it to reject
        // a pause with no resume.
        prefs.setActivityResumeTime(System.currentTimeMillis());
        prefs.setActivityPauseTime(0);
        return startNewSession;
    }

    /**
     * 应用进入后台时，需要记录pause时间，在恢复前台时，判断是否超过session时间
     */
    void onPause() {
        PrefsUtil prefs = PrefsUtil.getInstance();
        // Repeated pauses without a resume are ignored, so the recorded end time stays at the
        // first pause.
        if (prefs.getActivityResumeTime() == 0) {
            LogUtil.e("onPause called before onResume");
            return;
        }

        long pauseTime = System.currentTimeMillis();
        // 记录pause的时间
        prefs.setActivityPauseTime(pauseTime);
        prefs.setActivityResumeTime(0);

        // The end time moves forward with each pause, so a session that is extended across resumes
        // reports its last pause as its end.
        prefs.setSessionEndTime(pauseTime);
    }

    /**
     * 判断是否需要重新开新的session，需要同时判断从应用启动离现在时间和上次应用退到后台时间
     */
    private boolean shouldStartNewSession() {
        PrefsUtil prefs = PrefsUtil.getInstance();

        long sessionStartTime = prefs.getSessionStartTime();
        long pauseTime = prefs.getActivityPauseTime();
        long now = System.currentTimeMillis();
        long sessionMillis = AnalyzeConfig.getSessionMillis();

        // The session is still within its length since it started
        if (sessionStartTime != 0 && (now - sessionStartTime) < sessionMillis) {
            return false;
        }

        // After the app was paused for the given period of the session length,
        // we consider the session to be ended.
        return now - pauseTime >= sessionMillis;
    }

    /**
     * Set session information and notify listeners.
     */
    private String startNewSession() {
        if (null != mListener) {
            // Called before the id and times are overwritten, so the listener still reads the old
            // session's values.
            mListener.onSessionChangedBefore();
        }
        String sessionId = genSessionId();

        PrefsUtil prefs = PrefsUtil.getInstance();
        prefs.setSessionId(sessionId);
        prefs.setSessionStartTime(System.currentTimeMillis());
        // Reset to 0 until the first pause, so the duration stays negative until then.
        prefs.setSessionEndTime(0);
        LogUtil.i("Start new session: " + sessionId);
        setSessionId(sessionId);
        if (null != mListener) {
            mListener.onSessionChanged();
        }
        return sessionId;
    }

    public long getSessionDuration() {
        PrefsUtil prefs = PrefsUtil.getInstance();
        // End minus start of the stored session, e.g. 61000 - 1000 = 60000 ms.
        return prefs.getSessionEndTime() - prefs.getSessionStartTime();
    }

    public String getLastSessionId() {
        return PrefsUtil.getInstance().getSessionId();
    }

    /**
     * Generates a new session id from the device id, the app key and the current time.
     *
     * @return The session id.
     */
    private String genSessionId() {
        String deviceId = AnalyzeConfig.getDeviceId();
        String appKey = AnalyzeConfig.getAppKey();
        long time = System.currentTimeMillis();
        // This only logs; a null key is concatenated as the text "null".
        if (appKey == null) {
            LogUtil.e("Appkey is null or empty, please check AndroidManifest.xml");
        }
        // Hashes the device id, app key and current milliseconds, so two calls in the same
        // millisecond produce the same id.
        return MD5.calculateMD5(deviceId + appKey + time);
    }

    public interface ISessionListener {
        void onSessionChangedBefore();

        void onSessionChanged();
    }

}
