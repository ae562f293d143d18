/*
 * Builds file names and a readable time string from the local clock, using SimpleDateFormat
 * patterns with second precision. Two calls within the same second therefore produce the same
 * name. Picture and video names end in .jpg and .3gp. The record-video name has no suffix, and its
 * pattern uses compact digits separated by an underscore.
 */
package com.evrebex.maxhub.mobile.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtils {

    private static final String SUFFIX_JPEG_STRING = ".jpg";
    private static final String SUFFIX_3GP_STRING = ".3gp";

    public static String getPicName() {
        return "maxhub_" +
                new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date(System
                        .currentTimeMillis()))
                + SUFFIX_JPEG_STRING;
    }

    public static String getVideoName() {
        return "maxhub_" + new SimpleDateFormat("yyyy-MM-dd-HHmmss")
                .format(new Date(System.currentTimeMillis())) + SUFFIX_3GP_STRING;
    }

    public static String getRecordVideoName() {
        return "maxhub_" + new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date(System.currentTimeMillis()));
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }
}
