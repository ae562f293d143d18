/*
 * Holds the two callbacks a request reports to: one for the parsed answer, one for a
 * ResponseError.
 */
package com.renvivex.fridayreport.util.http;

import com.renvivex.fridayreport.util.http.error.ResponseError;

/**
 * The callbacks of a request.
 */
public class Response {

    private Response() {
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(ResponseError error);
    }
}
