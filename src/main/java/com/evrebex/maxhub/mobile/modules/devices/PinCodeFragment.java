/*
 * Holds the pairing-code input screen. A VerificationCodeView collects a 6- or 8-character code,
 * and each change comes back through onGetPinCode, which checks it through the presenter and then
 * enables the connect button or shows the error tip. A tap on the button checks the code again and
 * passes it to the presenter's pairing-code connection. The switch label toggles the expected
 * length between 6 and 8.
 */
package com.evrebex.maxhub.mobile.modules.devices;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.modules.devices.view.VerificationCodeView;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;

/**
 * 口令连接fragment
 *
 * @Function: 口令连接fragment
 */
public class PinCodeFragment extends Fragment implements View.OnClickListener, VerificationCodeView.InputPinCodeListener {
    /**
     * Either passed to the constructor or taken from the hosting DeviceActivity in onCreateView.
     * It must be set before any input is checked.
     */
    private EntrancePresenter mPresenter;

    private TextView mTvErrorTip;// 口令校验错误提示
    private VerificationCodeView mPinCodeView;// 口令输入view
    private TextView mTvSwitchPinCodeType;// 更换口令位数
    private Button mBtnConnectDevice; // 通过口令连接同屏器


    /**
     * 6位口令
     */
    private int PIN_CODE_6 = 6;

    /**
     * 8位口令
     */
    private int PIN_CODE_8 = 8;

    /**
     * Public no-argument constructor so the framework can recreate the fragment. An instance
     * created this way takes its activity's presenter when its view is created.
     */
    public PinCodeFragment(){}

    public PinCodeFragment(EntrancePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MaxhubApplication.getRefWatcher().watch(this);
        // An instance built by the no-argument constructor has no presenter yet, so the host
        // activity's presenter is used. This assumes the host is a DeviceActivity.
        if (mPresenter == null) {
            mPresenter = ((DeviceActivity) getActivity()).getPresenter();
        }
        return View.inflate(getContext(), R.layout.device_fragment_pin_code_connect, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvErrorTip = view.findViewById(R.id.tvErrorTip);
        Drawable drawable = getResources().getDrawable(R.mipmap.device_icon_wrong_tip);
        // The error icon is sized to 12dp square before being attached to the left of the tip
        // text.
        drawable.setBounds(0, 0, ScreenUtil.dp2px(getContext(), 12), ScreenUtil.dp2px(getContext(), 12));
        mTvErrorTip.setCompoundDrawables(drawable, null, null, null);

        mPinCodeView = view.findViewById(R.id.pinCodeView);
        mPinCodeView.setInputPinCodeListener(this);
        mTvSwitchPinCodeType = view.findViewById(R.id.tvSwitchPinCodeType);
        mTvSwitchPinCodeType.setOnClickListener(this);
        mBtnConnectDevice = view.findViewById(R.id.btnConnectDevice);
        mBtnConnectDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked again on tap. A valid code starts the connection, and an
                // invalid one shows the tip.
                String pinCode = mPinCodeView.getPinCode();
                CLog.d("pinCode:"+pinCode);
                //点击时先隐藏错误提示，口令不合法时再显示
                mTvErrorTip.setVisibility(View.GONE);
                if(mPresenter.checkPin(pinCode)) {
                    mPresenter.connectToServer(pinCode);
                }else{
                    mTvErrorTip.setVisibility(View.VISIBLE);
                }
            }
        });

        //默认为6位
        changePinCodeCount(PIN_CODE_6);

        //设置键盘隐藏触摸事件
        view.setOnTouchListener((view1, motionEvent) -> {
            // Returning false lets the touch continue to other handlers after the keyboard is
            // hidden.
            hideKeyboard();
            return false;
        });
    }


    private void hideKeyboard() {
        if (mPinCodeView == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) mPinCodeView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mPinCodeView.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSwitchPinCodeType) {
            int count = mPinCodeView.getCodeCount();
            // Any count other than 6 switches back to 6.
            if (count == PIN_CODE_6) {
                changePinCodeCount(PIN_CODE_8);
            } else {
                changePinCodeCount(PIN_CODE_6);
            }
        }
    }

    /**
     * 位数改变
     *
     * @param count
     */
    private void changePinCodeCount(int count) {
        mPinCodeView.setCodeCount(count);
        int needChangeCount;
        if (count == PIN_CODE_6) {
            // The label always names the other length. At 6 it offers 8, and at 8 it offers 6.
            needChangeCount = PIN_CODE_8;
        } else {
            needChangeCount = PIN_CODE_6;
            // Switching to 8 re-validates the text already typed, in upper case. Example: "ABC123"
            // is shorter than 8, so the tip stays hidden and the button is disabled.
            onGetPinCode(mPinCodeView.getText().toString().toUpperCase());//切换为8位时，直接校验输入框内容。
        }
        String str = getString(R.string.device_switch_eight_code);
        mTvSwitchPinCodeType.setText(String.format(str, "" + needChangeCount));
    }

    @Override
    public void onGetPinCode(String pinCode) {
        CLog.d("pinCode:" + pinCode + "mPresenter.checkPin(pinCode):" + mPresenter.checkPin(pinCode));
        // 首先判断口令是否合法 其次判断位数是否合法 都合法时才允许点击连接 其他则不予以处理
        if (mPresenter.checkPin(pinCode) && !TextUtils.isEmpty(pinCode) && pinCode.length() == mPinCodeView.getCodeCount()) {
            mTvErrorTip.setVisibility(View.GONE);
            mBtnConnectDevice.setEnabled(true);
        } else {
            // 当口令为空的时候 不予以提示
            if(TextUtils.isEmpty(pinCode)){
                mTvErrorTip.setVisibility(View.GONE);

                // 当口令内容长度小于位数的时候 不予以提示
            }else if(pinCode.length()<mPinCodeView.getCodeCount()){
                mTvErrorTip.setVisibility(View.GONE);

                // 其他情况下 提示口令错误
            }else{
                mTvErrorTip.setVisibility(View.VISIBLE);
            }
            mBtnConnectDevice.setEnabled(false);
        }

    }

    /**
     * On page switch, the keyboard is hidden and the input is cleared, so returning to this page
     * starts empty.
     */
    public void onPageSelected() {
        hideKeyboard();
        mPinCodeView.clear();
    }



}
