/*
 * Keeps the link alive by sending an idle command every second through the command service, and
 * checks every five seconds that receiveHeartbeat has been called since the previous check. The
 * two timers share the mIsLive flag. receiveHeartbeat sets it, and the check task clears it with
 * getAndSet, so one incoming heartbeat covers one check window. On a missed window the listener is
 * told of the timeout and the heartbeat stops itself. start and stop are synchronized and guarded
 * by mIsRunning, so a repeated start or stop does nothing.
 */
package com.evrebex.maxhub.mobile.protocol.old.heartbeat;

import android.util.Log;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandConstants;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;
import com.evrebex.maxhub.mobile.protocol.old.utils.CommandUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class Heartbeat {
    private static final String TAG = "Heartbeat";
    private static final int HEARTBEAT_SEND_INTERVAL = 1000;// 发送心跳间隔 1秒
    private static final int HEARTBEAT_CHECK_INTERVAL = 5000;
    private static final int DELAY_TIME_VALUE = 0;
    private AtomicBoolean mIsLive = new AtomicBoolean();
    private Timer mSendHeartbeatTimer;
    private Timer mCheckHeartbeatTimer;
    private Heartbeat. OnHeartbeatListener mOnHeartbeatListener;
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile Heartbeat sInstance;
    /**
     * Read and written only inside the synchronized start and stop.
     */
    private boolean mIsRunning = false;

    public static Heartbeat getInstance() {
        if (sInstance == null) {
            synchronized (Heartbeat.class) {
                if (sInstance == null) {
                    sInstance = new Heartbeat();
                }
            }
        }
        return sInstance;
    }

    private Heartbeat() {
    }

    public synchronized void start() {
        Log.i(TAG, "heartbeat start");
        if (!mIsRunning) {
            mIsRunning = true;
            startSendHeartbeat();
            startReceiveHeartbeat();
        }
    }

    public synchronized void stop() {
        Log.i(TAG, "heartbeat stop");
        if (mIsRunning) {
            // A cancelled Timer cannot be scheduled again, which is why each start builds new
            // timers.
            mSendHeartbeatTimer.cancel();
            mCheckHeartbeatTimer.cancel();
            // Clearing the listener lets setOnHeartbeatListener accept a new one; until then later
            // listeners are ignored.
            mOnHeartbeatListener = null;
            mIsRunning = false;
        }
    }

    public void setOnHeartbeatListener(Heartbeat.OnHeartbeatListener listener) {
        // Only the first listener is kept, and each later call is dropped until stop resets the
        // field to null.
        if (mOnHeartbeatListener == null) {
            mOnHeartbeatListener = listener;
        }
    }

    public void receiveHeartbeat() {
        mIsLive.set(true);
    }

    private void startSendHeartbeat() {
        mSendHeartbeatTimer = new Timer();
        // With a delay of 0, the first idle command goes out at once, then every 1000 ms on this
        // timer's own thread.
        mSendHeartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CommandRequest request = CommandUtil.initCommandRequest(
                        CommandConstants.COMMAND_TYPE_IDLE, CommandConstants.COMMAND_ID_IDLE);
                ClientManager.getInstance().getCommandService().sendRequest(request);
            }
        }, DELAY_TIME_VALUE, HEARTBEAT_SEND_INTERVAL);
    }

    private void startReceiveHeartbeat() {
        mCheckHeartbeatTimer = new Timer();
        mCheckHeartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // For example, heartbeats at 1.2 s and 3.4 s make the 5 s check see true and clear
                // it. If none arrive before 10 s, that check sees false and times out.
                if (mIsLive.getAndSet(false)) {
                    return;
                }

                // 心跳超时
                Log.i(TAG, "receive heartbeat time out");
                // Copying to a local means a concurrent stop that nulls the field cannot make the
                // call below throw.
                OnHeartbeatListener listener = mOnHeartbeatListener;
                if (listener != null) {
                    Log.i(TAG, "receive heartbeat time out");
                    listener.onReceiveTimeOut();
                }
                // Runs on the check timer's thread and cancels both timers, so this run is the
                // last one.
                stop();
            }
        }, HEARTBEAT_CHECK_INTERVAL, HEARTBEAT_CHECK_INTERVAL);
    }

    public interface OnHeartbeatListener {

        void onReceiveTimeOut();
    }
}
