package com.calbetro.yuvlib;

import android.media.MediaCodecInfo;

/**
 * Stand-in for the YUV library (native libyuv wrappers), which isn't here: the same pixel work in
 * Java. An NV21 frame (Y plane, then interleaved V and U) is rotated by 0, 90, 180 or 270 degrees
 * clockwise, mirrored left to right if asked, and written as I420 (Y, U and V planes).
 */
public final class YuvUtil {

    private YuvUtil() {
    }

    /**
     * @param dst width * height * 3 / 2 bytes; the result is height x width for 90 and 270
     */
    public static void nv21ToI420RotateAndMirror(byte[] src, int width, int height, byte[] dst,
                                                 int degree, boolean mirror) {
        boolean swap = degree == 90 || degree == 270;
        int outW = swap ? height : width;
        int outH = swap ? width : height;
        int ySize = width * height;
        int uOut = outW * outH;
        int vOut = uOut + uOut / 4;
        for (int y = 0; y < outH; y++) {
            for (int x = 0; x < outW; x++) {
                int sx = mirror ? outW - 1 - x : x;
                int[] s = source(sx, y, width, height, degree);
                dst[y * outW + x] = src[s[1] * width + s[0]];
            }
        }
        int cw = outW / 2;
        int ch = outH / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int sx = mirror ? cw - 1 - x : x;
                int[] s = source(sx, y, width / 2, height / 2, degree);
                int at = ySize + s[1] * width + s[0] * 2;
                dst[vOut + y * cw + x] = src[at];
                dst[uOut + y * cw + x] = src[at + 1];
            }
        }
    }

    /**
     * As nv21ToI420RotateAndMirror, then in the encoder's layout: NV12 for a semi-planar format,
     * I420 otherwise.
     */
    public static void nv21DataToEncoderData(byte[] src, int width, int height, byte[] dst, int degree,
                                             boolean mirror, int colorFormat) {
        byte[] i420 = new byte[width * height * 3 / 2];
        nv21ToI420RotateAndMirror(src, width, height, i420, degree, mirror);
        boolean swap = degree == 90 || degree == 270;
        boolean semiPlanar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar;
        byte[] out = semiPlanar ? YuvJavaUtil.yuv420Toyuv420sp(i420, swap ? height : width, swap ? width : height) : i420;
        System.arraycopy(out, 0, dst, 0, out.length);
    }

    /**
     * The source pixel of output pixel (x, y) in a plane of width w and height h (before rotation).
     */
    private static int[] source(int x, int y, int w, int h, int degree) {
        switch (degree) {
            case 90:
                return new int[]{y, h - 1 - x};
            case 180:
                return new int[]{w - 1 - x, h - 1 - y};
            case 270:
                return new int[]{w - 1 - y, x};
            default:
                return new int[]{x, y};
        }
    }
}
