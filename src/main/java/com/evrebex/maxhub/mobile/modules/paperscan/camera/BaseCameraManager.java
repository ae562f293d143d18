/*
 * Camera controller shared by the scanning screens. It wraps the CameraBeforeLolipop singleton and
 * forwards capture, zoom and preview calls to it or to the current camera mode. Taken pictures and
 * init failures are reported to a single OnCameraTakenListener. It also draws overlays: the
 * detected document outline from HexinImageTools and an animated focus bracket driven by the Focus
 * state. onFindMode is empty here, so mCameraMode is set only by code in subclasses; while it is
 * null, the calls guarded on it do nothing.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.CameraControlListener;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ICamera;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ICameraControlListener;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ICameraMode;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ScreenRotatedListener;
import com.norreria.app.paperscan.util.HexinImageTools;

public class BaseCameraManager implements SurfaceHolder.Callback,
        Camera.AutoFocusCallback, ICameraControlListener,
        CameraControlListener, ScreenRotatedListener {

    /**
     * Bracket state: WAITING while autofocus runs, SUCCESS or FAILED once it reports, and DONE
     * when no bracket is drawn.
     */
    protected enum Focus {
        WAITING, SUCCESS, FAILED, DONE
    }

    protected ICamera mCameraHolder;
    protected ICameraMode mCameraMode;
    protected DocCameraMode mDocCameraMode;

    private boolean mHasFoucsArea;
    /**
     * Screen point of the last focus request, used as the bracket's centre once mHasFoucsArea is
     * set.
     */
    private int mFocusScreenX, mFocusScreenY;
    protected boolean mIsInPicture;
    protected OnCameraTakenListener mOnCameraTakenListener;

    protected int mOrientation = 0;
    protected HexinImageTools mHexinImageTools;
    protected int mCurrentMode;
    protected Context mContext;
    private Paint mPaint;
    protected SurfaceHolder mSurfaceHolder;
    protected Focus focus = Focus.DONE;
    /**
     * Time of the last autofocus result, or -1 when there is none; it drives the one-second
     * fade-out of the bracket.
     */
    private long mFocusCompleteTime = -1;
    /**
     * Bracket scale: 1.0 on a new focus request, shrinking by 0.02 per frame down to 0.8 while
     * waiting, and fixed at 0.8 once a result arrives.
     */
    private float mPercent = 1.0F;

    public BaseCameraManager(Context context, int rotation) {
        mContext = context;
        mPaint = new Paint();
        // Managers share the camera singleton, and each one registers itself as the holder's
        // control listener.
        mCameraHolder = CameraBeforeLolipop.getInstance();
        this.mOrientation = rotation;
        mHexinImageTools = new HexinImageTools(mContext);
        mCameraHolder.setICameraControlListener(this);
    }

    public void setOnCameraTakenListener(OnCameraTakenListener listener) {
        this.mOnCameraTakenListener = listener;
    }

    public HexinImageTools getHexinImageTools() {
        return mHexinImageTools;
    }

    public boolean getIsInPicture() {
        return mIsInPicture;
    }

    public void takePicture(int orientation) {
        if (mCameraMode != null) {
            // Setting the state to DONE hides the focus bracket during capture.
            focus = Focus.DONE;
            mIsInPicture = true;
            mCameraMode.takePicture(orientation);
        }
    }

    public void stopPicture(boolean closeBitmap) {
        if (mCameraMode != null) {
            mCameraMode.stopPicture(closeBitmap);
        }
    }

    public void stopPreview() {
        if (mCameraHolder != null) {
            mCameraHolder.stopPreview();
        }

    }

    public void zoomIn(int factor) {
        if (mCameraHolder != null) {
            mCameraHolder.zoomIn(factor);
        }
    }

    public void zoomOut() {
        if (mCameraHolder != null) {
            mCameraHolder.zoomOut();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview callback is detached first, then the preview stops and the camera is
        // released.
        if (mCameraHolder != null) {
            mCameraHolder.setPreviewCallback(null);
            mCameraHolder.stopPreview();
            mCameraHolder.release();
            mIsInPicture = false;
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            focus = Focus.SUCCESS;
        } else {
            focus = Focus.FAILED;
        }
        // The result time is recorded so that drawRect can fade the bracket and then clear it.
        mFocusCompleteTime = System.currentTimeMillis();
    }

    @Override
    public void onCameraPictureTaken(String picPath) {
        if (mOnCameraTakenListener != null) {
            mOnCameraTakenListener.onPictureTaken(picPath);
        }
    }

    public void focusOnAuto() {
        // Refocuses at the centre of the CameraConfig area only while the state is anything other
        // than DONE.
        if (focus != BaseCameraManager.Focus.DONE) {
            focusOnTouch(CameraConfig.width / 2, CameraConfig.height / 2);
        }
    }

    public void focusOnTouch(float x, float y) {
        // Without a surface or a camera, nothing changes, including the focus state.
        if (mSurfaceHolder == null || mCameraHolder == null) {
            return;
        }

        // Resets the animation: full size, no completion time, and the bracket centred on the
        // touch point.
        focus = Focus.WAITING;
        mPercent = 1.0F;
        mFocusCompleteTime = -1L;
        mHasFoucsArea = true;

        mFocusScreenX = (int) x;
        mFocusScreenY = (int) y;

        mCameraHolder.focusOnTouch(x, y);
        // The result arrives in onAutoFocus on this object.
        mCameraHolder.autoFocus(this);
    }

    public void draw(Canvas canvas) {
        // The outline is drawn first, so the focus bracket is painted over it.
        drawCaptureBox(canvas);
        drawRect(canvas);
    }

    @Override
    public void onInitFailed(int errorCode) {
        fireOnCameraInitFailed();
    }

    protected void fireOnCameraInitFailed() {
        if (mOnCameraTakenListener != null) {
            mOnCameraTakenListener.onCameraInitFailed();
        }
    }

    /**
     * Draws four corner marks around the focus point with half-width toastw = density × 50 ×
     * mPercent. For example, density 2 and mPercent 0.8 give (int)(80 + 0.5) = 80 px, and each
     * corner stroke is 0.8 × 20 = 16 px long.
     */
    private void drawRect(Canvas canvas) {
        if (focus == Focus.DONE) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        if (focus == Focus.SUCCESS || focus == Focus.FAILED) {
            mPercent = 0.8F;
        } else if (mPercent > 0.8F) {
            mPercent -= 0.02F;
        }
        int toastw = (int) (density * 50.0F * mPercent + 0.5F);
        int rectCenterX, rectCenterY;

        if (mHasFoucsArea) {
            rectCenterX = mFocusScreenX;
            rectCenterY = mFocusScreenY;
        } else {
            rectCenterX = CameraConfig.width / 2;
            rectCenterY = CameraConfig.height / 2;
        }

        mPaint.setAntiAlias(true);

        // Green on success, red on failure, and white while waiting (-1 is the ARGB value
        // 0xFFFFFFFF).
        if (focus == Focus.SUCCESS) {
            mPercent = 0.8F;
            mPaint.setColor(Color.rgb(2, 219, 37));
        } else if (focus == Focus.FAILED) {
            mPaint.setColor(Color.rgb(254, 1, 0));
        } else {
            mPaint.setColor(-1);
        }

        mPaint.setStrokeWidth(1.8F);
        mPaint.setStyle(Paint.Style.STROKE);
        // Alpha fades linearly over one second after the result: 250 ms later, j = (1 − 0.25) ×
        // 255 = 191; past 1000 ms, j becomes negative and is clamped to 0.
        if (mFocusCompleteTime != -1L) {
            int i = (int) (System.currentTimeMillis() - mFocusCompleteTime);
            int j = (int) ((1.0F - i / 1000.0F) * 255.0F);

            if (j < 0) {
                j = 0;
            }

            mPaint.setAlpha(j);
        }

        int leftEdgeX = rectCenterX - toastw;
        int topEdgeY = rectCenterY - toastw;

        float edgeLength = mPercent * 20.0F;

        canvas.drawLine(leftEdgeX, topEdgeY, leftEdgeX, topEdgeY + edgeLength, mPaint);
        canvas.drawLine(leftEdgeX, topEdgeY, leftEdgeX + edgeLength, topEdgeY, mPaint);
        int rightEdgeX = rectCenterX + toastw;

        canvas.drawLine(rightEdgeX, topEdgeY, rightEdgeX, topEdgeY + edgeLength, mPaint);
        canvas.drawLine(rightEdgeX, topEdgeY, rightEdgeX - edgeLength, topEdgeY, mPaint);

        int bottomEdgeY = rectCenterY + toastw;

        canvas.drawLine(leftEdgeX, bottomEdgeY, leftEdgeX, bottomEdgeY - edgeLength, mPaint);
        canvas.drawLine(leftEdgeX, bottomEdgeY, leftEdgeX + edgeLength, bottomEdgeY, mPaint);

        canvas.drawLine(rightEdgeX, bottomEdgeY, rightEdgeX, bottomEdgeY - edgeLength, mPaint);
        canvas.drawLine(rightEdgeX, bottomEdgeY, rightEdgeX - edgeLength, bottomEdgeY, mPaint);
        // When more than one second has passed since the result, the state returns to DONE and
        // later frames draw nothing.
        if (mFocusCompleteTime != -1L) {
            long l = System.currentTimeMillis();

            if (l > mFocusCompleteTime + 1000L) {
                focus = Focus.DONE;
                mPercent = 1.0F;
                mFocusCompleteTime = -1L;
            }

        }

        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Closes a path through every point reported by HexinImageTools, and skips drawing when there
     * are fewer than four points.
     */
    private void drawCaptureBox(Canvas canvas) {
        if (mHexinImageTools == null) {
            return;
        }
        Point[] points = mHexinImageTools.getCorrectedPts();
        if (points == null || points.length < 4) {
            return;
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * isPhotoMode always returns true in this class, so the cast relies on mCameraMode being a
     * BasePhotoCameraMode.
     */
    public void onCameraModeStopPreview() {
        if (mCameraMode != null) {
            if (isPhotoMode(mCurrentMode)){
                ((BasePhotoCameraMode) mCameraMode).stopPreview();
            }
        }
    }

    /**
     * Passes the given corner points to the photo mode; mCameraMode must be a BasePhotoCameraMode.
     */
    public void enhanceForCut(Point[] points) {
        ((BasePhotoCameraMode) mCameraMode).enhanceForCut(points);
    }

    @Override
    public void onScreenRotated(int rotation) {
    }

    /**
     * The image tools get the given value plus the camera's preview rotation as their rotate
     * degree, and also get the preview rotation on its own.
     */
    public void onHexinRotation(int value) {
        if (mHexinImageTools != null) {
            mHexinImageTools.setRotateDegree(value + mCameraHolder.getPreviewRotation());
            mHexinImageTools.setPriveiwRotation(mCameraHolder.getPreviewRotation());
        }
    }

    protected void onFindMode() {
    }

    public void changeBitRate(int bitRate) {
    }

    protected boolean shouldDrawRect() {
        return true;
    }

    protected void initDocCameraMode() {
        if (mDocCameraMode == null) {
            mDocCameraMode = new DocCameraMode(mContext, mCameraHolder,
                    mHexinImageTools);
            mDocCameraMode.setOnCameraControlListener(this);
        }
    }

    /**
     * Sizes the surface to the preview's aspect ratio at CameraConfig.width, then initializes and
     * starts the photo-mode preview. For example, a 1280×720 preview with width 1080 gives a
     * height of (int)(1080 × 720 / 1280) = 607.
     */
    private void formatCameraModeParames() {
        if (mCameraHolder == null || mSurfaceHolder == null
                || !isPhotoMode(mCurrentMode)) {
            return;
        }
        ParamesSize paramesSize = mCameraHolder.getParamesSize();
        final int videoWidth = paramesSize.mPreviewWidth;
        final int videoHeight = paramesSize.mPreviewHeight;

        // When the preview height is zero, the method returns and leaves the surface and the mode
        // untouched.
        if (videoHeight == 0) {
            return;
        }
        final int screenWidth = CameraConfig.width;
        int screenHeight = (int) ((double) screenWidth * ((double) videoHeight / videoWidth));
        mSurfaceHolder.setFixedSize(screenWidth, screenHeight);

        BasePhotoCameraMode photoCameraMode = (BasePhotoCameraMode) mCameraMode;
        photoCameraMode.initFixParames(paramesSize);
        photoCameraMode.startPreview();
    }

    /**
     * Restores both the mode and the camera holder and restarts the photo preview. mIsInPicture is
     * cleared even when no mode is set.
     */
    public void restorePreview() {
        if (mCameraMode != null) {
            mCameraMode.restorePreview();
            mCameraHolder.restorePreview();
            if (isPhotoMode(mCurrentMode)) {
                ((BasePhotoCameraMode) mCameraMode).startPreview();
            }
        }
        mIsInPicture = false;
    }

    /**
     * Order matters: the old photo preview stops, the new mode is recorded, onFindMode picks
     * mCameraMode, its preview is restored and sized, and then focus is triggered at the centre.
     */
    public void setCameraMode(int cameraMode) {
        if (mCameraMode != null) {
            if (isPhotoMode(mCurrentMode)){
                ((BasePhotoCameraMode) mCameraMode).stopPreview();
            }
        }
        mCurrentMode = cameraMode;
        onFindMode();
        mCameraMode.restorePreview();
        formatCameraModeParames();
        focusOnTouch(CameraConfig.width / 2, CameraConfig.height / 2);
    }

    public ICameraMode getCurrentCameraMode() {
        return mCameraMode;
    }

    /**
     * The mode preview stops before the camera is released and the listeners are detached.
     * mHexinImageTools is set to null, so drawCaptureBox and onHexinRotation skip their work
     * afterwards.
     */
    public void onDestory() {
        onCameraModeStopPreview();
        if (mCameraHolder != null) {
            mCameraHolder.setICameraControlListener(null);
            mCameraHolder.stopPreview();
            mCameraHolder.release();
        }
        mOnCameraTakenListener = null;

        if (mHexinImageTools != null) {
            mHexinImageTools.onDestroy();
            mHexinImageTools = null;
        }
    }

    public void restartLiving() {

    }

    /**
     * Every mode counts as a photo mode in this class.
     */
    public boolean isPhotoMode(int mode){
        return true;
    }

    /**
     * Receives the saved picture path after a capture, or a notice that camera initialization
     * failed.
     */
    public interface OnCameraTakenListener {
        void onPictureTaken(String picturePath);
        void onCameraInitFailed();
    }
}
