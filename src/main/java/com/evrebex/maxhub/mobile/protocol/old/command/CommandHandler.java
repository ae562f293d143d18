/*
 * Last inbound stage after decoding: it passes each CommandResponse and each channel-inactive
 * event to every listener in a list it shares by reference with whoever built it. Messages of any
 * other type are dropped. Decoded responses are not passed further down the pipeline.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.List;

class CommandHandler extends ChannelInboundHandlerAdapter {

    private static final String TAG = "CommandHandler";

    /**
     * This is the caller's own list object, so adding to it elsewhere takes effect here and
     * clearListener empties it for the caller as well.
     */
    private List<CommandHandlerListener> mCommandClientListeners;

    public CommandHandler(List<CommandHandlerListener> commandClientListeners) {
        mCommandClientListeners = commandClientListeners;
    }

    public void clearListener() {
        mCommandClientListeners.clear();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        for (CommandHandlerListener listener : mCommandClientListeners) {
            listener.onDisconnectServer();
        }
        // Listeners hear about the disconnect first, then the event continues to later handlers in
        // the pipeline.
        super.channelInactive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The message is not forwarded to the next handler, so this handler is the end of the
        // inbound path for command responses.
        onHandleMessage(msg);
    }

    /*------------------------------------private method--------------------------------------------*/
    private void onHandleMessage(Object msg) {
        // only decoded command responses are dispatched
        if (msg instanceof CommandResponse) {
            handleMessage((CommandResponse) msg);
        }
    }

    private void handleMessage(CommandResponse commandResponse) {
        for (CommandHandlerListener listener : mCommandClientListeners) {
            listener.onReceiveCommandResponse(commandResponse);
        }
    }
}
