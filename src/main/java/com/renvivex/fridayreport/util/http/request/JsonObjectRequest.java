/*
 * Describes one JSON call (method, URL, optional body, headers and retry policy) and turns
 * HttpSender's raw outcome into listener calls. The sender reads the getters while it builds each
 * try's connection. It then hands over the answer text or a ResponseError. deliverResponse parses
 * the text and reroutes a parse failure to the error listener.
 */
package com.renvivex.fridayreport.util.http.request;

import com.renvivex.fridayreport.util.http.DefaultRetryPolicy;
import com.renvivex.fridayreport.util.http.Response;
import com.renvivex.fridayreport.util.http.error.AuthFailureError;
import com.renvivex.fridayreport.util.http.error.ResponseError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A request with a JSON body whose answer is a JSON object. Sent by HttpSender; subclasses add
 * headers through getHeader().
 */
public class JsonObjectRequest {
    /**
     * getMethod maps only METHOD_POST to "POST"; every other value, not just METHOD_GET, becomes
     * "GET".
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private final int mMethod;
    private final String mUrl;
    private final JSONObject mBody;
    private final Response.Listener<JSONObject> mListener;
    private final Response.ErrorListener mErrorListener;
    /**
     * Not final, so setRetryPolicy can replace it; HttpSender reads it once when the worker thread
     * starts the request.
     */
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(2500, 1, 1.0f);

    public JsonObjectRequest(int method, String url, JSONObject body,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mBody = body;
        mListener = listener;
        mErrorListener = errorListener;
    }

    /**
     * HttpSender calls this again on every try, so a subclass gets a fresh chance to build its
     * headers for a retry.
     */
    public Map<String, String> getHeader() throws AuthFailureError {
        return new HashMap<>();
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public String getMethod() {
        return mMethod == METHOD_POST ? "POST" : "GET";
    }

    public String getUrl() {
        return mUrl;
    }

    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * @return the body, null for none
     */
    public String getBody() {
        // A null body means HttpSender opens no output stream and sets no Content-Type.
        return mBody == null ? null : mBody.toString();
    }

    public void deliverResponse(String body) {
        JSONObject response;
        try {
            // A body that is not a JSON object, such as a JSON array, ends up at the error
            // listener with status -1.
            response = new JSONObject(body);
        } catch (JSONException e) {
            deliverError(new ResponseError(e));
            return;
        }
        // Either listener may be null; the result is then dropped without notice.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    public void deliverError(ResponseError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
