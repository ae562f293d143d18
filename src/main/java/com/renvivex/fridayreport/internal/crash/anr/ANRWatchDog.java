/*
 * Watches the system ANR directory for files, named with "trace", that were closed after writing,
 * and parses only the header of each. It goes on only when the trace belongs to this process.
 * handleError then polls ActivityManager for a NOT_RESPONDING error state, again requiring this
 * process's pid, copies the short and long messages onto the trace, and reports them through the
 * analytics agent before signalling the process kill. A single shared instance is used: start and
 * stop are synchronized on it, while handleError runs on the observer's thread and guards itself
 * with a busy flag and a minimum gap between reports.
 */
package com.renvivex.fridayreport.internal.crash.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;

import com.renvivex.fridayreport.FridayAnalyzeAgent;
import com.renvivex.fridayreport.internal.ContextHelper;
import com.renvivex.fridayreport.util.LogUtil;

import java.util.List;

/**
 * ANR监视器
 *
 * 当ANR文件生成的时候，FileObserver会监听到并通过{@link ANRWatchDog#handleError}开始处理整个ANR事件，
 * 解析trace文件并调用{@link ANRWatchDog#getErrorStateInfo(Context, long)}判断是否需要进行处理，
 * 之后通过{@link ANRWatchDog#onError(ANRTrace)}上报
 */
public class ANRWatchDog {
    private volatile static ANRWatchDog sInstance;

    private final static String ANR_PATH = "/data/anr/";
    private final static String ANR_FILE_NAME = "trace";
    private final static long GET_ERROR_STATE_PERIOD = 500;//get process error state period in ms
    private final static long GET_PROCESS_ERROR_STATE_TIMEOUT = 10000;
    /**
     * Minimum spacing between two handled ANRs, reusing the 10000 ms polling timeout.
     */
    private final static long ANR_PROCESS_PERIOD = GET_PROCESS_ERROR_STATE_TIMEOUT;

    private FileObserver mFileObserver;
    /**
     * Set while a file is being handled, so events that arrive meanwhile are dropped rather than
     * queued.
     */
    private volatile boolean mIsParseStarted = false;

    /**
     * Epoch time of the last handled trace. Starting at 0 lets the first trace through, since real
     * timestamps lie far more than 10000 ms from 0.
     */
    private long mLastTraceTimestamp = 0;
    private ANRTraceParser mParser;

    private ANRWatchDog() {
        mParser = new ANRTraceParser();
    }

    public static ANRWatchDog getInstance(){
        if(sInstance == null){
            synchronized (ANRWatchDog.class){
                if(sInstance == null){
                    sInstance = new ANRWatchDog();
                }
            }
        }
        return sInstance;
    }


    /**
     * Does nothing if an observer already exists. If startWatching throws, the field is cleared so
     * a later call can try again.
     */
    public synchronized void startWatching() {
        if (mFileObserver != null) {
            LogUtil.d("It's already started!");
            return;
        }

        mFileObserver = createFileObserver();
        try {
            mFileObserver.startWatching();
            LogUtil.d("Start anr watch dog!");
        } catch (Exception e) {
            mFileObserver = null;
            LogUtil.e("Start anr watch dog failed!", e);
        }
    }

    public synchronized void stopWatching() {
        if (mFileObserver == null) {
            LogUtil.d("It's already closed!");
            return;
        }

        try {
            mFileObserver.stopWatching();
            // Cleared only after a successful stop, so a failed stop leaves the observer in place
            // for another attempt.
            mFileObserver = null;
            LogUtil.d("Close anr watch dog!");
        } catch (Exception e) {
            LogUtil.e("Stop anr watch dog failed!", e);
        }
    }

    private FileObserver createFileObserver() {
        // CLOSE_WRITE fires once a writer closes the file, so the trace is complete before
        // parsing. The path given to onEvent is relative to ANR_PATH.
        return new FileObserver(ANR_PATH, FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                if (path == null) {
                    return;
                }

                if (path.contains(ANR_FILE_NAME)) {
                    String filePath = ANR_PATH + path;
                    LogUtil.d("Is anr file:" + filePath);
                    handleError(filePath);
                }
            }
        };
    }

    private void handleError(String filePath) {
        if (mIsParseStarted) {
            LogUtil.d("Is already in parse, just return!");
            return;
        }

        mIsParseStarted = true;
        try {
            // false reads only the pid, time and process name, which is all the checks below need.
            ANRTrace trace = mParser.parse(filePath, false);
            if (trace == null) {
                LogUtil.d("Can't get trace, just return!");
                return;
            }

            long myPid = android.os.Process.myPid();
            if (myPid != trace.getPid()) {
                LogUtil.d("ANRTrace: Not our process, no need to handle:" + trace.getProcessName());
                return;
            }

            //als sometime can't get timestamp, so just set to current time
            long timeStamp = trace.getTimeStamp();
            if (timeStamp <= 0) {
                LogUtil.d("Can't get trace timestamp, set to currentTimeMillis");
                timeStamp = System.currentTimeMillis();
            }

            //one application never process more than one anr in the ANR_PROCESS_PERIOD
            if (Math.abs(timeStamp - mLastTraceTimestamp) < ANR_PROCESS_PERIOD) {
                LogUtil.d("Shout not process another anr in this period:" + ANR_PROCESS_PERIOD);
                return;
            }

            // Recorded before the error-state wait, so another trace inside the window is skipped
            // even if this one finds no error info.
            mLastTraceTimestamp = timeStamp;
            Context context = ContextHelper.getApplicationContext();
            // Blocks the observer thread for up to about ten seconds while polling.
            ActivityManager.ProcessErrorStateInfo errorInfo = getErrorStateInfo(context, GET_PROCESS_ERROR_STATE_TIMEOUT);
            if (errorInfo == null) {
                LogUtil.d("Can't found a process error state info!");
                return;
            }

            // The first NOT_RESPONDING entry found may belong to another process, and in that case
            // nothing is reported.
            if (myPid != errorInfo.pid) {
                LogUtil.d("ProcessErrorStateInfo: Not our process, no need to handle:" + errorInfo.processName);
                return;
            }

            trace.setShortMsg(errorInfo.shortMsg);
            trace.setLongMsg(errorInfo.longMsg);
            LogUtil.d("Found a valid anr:" + trace.toString());
            onError(trace);
        } finally {
            // Runs on every exit path, including the early returns, so later files are handled
            // again.
            mIsParseStarted = false;
        }
    }

    /**
     * Polls every GET_ERROR_STATE_PERIOD ms, returning the first NOT_RESPONDING entry; a negative
     * timeout still gives one try.
     */
    private ActivityManager.ProcessErrorStateInfo getErrorStateInfo(Context context, long timeout) {
        ActivityManager am = ActivityManager.class.cast(context.getSystemService(Context.ACTIVITY_SERVICE));
        //calc the try count for get process error state, not exact
        long count = timeout >= 0 ? (timeout / GET_ERROR_STATE_PERIOD) : 0;
        for (int i = 0; i <= count; i++) {
            LogUtil.d("Try to get anr error state info:"+i);
            List<ActivityManager.ProcessErrorStateInfo> pesiList = am.getProcessesInErrorState();
            // A null list, as before the error state is posted, waits for the next try too.
            if (pesiList != null) {
                for (ActivityManager.ProcessErrorStateInfo pesi : pesiList) {
                    if (pesi.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        LogUtil.d("Found an anr error info!");
                        return pesi;
                    }
                }
            }

            try {
                Thread.sleep(GET_ERROR_STATE_PERIOD);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and polling continues with the next try.
                LogUtil.e("Interrupted to get info.", e);
            }
        }

        LogUtil.d("Get anr error info end!");
        return null;
    }

    private void onError(ANRTrace trace) {
        // Reported under the name "ANR" with both messages joined by a newline; a null message
        // appears as the text "null".
        FridayAnalyzeAgent.onError("ANR", trace.getShortMsg()+"\n"+trace.getLongMsg());
        FridayAnalyzeAgent.onKillProcess();
    }

}
