/*
 * Serialises a CommandRequest onto the wire as an 11-byte header followed by the body, in the same
 * field order that CommandDecoder reads back.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

class CommandEncoder extends MessageToByteEncoder<CommandRequest> {

    private static final String TAG = "CommandEncoder";

    /**
     * The length written is getBodyLength, not the body array's size, so callers must set it to
     * body.length or the peer will split frames in the wrong place. The body must be non-null, and
     * the retain bytes are never written.
     */
    @Override
    protected void encode(ChannelHandlerContext ctx, CommandRequest msg, ByteBuf out) throws Exception {

        if (msg == null) {
            throw new NullPointerException("request is null");
        }

        // |包体长度|
        out.writeInt(msg.getBodyLength());
        // | 版本 |
        out.writeByte(msg.getVersion());
        // |自增序号|
        out.writeInt(msg.getSequence());
        // |命令类型|
        out.writeByte(msg.getCommandType());
        // |命令ID|
        out.writeByte(msg.getCommandId());
        // |包体|
        out.writeBytes(msg.getBody());
    }
}
