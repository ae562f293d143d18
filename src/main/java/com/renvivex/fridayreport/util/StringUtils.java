package com.renvivex.fridayreport.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    private StringUtils() {
        throw new IllegalAccessError("Utility class");
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * The text's UTF-8 bytes in Base64, on one line (never a ',', the cache's separator).
     */
    public static byte[] strToBase64(String str) {
        return Base64.encode(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64BytesToStr(byte[] base64) {
        return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
