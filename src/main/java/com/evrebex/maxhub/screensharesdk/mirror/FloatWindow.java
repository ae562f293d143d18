/*
 * Inflates float_window_layout and adds it as an overlay window above other apps, then removes it
 * again. show must run before dismiss. MirrorService calls both only when Settings.canDrawOverlays
 * is true.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;

public class FloatWindow {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private LinearLayout mLinearLayout;

    @SuppressLint("InflateParams")
    public void show(Context context) {
        mLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O and TYPE_SYSTEM_ALERT before
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.format = 1;
        // Not focusable, so key input keeps going to the window underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.CENTER;

        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.x = ScreenUtil.getScreenWidth(context);
        mLayoutParams.y = ScreenUtil.getScreenHeight(context);

        mLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.float_window_layout, null);
        mWindowManager.addView(mLinearLayout, mLayoutParams);
    }

    public void dismiss() {
        // Null until show has run, so dismiss before show does nothing.
        if (mWindowManager != null) {
            mWindowManager.removeView(mLinearLayout);
        }
    }
}
