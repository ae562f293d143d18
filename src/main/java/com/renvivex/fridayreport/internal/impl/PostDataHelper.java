/*
 * Uploads batches of reported records to the configured endpoint, one batch at a time. A
 * single-thread scheduled executor runs the data source's requestData. The source answers through
 * onResult with a status and a list of JSON strings, and a 1001 result is wrapped with device,
 * application and network properties and posted as a JSON body. The mIsStart flag marks a batch in
 * flight: start, send and sendNext do nothing while it is set, and the result, response and error
 * paths clear it. After a success response the cache is cleaned and the next batch requested, so
 * uploads chain until a 1002 result, a non-zero response code or a request error ends it.
 */
package com.renvivex.fridayreport.internal.impl;

import android.content.Context;
import android.text.TextUtils;

import com.renvivex.fridayreport.AnalyzeConfig;
import com.renvivex.fridayreport.internal.ContextHelper;
import com.renvivex.fridayreport.internal.IDataSourceCallBack;
import com.renvivex.fridayreport.internal.IPostDataSource;
import com.renvivex.fridayreport.util.AppUtil;
import com.renvivex.fridayreport.util.DeviceUtil;
import com.renvivex.fridayreport.util.LogUtil;
import com.renvivex.fridayreport.util.MD5;
import com.renvivex.fridayreport.util.http.DefaultRetryPolicy;
import com.renvivex.fridayreport.util.http.HttpSender;
import com.renvivex.fridayreport.util.http.Response;
import com.renvivex.fridayreport.util.http.error.AuthFailureError;
import com.renvivex.fridayreport.util.http.error.ResponseError;
import com.renvivex.fridayreport.util.http.request.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDataHelper implements IDataSourceCallBack {
    private static final int CODE_SUCCESS = 0;
    private static final int DELAY_TIME_MILLIS = 1000;

    private HttpSender mHttpSender = HttpSender.getInstance();
    private IPostDataSource mDataSource;
    private ScheduledExecutorService mSingleThreadPool;
    /**
     * Latest task handed to the executor, kept so release can cancel it.
     */
    private Future mFuture;
    private Runnable mRequestRunnable;
    /**
     * Same as mRequestRunnable but cleans the source's cache first; used after a successful
     * upload, after results 1003 or 1004, and after a record that fails to parse.
     */
    private Runnable mRequestNextRunnable;

    private static final String COOKIE_CONTENT_SESSION = "sessionId=1";

    private static final String RESPONSE_CODE = "code";
    private static final String RESPONSE_MESSAGE = "message";

    /**
     * Static, so shared by every instance: the device and application maps are filled once and
     * reused, and release on any instance empties them for all.
     */
    private static HashMap<String, String> sDeviceInfo = new HashMap<>();
    private static HashMap<String, String> sNetworkInfo = new HashMap<>();
    private static HashMap<String, String> sApplicationInfo = new HashMap<>();

    /**
     * Set while a request or upload is in flight; read and written only under the PostDataHelper
     * class lock through setStart and isStart.
     */
    private boolean mIsStart;

    public PostDataHelper(IPostDataSource dataSource) {
        mDataSource = dataSource;
        // One thread, so requestData calls never run at the same time.
        mSingleThreadPool = Executors.newSingleThreadScheduledExecutor();
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                mDataSource.requestData();
            }
        };
        mRequestNextRunnable = new Runnable() {
            @Override
            public void run() {
                mDataSource.cleanCache();
                mDataSource.requestData();
            }
        };
        setStart(false);
    }

    public synchronized void start() {
        if (isStart()) {
            return;
        }
        setStart(true);
        // Registered before scheduling so the first requestData can already report back through
        // onResult.
        mDataSource.setDataSourceCallBack(this);
        // The first request waits DELAY_TIME_MILLIS (1000 ms); later ones from send and sendNext
        // are submitted to run at once.
        mFuture = mSingleThreadPool.schedule(mRequestRunnable, DELAY_TIME_MILLIS
                , TimeUnit.MILLISECONDS);
    }

    /**
     * Requests the current data right away, unless a batch is already in progress. start, send
     * and sendNext are synchronized, so two threads can't both find the flag clear and start two
     * batches.
     */
    public synchronized void send() {
        if (isStart()) {
            return;
        }
        setStart(true);
        // mRequestRunnable is null only after release.
        if (mRequestRunnable != null) {
            mFuture = mSingleThreadPool.submit(mRequestRunnable);
        }
    }

    /**
     * Like send but runs mRequestNextRunnable; it returns without effect while the flag is set, so
     * every caller clears the flag first.
     */
    private synchronized void sendNext() {
        if (isStart()) {
            return;
        }
        setStart(true);
        if (mRequestNextRunnable != null) {
            mFuture = mSingleThreadPool.submit(mRequestNextRunnable);
        }
    }

    private void setStart(boolean isStart) {
        // Guarded by the class-wide lock, so all instances serialize on the same monitor when
        // touching their flag.
        synchronized (PostDataHelper.class) {
            mIsStart = isStart;
        }
    }

    private boolean isStart() {
        synchronized (PostDataHelper.class) {
            LogUtil.d("post start=" + mIsStart);
            return mIsStart;
        }
    }

    public void release() {
        // Clearing the flag, cancelling the pending task with interruption and shutting the
        // executor down stop further requests; the fields are then nulled so the instance holds no
        // references.
        setStart(false);
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
        if (mSingleThreadPool != null) {
            mSingleThreadPool.shutdown();
            mSingleThreadPool = null;
        }
        mRequestRunnable = null;
        mRequestNextRunnable = null;
        mDataSource = null;
        mHttpSender = null;
        // These maps are static, so this empties the cached properties for every instance; the
        // next upload rebuilds them.
        if (sDeviceInfo != null) {
            sDeviceInfo.clear();
        }
        if (sNetworkInfo != null) {
            sNetworkInfo.clear();
        }
        if (sApplicationInfo != null) {
            sApplicationInfo.clear();
        }
    }

    @Override
    public void onResult(int resultCode, List<String> datas) {
        LogUtil.e("resultCode|" + resultCode);
        // 1002 ends the chain: the flag is cleared and nothing is sent.
        if (resultCode == 1002) {
            setStart(false);
            return;
        }
        // 1003 and 1004 request again after cleaning the cache; the flag is cleared first because
        // sendNext returns at once while it is set.
        if (resultCode == 1004 || resultCode
                == 1003) {
            setStart(false);
            sendNext();
            return;
        }
        // 1001 carries records to upload; the flag stays set until the response or error listener
        // clears it. Any other code leaves the flag unchanged.
        if (resultCode == 1001) {
            try {
                JSONObject postBody = createRequestObjects(datas);
                JsonObjectRequest postRequest = getPostRequest(postBody);
                mHttpSender.send(postRequest);
            } catch (JSONException e) {
                LogUtil.e("onResult", e);
                setStart(false);
                sendNext();
            }
        }
    }

    @Override
    public void onFull() {
        LogUtil.d("data onFull");
        // A full source triggers an immediate request, ignored if a batch is already in flight.
        send();
    }

    private JsonObjectRequest getPostRequest(JSONObject body) {
        LogUtil.d("send body|" + body);
        // method 1 = POST
        JsonObjectRequest request = new JsonObjectRequest(1,
                AnalyzeConfig.getPostUrl(), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before any check so that sendNext below, and later start or send
                        // calls, are not blocked.
                        setStart(false);
                        if (response == null) {
                            LogUtil.e("onResponse response = null");
                            return;
                        }
                        LogUtil.e("onResponse|response|" + response.toString());
                        try {
                            int code = response.getInt(RESPONSE_CODE);
                            // Only code 0 moves on to the next batch; another code, a null body or
                            // a missing code field (getInt throws) leave the flag clear with no
                            // new request.
                            if (code == CODE_SUCCESS) {
                                sendNext();
                            } else {
                                LogUtil.e("onResponse|code:" + code + "|msg:" + response.getString
                                        (RESPONSE_MESSAGE));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onResponse|JSONException", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(ResponseError error) {
                        // No new request is made here; the next send, onFull or start begins one.
                        setStart(false);
                        LogUtil.e("onErrorResponse|Error:" + error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeader() throws AuthFailureError {
                // Built each time the request asks for headers, so X-Friday-Time reflects that
                // moment.
                Map<String, String> headers = createHeaderMap();
                LogUtil.d("send header|" + headers);
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        return request;
    }

    private JSONObject createRequestObjects(final List<String> results) throws JSONException {
        HashMap<String, Object> objects = new HashMap<>();
        JSONObject jsonCp = createCPObject(ContextHelper
                .getApplicationContext());
        // Each string becomes one JSONObject in $sp; for records {"a":1} and {"b":2} the body is
        // {"$cp":{...},"$sp":[{"a":1},{"b":2}],"$tp":{}}. An empty list gives an empty $sp array.
        List<JSONObject> jsonSps = new ArrayList<>(results.size());
        for (String result : results) {
            jsonSps.add(new JSONObject(result));
        }
        JSONArray jsonSp = new JSONArray(jsonSps);
        // $tp is always sent as an empty object.
        JSONObject jsonTp = new JSONObject();
        objects.put("$cp", jsonCp);
        objects.put("$sp", jsonSp);
        objects.put("$tp", jsonTp);
        return new JSONObject(objects);
    }

    private static JSONObject createCPObject(Context context) {
        Map<String, Object> cp = new HashMap<>();
        // Later putAll calls overwrite earlier keys, so application values win over device ones,
        // network over both, and AnalyzeConfig common props over all.
        cp.putAll(getDeviceInfo(context));
        cp.putAll(getApplicationInfo(context));
        cp.putAll(getNetworkInfo(context));
        Map<String, Object> commonProps = AnalyzeConfig.getCommonProps();
        cp.putAll(commonProps);
        return new JSONObject(cp);
    }

    private static Map<String, String> createHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Friday-Appid", AnalyzeConfig.getAppKey());
        headers.put("X-Friday-Time", Long.toString(System.currentTimeMillis()));
        headers.put("X-Friday-Ver", "1.0.0");
        headers.put("Cookie", createCookieContent());

        // Added last, so configured head params replace any fixed header with the same name.
        Map<String, String> commonProps = AnalyzeConfig.getHeadParams();
        headers.putAll(commonProps);

        return headers;
    }

    private static Map<String, String> getDeviceInfo(Context context) {
        // Filled only while empty, so device properties are read once until release clears the
        // map.
        if (sDeviceInfo.size() == 0) {
            Map<String, String> buildInfo = DeviceUtil.getBuildInfo();
            sDeviceInfo.put("device_model", buildInfo.get("device_model"));
            sDeviceInfo.put("os", buildInfo.get("os"));
            sDeviceInfo.put("os_version", buildInfo.get("os_version"));
            sDeviceInfo.put("device_board", buildInfo.get("device_board"));
            sDeviceInfo.put("device_brand", buildInfo.get("device_brand"));
            sDeviceInfo.put("device_manutime", buildInfo.get("device_manutime"));
            sDeviceInfo.put("device_manuid", buildInfo.get("device_manuid"));
            sDeviceInfo.put("device_name", buildInfo.get("device_name"));

            // The same id fills $tid and device_id and is hashed for deviceid_md5.
            String deviceId = AnalyzeConfig.getDeviceId();
            sDeviceInfo.put("$tid", deviceId);

            int timezone = DeviceUtil.getTimeZone(context);
            String timezoneStr = Integer.toString(timezone);
            // Only positive offsets get a sign added: 8 becomes "+8", -5 stays "-5" and 0 stays
            // "0".
            if (timezone > 0) {
                timezoneStr = "+" + timezoneStr;
            }
            sDeviceInfo.put("timezone", timezoneStr);
            sDeviceInfo.put("cpu", DeviceUtil.getCpuInfo());
            sDeviceInfo.put("device_id", deviceId);
            sDeviceInfo.put("res", DeviceUtil.getScreenResolution(context));
            sDeviceInfo.put("deviceid_md5", MD5.calculateMD5Hex(deviceId));
            // Index 0 holds the country, index 1 the language.
            String[] localeInfo = DeviceUtil.getLocaleInfo(context);
            sDeviceInfo.put("country", localeInfo[0]);
            sDeviceInfo.put("language", localeInfo[1]);
        }
        return sDeviceInfo;
    }

    private static HashMap<String, String> getNetworkInfo(Context context) {
        // Unlike the device and application maps, rebuilt on every call so each batch carries the
        // current carrier and access type.
        sNetworkInfo.clear();
        sNetworkInfo.put("mc", AnalyzeConfig.getDeviceMac());
        sNetworkInfo.put("carrier", DeviceUtil.getCarrier(context));
        String[] networkAccessInfo = DeviceUtil.getNetworkAccessInfo(context);
        // TextUtils.isEmpty is true for null or "", so a missing entry is sent as an empty string
        // rather than null.
        String access = TextUtils.isEmpty(networkAccessInfo[0]) ? "" : networkAccessInfo[0];
        sNetworkInfo.put("access", access);
        String accessSubtype = TextUtils.isEmpty(networkAccessInfo[1]) ? "" :
                networkAccessInfo[1];
        sNetworkInfo.put("access_subtype", accessSubtype);
        return sNetworkInfo;
    }

    private static HashMap<String, String> getApplicationInfo(Context context) {
        // Cached like the device map: filled only while empty.
        if (sApplicationInfo.size() == 0) {
            sApplicationInfo.clear();
            sApplicationInfo.put("version_code", String.valueOf(AppUtil.getVersionCode(context)));
            sApplicationInfo.put("package_name", context.getPackageName());
            sApplicationInfo.put("app_version", AppUtil.getVersionName(context));
            sApplicationInfo.put("sdk_type", "Android");
            String flavor = AnalyzeConfig.getFlavor();
            // Optional values are left out when null, so the key is absent from $cp rather than
            // present with a null value.
            if (flavor != null) {
                sApplicationInfo.put("flavor", flavor);
            }
            String customOSVersion = AnalyzeConfig.getCustomOSVersion();
            if (customOSVersion != null) {
                sApplicationInfo.put("custom_os_version", customOSVersion);
            }
            String customDeviceModel = AnalyzeConfig.getCustomDeviceModel();
            if (customDeviceModel != null) {
                sApplicationInfo.put("custom_device_model", customDeviceModel);
            }
        }
        return sApplicationInfo;
    }

    private static String createCookieContent() {
        return COOKIE_CONTENT_SESSION;
    }
}
