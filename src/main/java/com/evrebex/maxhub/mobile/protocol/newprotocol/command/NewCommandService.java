/*
 * Wraps the shared CrcpManager singleton behind the command-service interface and tracks whether
 * the connection is up. The constructor registers one CrcpManager listener, which on disconnect
 * clears the connected flag and tells every registered CommandHandlerListener. connectToServer
 * records the IP, then passes CrcpManager's connect results to the caller's callback while
 * updating the flag. disconnect detaches that listener, clears all EventManager listeners and
 * closes the session. checkPingcode reports success through the Listener stored by init without
 * contacting the server.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.command;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.protocol.ConnectCallback;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventManager;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：新的指令通道服务
 */
public class NewCommandService implements Command.Service{

    private static final String TAG = "NewCommandService";

    private String mServerIp;

    /**
     * Set true only by a successful connect; cleared by a failed connect, a disconnect notice or
     * disconnect().
     */
    private boolean isConnected;

    private Command.Listener mListener;


    /**
     * 指令通道的监听器
     */
    private CrcpManager.OnCrcpManagerListener mOnCrcpManagerListener ;


    @Override
    public int getCommandSequence() {
        return 0;
    }

    private List<CommandHandlerListener> mCommandHandlerListeners;

    public NewCommandService() {
        mOnCrcpManagerListener = new CrcpManager.OnCrcpManagerListener() {
            @Override
            public void onDisconnected(String reason) {
                isConnected = false;
                for (CommandHandlerListener listener : mCommandHandlerListeners) {
                    listener.onDisconnectServer();
                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        };


        // The list must exist before the listener is registered on the next line, because
        // onDisconnected iterates it and would hit a null list otherwise.
        mCommandHandlerListeners = new ArrayList<>();
        CrcpManager.getInstance().addCrcpManagerListener(mOnCrcpManagerListener);
    }

    @Override
    public void connectToServer(String ip, int port, final ConnectCallback callback) {
        // Stored before the attempt, so getServerIp returns this address even when the connect
        // fails.
        mServerIp = ip;
        CrcpManager.getInstance().connectToServer(ip, port, new CrcpManager.OnCrcpConnectCallback() {
            @Override
            public void onConnectSuccess() {
                isConnected = true;
                callback.onConnectSuccess();
            }

            @Override
            public void onConnectFail(int errorCode) {
                isConnected = false;
                callback.onConnectFail(errorCode);
            }

            @Override
            public void onCompatibilityCheck(int check) {
                callback.onCompatibilityCheck(check);
            }
        });

    }

    @Override
    public void disconnect() {
        // The listener is added only in the constructor, so once it is removed here a later
        // connectToServer on this instance does not forward disconnects to handlers again.
        CrcpManager.getInstance().removeCrcpManagerListener(mOnCrcpManagerListener);
        EventManager.getInstance().clearListener();
        CrcpManager.getInstance().closeSession();
        isConnected = false;
    }

    @Override
    public void sendRequest(CommandRequest request) {

    }

    @Override
    public void checkPingcode(String serverIp, String pinCode) {
        CLog.i(TAG, "new protocol check pincode");
        //这里直接返回
        if (mListener != null) {
            // Reports success straight away; if init was never called, nothing is reported.
            mListener.onConnectSuccess(0, 4);
        }
    }

    @Override
    public String getServerIp() {
        return mServerIp;
    }

    @Override
    public void init(Command.Listener listener) {
        mListener = listener;
    }

    @Override
    public void register(CommandHandlerListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice; each unregister
        // removes one occurrence.
        mCommandHandlerListeners.add(listener);
    }

    @Override
    public void unregister(CommandHandlerListener listener) {
        mCommandHandlerListeners.remove(listener);
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }



}
