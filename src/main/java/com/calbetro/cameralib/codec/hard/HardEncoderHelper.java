package com.calbetro.cameralib.codec.hard;

import android.media.MediaCodecInfo;

/**
 * What the hardware encoder's colour formats mean for the frames given to it.
 */
public class HardEncoderHelper {

    private HardEncoderHelper() {
    }

    /**
     * Whether the format takes the Y plane then interleaved U and V (NV12) rather than three planes
     * (I420).
     */
    public static boolean isNv12ColorFormat(int colorFormat) {
        return colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar;
    }
}
