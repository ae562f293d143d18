package com.norreria.app.paperscan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the paper detector and enhancer (a native library that can't be had): it finds the
 * corners of the light quadrilateral on a darker ground in a preview frame (NV21) or a JPEG, and
 * "enhances" a picture by cutting it to the quadrilateral's bounds.
 */
public class HexinUtil {
    /** Pixels lighter than the midpoint of the frame's darkest and lightest count as paper. */
    private static final int MIN_CONTRAST = 48;

    protected Point[] lastPts;
    private int mRotateDegree;

    public HexinUtil(Context context) {
    }

    public void setRotateDegree(int degree) {
        mRotateDegree = degree;
    }

    public Point[] detectPaper(byte[] data, int width, int height) {
        return detectPaper(data, width, height, lastPts, 0);
    }

    /**
     * @param data the frame's NV21 bytes, whose first width x height are its luminance
     * @return the corners (top-left, top-right, bottom-right, bottom-left), or last when none is
     * found
     */
    public Point[] detectPaper(byte[] data, int width, int height, Point[] last, int flag) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return last;
        }
        int[] luma = new int[width * height];
        for (int i = 0; i < luma.length; i++) {
            luma[i] = data[i] & 0xff;
        }
        Point[] found = corners(luma, width, height);
        return found == null ? last : found;
    }

    public Point[] detectPaperJpeg(byte[] data) {
        return detectPaperJpeg(data, lastPts, 0);
    }

    public Point[] detectPaperJpeg(byte[] data, Point[] last, int flag) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return last;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        Point[] found = corners(pixels, width, height);
        return found == null ? last : found;
    }

    /**
     * @return the JPEG cut to the bounds of the corners, or as it is without them
     */
    public byte[] enhancePaper(byte[] data, Point[] pts) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null || pts == null || pts.length < 4) {
            return data;
        }
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (Point pt : pts) {
            left = Math.min(left, pt.x);
            top = Math.min(top, pt.y);
            right = Math.max(right, pt.x);
            bottom = Math.max(bottom, pt.y);
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(bitmap.getWidth(), right + 1);
        bottom = Math.min(bitmap.getHeight(), bottom + 1);
        if (right - left < 2 || bottom - top < 2) {
            return data;
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public byte[] enhancePhoto(byte[] data, Point[] pts) {
        return enhancePaper(data, pts);
    }

    private static Point[] corners(int[] luma, int width, int height) {
        int min = 255, max = 0;
        for (int value : luma) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        if (max - min < MIN_CONTRAST) {
            return null;
        }
        int threshold = (min + max) / 2;
        Point topLeft = null, topRight = null, bottomRight = null, bottomLeft = null;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (luma[y * width + x] <= threshold) {
                    continue;
                }
                count++;
                if (topLeft == null || x + y < topLeft.x + topLeft.y) {
                    topLeft = new Point(x, y);
                }
                if (bottomRight == null || x + y > bottomRight.x + bottomRight.y) {
                    bottomRight = new Point(x, y);
                }
                if (topRight == null || x - y > topRight.x - topRight.y) {
                    topRight = new Point(x, y);
                }
                if (bottomLeft == null || y - x > bottomLeft.y - bottomLeft.x) {
                    bottomLeft = new Point(x, y);
                }
            }
        }
        // too small a light region to be a sheet of paper
        if (count < luma.length / 100) {
            return null;
        }
        return new Point[]{topLeft, topRight, bottomRight, bottomLeft};
    }
}
