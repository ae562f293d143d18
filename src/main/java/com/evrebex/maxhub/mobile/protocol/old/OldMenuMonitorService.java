/*
 * Adapts the old protocol to the menu-monitor interface. Disconnection reaches the single listener
 * from two sources: a heartbeat receive timeout and the command channel reporting the server
 * disconnected. The constructor registers with the shared command service and the heartbeat
 * singleton before init supplies a listener, so events arriving in that gap are dropped by the
 * null checks. Capabilities are fixed: mirror, photo and media are reported as supported and
 * remote control is not, and the remote-control requests do nothing.
 */
package com.evrebex.maxhub.mobile.protocol.old;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandResponse;
import com.evrebex.maxhub.mobile.protocol.old.heartbeat.Heartbeat;

public class OldMenuMonitorService implements MenuMonitor.Service {
    private static final String TAG = "OldMenuMonitorServic";

    private MenuMonitor.Listener mListener;

    private Command.Service mCommandServer;

    /**
     * A heartbeat receive timeout is reported to the listener as an ordinary server disconnect.
     */
    private Heartbeat.OnHeartbeatListener mOnHeartbeatListener = new Heartbeat.OnHeartbeatListener() {
        @Override
        public void onReceiveTimeOut() {
            if (mListener != null) {
                mListener.onDisconnectServer();
            }
        }
    };

    /**
     * Of the command-channel callbacks, only disconnection is forwarded; responses and errors are
     * ignored by this monitor.
     */
    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {
        @Override
        public void onReceiveCommandResponse(CommandResponse commandResponse) {
            // do nothing
        }

        @Override
        public void onError(String s, int i) {
            // do nothing
        }

        @Override
        public void onDisconnectServer() {
            if (mListener != null) {
                mListener.onDisconnectServer();
            }
        }
    };

    /**
     * Construction has side effects: it needs ClientManager to already hold a non-null command
     * service, since register is called on it straight away.
     */
    public OldMenuMonitorService() {
        mCommandServer = ClientManager.getInstance().getCommandService();
        mCommandServer.register(mCommandHandlerListener);
        Heartbeat.getInstance().setOnHeartbeatListener(mOnHeartbeatListener);
    }

    @Override
    public void init(MenuMonitor.Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean isServerSupportMirror() {
        return true;
    }

    @Override
    public boolean isServerSupportPhoto() {
        return true;
    }

    @Override
    public boolean isServerSupportMedia() {
        return true;
    }

    @Override
    public boolean isServerSupportRemoteController() {
        // Reports false in line with the no-op remote-control requests below and with
        // OldServiceFactory returning null for the remote touch service.
        return false;
    }

    @Override
    public void requestRemoteControl() {
        // do nothing
    }

    @Override
    public void requestForceRemoteControl() {
        // do nothing
    }

    @Override
    public void requestRemoteControlVolumeGet() {
        // do nothing
    }

    @Override
    public void requestRemoteControlVolumeSet(int volume) {
        // do nothing
    }
}
