/*
 * Loading the class scans the device's codec list for H.264 encoders and keeps one encoder's
 * maximum width, the maximum height at that width, and its alignments in static fields. Encoders
 * whose names contain "google" are skipped on the first pass; if none of the rest reports video
 * capabilities, the first encoder in the list is tried. Class initialization throws if no encoder
 * matches or the last try fails. getResolution then fits a requested size to even values within
 * the stored maximums.
 */
package com.calbetro.cameralib.codec.hard;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import java.util.ArrayList;

/**
 * <p>Title: CodecLimit</p>
 * <p>Description: 读取硬编码的信息</p>
 */
public class CodecLimit {

    /**
     * Set by initResolution, or forced to 16 by getResolution when the maximums are still
     * negative.
     */
    private static int widthAlignment;
    private static int heightAlignment;

    private static int maxWidth = -1;
    private static int maxHeight = -1;

    // 初值先于静态块，静态块读到的编码器上限不会再被重置
    static {
        // Runs initCodecLimit, so any RuntimeException it throws fails loading the class.
        initCodecLimit();
    }


    /**
     * These are compile-time constants, so the static block can use them even though they are
     * declared after it.
     */
    private static final String AVC = "avc";
    private static final String ENCODER = "encoder";
    private static final String TAG = "CodecLimit";
    private static final String H264 = "h264";
    private static final String MIME_TYPE = "video/avc";

    /**
     * 动态调整height，width
     */
    public static Size getResolution(int width, int height) {
        // Odd values are rounded down, then each side is capped on its own, ignoring aspect ratio.
        // With a 1920x1088 maximum, 1281x721 becomes 1280x720 and 4000x3000 becomes 1920x1088.
        if ((width % 2) != 0) {
            //向下取值
            width -= 1;
        }
        if ((height % 2) != 0) {
            height -= 1;
        }

        int resultWidth = width < maxWidth ? width : maxWidth;
        int resultHeight = height < maxHeight ? height : maxHeight;

        // Negative maximums mean no limits were read, so the evened request is returned unchanged.
        if ((maxWidth < 0) || (maxHeight < 0)) {
            heightAlignment = 16;
            widthAlignment = 16;
            resultWidth = width;
            resultHeight = height;
        }


        // A zero or negative side returns the stored maximums for both sides.
        if ((width <= 0) || (height <= 0)) {
            resultWidth = maxWidth;
            resultHeight = maxHeight;

        }

        return new Size(resultWidth, resultHeight);
    }


    public static void initCodecLimit() {

        boolean isAlreadyFindResolution = false;
        ArrayList<MediaCodecInfo> encoderCodecInfos = getEncoderCodecInfos();
        int size = encoderCodecInfos.size();
        if (size <= 0) {
            throw new RuntimeException("no supported MediaCodecInfo");
        }

        for (MediaCodecInfo codecInfo : encoderCodecInfos) {
            Log.d(TAG, "codecInfo.getName() " + codecInfo.getName() + " MIME_TYPE=" + MIME_TYPE);
            // Names containing "google" are skipped on this first pass.
            if (codecInfo.getName().contains("google")) {
                Log.d(TAG, codecInfo.getName() + " break");
                continue;
            }
            isAlreadyFindResolution = initResolution(codecInfo);
            if (isAlreadyFindResolution) {
                break;
            }
        }

        if (isAlreadyFindResolution) {
            Log.d(TAG, "first init suc");
            return;
        }
        Log.e(TAG, "first init fail");

        // Fallback: the first encoder in the list is tried, even one that the first pass skipped.
        MediaCodecInfo mediaCodecInfo = encoderCodecInfos.get(0);

        boolean is = initResolution(mediaCodecInfo);
        if (is) {
            Log.d(TAG, "final init resolution suc");
        } else {
            throw new RuntimeException("final init resolution fail");
        }

    }


    private static ArrayList<MediaCodecInfo> getEncoderCodecInfos() {
        new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        // The static MediaCodecList methods enumerate every codec on the device; only encoders
        // whose names match are kept.
        int codecCount = MediaCodecList.getCodecCount();

        ArrayList<MediaCodecInfo> codecInfosList = new ArrayList<>();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            // The match is a case-insensitive substring test: the name must contain "avc" or
            // "h264" and also "encoder".
            boolean isAvcCodecInfo = isAvcCodecInfo(codecInfo.getName());
            boolean isH264CodecInfo = isH264CodecInfo(codecInfo.getName());
            if (!(isAvcCodecInfo || isH264CodecInfo)) {
                continue;
            }
            //没对现在找到的编码器进行过滤
            codecInfosList.add(codecInfo);

        }

        return codecInfosList;

    }

    /**
     * The width maximum comes from the supported width range, and the height is the highest
     * allowed at that width, so the two form a size the encoder accepts together; returns false
     * when the encoder gives no video capabilities.
     */
    private static boolean initResolution(MediaCodecInfo codecInfo) {
        MediaCodecInfo.CodecCapabilities avcCaps = codecInfo
                .getCapabilitiesForType(MIME_TYPE);
        MediaCodecInfo.VideoCapabilities videoCaps = avcCaps.getVideoCapabilities();
        if (videoCaps != null) {
            Range<Integer> widthRange = videoCaps.getSupportedWidths();
            widthAlignment = videoCaps.getWidthAlignment();
            heightAlignment = videoCaps.getHeightAlignment();

            maxWidth = widthRange.getUpper();
            Range<Integer> heights = videoCaps.getSupportedHeightsFor(maxWidth);
            maxHeight = heights.getUpper();

            Log.d(TAG, "supported widths: " + widthRange);
            Log.d(TAG, "maxWidth " + maxWidth + " supoorted height = " + heights);
            Log.d(TAG, "supported maxWidth " + maxWidth);
            Log.d(TAG, "supported maxHeight " + maxHeight);
            Log.d(TAG, "widthAlignment " + widthAlignment);
            Log.d(TAG, "heightAlignment " + heightAlignment);
            Log.d(TAG, "initResolution : " + codecInfo.getName() + " suc");
            return true;

        }

        return false;

    }


    private static boolean isAvcCodecInfo(String codecName) {
        codecName = codecName.toLowerCase();

        return codecName.contains(AVC) && codecName.contains(ENCODER);
    }

    public static boolean isH264CodecInfo(String codecName) {
        codecName = codecName.toLowerCase();

        return codecName.contains(H264) && codecName.contains(ENCODER);
    }

    public static int getHeightAlignment() {
        return heightAlignment;
    }

    public static int getWidthAlignment() {
        return widthAlignment;
    }
}
