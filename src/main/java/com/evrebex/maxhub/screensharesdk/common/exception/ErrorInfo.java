/*
 * Lists the reasons a connect can fail. Each reason carries an id, a user-facing code and a string
 * resource for its text.
 */
package com.evrebex.maxhub.screensharesdk.common.exception;

import android.content.Context;

import com.evrebex.maxhub.mobile.R;

/**
 * Why a connect failed: an id that callers compare, the code shown to the user, and a text.
 */
public enum ErrorInfo {
    /**
     * Every code is the negative of id plus one. For example, ERROR_PARSE_PIN_CODE has id 4 and
     * code -5; keep that pattern when adding entries.
     */
    ERROR_UNKNOWN(0, -1, R.string.error_unknown),
    ERROR_UNSUPPORT_PROTOCOL(1, -2, R.string.error_unsupport_protocol),
    ERROR_ILLEGAL_QRCODE(2, -3, R.string.error_illegal_qrcode),
    ERROR_PARSE_QRCODE(3, -4, R.string.error_parse_qrcode),
    ERROR_PARSE_PIN_CODE(4, -5, R.string.error_parse_pin_code),
    ERROR_WIFI_NOT_ENABLEED(5, -6, R.string.error_wifi_not_enabled),
    ERROR_WIFI_NOT_SUPPORT_5G(6, -7, R.string.error_wifi_not_support_5g),
    ERROR_WIFI_CONFIG_CHANGED(7, -8, R.string.error_wifi_config_changed),
    ERROR_SAFEMODE_RESPONSE_TIMEOUT(8, -9, R.string.error_safemode_response_timeout);

    private final int mId;
    private final int mErrorCode;
    private final int mDescriptionRes;

    ErrorInfo(int id, int errorCode, int descriptionRes) {
        mId = id;
        mErrorCode = errorCode;
        mDescriptionRes = descriptionRes;
    }

    public int getId() {
        return mId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Needs a Context because the text comes from resources, so it follows the device's locale.
     */
    public String getDescription(Context context) {
        return context.getString(mDescriptionRes);
    }

    @Override
    public String toString() {
        // Formats as the name, then id/code in parentheses, for example ERROR_PARSE_QRCODE(3/-4).
        return name() + "(" + mId + "/" + mErrorCode + ")";
    }
}
