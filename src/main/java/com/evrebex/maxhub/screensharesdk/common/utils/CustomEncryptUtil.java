package com.evrebex.maxhub.screensharesdk.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The panel's announcements carry its Wi-Fi password as Base64 of the text XORed with the key
 * (cycled); an empty key leaves the text as it is.
 */
public class CustomEncryptUtil {

    private CustomEncryptUtil() {
    }

    /**
     * @return the text, or null when the cipher isn't Base64
     */
    public static String decrypt(String cipher, String key) {
        if (cipher == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(cipher, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] keyBytes = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; keyBytes.length > 0 && i < bytes.length; i++) {
            bytes[i] ^= keyBytes[i % keyBytes.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
