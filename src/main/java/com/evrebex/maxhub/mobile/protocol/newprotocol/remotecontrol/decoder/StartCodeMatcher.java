/*
 * Detects H.264 start codes one byte at a time and keeps the zero-run count between calls, so one
 * instance must see the stream's bytes in order and returns the start code's length on its final
 * 01 byte.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import java.io.Serializable;

/**
 * Byte-at-a-time matcher; index counts consecutive zero bytes, up to 3. Further zeros keep it at 3.
 */
public final class StartCodeMatcher implements Serializable {

    int index = 0;

    /**
     * 逐字节匹配流是否是开始码：0x000001，0x00000001
     * <p>
     * return:
     * -1--不是开始码，继续匹配
     * 3--0x000001匹配到了开始码
     * 4--0x00000001匹配到了开始码
     */
    public int matchStartCode(Byte one) {
        // Example: feeding 00 00 01 returns -1, -1 and then 3; feeding 00 00 00 00 01 returns -1
        // four times and then 4, and both reset index to 0.
        if (index < 2) {
            if (one == 0) {
                ++index;
            } else {
                reset();
            }
        } else if (index == 2) {
            if (one == 0) {
                ++index;
            } else if (one == 1) {
                reset();
                return 3;
            } else {
                reset();
            }
        } else if (index == 3) {
            if (one == 1) {
                reset();
                return 4;
            } else if (one != 0) {
                reset();
            }
        }
        return -1;
    }

    private void reset() {
        index = 0;
    }
}
