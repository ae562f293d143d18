/*
 * Turns activity, page, custom and error callbacks into event objects tagged with the current
 * session id and hands them to RecordDataManager. Most events are queued for its background
 * consumer, the shared disk cache, while error events and the page open at process kill are saved
 * on the calling thread. Registered as SessionManager's listener, it records the previous
 * session's duration when a session changes and then has the cache consume custom events. Sending
 * goes through PostDataHelper, both on a fixed-rate timer and whenever a matched activity pause
 * brings the counter to zero. Call init after getInstance; release tears everything down and
 * clears the singleton.
 */
package com.renvivex.fridayreport.internal;

import android.content.Context;
import android.text.TextUtils;

import com.renvivex.fridayreport.AnalyzeConfig;
import com.renvivex.fridayreport.internal.bean.CustomEvent;
import com.renvivex.fridayreport.internal.bean.ErrorEvent;
import com.renvivex.fridayreport.internal.bean.LifeLineEvent;
import com.renvivex.fridayreport.internal.bean.PageViewEvent;
import com.renvivex.fridayreport.internal.impl.DiskBasedCache;
import com.renvivex.fridayreport.internal.impl.PostDataHelper;
import com.renvivex.fridayreport.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EventManager implements SessionManager.ISessionListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed manager.
     */
    private static volatile EventManager sInstance;

    /**
     * Raised in onResume and lowered in a matched onPause; reaching zero triggers a send.
     */
    private int mStackActivity = 0;
    private DiskBasedCache mDiskBasedCache;
    private RecordDataManager mRecordDataManager;
    private PostDataHelper mPostDataHelper;
    /**
     * The activity currently between onResume and onPause; there is at most one, since onResume
     * refuses to open a second.
     */
    private PageViewEvent mPageEvent;
    private SessionManager mSessionManager;
    private Future mFuture;
    private ScheduledExecutorService mSingleThreadPool;
    /**
     * Named page spans from onPageStart/onPageStop, tracked separately from activities, so several
     * can be open at once.
     */
    private ConcurrentHashMap<String, PageViewEvent> mPageLifeLineEvents;

    private EventManager() {
        // One cache instance is shared by the record manager, which consumes events into it, and
        // the post helper, which is started here so sending works before init.
        mDiskBasedCache = new DiskBasedCache();
        mRecordDataManager = new RecordDataManager(mDiskBasedCache);
        mPostDataHelper = new PostDataHelper(mDiskBasedCache);
        mPostDataHelper.start();
        mPageLifeLineEvents = new ConcurrentHashMap<>();
    }

    public static EventManager getInstance() {
        if (null == sInstance) {
            synchronized (EventManager.class) {
                if (null == sInstance) {
                    sInstance = new EventManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        // The listener is set before init because init starts a session, and that start calls back
        // into this manager.
        getSessionManager().setSessionListener(this);
        getSessionManager().init();
        long interval = AnalyzeConfig.getReportInterval();
        // An interval of zero or less disables the timer, so sends then happen only when the
        // activity counter empties or sendEvents is called directly.
        if (interval > 0) {
            mSingleThreadPool = Executors.newSingleThreadScheduledExecutor();
            startSchedule(mSingleThreadPool, interval);
        }
    }

    private void startSchedule(ScheduledExecutorService scheduledExecutorService, final long interval) {
        // The first run comes one interval after scheduling, then every interval; with 60000 ms
        // that is 60 s, 120 s, and so on. A single thread means runs never overlap.
        mFuture = scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("run report interval = " + interval);
                sendEvents();
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    public void onEvent(String eventId) {
        CustomEvent ce = new CustomEvent(eventId, getSessionManager().getSessionId());
        // Queued and written asynchronously by RecordDataManager's worker thread.
        mRecordDataManager.record(ce);
    }

    public void onEvent(String eventId, String value) {
        CustomEvent ce = new CustomEvent(eventId, value, getSessionManager().getSessionId());
        mRecordDataManager.record(ce);
    }

    public void onEvent(String eventId, Map<String, Object> map) {
        CustomEvent ce = new CustomEvent(eventId, map, getSessionManager().getSessionId());
        mRecordDataManager.record(ce);
    }

    public void release() {
        // The timer is stopped first; cancel(true) interrupts a run in progress, so it cannot call
        // sendEvents after mPostDataHelper is set to null below.
        if (null != mFuture) {
            mFuture.cancel(true);
            mFuture = null;
        }

        if (null != mSingleThreadPool) {
            mSingleThreadPool.shutdown();
            mSingleThreadPool = null;
        }


        if (null != mDiskBasedCache) {
            mDiskBasedCache.release();
            mDiskBasedCache = null;
        }
        if (null != mRecordDataManager) {
            mRecordDataManager.release();
            mRecordDataManager = null;
        }
        // This also clears the SessionManager singleton, so the next session manager starts with
        // no id or listener.
        if (null != getSessionManager()) {
            getSessionManager().release();
            mSessionManager = null;
        }
        if (null != mPostDataHelper) {
            mPostDataHelper.release();
            mPostDataHelper = null;
        }

        if (null != mPageLifeLineEvents) {
            mPageLifeLineEvents.clear();
            mPageLifeLineEvents = null;
        }
        mStackActivity = 0;
        mPageEvent = null;
        // With the singleton cleared, the next getInstance builds a new cache, threads and queue,
        // and init must be called again.
        sInstance = null;
    }

    public void onResume(Context context) {
        if (null != mPageEvent) {
            LogUtil.e("did you forget last onPause?");
            return;
        }
        // The session is updated before the event is built, so the event carries the id of any
        // session just started.
        getSessionManager().onResume();
        // Pages are named by the context's class, so two instances of one activity class share a
        // name.
        String pageName = context.getClass().getSimpleName();
        mPageEvent = new PageViewEvent(pageName, getSessionManager().getSessionId());
        mPageEvent.onResume();
        incrementsStackActivity();
    }

    public void onPause(Context context) {
        if (null == mPageEvent) {
            LogUtil.e("did you forget onResume?");
            return;
        }
        getSessionManager().onPause();
        String pageName = context.getClass().getSimpleName();
        // On a name mismatch the open page event and the counter are both left unchanged.
        if (pageName.equals(mPageEvent.getPageName())) {
            mPageEvent.onPause();
            mRecordDataManager.record(mPageEvent);
            mPageEvent = null;
            decrementStackActivity();
        } else {
            LogUtil.e("no same activity?");
        }
    }

    public void onKillProcess() {
        getSessionManager().onPause();
        if (null != mPageEvent) {
            mPageEvent.onPause();
            // Saved on the calling thread instead of queued, so the event is stored before this
            // method returns.
            mRecordDataManager.syncSave(mPageEvent);
        }
        mPageEvent = null;
    }

    public void onError(String errorType, String errorMessage) {
        LogUtil.e("onError|" + errorType + "|" + errorMessage);
        ErrorEvent exception = new ErrorEvent(errorType, errorMessage,
                getSessionManager().getSessionId());
        // Errors also bypass the queue and are stored before this method returns.
        mRecordDataManager.syncSave(exception);
    }

    public void sendEvents() {
        mPostDataHelper.send();
    }

    public void onPageStart(String pageName) {
        PageViewEvent pageEvent = mPageLifeLineEvents.get(pageName);
        // A second start for a name that is still open is ignored, and the first event is kept.
        if (null != pageEvent) {
            LogUtil.e("did you forget last onPageStop?");
            return;
        }
        pageEvent = new PageViewEvent(pageName, getSessionManager().getSessionId());
        pageEvent.onResume();
        mPageLifeLineEvents.put(pageName, pageEvent);
    }

    public void onPageStop(String pageName) {
        PageViewEvent pageEvent = mPageLifeLineEvents.get(pageName);
        if (null == pageEvent) {
            LogUtil.e("did you forget onPageStart?");
            return;
        }
        pageEvent.onPause();
        mRecordDataManager.record(pageEvent);
        // Removing the entry lets the same page name be started again.
        mPageLifeLineEvents.remove(pageName);
    }

    /**
     * SessionManager calls this before it writes a new id and start time, so the stored id and the
     * end-minus-start duration still describe the old session; for example, start 1000 and end
     * 61000 give 60000.
     */
    @Override
    public void onSessionChangedBefore() {
        long duration = getSessionManager().getSessionDuration();
        String sessionId = getSessionManager().getLastSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            LogUtil.e("last session null");
            return;
        }
        // Until the first pause the stored end time is 0, so the duration is negative and nothing
        // is recorded.
        if (duration <= 0) {
            LogUtil.e("last duration <= 0");
            return;
        }
        LifeLineEvent lifelineEvent = new LifeLineEvent("app_duration", sessionId, duration);
        mRecordDataManager.record(lifelineEvent);
    }

    @Override
    public void onSessionChanged() {
        // Runs after the new id is set, once the previous session's duration event has been
        // queued.
        mDiskBasedCache.consumeCustomEvents();
    }

    public String getSession() {
        return getSessionManager().getSessionId();
    }

    private void incrementsStackActivity() {
        mStackActivity++;
    }

    private void decrementStackActivity() {
        mStackActivity--;
        if (0 == mStackActivity) {
            notifyStackActivityEmpty();
        }
    }

    private void notifyStackActivityEmpty() {
        sendEvents();
    }

    /**
     * Fetched lazily, so after release the next call picks up a freshly created SessionManager
     * singleton.
     */
    private SessionManager getSessionManager() {
        if (null == mSessionManager) {
            mSessionManager = SessionManager.getInstance();
        }
        return mSessionManager;
    }
}
