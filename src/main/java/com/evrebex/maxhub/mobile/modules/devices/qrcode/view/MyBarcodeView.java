/*
 * Extends the library barcode view so the camera comes from MyCameraInstance and every decode
 * result reaches two listeners. decodeSingle and decodeContinuous wrap the callback they are given
 * together with the one stored by setBarcodeCallback. The wrapper then forwards each result and
 * each batch of possible points to both.
 */
package com.evrebex.maxhub.mobile.modules.devices.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrebex.maxhub.mobile.modules.devices.qrcode.MyCameraInstance;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;

import java.util.List;

public class MyBarcodeView extends BarcodeView {
    /**
     * Extra listener, read only when decodeSingle or decodeContinuous is called; replacing it
     * later does not reach a decode already started.
     */
    private BarcodeCallback mCallback;


    public MyBarcodeView(Context context) {
        super(context);
    }

    public MyBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected CameraInstance createCameraInstance() {
        // The view's current camera settings are applied to the new instance before it is handed
        // back to the base class.
        CameraInstance cameraInstance = new MyCameraInstance(getContext());
        cameraInstance.setCameraSettings(getCameraSettings());
        return cameraInstance;
    }

    @Override
    public void decodeSingle(BarcodeCallback callback) {
        super.decodeSingle(new BarcodeCallbackWrapper(callback, mCallback));
    }

    @Override
    public void decodeContinuous(BarcodeCallback callback) {
        super.decodeContinuous(new BarcodeCallbackWrapper(callback, mCallback));
    }

    public void setBarcodeCallback(BarcodeCallback callback) {
        mCallback = callback;
    }

    /**
     * Fans one callback out to two; a null one is skipped, and the primary always runs before the
     * secondary.
     */
    private static class BarcodeCallbackWrapper implements BarcodeCallback {
        private BarcodeCallback primaryCallback;
        private BarcodeCallback secondaryCallback;

        public BarcodeCallbackWrapper(BarcodeCallback primaryCallback, BarcodeCallback secondaryCallback) {
            this.primaryCallback = primaryCallback;
            this.secondaryCallback = secondaryCallback;
        }

        @Override
        public void barcodeResult(BarcodeResult result) {
            if (primaryCallback != null) {
                primaryCallback.barcodeResult(result);
            }
            if (secondaryCallback != null) {
                secondaryCallback.barcodeResult(result);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
            if (primaryCallback != null) {
                primaryCallback.possibleResultPoints(resultPoints);
            }
            if (secondaryCallback != null) {
                secondaryCallback.possibleResultPoints(resultPoints);
            }
        }
    }

}
