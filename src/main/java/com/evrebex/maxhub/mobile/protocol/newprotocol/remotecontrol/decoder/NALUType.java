package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

public class NALUType {

    public static final byte P_FRAME = 0x1;
    public static final byte I_FRAME = 0x5;
    public static final byte SPS = 0x7;
    public static final byte PPS = 0x8;
    public static final byte OTHER = 0x0;
    private static final int NALU_HEAD_LENGTH = 1;


    /**
     * 解析NALU类型
     */
    public static int parseNaluType(byte[] byteArray) {
        if (byteArray.length < NALU_HEAD_LENGTH) {
            return OTHER;
        }
        // Without a start code, the header is still taken as 3 bytes long, so byte 3 is read as
        // the type.
        int headLength = 3;
        if (byteArray.length >= 3 && byteArray[0] == 0 && byteArray[1] == 0 && byteArray[2] == 1) {
            headLength = 3;
        } else if (byteArray.length >= 4 && byteArray[0] == 0 && byteArray[1] == 0 && byteArray[2] == 0 && byteArray[3] == 1) {
            headLength = 4;
        }
        if (headLength >= byteArray.length) {
            return OTHER;
        }
        // Example: 00 00 00 01 67 fails the 3-byte test because byte 2 is 0, matches the 4-byte
        // one, and 0x67 & 0x1F = 7 gives SPS.
        int naluType = byteArray[headLength] & 0x1F;
        // 其他type统一返回OTHER
        if (naluType != I_FRAME && naluType != P_FRAME && naluType != SPS && naluType != PPS) {
            return OTHER;
        } else {
            return naluType;
        }
    }

    public static boolean isSpsFrame(byte[] byteArray) {
        return NALUType.parseNaluType(byteArray) == NALUType.SPS;
    }

    public static boolean isKeyFrame(byte[] byteArray) {
        return NALUType.parseNaluType(byteArray) == NALUType.I_FRAME;
    }


}
