/*
 * Custom scanner overlay that darkens everything outside a centred frame, slides a line bitmap
 * down inside the frame and draws a box bitmap over the frame. Frame size, line bitmap and line
 * speed come from styled attributes, with half the screen width as the default size. Each onDraw
 * recomputes the frame from the current view size, draws mask, line and box, then schedules the
 * next frame 10 ms later, so the animation runs as long as the view keeps drawing.
 */
package com.evrebex.maxhub.mobile.modules.devices.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.devices.qrcode.utils.DisplayUtil;

public final class ViewfinderView extends View {

    private static final int DEFAULT_MOVE_INTERVAL = 6;
    private static final int OPAQUE = 0xFF;

    private static final long ANIMATION_DELAY = 10L;
    private static final int BACKGROUND_OPAQUE = 0x99;


    private final int backgroundColor;

    private final Paint paint;
    private Rect mFrameRect = new Rect();
    /**
     * Current top of the scan line in view pixels; 0 means not started yet, and drawScanLine then
     * places it at the frame top.
     */
    private int mScanLineTop;
    private Bitmap mScanLine;
    private float mScanVelocity;
    private Bitmap mScanQrcodeBox;
    private int mFrameWidth;
    private int mFrameHeight;


    // 这个构造函数会被调用
    public ViewfinderView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        paint = new Paint();
        Resources resources = getResources();
        backgroundColor = resources.getColor(R.color.BLACK);
        mScanQrcodeBox = BitmapFactory.decodeResource(resources, R.mipmap.bg_scan_qrcode);
        mScanLine = BitmapFactory.decodeResource(resources, R.mipmap.qrcode_scan_line);
        initInnerRect(context, attrs);
    }

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    /**
     * The TypedArray is recycled at the end, so every attribute must be read before that call.
     */
    private void initInnerRect(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ViewfinderView);
        float frameSize = typedArray.getDimension(4, -1);
        if (frameSize != -1) {
            mFrameWidth = (int) frameSize;
        }
        mFrameWidth =
                (int) typedArray.getDimension(8, DisplayUtil.screenWidthPx / 2);
        mFrameHeight =
                (int) typedArray.getDimension(3, DisplayUtil.screenWidthPx / 2);
        mScanLine = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(5, R.mipmap.qrcode_scan_line));
        mScanVelocity = typedArray.getInteger(7, DEFAULT_MOVE_INTERVAL);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = updateFrameRect();

        int width = getWidth();
        int height = getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(backgroundColor);
        paint.setAlpha(BACKGROUND_OPAQUE);
        // Four bands form the mask: full width above the frame, strips left and right of it, and
        // full width below.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        paint.setAlpha(OPAQUE);
        // Draw the moving scan line bitmap inside the framing rect
        drawScanLine(canvas, frame);
        // Draw the scan box bitmap over the framing rect
        drawScanQrcodeBox(canvas, frame);

        // Request another update at the animation interval, but only
        // repaint the framing rect,
        // not the entire viewfinder mask.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                frame.right, frame.bottom);
    }

    public Rect getFrameRect() {
        // Returns a copy, so callers cannot move the rectangle that onDraw reuses; it holds the
        // frame of the last draw and is empty before the first.
        return new Rect(mFrameRect);
    }

    private Rect updateFrameRect() {
        int screenWidth = getWidth();
        int screenHeight = getHeight();

        // Centres the frame: in a 1080x1920 view with a 540x540 frame, left = 270, top = 690,
        // right = 810, bottom = 1230.
        int left = (screenWidth - mFrameWidth) / 2;
        int top = (screenHeight - mFrameHeight) / 2;
        int right = left + mFrameWidth;
        int bottom = top + mFrameHeight;
        mFrameRect.set(left, top, right, bottom);
        return mFrameRect;
    }

    private void drawScanLine(Canvas canvas, Rect frame) {
        if (mScanLineTop == 0) {
            mScanLineTop = frame.top;
        }
        // Wraps back to the top once the line is within 30 px of the frame bottom, otherwise steps
        // down by mScanVelocity; with top 690, bottom 1230 and speed 6 the line runs from 690
        // until it reaches 1200, then restarts.
        if (mScanLineTop >= frame.bottom - 30) {
            mScanLineTop = frame.top;
        } else {
            mScanLineTop += mScanVelocity;
        }
        // The line bitmap is stretched to the frame width and a fixed 6 px height.
        Rect scanRect = new Rect(frame.left, mScanLineTop, frame.right, mScanLineTop + 6);
        canvas.drawBitmap(mScanLine, null, scanRect, paint);
    }

    private void drawScanQrcodeBox(Canvas canvas, Rect frame) {
        canvas.drawBitmap(mScanQrcodeBox, null, frame, paint);
    }

    public void drawViewfinder() {
        invalidate();
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
