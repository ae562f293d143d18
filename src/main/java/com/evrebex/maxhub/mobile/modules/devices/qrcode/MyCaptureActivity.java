/*
 * Custom scanner screen: it inflates its own layout with a back button, a viewfinder and
 * MyBarcodeView, and hands the decorated barcode view back to the library's CaptureActivity. Zoom
 * is changed on two paths. A double tap on the viewfinder steps the zoom, while a barcode callback
 * watches the candidate points and zooms in when a code looks small inside the frame. Both paths
 * cast the camera instance to MyCameraInstance to reach the Camera. Lifecycle hooks forward
 * resume, pause and notification-launch events to analytics.
 */
package com.evrebex.maxhub.mobile.modules.devices.qrcode;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;
import android.view.WindowManager;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.modules.devices.qrcode.view.MyBarcodeView;
import com.evrebex.maxhub.mobile.modules.devices.qrcode.view.ViewfinderView;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyCaptureActivity extends CaptureActivity {

    private static final String TAG = MyCaptureActivity.class.getSimpleName();
    private ViewfinderView mViewfinderView;
    private MyBarcodeView mBarcodeView;
    private DoubleClickStrategy mDoubleClickStrategy;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.scan_qrcode_back_button:
                    finish();
                    break;
                case R.id.viewfinder_view:
                    // Each tap on the viewfinder is counted by the strategy, which calls
                    // mOnDoubleClickListener when two taps land within its interval.
                    mDoubleClickStrategy.singleClick();
                    break;
                default:
                    break;
            }
        }
    };

    private DoubleClickStrategy.OnDoubleClickListener mOnDoubleClickListener = new DoubleClickStrategy.OnDoubleClickListener() {

        @Override
        public void onDoubleClick() {
            CameraInstance cameraInstance = mBarcodeView.getCameraInstance();
            if (cameraInstance == null) {
                CLog.w("cameraInstance:is null");
                return;
            }
            // Relies on the barcode view having created a MyCameraInstance; any other type throws
            // ClassCastException here.
            Camera camera = ((MyCameraInstance) cameraInstance).getCameraManager().getCamera();
            if (camera == null) {
                CLog.w("camera:  is null");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Catches everything so a failing setParameters only prints a trace instead of
            // crashing the scanner.
            try {
                if (parameters.isZoomSupported()) {
                    // Step up the zoom, wrapping back to 0 past the maximum
                    int zoom = parameters.getZoom() + 20;
                    // With a maximum of 60, zoom 40 becomes 60 and is kept, and the next double
                    // tap gives 80, which resets it to 0.
                    if (zoom > parameters.getMaxZoom()) {
                        zoom = 0;
                    }
                    CLog.d(TAG, "zoom to " + zoom);
                    parameters.setZoom(zoom);
                    camera.setParameters(parameters);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected DecoratedBarcodeView initializeContent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Two taps closer together than 300 ms count as a double tap.
        mDoubleClickStrategy = new DoubleClickStrategy(300);
        mDoubleClickStrategy.setOnDoubleClickListener(mOnDoubleClickListener);

        setContentView(R.layout.activity_capture);

        findViewById(R.id.scan_qrcode_back_button).setOnClickListener(mOnClickListener);
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        mViewfinderView.setOnClickListener(mOnClickListener);
        mBarcodeView = (MyBarcodeView) findViewById(R.id.zxing_barcode_surface);
        // The callback holds this activity only weakly, so the scanner cannot keep a finished
        // activity in memory.
        mBarcodeView.setBarcodeCallback(new TheBarcodeCallback(this));

        // CaptureActivity drives scanning through this returned view, so its id must match the
        // layout's decorated scanner.
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        FridayAnalyzeProxy.INSTANCE.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents carrying this flag are counted as the app being opened from a notification.
        if (intent.getBooleanExtra("extra_open_app_from_notification", false)) {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_NOTIFICATION_OPEN");
            FridayAnalyzeProxy.INSTANCE.onEvent("APP_NOTIFICATION_OPEN");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        FridayAnalyzeProxy.INSTANCE.onPause(this);
    }

    /**
     * Turns single taps into double-tap events. For example, taps at 1000 ms and 1200 ms fire the
     * listener, while taps at 1000 ms and 1400 ms do not, and the second tap then counts as the
     * first of a new pair.
     */
    public static class DoubleClickStrategy {

        public interface OnDoubleClickListener {
            void onDoubleClick();
        }

        private int mClickCount = 0;
        /**
         * Starts at 0, so the first tap is always far outside the interval and only starts a pair.
         */
        private long mLastClickTime = 0;
        private final long mDoubleClickIntervalInMillis;
        private OnDoubleClickListener mOnDoubleClickListener;

        public DoubleClickStrategy(long doubleClickIntervalInMillis) {
            mDoubleClickIntervalInMillis = doubleClickIntervalInMillis;
        }

        public void singleClick() {
            mClickCount++;

            long curTime = System.currentTimeMillis();
            // Both tests are needed: a quick third tap after a fired pair has count 1 and only
            // starts a new pair.
            if (curTime - mLastClickTime < mDoubleClickIntervalInMillis && mClickCount == 2) {
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick();
                }
                mClickCount = 0;
            } else {
                mClickCount = 1;
            }
            mLastClickTime = curTime;
        }

        public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
            mOnDoubleClickListener = onDoubleClickListener;
        }
    }

    private static class TheBarcodeCallback implements BarcodeCallback {

        private WeakReference<MyCaptureActivity> mMyCaptureActivityWeakReference;

        public TheBarcodeCallback(MyCaptureActivity myCaptureActivity) {
            mMyCaptureActivityWeakReference = new WeakReference<>(myCaptureActivity);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
            MyCaptureActivity myCaptureActivity = mMyCaptureActivityWeakReference.get();
            if (myCaptureActivity == null) {
                CLog.d(TAG , "myCaptureActivity is null");
                return;
            } else if (resultPoints.size() < 2) {
                CLog.d(TAG , "too less possible result points");
                return;
            }

            MyCameraInstance cameraInstance = (MyCameraInstance) myCaptureActivity.mBarcodeView.getCameraInstance();
            if (cameraInstance == null) {
                CLog.d(TAG , "cameraInstance is null");
                return;
            }

            Camera camera = cameraInstance.getCameraManager().getCamera();
            Camera.Parameters parameters = camera.getParameters();

            float x1 = resultPoints.get(0).getX();
            float y1 = resultPoints.get(0).getY();
            float x2 = resultPoints.get(1).getX();
            float y2 = resultPoints.get(1).getY();
            // Straight-line distance between the first two points, e.g. (0,0) and (30,40) gives
            // 50.
            int distance = (int) Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));

            Rect frameRect = myCaptureActivity.mViewfinderView.getFrameRect();
            // With a frame 600 wide, codes measuring 300 or less trigger a zoom step.
            int frameWidth = frameRect.right - frameRect.left;

            int maxZoom = parameters.getMaxZoom();
            int zoom = parameters.getZoom();

            // Zoom in when the detected code looks small relative to the scan frame
            if (parameters.isZoomSupported() && distance <= frameWidth / 2) {
                int currentZoom;
                // From 0 the zoom jumps to 4. Up to the maximum minus 10 it grows by 10 percent and
                // at least one step, e.g. 20 becomes 22 and 4 becomes 5. Above that it goes
                // straight to the maximum.
                if (zoom == 0) {
                    currentZoom = 4;
                } else if (zoom <= maxZoom - 10) {
                    currentZoom = Math.max(zoom + 1, (int) (zoom * 1.1f));
                } else {
                    currentZoom = maxZoom;
                }
                // The jump to 4 can overshoot a small maximum; with a maximum of 3, zoom 0 becomes
                // 4 and is clamped back to 3.
                if (currentZoom > maxZoom) {
                    currentZoom = maxZoom;
                }
                CLog.d(TAG, "camera zoom:" + currentZoom);
                parameters.setZoom(currentZoom);
                camera.setParameters(parameters);
            }
        }

        @Override
        public void barcodeResult(BarcodeResult barcodeResult) {

        }
    }
}
