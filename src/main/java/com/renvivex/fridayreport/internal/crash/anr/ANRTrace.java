/*
 * Mutable holder for what is read out of one ANR trace: process id, process name, and trace time
 * in epoch milliseconds. It also holds an optional map of thread stacks and the short and long
 * messages filled in later from the system error state. isValid is the check the parser and the
 * watchdog use before accepting a record.
 */
package com.renvivex.fridayreport.internal.crash.anr;

import com.renvivex.fridayreport.util.StringUtils;

import java.util.Map;

/**
 * ANR事件的原始Bean
 */

public class ANRTrace {
    private long mPid;
    private String mProcessName = null;
    private long mTimeStamp;
    /**
     * Keyed by thread name. Each array holds the thread state lines, the stack lines and the tid
     * as text, in that order, as ANRTraceParser fills it.
     */
    private Map<String, String[]> mThreadStacks;
    private String mShortMsg;
    private String mLongMsg;

    public long getPid() {
        return mPid;
    }

    public void setPid(long pid) {
        this.mPid = pid;
    }

    public String getProcessName() {
        return mProcessName;
    }

    public void setProcessName(String procesName) {
        this.mProcessName = procesName;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public Map<String, String[]> getThreadStacks() {
        return mThreadStacks;
    }

    public void setThreadStacks(Map<String, String[]> threadStacks) {
        this.mThreadStacks = threadStacks;
    }

    public String getShortMsg() {
        return mShortMsg;
    }

    public void setShortMsg(String shortMsg) {
        this.mShortMsg = shortMsg;
    }

    public String getLongMsg() {
        return mLongMsg;
    }

    public void setLongMsg(String longMsg) {
        this.mLongMsg = longMsg;
    }


    /**
     * Messages and stacks are not checked: a record is valid once the pid and time are positive
     * and the process name is non-blank.
     */
    public boolean isValid() {
        return mPid > 0 && mTimeStamp > 0 && !StringUtils.isBlank(mProcessName);
    }

    @Override
    public String toString() {
        return "pid:" + mPid + " processName:" + mProcessName + " timestamp:" + mTimeStamp;
    }

}
