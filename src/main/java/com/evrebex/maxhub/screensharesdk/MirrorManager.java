/*
 * Base for mirroring to the connected server; it listens to the protocol's mirror service and
 * keeps the shared ScreenShare status in step. startMirror sets PREPARE_MIRROR and sends the start
 * command, and the service answers through the callbacks. onMirrorSuccess with a port sets
 * SCREEN_MIRRORING, starts a SimpleRxTask that opens the mirror data channel, then notifies
 * listeners. Failure and out of range return the status to CONNECTED, and server exit does so
 * unless it is IDLE. Each event is fanned out to the registered listeners, and subclasses decide
 * what counts as mirroring.
 */
package com.evrebex.maxhub.screensharesdk;

import android.text.TextUtils;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;
import com.evrebex.maxhub.screensharesdk.common.task.SimpleRxTask;
import com.evrebex.maxhub.screensharesdk.common.utils.ListenerHandler;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorService;

import java.util.List;

public abstract class MirrorManager implements Mirror.Listener {
    private static final String TAG = "MirrorHelper";

    /**
     * The data-channel connect task; a new one cancels the previous one unless it is already
     * cancelled.
     */
    private SimpleRxTask mConnectMirrorRxTask;
    private Mirror.Service mService;

    private ListenerHandler<Listener> mListenerHandler = new ListenerHandler<>();

    MirrorManager() {
        mService = ClientManager.getInstance().getMirrorService();
    }

    //============================interface=====================================

    public void init() {
        // Hands this object to the mirror service as its listener; the mirror callbacks below come
        // through that service.
        mService.init(this);
    }

    public abstract boolean isMirroring();

    public boolean isPrepareMirror() {
        return ScreenShare.getInstance().getStatus() == ScreenShareStatus.PREPARE_MIRROR;
    }

    public void addListener(Listener listener) {
        mListenerHandler.addListener(listener);
    }

    public void removeListener(Listener listener) {
        mListenerHandler.removeListener(listener);
    }

    public void removeAllListener() {
        mListenerHandler.removeAllListeners();
    }

    public void startMirror() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.PREPARE_MIRROR);
        mService.sendStartMirrorCommand();
    }

    public void keepAspectRatio(boolean isKeepAspectRatio) {
        mService.keepAspectRatio(isKeepAspectRatio);
    }

    public void stopMirror() {
        // An IDLE status is kept and any other drops back to CONNECTED. Listeners get onExit
        // before the stop command is sent.
        if(ScreenShare.getInstance().getStatus() != ScreenShareStatus.IDLE) {
            ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        }
        for (Listener listener : getListener()) {
            listener.onExit();
        }
        mService.sendStopMirrorCommand();
    }

    public void destroyMirror() {
        // Same as stopMirror here; ScreenMirrorManager adds its own teardown before calling it.
        stopMirror();
    }

    //==============do some inner for mirror==============

    private void connectProjectionServer(final int port) {
        cancelConnectMirrorTask();
        mConnectMirrorRxTask = new SimpleRxTask<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                // Without a server IP from the command service the task ends quietly, with no
                // channel and no error for listeners.
                String ip = ClientManager.getInstance().getCommandService().getServerIp();
                if (TextUtils.isEmpty(ip)) {
                    return null;
                }
                //connect tcp data pack server
                ClientManager.getInstance().getMirrorDataSender().connectToServer(ip, port, new MirrorDataSender.Listener() {
                    @Override
                    public void onConnectSuccess() {
                        // Once the data channel is up, the current screen size is sent before the
                        // mirror service starts screen capture (camera mirroring encodes without it).
                        mService.sendOrientationChangeCommand(
                                SystemUtil.getRecentScreenWidth(), SystemUtil.getRecentScreenHeight());
                        // Only screen mirroring starts MirrorService here; other subclasses stop
                        // after the size command.
                        if (MirrorManager.this instanceof ScreenMirrorManager) {
                            MirrorService.startMe(ScreenShare.getInstance().getContext());
                        }
                    }

                    @Override
                    public void onConnectError() {
                        // A data-channel failure is handled like a mirror failure: status goes to
                        // CONNECTED and listeners get onError.
                        onMirrorFail();
                    }

                    @Override
                    public void onClearBuffer() {
                        // Passed to MirrorHelper to clear its MediaCodec buffer.
                        MirrorHelper.getInstance().clearMediacodecBuffer();
                    }
                });

                return null;
            }

        };
        mConnectMirrorRxTask.start();
    }

    private void cancelConnectMirrorTask() {
        // Unlike ConnectManager's tasks, this one is cancelled without first checking whether it
        // is still running.
        if (mConnectMirrorRxTask != null && !mConnectMirrorRxTask.isCancelled()) {
            mConnectMirrorRxTask.cancel();
            mConnectMirrorRxTask = null;
        }
    }

    //==========================callback===================================

    @Override
    public void onMirrorSuccess(int port) {
        // The status is set before the channel task starts, and listeners get onSuccess right
        // after the task is started, not from its connect callback.
        ScreenShare.getInstance().setStatus(ScreenShareStatus.SCREEN_MIRRORING);
        connectProjectionServer(port);
        onSuccessNotify();
    }

    private void onSuccessNotify() {
        for (Listener listener : getListener()) {
            listener.onSuccess();
        }
    }

    @Override
    public void onMirrorSuccess() {
        // This variant only notifies and changes no status; ScreenMirrorManager sets the status in
        // its override.
        onSuccessNotify();
    }

    @Override
    public void onMirrorFail() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        for (Listener listener : getListener()) {
            listener.onError();
        }
    }

    @Override
    public void onOutOfRange() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        for (Listener listener : getListener()) {
            listener.onOutOfRange();
        }
    }

    @Override
    public void onMirrorExitByServer() {
        // Same IDLE guard as stopMirror.
        if(ScreenShare.getInstance().getStatus() != ScreenShareStatus.IDLE) {
            ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        }
        for (Listener listener : getListener()) {
            listener.onMirrorExitByServer();
        }
    }

    @Override
    public void onNotifyTcpInfo(int netInfoType) {
        for (Listener listener : getListener()) {
            listener.onNotifyTcpInfo(netInfoType);
        }
    }

    private List<Listener> getListener() {
        return mListenerHandler.getListeners();
    }

    public interface Listener {
        void onSuccess();

        void onError();

        void onExit();

        void onOutOfRange();

        void onMirrorExitByServer();

        void onNotifyTcpInfo(int netInfoType);
    }
}
