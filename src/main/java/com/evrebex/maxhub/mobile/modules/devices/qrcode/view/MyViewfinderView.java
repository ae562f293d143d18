/*
 * Replaces the library viewfinder with one whose drawing methods all do nothing, so the library's
 * mask and result image are never painted over the preview.
 */
package com.evrebex.maxhub.mobile.modules.devices.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class MyViewfinderView extends com.journeyapps.barcodescanner.ViewfinderView {

    public MyViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

    }

    @Override
    public void drawViewfinder() {

    }

    @Override
    public void drawResultBitmap(Bitmap barcode) {

    }
}
