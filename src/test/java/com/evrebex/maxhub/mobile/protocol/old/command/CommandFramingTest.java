/*
 * Round-trips one old-protocol command through the encoder and a decoder built with the pipeline's
 * length settings. It delivers the frame in two pieces and then whole, and checks the header
 * fields, the body and the buffer's reference count.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;

/** The old protocol's frames, encoded and decoded with the pipeline's own settings. */
public class CommandFramingTest {

    @Test
    public void frameSurvivesSplitDeliveryAndIsReleased() {
        CommandRequest request = new CommandRequest();
        byte[] body = {1, 2, 3, 4, 5};
        request.setBodyLength(body.length);
        request.setVersion((byte) 1);
        request.setSequence(42);
        request.setCommandType((byte) 9);
        request.setCommandId((byte) 4);
        request.setBody(body);

        EmbeddedChannel out = new EmbeddedChannel(new CommandEncoder());
        out.writeOutbound(request);
        ByteBuf frame = out.readOutbound();
        // 11 header bytes plus the 5-byte body make 16.
        assertEquals(11 + body.length, frame.readableBytes());

        // The arguments read as a 4-byte length at offset 0, adjusted by 7: a 5-byte body gives 4
        // + 5 + 7 = 16, the frame size checked above.
        EmbeddedChannel in = new EmbeddedChannel(new CommandDecoder(65536, 0, 4, 7, 0));
        // Six bytes is less than the 16-byte frame, so nothing can be decoded yet.
        in.writeInbound(frame.readRetainedSlice(6));
        assertNull("half a frame yields nothing", in.readInbound());
        in.writeInbound(frame.readRetainedSlice(frame.readableBytes()));
        CommandResponse response = in.readInbound();
        assertEquals(1, response.getVersion());
        assertEquals(42, response.getSequence());
        assertEquals(9, response.getCommandType());
        assertEquals(4, response.getCommandId());
        assertArrayEquals(body, response.getBody());

        // Once decoded, a frame that came whole gives its buffer back.
        out.writeOutbound(request);
        ByteBuf whole = out.readOutbound();
        in.writeInbound(whole.retain());
        assertArrayEquals(body, ((CommandResponse) in.readInbound()).getBody());
        // A count of 1 means the decoder released the reference added by retain, leaving only the
        // test's own.
        assertEquals(1, whole.refCnt());
    }
}
