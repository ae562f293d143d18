/*
 * Splits the inbound byte stream into whole frames with Netty's length-field decoder, then parses
 * each frame's header and body into a CommandResponse for the next handler. The parsing reads the
 * length field from the start of the frame, so the decoder must be built with initialBytesToStrip
 * set to 0, or every later field shifts by the stripped bytes.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

class CommandDecoder extends LengthFieldBasedFrameDecoder {

    public CommandDecoder(int maxFrameLength,
                          int lengthFieldOffset,
                          int lengthFieldLength,
                          int lengthAdjustment,
                          int initialBytesToStrip) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        if (in == null) {
            return null;
        }

        // The superclass returns null until a complete frame has been buffered, and otherwise
        // returns that frame as its own ByteBuf.
        Object response = super.decode(ctx, in);
        if (response != null) {
            in = (ByteBuf) response;
            CommandResponse commandResponse = new CommandResponse();

            // Fields are read in the exact order CommandEncoder writes them; bytes 0 to 10 form
            // the header.
            int bodyLength = in.readInt();
            commandResponse.setVersion(in.readByte());
            commandResponse.setSequence(in.readInt());
            commandResponse.setCommandType(in.readByte());
            commandResponse.setCommandId(in.readByte());

            // |包体|
            byte[] body = new byte[bodyLength];
            // The frame holds bodyLength + 11 bytes, so after the header this read consumes
            // exactly the rest of it.
            in.readBytes(body);
            commandResponse.setBody(body);
            // The frame is a retained slice of the stream and is done with here.
            in.release();
            return commandResponse;
        }

        return null;
    }
}
