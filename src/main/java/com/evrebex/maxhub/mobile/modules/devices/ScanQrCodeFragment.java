/*
 * Shows a scan button that opens a QR-code camera screen, plus a checkbox that records whether
 * hotspot or LAN connection is preferred. The presenter comes from the package-private constructor
 * or, when the system rebuilt the fragment through the no-argument one, from the host
 * DeviceActivity in onCreateView. A scan click is debounced, logs analytics events, asks the
 * presenter to enable Wi-Fi when it is off, then starts the scanner with MyCaptureActivity. The
 * breathing animation runs only between onResume and onPause.
 */
package com.evrebex.maxhub.mobile.modules.devices;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.utils.FastClickHandler;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.devices.qrcode.MyCaptureActivity;
import com.evrebex.maxhub.mobile.modules.devices.view.BreatheAnimator;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.umeng.analytics.MobclickAgent;

public class ScanQrCodeFragment extends Fragment {
    private View mScanButton;
    private CheckBox mCbPriority;
    private BreatheAnimator breatheHolder;
    /**
     * Starts true in every new instance and is pushed into the checkbox at the end of
     * onCreateView; afterwards only the checkbox listener changes it.
     */
    boolean isApPriority = true;
    private EntrancePresenter mPresenter;


    /**
     * The system recreates fragments through this public no-argument constructor; such an
     * instance takes its activity's presenter when its view is created.
     */
    public ScanQrCodeFragment(){

    }
    ScanQrCodeFragment(EntrancePresenter mP) {
        mPresenter = mP;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        MaxhubApplication.getRefWatcher().watch(this);
        if (mPresenter == null) {
            // The cast requires the host to be DeviceActivity; any other host throws
            // ClassCastException here.
            mPresenter = ((DeviceActivity) getActivity()).getPresenter();
        }
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container itself.
        View root = View.inflate(getContext(), R.layout.device_fragment_qrcode_connect, null);
        mScanButton = root.findViewById(R.id.entrance_scan_btn);
        mScanButton.setOnClickListener(view -> {
            // 点击过快弹出多次二维码扫描界面
            if (FastClickHandler.shouldIntercepted(view)) {
                return;
            }

            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_ENTRANCE_QRCODE_CONNECT");
            FridayAnalyzeProxy.INSTANCE.onEvent("SWEEP_CODE");
            // Both branches end by opening the camera; the only difference is that Wi-Fi is
            // requested first when it is off.
            if (mPresenter.ensureWifiEnableed()) {
                openScanQRCodeCamera();
            } else {
                mPresenter.enableWifi();
                openScanQRCodeCamera();
            }
        });
        mCbPriority = root.findViewById(R.id.cbPriority);
        Drawable drawable = getResources().getDrawable(R.drawable.selector_checkbox_ap_priority);
        // setCompoundDrawables uses the drawable's own bounds, so a 16dp square is set here;
        // without bounds the icon would not be drawn.
        drawable.setBounds(0, 0, ScreenUtil.dp2px(getContext(), 16), ScreenUtil.dp2px(getContext(), 16));
        mCbPriority.setCompoundDrawables(drawable, null, null, null);
        mCbPriority.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isApPriority = isChecked;

            if (isApPriority) {
                FridayAnalyzeProxy.INSTANCE.onEvent("PRIOR_HOTSPOT");
            } else {
                FridayAnalyzeProxy.INSTANCE.onEvent("PRIOR_LAN");
                // Only turning the preference off shows a tip; turning it on just logs an event.
                ToastUtil.show(getActivity(), getString(R.string.entrance_tip_close_ap_priority));
            }
        });
        breatheHolder = (BreatheAnimator) root.findViewById(R.id.breathe_holder);
        // Because the listener is attached above, this call runs it when the checkbox's current
        // state differs, logging the matching event.
        mCbPriority.setChecked(isApPriority);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        breatheHolder.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        breatheHolder.stop();
    }

    /**
     * 打开摄像头, 开始扫描二维码
     */
    private void openScanQRCodeCamera() {
        // The integrator is built on the host activity, so the scan result returns to that
        // activity rather than to this fragment. Only QR codes are decoded, with no beep and a
        // locked orientation.
        new IntentIntegrator(getActivity())
                .setBeepEnabled(false)
                .setOrientationLocked(true)
                .setDesiredBarcodeFormats(BarcodeFormat.QR_CODE.name())
                .setCaptureActivity(MyCaptureActivity.class)
                .initiateScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
