/*
 * Callbacks for decoded responses, errors carrying a string and an int code, and disconnection.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

public interface CommandHandlerListener {
    void onReceiveCommandResponse(CommandResponse commandResponse);

    void onError(String s, int cmd);

    void onDisconnectServer();
}
