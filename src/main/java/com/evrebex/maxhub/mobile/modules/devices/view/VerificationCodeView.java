/*
 * Limits input to one line of mCodeCount characters, upper-cased as they are typed, and after
 * every edit, complete or not, hands the whole upper-cased text to the listener. Changing the
 * count rebuilds the filters.
 */
package com.evrebex.maxhub.mobile.modules.devices.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Where the PIN is typed: at most as many characters as the PIN has, in capitals; each change is
 * reported to the listener.
 */
public class VerificationCodeView extends EditText {

    public interface InputPinCodeListener {
        void onGetPinCode(String pinCode);
    }

    /**
     * 6 unless setCodeCount changes it; lowering it doesn't trim text already typed, since a
     * length filter acts only on new input.
     */
    private int mCodeCount = 6;
    private InputPinCodeListener mListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        applyFilters();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onGetPinCode(getPinCode());
                }
            }
        });
    }

    public void setInputPinCodeListener(InputPinCodeListener listener) {
        mListener = listener;
    }

    public String getPinCode() {
        return getText().toString().toUpperCase();
    }

    public int getCodeCount() {
        return mCodeCount;
    }

    public void setCodeCount(int count) {
        mCodeCount = count;
        applyFilters();
    }

    public void clear() {
        // Also fires afterTextChanged, so the listener receives an empty PIN.
        setText("");
    }

    private void applyFilters() {
        // Both filters go in one array because setFilters replaces the whole set; setting only a
        // length filter would drop the upper-casing.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCodeCount), new InputFilter.AllCaps()});
    }
}
