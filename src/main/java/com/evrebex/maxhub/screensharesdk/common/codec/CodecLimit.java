/*
 * Finds which video sizes the device's H.264/AVC encoder accepts and fits the screen size into
 * them. initCodecLimit() must run first: it lists the AVC encoders and stores the first usable
 * one's maximum width, the maximum height at that width, and both alignments in static fields.
 * reviseResolution() reads those fields to clamp a requested size, keep the screen's aspect ratio
 * and round both sides down to the alignment. The state is static and process-wide, so a later
 * initCodecLimit() overwrites the limits for every caller.
 */
package com.evrebex.maxhub.screensharesdk.common.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Range;

import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;

import java.util.ArrayList;

public class CodecLimit {
    private static final String TAG = "CodecLimit";
    /**
     * Stays -1 until initResolution succeeds; reviseResolution treats a negative limit as unknown.
     */
    private static int maxWidth = -1;
    private static int maxHeight = -1;
    /**
     * Zero until initResolution or the fallback in reviseResolution sets them. They are used as
     * moduli, so the limits must be initialized first.
     */
    private static int widthAlignment;
    private static int heightAlignment;
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final String AVC = "avc";
    private static final String H264 = "h264";
    private static final String ENCODER = "encoder";

    public static int getHeightAlignment() {
        return heightAlignment;
    }

    public static int getWidthAlignment() {
        return widthAlignment;
    }

    /**
     * Returns the current screen size if it fits within the bounds; otherwise it scales the
     * screen's aspect ratio to the bounds, rounding each side down to its alignment. The bounds
     * are the even-trimmed request capped by the encoder maximum.
     */
    public static Resolution reviseResolution(int width, int height) {
        int tempWidth;
        int tempHeight;
        int revisedWidth;
        int revisedHeight;

        // Odd values drop by one, so 1921 becomes 1920.
        tempWidth = (width % 2 == 0) ? width : width - 1;
        tempHeight = (height % 2 == 0) ? height : height - 1;

        int widthPixel = SystemUtil.getRecentScreenWidth();
        int heightPixel = SystemUtil.getRecentScreenHeight();
        double widthHeightRate = widthPixel * 1.0 / heightPixel;

        revisedWidth = (tempWidth < maxWidth) ? tempWidth : maxWidth;
        revisedHeight = (tempHeight < maxHeight) ? tempHeight : maxHeight;

        // Only the else branch acts: without encoder limits, the alignment is forced to 16 and the
        // even-trimmed request becomes the bound.
        if(maxWidth >= 0 && maxHeight >= 0) {
        } else {
            // 如果最大最小宽高值获取失败 则用分辨率做最大 最小宽高值
            heightAlignment = 16;
            widthAlignment = 16;
            revisedWidth = tempWidth;
            revisedHeight = tempHeight;
        }

        // A zero or negative request means the client gives no bound, so the encoder maximum is
        // used.
        if (tempWidth <= 0 || tempHeight <= 0) {
            // 规格没有给出客户端可以用的范围 就用设备范围
            revisedWidth = maxWidth;
            revisedHeight = maxHeight;
        }

        // 当前屏幕的分辨率在设备的范围内 参数都按照当前设备的分辨率设置
        if(heightPixel <= revisedHeight && widthPixel <= revisedWidth) {
            // For example, a 1920x1080 screen within 1920x1088 bounds at alignment 16 gives
            // 1920x1072.
            revisedWidth = widthPixel;
            revisedHeight = heightPixel;

            revisedWidth -= revisedWidth % widthAlignment;
            revisedHeight -= revisedHeight % heightAlignment;
            return new Resolution(revisedWidth, revisedHeight);
        }

        // 当前屏幕 高在范围内 宽超过最大 以最大宽的比例计算 后符合比例的高和宽，符合对齐要求需要再微调下
        if(widthPixel > revisedWidth && heightPixel <= revisedHeight) {
            int tempRevisedHeight = (int)(revisedWidth / widthHeightRate);
            heightPixel = tempRevisedHeight - tempRevisedHeight % heightAlignment;
            widthPixel = revisedWidth;
        }

        // 高超过最大值 宽在设置范围内，以最大高的比例计算 后符合比例的高和宽，符合对齐要求需要再微调下
        if(heightPixel > revisedHeight && widthPixel <= revisedWidth) {
            // For example, with bounds 1920x1088 and a 1080x2400 screen (ratio 0.45), 1088*0.45
            // truncates to 489. Subtracting 489%16 gives width 480, so the result is 480x1088.
            int tempRevisedWidth = (int)(revisedHeight * widthHeightRate);
            widthPixel = tempRevisedWidth - tempRevisedWidth % widthAlignment;
            heightPixel = revisedHeight;
        }

        // 宽高均超过最大 按照最大宽调整高的情况去算，如果高还是超出范围就按最大高的情况去算
        if(heightPixel > revisedHeight && widthPixel > revisedWidth) {
            // 代表高和宽都超过最大的范围，从以宽的比例计算的值 确认这个范围是不是在最大的宽范围内
            int tempRevisedHeight = (int)(revisedWidth / widthHeightRate);
            // For example, with bounds 1920x1080 and a 2560x1600 screen (ratio 1.6), 1920/1.6 =
            // 1200 still exceeds 1080. The width is then recomputed as 1080*1.6 = 1728, and
            // alignment gives 1728x1072.
            heightPixel = tempRevisedHeight - tempRevisedHeight % heightAlignment;
            if (heightPixel > revisedHeight){
                // 再从高的比例出发 计算宽和高
                int tempRevisedWidth = (int)(revisedHeight * widthHeightRate);
                revisedWidth = tempRevisedWidth - tempRevisedWidth % widthAlignment;
                heightPixel = revisedHeight;
            }
        } else {
            // Reached after a single-side branch, whose adjusted widthPixel becomes the result
            // width.
            revisedWidth = widthPixel;
        }

        // revisedHeight takes the ratio-derived heightPixel here, not the earlier bound.
        revisedWidth = revisedWidth - revisedWidth % widthAlignment;
        revisedHeight = heightPixel - heightPixel % heightAlignment;
        return new Resolution(revisedWidth, revisedHeight);
    }

    public static void initCodecLimit() {
        // 初始化规格
        // 1、第一次遍历 跳过google的编码器
        // 2、第一遍没找到 用第一个编码器再初始化 失败则抛出异常
        ArrayList<MediaCodecInfo> codecInfos = getEncoderCodecInfos();
        if(codecInfos.size() <= 0) {
            throw new RuntimeException("no supported MediaCodecInfo");
        }
        boolean initFlag = false;
        for(MediaCodecInfo codecInfo : codecInfos) {
            Log.d(TAG, "codecInfo.getName() " + codecInfo.getName() + " MIME_TYPE=" + MIME_TYPE);
            // The test for "google" is case-sensitive and matches anywhere in the codec name.
            if(codecInfo.getName().contains("google")) {
                Log.d(TAG, codecInfo.getName() + " break");
                continue;
            }

            initFlag = initResolution(codecInfo);
            if (initFlag){
                break;
            }
        }

        if(initFlag) {
            Log.d(TAG, "first init suc");
            return;
        }

        Log.e(TAG, "first init fail");
        // The list is known to be non-empty here; index 0 may be a codec skipped in the first
        // pass.
        boolean initSuc = initResolution(codecInfos.get(0));
        if(initSuc) {
            Log.d(TAG, "final init resolution suc");
        } else {
            throw new RuntimeException("final init resolution fail");
        }
    }

    /**
     * Keeps encoders from the regular codec list whose lowercased name contains "encoder" and
     * either "avc" or "h264". List order sets the order in which initCodecLimit tries them.
     */
    private static ArrayList<MediaCodecInfo> getEncoderCodecInfos() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        int sum = mediaCodecList.getCodecCount();
        ArrayList<MediaCodecInfo> codecInfos = new ArrayList<>();
        for(int i = 0; i < sum; ++i) {
            MediaCodecInfo codecInfo = mediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder() && (isAvcCodecInfo(codecInfo.getName()) || isH264CodecInfo(codecInfo.getName()))){
                codecInfos.add(codecInfo);
            }
        }
        return codecInfos;
    }

    /**
     * Returns false only when the codec exposes no video capabilities for AVC; on success it
     * overwrites all four static limits.
     */
    private static boolean initResolution(MediaCodecInfo codecInfo) {
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(MIME_TYPE);
        MediaCodecInfo.VideoCapabilities encoderCap = codecCapabilities.getVideoCapabilities();
        if (encoderCap == null) {
            return false;
        }
        // 宽
        Range<Integer> widthRange = encoderCap.getSupportedWidths();
        // 对齐正确
        widthAlignment = encoderCap.getWidthAlignment();
        heightAlignment = encoderCap.getHeightAlignment();
        maxWidth = widthRange.getUpper();

        // 按最大宽取支持的最大高
        Range<Integer> heightRange = encoderCap.getSupportedHeightsFor(maxWidth);
        maxHeight = heightRange.getUpper();

        Log.d(TAG, "supported widths: " + widthRange);
        Log.d(TAG, "maxWidth " + maxWidth + " supoorted height = " + heightRange);
        Log.d(TAG, "supported maxWidth " + maxWidth);
        Log.d(TAG, "supported maxHeight " + maxHeight);
        Log.d(TAG, "widthAlignment " + widthAlignment);
        Log.d(TAG, "heightAlignment " + heightAlignment);
        Log.d(TAG, "initResolution : " + codecInfo.getName() + " suc");
        return true;
    }

    private static boolean isAvcCodecInfo(String codecInfoName) {
        String codecInfoNameToLowerCase = codecInfoName.toLowerCase();
        return codecInfoNameToLowerCase.contains(AVC) && codecInfoNameToLowerCase.contains(ENCODER);
    }

    public static boolean isH264CodecInfo(String codecName) {
        String codecNameToLowerCase = codecName.toLowerCase();
        return codecNameToLowerCase.contains(H264) && codecNameToLowerCase.contains(ENCODER);
    }
}
