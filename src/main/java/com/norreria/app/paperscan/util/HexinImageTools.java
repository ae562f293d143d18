/*
 * Holds the paper corners found by the parent detector and maps them between camera-frame
 * coordinates and a screen rectangle of CameraConfig.width by CameraConfig.height. The rotation
 * and the preview or picture size must be set before detectPaper or detectPaperJpeg runs. Each
 * detection stores lastPts, then correctedPts rotates a copy about the frame centre, scales it to
 * the screen and keeps a backup for resetLastEditPts. setPts and resetPts move points between the
 * screen rectangle and a display rectangle at 0, 90, 180 or 270 degrees, and enCorrectedPts maps
 * screen points back to picture size.
 */
package com.norreria.app.paperscan.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.evrebex.maxhub.mobile.modules.paperscan.camera.CameraConfig;

public class HexinImageTools extends HexinUtil {
    /**
     * 预览画面的尺寸
     */
    private int priveiwWidth, priviewHeight;
    /**
     * 拍照画面的尺寸
     */
    private int pictureWidth, pictureHeight;

    /**
     * 界面尺寸
     */
    private final Rect sRect = new Rect(0, 0, CameraConfig.width, CameraConfig.height);

    /**
     * 原尺寸的点
     */
    private Point[] correctedPts;
    /**
     * correctedPts 备份
     */
    private Point[] mBackupCorrectedPts;

    /**
     * 预览画面顺时针旋转角度
     */
    private int previewRotation;

    public HexinImageTools(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * 设置预览旋转角度
     */
    public void setPriveiwRotation(int will) {
        previewRotation = will;
    }

    /**
     * 获取纠正后的点
     *
     * @return 返回纠正后的坐标点
     */
    public Point[] getCorrectedPts() {
        return correctedPts;
    }

    /**
     * 纠正后检测纸质点
     *
     * @param data   预览数据
     * @param width  宽度
     * @param height 高度
     * @return 坐标点
     */
    @Override
    public Point[] detectPaper(byte[] data, int width, int height) {
        lastPts = detectPaper(data, width, height, lastPts, 0);
        correctedPts(width, height);
        return lastPts;
    }

    public Point[] detectPaper(byte[] data) {
        // Uses the size from setPriviewSize; if that was never called, both values are 0 and
        // correctedPts keeps the points unrotated and unscaled.
        return detectPaper(data, priveiwWidth, priviewHeight);
    }

    /**
     * 纠正后检测纸质点
     *
     * @param data 拍摄图像数据
     * @return 坐标点
     */
    @Override
    public Point[] detectPaperJpeg(byte[] data) {
        lastPts = super.detectPaperJpeg(data, lastPts, 0);
        correctedPts(pictureWidth, pictureHeight);
        return lastPts;
    }

    public byte[] enhancePaper(byte[] data) {
        // Passes the raw lastPts from the latest detection, not the screen-space correctedPts or
        // any edits made to them.
        return super.enhancePaper(data, lastPts);
    }

    public byte[] enhancePhoto(byte[] data) {
        return super.enhancePhoto(data, lastPts);
    }

    /**
     * 设置预览尺寸
     */
    public void setPriviewSize(int width, int height) {
        priveiwWidth = width;
        priviewHeight = height;
    }

    /**
     * 设置拍摄尺寸
     */
    public void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /**
     * 纠正检测出的点
     *
     * @param width  宽度
     * @param height 高度
     */
    private synchronized void correctedPts(int width, int height) {
        // A failed detection clears both the screen points and their backup, so setPts then
        // returns null and resetLastEditPts restores null.
        if (lastPts == null) {
            correctedPts = null;
            mBackupCorrectedPts = null;
            return;
        }
        // 不要直接操作lastPts,深拷贝一份
        correctedPts = copyPts(lastPts);
        // The backup is a copy of the points as they stand once rotated and scaled, so edits made
        // to correctedPts leave it as it was. resetLastEditPts restores a copy of it.
        mBackupCorrectedPts = copyPts(correctedPts);
        // With no frame size, the copy stays in frame coordinates and the backup already equals
        // it.
        if (width == 0 || height == 0) {
            return;
        }
        for (Point pt : correctedPts) {
            // 顺时针旋转对应的角度
            rotatePoint(pt, new Point(width / 2, height / 2), previewRotation);
            // 把检测的点缩放到界面尺寸
            pt.x = pt.x * CameraConfig.width / width;
            // Multiplying before dividing keeps integer precision: a point at x 960 in a 1920-wide
            // frame lands at CameraConfig.width / 2, with any remainder truncated.
            pt.y = pt.y * CameraConfig.height / height;
        }
        // Refreshed after the loop so the backup holds the screen-space points rather than the raw
        // copy taken above.
        mBackupCorrectedPts = copyPts(correctedPts);
    }

    /**
     * 根据手势的需求修改点位
     *
     * @param pts         res中的点位数据
     * @param dstRotation 拍摄时图像旋转角度
     * @param dstRect     图像最终显示的Rect区域
     * @return 更新后的点位
     */
    public Point[] setPts(Point[] pts, int dstRotation, Rect dstRect) {
        // The pts argument is only null-checked; the points actually mapped are the stored
        // correctedPts, moved from the screen rectangle into dstRect.
        if (correctedPts == null || pts == null) {
            return null;
        }
        Point[] newPts = new Point[4];
        for (int i = 0; i < newPts.length; i++) {
            newPts[i] = new Point();
        }
        // Adding 360 before the modulo brings negative angles from -360 upward into range, so -90
        // becomes 270 and 360 becomes 0.
        return doPointMatchToRect(correctedPts, newPts, sRect, dstRect, (dstRotation + 360) % 360);
    }

    /**
     * 重置点位
     */
    public void resetLastEditPts() {
        correctedPts = copyPts(mBackupCorrectedPts);
    }

    /**
     * 自动裁边界面对点位的影响
     *
     * @param pts         转化前的点位数据
     * @param dstRotation 拍摄时图像旋转角度
     * @param srcRect     图像最终显示的Rect区域
     * @return 转化后的点位
     */
    public Point[] resetPts(Point[] pts, int dstRotation, Rect srcRect) {
        if (pts == null) {
            return null;
        }
        Point[] newPts = new Point[4];
        for (int i = 0; i < newPts.length; i++) {
            newPts[i] = new Point();
        }
        return doPointMatchToRect(pts, newPts, srcRect, sRect, (dstRotation + 360) % 360);
    }

    /**
     * 根据旋转角度纠正点位
     *
     * @param pts      纠正前的点位数据
     * @param newPts   纠正后的点位数据存储的对象
     * @param srcRect  原始图像区域
     * @param dstRect  目标图像区域
     * @param dstHuddy 拍摄时图像旋转角度
     * @return 纠正后的点位
     */
    private Point[] doPointMatchToRect(Point[] pts, Point[] newPts, Rect srcRect, Rect dstRect, int dstHuddy) {
        Point[] dstPts;
        // Only exactly 90, 180 and 270 rotate; any other value, including an angle that is not a
        // multiple of 90, falls through to the plain copy. The rotated cases write four entries,
        // so pts needs at least four points.
        switch (dstHuddy) {
            case 90:
                for (int i = 0; i < newPts.length; i++) {
                    // The source index is shifted by three, so output corner 0 takes input corner
                    // 3 and the corner order turns with the image; the shift is two for 180 and
                    // one for 270.
                    int cur = (i + 3) % 4;
                    newPts[i].y = (pts[cur].x - srcRect.left) * dstRect.height() / srcRect.width();
                    newPts[i].x = (dstRect.height() - pts[cur].y) * dstRect.width() / srcRect.height() + dstRect.left;
                }
                dstPts = newPts;
                break;
            case 180:
                for (int i = 0; i < newPts.length; i++) {
                    int cur = (i + 2) % 4;
                    newPts[i].x = srcRect.width() - pts[cur].x;
                    newPts[i].y = srcRect.height() - pts[cur].y;
                }
                dstPts = newPts;
                break;
            case 270:
                for (int i = 0; i < newPts.length; i++) {
                    int cur = (i + 1) % 4;
                    newPts[i].x = pts[cur].y * dstRect.width() / srcRect.height() + dstRect.left;
                    newPts[i].y = dstRect.height() - (pts[cur].x - srcRect.left) * dstRect.height() / srcRect.width();
                }
                dstPts = newPts;
                break;
            default:
                // 旋转角度为0,就只是点位的Copy
                dstPts = copyPts(pts);
                break;
        }
        return dstPts;
    }

    public Point[] enCorrectedPts(Point[] pts) {
        if (pts == null) {
            return null;
        }
        Point[] newPts = copyPts(pts);
        for (Point pt : newPts) {
            // 顺时针旋转对应的角度
            rotatePoint(pt, new Point(CameraConfig.width / 2, CameraConfig.height / 2), previewRotation);
            // 把检测的点缩小到拍摄尺寸
            pt.x = pt.x * pictureWidth / CameraConfig.width;
            pt.y = pt.y * pictureHeight / CameraConfig.height;
        }
        return newPts;
    }

    private Point[] copyPts(Point[] pts) {
        if (pts == null) {
            return null;
        }
        final int length = pts.length;
        Point[] newPts = new Point[length];
        for (int i = 0; i < length; i++) {
            // Builds new Point objects so callers can change the result without touching the
            // source array; a null entry would throw here.
            newPts[i] = new Point(pts[i].x, pts[i].y);
        }
        return newPts;
    }

    private void rotatePoint(Point pt, Point rotateBase, float degree) {
        // Example: 90 degrees about (50, 50) takes (60, 50) to (50, 60), since dx is 10, cos is
        // about 0 and sin is 1; the int casts truncate toward zero.
        float theta = (float) (Math.PI * degree / 180);
        float cosTheta = (float) Math.cos(theta);
        float sinTheta = (float) Math.sin(theta);
        float dx = pt.x - rotateBase.x;
        float dy = pt.y - rotateBase.y;
        pt.x = (int) (dx * cosTheta - dy * sinTheta + rotateBase.x);
        pt.y = (int) (dx * sinTheta + dy * cosTheta + rotateBase.y);
    }

    public void onDestroy() {
        correctedPts = null;
        mBackupCorrectedPts = null;
        // Clears the inherited lastPts as well, so the next detection is handed no previous
        // result.
        lastPts = null;
    }
}
