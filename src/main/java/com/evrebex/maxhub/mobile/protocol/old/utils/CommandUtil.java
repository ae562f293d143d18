/*
 * Builds old-protocol CommandRequest objects that carry a type byte, an id byte and an optional
 * protobuf body. The length field always matches the body's byte count.
 */
package com.evrebex.maxhub.mobile.protocol.old.utils;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;
import com.google.protobuf.MessageLite;

/**
 * Builds the old protocol's requests: version 1, the command service's next sequence number.
 */
public class CommandUtil {
    private static final byte VERSION = 1;

    private CommandUtil() {
    }

    /**
     * Sends a request with no body: an empty array gives a body length of 0, and the body is never
     * null.
     */
    public static CommandRequest initCommandRequest(byte type, byte id) {
        return build(type, id, new byte[0]);
    }

    public static CommandRequest initCommandRequest(byte type, byte id, MessageLite body) {
        return build(type, id, body.toByteArray());
    }

    /**
     * Every request takes its sequence value from the shared command service when it is built, so
     * requests should be built just before they are sent.
     */
    private static CommandRequest build(byte type, byte id, byte[] body) {
        CommandRequest request = new CommandRequest();
        request.setVersion(VERSION);
        request.setSequence(ClientManager.getInstance().getCommandService().getCommandSequence());
        request.setCommandType(type);
        request.setCommandId(id);
        request.setBodyLength(body.length);
        request.setBody(body);
        return request;
    }
}
