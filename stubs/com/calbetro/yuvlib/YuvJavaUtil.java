package com.calbetro.yuvlib;

/**
 * Stand-in for the YUV library's Java part, which isn't here: I420 (Y, U and V planes) to NV12
 * (Y plane, then interleaved U and V).
 */
public final class YuvJavaUtil {

    private YuvJavaUtil() {
    }

    public static byte[] yuv420Toyuv420sp(byte[] i420, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        byte[] nv12 = new byte[ySize + 2 * quarter];
        System.arraycopy(i420, 0, nv12, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            nv12[ySize + 2 * i] = i420[ySize + i];
            nv12[ySize + 2 * i + 1] = i420[ySize + quarter + i];
        }
        return nv12;
    }
}
