/*
 * Image helpers that decode, downsample, rotate, save and place bitmaps, plus a thumbnail cache
 * for video files held through soft references. Several methods compute the same centred "fit
 * inside a box" scale. getImageRect divides by the larger image-to-box ratio, while getDisplayRect
 * and getDisplayMatrixInCenter multiply by the smaller box-to-image ratio, which gives the same
 * scale. getExifOrientation returns degrees in the form rotateBitmap takes. Thumbnail lookups go
 * through getCachedBitmap; on a miss, a frame is pulled with MediaMetadataRetriever and, when
 * caching is requested, stored in sThumbnailMap.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.evrebex.maxhub.mobile.modules.paperscan.camera.CameraConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtil {

    /**
     * Keys are file paths and values are soft references, so the runtime may clear a cached
     * thumbnail under memory pressure, leaving a present key that yields no bitmap. The
     * synchronized wrapper locks each single map call.
     */
    private static final Map<String, SoftReference<Bitmap>> sThumbnailMap =
            Collections.synchronizedMap(new HashMap<>());

    private static final int MIN_SIZE = 480;
    /**
     * These are landscape limits: getSampleScale compares the longer side with MAX_WIDTH and the
     * shorter side with MAX_HEIGHT, so portrait images get the same bound.
     */
    private static final float MAX_WIDTH = 1920;
    private static final float MAX_HEIGHT = 1080;


    /**
     * 判断是否为竖屏
     *
     * @param filePath
     * @return
     */
    public static boolean isBitmapVertical(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outHeight > options.outWidth;
    }

    /**
     * 获取恰当的缩放比的值
     *
     * @param opts
     * @return
     */
    public static int getSampleScale(BitmapFactory.Options opts) {
        int inSampleSize = 1;
        // The longer side is treated as the width and the shorter as the height, so orientation
        // does not change the result. Example: for 4000x3000, 4000/2 = 2000 is above 1920, so
        // widthScale becomes 3 (1333); 3000/2 = 1500 is above 1080, so heightScale also becomes 3
        // (1000); the result is 3.
        int srcWidth = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
        int srcHeight = opts.outWidth < opts.outHeight ? opts.outWidth : opts.outHeight;

        if (opts == null || srcWidth <= MAX_WIDTH && srcHeight <= MAX_HEIGHT) {
            return inSampleSize;
        }

        // The scales start at 2 because an image past either limit needs at least halving. Each
        // loop stops at the first integer divisor that brings its side within the limit, and the
        // larger divisor is taken so that both sides fit.
        int widthScale = 2;
        while (srcWidth / widthScale > MAX_WIDTH) {
            widthScale++;
        }
        int heightScale = 2;
        while (srcHeight / heightScale > MAX_HEIGHT) {
            heightScale++;
        }
        inSampleSize = widthScale > heightScale ? widthScale : heightScale;
        return inSampleSize;
    }

    public static RectF getImageRect(String filePath) {
        RectF rectF = new RectF();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        float imageW = options.outWidth;
        float imageH = options.outHeight;
        float ratio1 = imageW / CameraConfig.width;
        float ratio2 = imageH / CameraConfig.height;
        // Dividing by the larger ratio makes the scaled image fit wholly inside the box, touching
        // it on one axis and centred on the other.
        float ratio = ratio1 > ratio2 ? ratio1 : ratio2;
        float newImageW = imageW / ratio;
        float newImageH = imageH / ratio;
        // left and top are truncated to whole pixels and right and bottom mirror them, so the
        // rectangle stays centred in the box.
        rectF.left = (int) ((CameraConfig.width - newImageW) / 2);
        rectF.right = CameraConfig.width - rectF.left;
        rectF.top = (int) ((CameraConfig.height - newImageH) / 2);
        rectF.bottom = CameraConfig.height - rectF.top;
        return rectF;
    }

    public static RectF getImageRect(Bitmap bitmap) {
        RectF rectF = new RectF();
        float imageW = bitmap.getWidth();
        float imageH = bitmap.getHeight();
        float ratio1 = imageW / CameraConfig.width;
        float ratio2 = imageH / CameraConfig.height;
        float ratio = ratio1 > ratio2 ? ratio1 : ratio2;
        float newImageW = imageW / ratio;
        float newImageH = imageH / ratio;
        rectF.left = (int) ((CameraConfig.width - newImageW) / 2);
        rectF.right = CameraConfig.width - rectF.left;
        rectF.top = (int) ((CameraConfig.height - newImageH) / 2);
        rectF.bottom = CameraConfig.height - rectF.top;
        return rectF;
    }

    public static RectF getImageRect(float width, float height) {
        RectF rectF = new RectF();
        float imageW = width;
        float imageH = height;
        float ratio1 = imageW / CameraConfig.width;
        float ratio2 = imageH / CameraConfig.height;
        float ratio = ratio1 > ratio2 ? ratio1 : ratio2;
        float newImageW = imageW / ratio;
        float newImageH = imageH / ratio;
        rectF.left = (int) ((CameraConfig.width - newImageW) / 2);
        rectF.right = CameraConfig.width - rectF.left;
        rectF.top = (int) ((CameraConfig.height - newImageH) / 2);
        rectF.bottom = CameraConfig.height - rectF.top;
        return rectF;
    }

    /**
     * A maxWidth of zero switches to the full CameraConfig box and replaces maxHeight too, even
     * when maxHeight was not zero.
     */
    public static RectF getImageRect(Bitmap bitmap, float maxWidth, float maxHeight) {
        if (maxWidth == 0) {
            maxWidth = CameraConfig.width;
            maxHeight = CameraConfig.height;
        }
        RectF rectF = new RectF();
        float imageW = bitmap.getWidth();
        float imageH = bitmap.getHeight();
        float ratio1 = imageW / maxWidth;
        float ratio2 = imageH / maxHeight;
        float ratio = ratio1 > ratio2 ? ratio1 : ratio2;
        float newImageW = imageW / ratio;
        float newImageH = imageH / ratio;
        rectF.left = (int) ((maxWidth - newImageW) / 2);
        rectF.right = maxWidth - rectF.left;
        rectF.top = (int) ((maxHeight - newImageH) / 2);
        rectF.bottom = maxHeight - rectF.top;
        return rectF;
    }

    public static RectF getImageRect(float imageW, float imageH, float maxWidth, float maxHeight) {
        if (maxWidth == 0) {
            maxWidth = CameraConfig.width;
            maxHeight = CameraConfig.height;
        }
        RectF rectF = new RectF();
        // Example: a 4000x3000 image in a 1920x1080 box gives ratios 2.08 and 2.78. Dividing by
        // 2.78 yields 1440x1080, so left = 240, right = 1680, top = 0 and bottom = 1080.
        float ratio1 = imageW / maxWidth;
        float ratio2 = imageH / maxHeight;
        float ratio = ratio1 > ratio2 ? ratio1 : ratio2;
        float newImageW = imageW / ratio;
        float newImageH = imageH / ratio;
        rectF.left = (int) ((maxWidth - newImageW) / 2);
        rectF.right = maxWidth - rectF.left;
        rectF.top = (int) ((maxHeight - newImageH) / 2);
        rectF.bottom = maxHeight - rectF.top;
        return rectF;
    }

    /**
     * Decodes a file with a sample chosen to roughly match the requested size. Each side is kept
     * at 480 pixels or more, unless that would leave both sides over the 1920x1080 limits. It
     * never returns null.
     */
    public static Bitmap getBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Each sample is the rounded ratio of source to request, and the larger one is kept so
        // both sides come down to about the request or below.
        int sampleWidth = Math.round((float) opts.outWidth / (float) (reqWidth));
        int sampleHeight = Math.round((float) opts.outHeight / (float) (reqHeight));
        int sample = sampleWidth < sampleHeight ? sampleHeight : sampleWidth;
        if (sample < 1) {
            sample = 1;
        }
        int adjustedSample = sample;
        // If the sample would leave the width under 480, it becomes width/480 (at least 1), and
        // the height check can lower it further. Example: 4000x3000 requested at 500x500 gives
        // sample 8; the width 500 passes, but 3000/8 = 375 fails, so the sample becomes 3000/480 =
        // 6.
        if ((opts.outWidth / sample) < 480) {
            adjustedSample = opts.outWidth / 480;
            if (adjustedSample < 1) {
                adjustedSample = 1;
            }
        }
        if ((opts.outHeight / adjustedSample) < 480) {
            adjustedSample = opts.outHeight / 480;
            if (adjustedSample < 1) {
                adjustedSample = 1;
            }
        }

        // 宽高都超出上限时沿用初始缩放比
        if (!(((opts.outWidth / adjustedSample) > MAX_WIDTH) && ((opts.outHeight / adjustedSample) > MAX_HEIGHT))) {
            // In that example, sample 6 decodes to 666x500, which is not over both limits, so the
            // adjusted 6 is used.
            sample = adjustedSample;
        }
        opts.inSampleSize = sample <= 1 ? 1 : sample; // 缩放比
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inDither = false;
        // RGB_565 uses two bytes per pixel instead of four and has no alpha, halving the memory of
        // the decoded image.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError localOutOfMemoryError) {
            // 内存不足时返回占位图
        }
        // A failed decode and an out-of-memory error both end here, so callers get a 1x1 bitmap
        // instead of null and can only tell the difference by its size.
        if (bitmap == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * Rotates with filtering into a new bitmap sized to the rotated bounds; a zero angle or a null
     * bitmap returns the input unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {
        if ((orientationDegree == 0) || (bitmap == null))
            return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        Bitmap rotatedBitmap = null;

        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }

        // On success the input is recycled, so callers must use only the returned bitmap; if
        // creation failed, the original comes back unrotated and still usable.
        if (rotatedBitmap != null) {
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }
        return bitmap;
    }

    /**
     * <p>
     * compressAndSaveFile ( describe compress bitmap , and save bitmap to file ) .
     * <p>
     *
     * @param bitmap Bitmap ( bitmap need to be saved )
     * @param path   String ( path where to save bitmap)
     */
    public static void compressAndSaveFile(Bitmap bitmap, String path) {
        // Writes a JPEG at quality 100 over any existing file at the path. I/O errors are only
        // printed, so the caller cannot tell whether the write succeeded.
        if (bitmap != null && path != null) {
            File file = new File(path);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * <p>
     * getDisplayRect ( describe get rect which will be displayed by bitmap) .
     * <p>
     *
     * @param bitmapWidth  int (bitmap width)
     * @param bitmapHeight int (bitmap height)
     * @param viewWidth    float (width of view to display bitmap)
     * @param viewHeight   float (height of view to display bitmap)
     * @return Rect (rect which will be displayed by bitmap)
     */
    public static Rect getDisplayRect(int bitmapWidth, int bitmapHeight, float viewWidth, float viewHeight) {
        Rect rect = new Rect();
        float ratio1 = viewWidth / bitmapWidth;
        float ratio2 = viewHeight / bitmapHeight;
        // The smaller view-to-bitmap ratio fits the whole bitmap inside the view. Example: a
        // 1000x500 bitmap in an 800x800 view gives ratios 0.8 and 1.6, so it is drawn at 800x400
        // with left 0, top 200, right 800, bottom 600.
        float ratio = ratio1 < ratio2 ? ratio1 : ratio2;
        float newImageW = bitmapWidth * ratio;
        float newImageH = bitmapHeight * ratio;
        rect.left = (int) ((viewWidth - newImageW) / 2);
        rect.top = (int) ((viewHeight - newImageH) / 2);
        rect.right = (int) (viewWidth - rect.left);
        rect.bottom = (int) (viewHeight - rect.top);
        return rect;
    }


    /**
     * <p>
     * getDisplayMatrixInCenter ( describe get matrix which display bitmap  in the center of view) .
     * <p>
     *
     * @param bitmap     Bitmap ( bitmap needed to be displayed )
     * @param viewWidth  float (width of view to display bitmap)
     * @param viewHeight float (height of view to display bitmap)
     * @return Matrix (matrix which display bitmap  in the center of view )
     */
    public static Matrix getDisplayMatrixInCenter(Bitmap bitmap, float viewWidth, float viewHeight) {

        Matrix matrix = new Matrix();

        if (bitmap == null) {
            return matrix;
        }
        float ratio1 = viewWidth / bitmap.getWidth();
        float ratio2 = viewHeight / bitmap.getHeight();
        float ratio = ratio1 < ratio2 ? ratio1 : ratio2;
        float newImageW = bitmap.getWidth() * ratio;
        float newImageH = bitmap.getHeight() * ratio;

        // Scaling before translating keeps the offset in view pixels; reversing the order would
        // scale the offset as well.
        matrix.postScale(ratio, ratio);
        matrix.postTranslate((viewWidth - newImageW) / 2, (viewHeight - newImageH) / 2);
        return matrix;
    }


    /**
     * <p>
     * getRotateRatio ( describe get ratio which  need to multiply since rotating bitmap) .
     * <p>
     * when bitmap is in the center , the ratio need to multiply , and bitmap will fit
     * <p>
     * to the view since rotating bitmap .
     * <p>
     *
     * @param bitmap     Bitmap ( bitmap needed to be displayed )
     * @param viewWidth  float (width of view to display bitmap)
     * @param viewHeight float (height of view to display bitmap)
     * @return float (ratio which  need to multiply since rotating bitmap )
     */
    public static float getRotateRatio(Bitmap bitmap, float viewWidth, float viewHeight) {
        // Compares the fit scale of the bitmap as it is with the fit scale after a quarter turn,
        // when width and height swap. Example: a 1000x500 bitmap in an 800x400 view fits at 0.8
        // now and at min(800/500, 400/1000) = 0.4 once turned, so the method returns 0.5.
        float ratio1 = viewWidth / bitmap.getWidth();
        float ratio2 = viewHeight / bitmap.getHeight();
        float ratio = ratio1 < ratio2 ? ratio1 : ratio2;

        float ratioR1 = viewWidth / bitmap.getHeight();
        float ratioR2 = viewHeight / bitmap.getWidth();
        float ratioR = ratioR1 < ratioR2 ? ratioR1 : ratioR2;
        return ratioR / ratio;
    }

    public static int getExifOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag defaults to normal. Flipped and transposed orientations fall through
            // to 0 like normal does, and so does a file that cannot be read.
            int ort = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (ort == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }

            if (ort == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }

            if (ort == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Nothing here serialises extraction, so concurrent misses for the same path each extract a
     * frame, and the last put replaces earlier entries.
     */
    public static Bitmap getThumbnailFromVideoWithoutSyn(String filePath, int high, boolean cache) {
        // A cache hit needs an entry whose bitmap has not been cleared. This path takes no lock but
        // the map's own; the bitmap is read once, so it can't be cleared between check and return.
        Bitmap cached = getCachedBitmap(filePath);
        if (cache && cached != null) {
            return cached;
        }
        return doGetThumbnailFromVideoFile(filePath, high, cache);
    }

    /**
     * The method is synchronized on BitmapUtil.class and the inner block takes that same monitor
     * again, so extractions through this entry point run one at a time, and the cache check runs
     * under the lock too.
     */
    public static synchronized Bitmap getThumbnailFromVideo(String filePath, int high, boolean cache) {
        Bitmap cached = getCachedBitmap(filePath);
        if (cache && cached != null) {
            return cached;
        } else {
            synchronized (BitmapUtil.class) {
                Bitmap thumbnail = getThumbnailFromVideoWithoutSyn(filePath, high, cache);
                return thumbnail;
            }
        }
    }

    /**
     * A key whose soft reference was cleared, or that was stored with no bitmap after a failed
     * extraction, also returns null, so the next cached call extracts the frame again.
     */
    public static Bitmap getCachedBitmap(String filePath) {
        if (sThumbnailMap.containsKey(filePath)) {
            Bitmap bitmap = sThumbnailMap.get(filePath).get();
            return bitmap;
        }
        return null;
    }

    private static Bitmap doGetThumbnailFromVideoFile(String filePath, int high, boolean cache) {
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();

        try {
            media.setDataSource(filePath);
            // getFrameAtTime with no time lets the retriever choose a representative frame, and it
            // may return null.
            bitmap = media.getFrameAtTime();
            if ((bitmap != null) && bitmap.getHeight() > high && bitmap.getWidth() > high) {
                // The shorter side divided by high, truncated, is the integer shrink factor.
                // Example: a 1920x1080 frame with high 200 gives 1080/200 = 5 and a 384x216
                // thumbnail, so the short side ends between high and just under twice high. A high
                // of 0 throws ArithmeticException here; the RuntimeException handler catches it
                // and leaves the unscaled frame.
                int ratio = (bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight()) / high;
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / ratio, bitmap.getHeight() / ratio, false);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Only an out-of-memory error clears the result; other failures keep whatever frame
            // was already read, which may be null.
            bitmap = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // release runs in finally, so the native retriever is freed whether or not
                // extraction succeeded.
                media.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
            }
        }

        // A null result is cached too, as a soft reference to nothing, which getCachedBitmap
        // treats as a miss.
        if (cache) {
            sThumbnailMap.put(filePath, new SoftReference<>(bitmap));
        }

        return bitmap;
    }
}
