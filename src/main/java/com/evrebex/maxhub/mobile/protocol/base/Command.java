/*
 * Declares the command channel contract. Service opens and closes the server connection, sends
 * CommandRequest objects and registers CommandHandlerListener handlers, while the Listener passed
 * to init receives parse errors, safe-mode waiting and connection state.
 */
package com.evrebex.maxhub.mobile.protocol.base;

import com.evrebex.maxhub.mobile.protocol.ConnectCallback;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;

/**
 * 通信相关接口
 */
public class Command {
    public interface Service {
        void init(Command.Listener listener);

        String getServerIp();

        boolean isConnected();

        void sendRequest(CommandRequest request);

        /**
         * Reports through its own ConnectCallback, apart from the Listener given to init.
         */
        void connectToServer(String server, int port, ConnectCallback callback);

        void checkPingcode(String pingcode, String ip);

        void disconnect();

        int getCommandSequence();

        void register(CommandHandlerListener listener);

        void unregister(CommandHandlerListener listener);
    }

    public interface Listener {
        void onParseError();

        void onSafemodeWaiting();

        void onConnectFail();

        void onConnectSuccess(int serverLowVersion, int serverMinorlVersion);

        void onDisconnectServer();
    }
}
