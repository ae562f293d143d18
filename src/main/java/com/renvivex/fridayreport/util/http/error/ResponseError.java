package com.renvivex.fridayreport.util.http.error;

/**
 * A request that got no usable answer: a transport failure, an HTTP error status or a body that
 * isn't what the request expects.
 */
public class ResponseError extends Exception {
    private final int mStatusCode;

    public ResponseError(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public ResponseError(Throwable cause) {
        super(cause);
        mStatusCode = -1;
    }

    /**
     * The HTTP status, -1 when there was none.
     */
    public int getStatusCode() {
        return mStatusCode;
    }
}
