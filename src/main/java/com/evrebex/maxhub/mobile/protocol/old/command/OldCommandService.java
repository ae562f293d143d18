/*
 * Manages one TCP connection to the server for the older command protocol, built on Netty.
 * connectToServer caches the address and calls doConnect, which rebuilds the event loop group,
 * bootstrap, handler and encoder through setupNetty and attaches mChannelFutureListener to the
 * connect future. That listener either stores the channel and starts the heartbeat, or retries and
 * finally reports failure through the ConnectCallback. Outgoing CommandRequest objects pass
 * through the channel's encoder. Decoded responses reach the CommandHandlerListener list, which
 * begins with this service's own listener for heartbeat and connect replies and grows as other
 * services call register.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import android.util.Log;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.protocol.ConnectCallback;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.old.heartbeat.Heartbeat;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ConnectResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.RequestConnectInfo;
import com.google.protobuf.InvalidProtocolBufferException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.ArrayList;
import java.util.List;

public class OldCommandService implements Command.Service {

    private static final String TAG = "OldCommandService";
    /**
     * Connect timeout in milliseconds, applied as Netty's CONNECT_TIMEOUT_MILLIS option on each
     * bootstrap.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    /**
     * Extra attempts after the first failure: mRetry goes 3, 2, 1, 0 across three retries, so one
     * connectToServer call makes at most four connect attempts before onConnectFail.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private EventLoopGroup mGroup;
    private Bootstrap mBootstrap;
    private Channel mChannel;
    private ChannelFuture mChannelFuture;
    private CommandHandler mCommandHandler;
    private CommandEncoder mCommandEncoder;
    private Command.Listener mCommandListener;
    private ConnectCallback mConnectCallback;
    /**
     * getCommandSequence hands out the current value and then increments it, so the first request
     * is numbered 100 and the next 101.
     */
    private int mCommandSequence = 100;
    /**
     * The same list object is passed to every CommandHandler that setupNetty creates, so listeners
     * added through register go into the list that the handler was given.
     */
    private List<CommandHandlerListener> mCommandHandlerListeners;
    private String mCacheIp;
    private int mCachePort;
    /**
     * Counts down in mChannelFutureListener and is reset to MAX_RETRY_COUNT by every
     * connectToServer call.
     */
    private int mRetry = 0;
    private boolean isConnected;

    /**
     * Field initializers run before this body, so mCommandHandlerListener is already built and
     * becomes the first entry in the list.
     */
    public OldCommandService() {
        mCommandHandlerListeners = new ArrayList<>();
        mCommandHandlerListeners.add(mCommandHandlerListener);
    }

    @Override
    public void connectToServer(String ip, int port, ConnectCallback callback) {
        if (callback == null) {
            return;
        }
        mConnectCallback = callback;
        mCacheIp = ip;
        mCachePort = port;
        // Each new connect request gets a full set of retries, whatever an earlier attempt used
        // up.
        mRetry = MAX_RETRY_COUNT;
        // With port -1 the address and callback are only cached; no connection is made and
        // getServerIp still returns the given ip.
        if (port != -1) {
            doConnect(ip, port);
        }
    }

    @Override
    public void disconnect() {
        // The heartbeat is stopped first so that it cannot act on a channel that is being torn
        // down.
        Heartbeat.getInstance().stop();
        if (mChannel != null) {
            mChannel.close();
        }
        if (mChannelFuture != null) {
            // The listener is removed before cancel, because a cancelled future is not successful
            // and would otherwise send mChannelFutureListener into its retry branch.
            mChannelFuture.removeListener(mChannelFutureListener);
            mChannelFuture.cancel(true);
        }
        if (mCommandHandler != null) {
            mCommandHandler.clearListener();
            // keeps this service's own response handler for its next connect
            mCommandHandlerListeners.add(mCommandHandlerListener);
        }
        // Clearing the channel turns later sendRequest calls into no-ops until a new connect
        // succeeds.
        mChannel = null;
        mChannelFuture = null;
        isConnected = false;
        if (mGroup != null) {
            mGroup.shutdownGracefully();
        }
    }

    @Override
    public int getCommandSequence() {
        return mCommandSequence++;
    }

    @Override
    public void checkPingcode(String deviceName, String deviceVersion) {
        CLog.i("OldCommandService", "old protocol check pincode");
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.setVersion(CommandConstants.PACKAGE_VERSION);
        commandRequest.setSequence(getCommandSequence());
        commandRequest.setCommandType(CommandConstants.COMMAND_TYPE_CONNECT);
        commandRequest.setCommandId(CommandConstants.COMMAND_ID_CONNECT_SERVER);
        // The connect request carries the given device name and version, device type 1 and an
        // empty pin code.
        RequestConnectInfo.RequestConnect requestConnect = RequestConnectInfo.RequestConnect.newBuilder()
                .setDeviceName(deviceName)
                .setDeviceType(1)
                .setDeviceVersion(deviceVersion)
                .setPinCode("")
                .build();
        byte[] body = requestConnect.toByteArray();
        // The header's body length is taken from the serialized protobuf, so it always matches the
        // bytes set as the body.
        commandRequest.setBodyLength(body.length);
        commandRequest.setBody(body);
        sendRequest(commandRequest);
    }

    @Override
    public String getServerIp() {
        return mCacheIp;
    }

    @Override
    public void init(Command.Listener listener) {
        this.mCommandListener = listener;
    }

    @Override
    public void sendRequest(CommandRequest request) {
        // Requests made while no channel is open are dropped without any error or callback.
        if (mChannel != null) {
            mChannel.writeAndFlush(request);
        }
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void register(CommandHandlerListener listener) {
        mCommandHandlerListeners.add(listener);
    }

    @Override
    public void unregister(CommandHandlerListener listener) {
        mCommandHandlerListeners.remove(listener);
    }

    /**
     * Any exception while building the bootstrap or starting the connect tears everything down
     * through disconnect and reports failure code -97531 at once, without retrying.
     */
    private void doConnect(String host, int port) {
        try {
            setupNetty();
            mChannelFuture = mBootstrap.connect(host, port);
            mChannelFuture.addListener(mChannelFutureListener);
        } catch (Exception e) {
            disconnect();
            mConnectCallback.onConnectFail(-97531);
        }
    }

    /**
     * A new group, bootstrap, handler and encoder are made on every attempt, so nothing from a
     * failed attempt is reused.
     */
    private void setupNetty() throws Exception {
        // The group of an earlier attempt is shut down before a new one replaces it.
        if (mGroup != null) {
            mGroup.shutdownGracefully();
        }
        mGroup = new NioEventLoopGroup();
        mBootstrap = new Bootstrap();
        mCommandHandler = new CommandHandler(mCommandHandlerListeners);
        mCommandEncoder = new CommandEncoder();
        mBootstrap.group(mGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel socketChannel) throws Exception {
                        ChannelPipeline pipeline = socketChannel.pipeline();
                        pipeline.addLast("decoder", new CommandDecoder(65536, 0, 4, 7, 0));
                        pipeline.addLast("encoder", mCommandEncoder);
                        pipeline.addLast(mCommandHandler);
                    }
                });
    }

    /**
     * Runs when a connect attempt finishes; a null or unsuccessful future takes the retry path
     * while mRetry is above zero and otherwise shuts down the group and reports -97531.
     */
    private ChannelFutureListener mChannelFutureListener = new ChannelFutureListener() {
        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            if (future != null && future.isSuccess()) {
                Log.i(TAG, "channel future is success!");
                mChannel = future.channel();
                mConnectCallback.onConnectSuccess();
                // isConnected turns true only after onConnectSuccess has returned, so
                // isConnected() still reads false inside that callback.
                Heartbeat.getInstance().start();
                isConnected = true;
            } else {
                if (mRetry > 0) {
                    Log.i(TAG, "channel future is null! retry:" + mRetry);
                    try {
                        // The 500 ms pause blocks the thread running this listener before the next
                        // attempt is started.
                        Thread.sleep(500);
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                    doConnect(mCacheIp, mCachePort);
                    // mRetry is lowered only after doConnect returns; because the new attempt
                    // completes asynchronously, its listener call sees the reduced count.
                    mRetry--;
                } else {
                    Log.e(TAG, "channel future connect error!");
                    mGroup.shutdownGracefully();
                    mConnectCallback.onConnectFail(-97531);
                }
            }
        }
    };

    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {

        @Override
        public void onReceiveCommandResponse(CommandResponse response) {
            // An idle-type response with the idle id is the server's heartbeat reply and is handed
            // to Heartbeat.
            if (response.getCommandType() == CommandConstants.COMMAND_TYPE_IDLE
                    && response.getCommandId() == CommandConstants.COMMAND_ID_IDLE) {
                Heartbeat.getInstance().receiveHeartbeat();
            }
            // Connect-type responses are checked further by id in parseConnectResponse; other
            // response types are left to the other registered listeners.
            if (response.getCommandType() == CommandConstants.COMMAND_TYPE_CONNECT) {
                parseConnectResponse(response);
            }
        }

        @Override
        public void onDisconnectServer() {
            if (mCommandListener != null) {
                mCommandListener.onDisconnectServer();
            }
        }

        @Override
        public void onError(String error, int errorCode) {

        }
    };

    private void parseConnectResponse(CommandResponse response) {
        if (response.getCommandId() == CommandConstants.COMMAND_ID_SERVER_RESPONSE) {
            onServiceConnected(response);
        }
    }

    /**
     * Result type 1 reports success with the receiver type and maximum window count, -102 reports
     * safe-mode waiting and -100 reports failure. Any other result gives no callback, and a body
     * that cannot be parsed gives onParseError.
     */
    private void onServiceConnected(CommandResponse response) {
        try {
            ConnectResponseInfo.ConnectResponse connectResponse =
                    ConnectResponseInfo.ConnectResponse.parseFrom(response.getBody());
            Log.i(TAG, "onServiceConnected:" + connectResponse.getResultType());
            if (connectResponse.getResultType() == 1) {
                mCommandListener.onConnectSuccess(connectResponse.getReceiverType(), connectResponse.getMaxWindowCount());
            } else if (connectResponse.getResultType() == -102) {
                mCommandListener.onSafemodeWaiting();
            } else if (connectResponse.getResultType() == -100) {
                mCommandListener.onConnectFail();
            }
        } catch (InvalidProtocolBufferException e) {
            mCommandListener.onParseError();
        }
    }
}
