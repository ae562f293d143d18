/*
 * Formats up to len bytes of an array as unsigned hex values for logging; for example, bytes 00 00
 * 01 67 with len 3 give "[0, 1]" preceded by another 0, that is "[0, 0, 1]".
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

public class ByteUtils {
    public static String byteArrayToStr(byte[] byteArray, int len) {
        if (byteArray.length <= len) {
            len = byteArray.length;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < len; i++) {
            if (i != 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(Integer.toHexString(byteArray[i] & 0xff));
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }
}
