/*
 * Runs one connect attempt at a time over the command service, using two latches.
 * blockToConnectToServer resets all state and then registers mCommandListener. After the socket
 * connects, it sends the device name and app version, then blocks on mAnswerLatch. The listener
 * releases that latch on success, on safe-mode waiting or through fail. When the panel waits in
 * safe mode, the caller then uses isSafemodeWaiting and blockToSafemodeResponse, which blocks on
 * mSafemodeLatch until the panel accepts or fail runs. Fields are volatile because the callbacks
 * run on other threads.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.deviceinfo.DeviceInfoGetter;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.ConnectCallback;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.common.exception.ErrorInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The session with the panel, through the command service of the connection's protocol: connect,
 * handshake (the device's name and version), the panel's answer, safe mode, and disconnect.
 */
public class SessionManager implements ISessionManager {
    private static final String TAG = "[CONNECT]";
    /**
     * Created lazily with double-checked locking; volatile makes the finished object visible to
     * every thread.
     */
    private static volatile SessionManager sInstance;

    private volatile ConnectionInfo mConnectionInfo;
    private volatile CompatInfo mCompatInfo = new CompatInfo(0);
    private volatile boolean mConnected;
    private volatile boolean mSafemodeWaiting;
    private volatile ErrorInfo mError;
    /**
     * Both latches start at 0, so waiting on them before any connect returns at once.
     */
    private volatile CountDownLatch mAnswerLatch = new CountDownLatch(0);
    private volatile CountDownLatch mSafemodeLatch = new CountDownLatch(0);

    public static SessionManager getInstance() {
        if (sInstance == null) {
            synchronized (SessionManager.class) {
                if (sInstance == null) {
                    sInstance = new SessionManager();
                }
            }
        }
        return sInstance;
    }

    private SessionManager() {
    }

    @Override
    public void blockToConnectToServer(ConnectionInfo info, String serverIp, int timeoutMs) throws Exception {
        // recorded first, so that a failed attempt still names the panel it was for
        mConnectionInfo = info;
        mConnected = false;
        mSafemodeWaiting = false;
        mError = null;
        mCompatInfo = new CompatInfo(0);
        // Fresh latches for each attempt, so a release left over from an earlier attempt cannot
        // wake this one.
        mAnswerLatch = new CountDownLatch(1);
        mSafemodeLatch = new CountDownLatch(1);

        final Command.Service commandService = ClientManager.getInstance().getCommandService();
        // The listener must be registered before connecting, so that the panel's answer is not
        // missed.
        commandService.init(mCommandListener);
        commandService.connectToServer(serverIp, info.getPort(), new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                // The handshake is sent only after the socket is up. The panel answers through
                // mCommandListener.
                commandService.checkPingcode(DeviceInfoGetter.getDeviceName(),
                        SystemUtil.getAppVersionName(ScreenShare.getInstance().getContext()));
            }

            @Override
            public void onConnectFail(int result) {
                CLog.w(TAG, "connect to " + serverIp + ":" + info.getPort() + " failed: " + result);
                fail(ErrorInfo.ERROR_UNKNOWN);
            }

            @Override
            public void onCompatibilityCheck(int result) {
                // Each attempt overwrites the value reset to 0 above.
                mCompatInfo = new CompatInfo(result);
            }
        });

        // Example: with timeoutMs 15000 and no reply, answered is false and mError is null, so the
        // attempt ends with ERROR_UNKNOWN and "no answer from". A safe-mode reply releases the
        // latch with no error, so the method returns normally and mConnected is still false.
        boolean answered = mAnswerLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        if (!answered || mError != null) {
            // Closes the half-open link before throwing, so the next attempt starts from a
            // disconnected service.
            commandService.disconnect();
            throw new SessionException(mError != null ? mError : ErrorInfo.ERROR_UNKNOWN,
                    answered ? "refused by " + serverIp : "no answer from " + serverIp);
        }
    }

    @Override
    public boolean isSafemodeWaiting() {
        // Becomes false once onConnectSuccess runs, even though mSafemodeWaiting stays set.
        return mSafemodeWaiting && !mConnected;
    }

    @Override
    public void blockToSafemodeResponse() throws Exception {
        // This wait has no timeout: it ends only when the panel accepts, or when fail runs.
        mSafemodeLatch.await();
        if (mError != null) {
            ClientManager.getInstance().getCommandService().disconnect();
            throw new SessionException(mError, "refused in safe mode");
        }
    }

    public ConnectionInfo getConnectionInfo() {
        return mConnectionInfo;
    }

    public CompatInfo getCompatibilityValue() {
        return mCompatInfo;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Only the command service's link is closed. The latches and the recorded ConnectionInfo stay
     * as they are.
     */
    public void disconnect() {
        mConnected = false;
        ClientManager.getInstance().getCommandService().disconnect();
    }

    /**
     * The error is set before the latches are released, so a thread woken by either latch sees it.
     */
    private void fail(ErrorInfo error) {
        mError = error;
        mAnswerLatch.countDown();
        mSafemodeLatch.countDown();
    }

    private final Command.Listener mCommandListener = new Command.Listener() {
        @Override
        public void onParseError() {
            fail(ErrorInfo.ERROR_UNKNOWN);
        }

        @Override
        public void onSafemodeWaiting() {
            mSafemodeWaiting = true;
            mAnswerLatch.countDown();
        }

        @Override
        public void onConnectFail() {
            fail(ErrorInfo.ERROR_UNKNOWN);
        }

        /**
         * The panel's answer carries its receiver type and how many windows it shows at once.
         */
        @Override
        public void onConnectSuccess(int receiverType, int maxWindowCount) {
            CLog.i(TAG, "session up, receiver type " + receiverType + ", windows " + maxWindowCount);
            // Sets the window limit as a global value, so every later reader of Config uses this
            // panel's count.
            Config.setMaxWindowCount(maxWindowCount);
            mConnected = true;
            // Both latches are released: one for a normal answer, the other for acceptance after
            // safe mode.
            mAnswerLatch.countDown();
            mSafemodeLatch.countDown();
        }

        @Override
        public void onDisconnectServer() {
            // Only the connected flag is cleared; the other state is reset at the next connect.
            mConnected = false;
        }
    };
}
