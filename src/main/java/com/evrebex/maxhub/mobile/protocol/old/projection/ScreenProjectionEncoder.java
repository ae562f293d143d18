/*
 * Turns each outbound PayloadData into a frame of a 4-byte length, a 4-byte timestamp and that
 * many data bytes.
 */
package com.evrebex.maxhub.mobile.protocol.old.projection;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

class ScreenProjectionEncoder extends MessageToByteEncoder<PayloadData> {

    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, PayloadData payloadData,
                          ByteBuf byteBuf) throws Exception {
        if (payloadData == null) {
            throw new NullPointerException("package is null");
        }
        byteBuf.writeInt(payloadData.getLength());
        byteBuf.writeInt(payloadData.getTimeStamp());
        // Netty writes ints big-endian, so length 100 gives a 108-byte frame.
        byteBuf.writeBytes(payloadData.getData(), 0, payloadData.getLength());

        // The bytes are already copied into byteBuf, so the object can go back to the pool.
        PayloadDataPool.recycle(payloadData);
    }
}
