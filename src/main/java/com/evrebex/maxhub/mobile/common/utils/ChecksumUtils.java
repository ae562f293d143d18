/*
 * Computes hexadecimal digests. File contents are streamed into an MD5 MessageDigest, while
 * strings and byte arrays go through any named algorithm. Every path ends in one private routine
 * that turns the digest bytes into uppercase hex. Failures are logged and return null instead of
 * throwing.
 */
package com.evrebex.maxhub.mobile.common.utils;

import com.cvt.library.clog.CLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ChecksumUtils {
    private static final String TAG = ChecksumUtils.class.getSimpleName();
    private static final int FLAG_END_OF_FILE = -1;
    /**
     * Filled once in the static block, so index n holds the uppercase hex character for the value
     * n, from 0 to 15.
     */
    private static final char[] HEX_ARRAY = new char[16];
    private static final int BUFFER_SIZE = 1024;
    public static final String TYPE_MD5 = "MD5";
    public static final String TYPE_SHA256 = "SHA-256";

    private ChecksumUtils(){}

    static {
        char[] hexDigits = "0123456789ABCDEF".toCharArray();
        System.arraycopy(hexDigits, 0, HEX_ARRAY, 0, HEX_ARRAY.length);
    }

    public static String getFileMD5(File file) {
        // A missing path or a directory gives null; the File reference itself must not be null.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        int readLength = 0;

        try {
            digest = MessageDigest.getInstance(TYPE_MD5);
            in = new FileInputStream(file);

            // Reads at most 1024 bytes per pass and feeds only the bytes actually read, so a short
            // final chunk is not padded.
            while ((readLength = in.read(buffer, 0, BUFFER_SIZE)) != FLAG_END_OF_FILE) {
                digest.update(buffer, 0, readLength);
            }
            return getChecksum(digest);

        } catch (NoSuchAlgorithmException e) {
            CLog.e(TAG, e);
        } catch (FileNotFoundException e) {
            CLog.e(TAG, e);
        } catch (IOException e) {
            CLog.e(TAG, e);
        } finally {
            // This runs on success and after every caught failure, so the stream is released on
            // each path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    CLog.e(TAG, e.getMessage());
                }
            }

        }

        return null;
    }

    public static String getChecksum(String content, String algorithm) {
        // getBytes() with no charset uses the platform default, so the same text can hash
        // differently where defaults differ.
        byte[] contentBytes = content.getBytes();
        return getChecksum(contentBytes, algorithm);
    }

    public static String getChecksum(byte[] contentBytes, String algorithm) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(algorithm);
            digest.update(contentBytes);
            return getChecksum(digest);

        } catch (NoSuchAlgorithmException e) {
            CLog.e(TAG, e);
        }

        return null;
    }

    private static String getChecksum (MessageDigest digest){

        // Use MessageDigest to Create Hex Digest
        byte[] hash = digest.digest();
        // Each digest byte becomes two characters, so MD5 yields 32 characters and SHA-256 yields
        // 64.
        char[] hexChars = new char[hash.length * 2];
        int v;
        for (int i = 0; i < hash.length; i++) {
            // The mask turns the signed byte into 0 to 255. For byte -89, v is 167, giving
            // HEX_ARRAY[10] 'A' and then HEX_ARRAY[7] '7'. Without the mask the shift would give
            // an out-of-range index.
            v = hash[i] & 0xFF;
            hexChars[i * 2] = HEX_ARRAY[v >>> 4];
            hexChars[i * 2 + 1] = HEX_ARRAY[v & 0xF];
        }

        return new String(hexChars);
    }
}
