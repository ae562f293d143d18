/*
 * A serializable PayloadData whose array defaults to 1024 * 1024 bytes when no length is given.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import java.io.Serializable;

public class VideoFrame extends PayloadData implements Serializable {
    private static final int DEFAULT_LENGTH = 1024 * 1024;

    public VideoFrame() {
        this(DEFAULT_LENGTH);
    }

    public VideoFrame(int length) {
        super(length);
    }
}
