/*
 * Carries an ErrorInfo beside the message, so callers can map a failed session step to its code
 * and text.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import com.evrebex.maxhub.screensharesdk.common.exception.ErrorInfo;

public class SessionException extends Exception {
    private final ErrorInfo mErrorInfo;

    public SessionException(ErrorInfo errorInfo, String message) {
        super(message);
        mErrorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }
}
