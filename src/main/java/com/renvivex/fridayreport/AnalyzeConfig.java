/*
 * Holds process-wide static settings for the reporting SDK: crash and ANR switches, session
 * length, request header parameters, device and app identity overrides, flavor, common event
 * properties and the report interval. Setters store values directly. The getters for device id,
 * MAC and app key fall back to a one-time lookup through DeviceUtil or AppUtil, using the context
 * held by ContextHelper, so that context must be set before the first such call. release puts
 * every field back to its initial value.
 */
package com.renvivex.fridayreport;

import com.renvivex.fridayreport.internal.ContextHelper;
import com.renvivex.fridayreport.util.AppUtil;
import com.renvivex.fridayreport.util.DeviceUtil;
import com.renvivex.fridayreport.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AnalyzeConfig {

    private static boolean sNeedCatchUncaughtException;
    private static boolean sNeedCatchANRException;

    /**
     * Defaults to 30 seconds, which is 30000 ms.
     */
    private static long sessionMillis = TimeUnit.SECONDS.toMillis(30);

    /**
     * The map is returned as-is by getHeadParams, so callers share and can change this same
     * instance.
     */
    private static HashMap<String, String> sHeadParams = new HashMap<>();

    private static String sCustomOSVersion = null;

    private static String sCustomDeviceModel = null;

    private static String sDeviceId = null;

    private static String sDeviceMac = null;

    private static String sAppKey;

    /**
     * The system property that points the reports at another endpoint than Define.POST_URL, such
     * as one on this machine.
     */
    public static final String POST_URL_PROPERTY = "friday.post.url";

    public static final String SDK_TYPE = "Android";
    public static final String SDK_VERSION = "1.0.0";

    private static String sFlavor = null;

    private static Map<String, Object> sCommonProps = new HashMap<>();

    /**
     * Stays 0 until setReportInterval receives a value above 30000 ms.
     */
    private static long sReportInterval = 0;

    private AnalyzeConfig() {
        // Throws even when reached through reflection, so no instance can exist.
        throw new IllegalAccessError("Utility class");
    }

    public static void release() {
        sAppKey = null;
        sNeedCatchUncaughtException = false;
        sNeedCatchANRException = false;
        // Reset to the same value as the field initializer, so a later init starts from the
        // defaults.
        sessionMillis = TimeUnit.SECONDS.toMillis(30);
        sHeadParams.clear();
        sCustomOSVersion = null;
        sCustomDeviceModel = null;
        sDeviceId = null;
        sDeviceMac = null;
        sFlavor = null;
        sCommonProps.clear();
        sReportInterval = 0;
    }

    public static void setCatchUncaughtException(boolean catchUncaughtException) {
        sNeedCatchUncaughtException = catchUncaughtException;
    }

    public static boolean getCatchUncaughtException() {
        return sNeedCatchUncaughtException;
    }

    public static boolean isNeedCatchANRException() {
        return sNeedCatchANRException;
    }

    public static void setNeedCatchANRException(boolean catchANRException) {
        AnalyzeConfig.sNeedCatchANRException = catchANRException;
    }

    public static void setSessionMillis(long millis) {
        // Zero or negative values are logged and ignored, and the previous length is kept.
        if (millis <= 0) {
            LogUtil.e("ContinueSessionMillis <= 0");
            return;
        }
        AnalyzeConfig.sessionMillis = millis;
    }

    public static long getSessionMillis() {
        return sessionMillis;
    }

    public static void addHeadParam(String key, String value) {
        sHeadParams.put(key, value);
    }

    public static Map<String, String> getHeadParams() {
        return sHeadParams;
    }

    public static void setCustomOSVersion(String customOSVersion) {
        AnalyzeConfig.sCustomOSVersion = customOSVersion;
    }

    public static String getCustomOSVersion() {
        return sCustomOSVersion;
    }

    public static void setCustomDeviceModel(String customDeviceModel) {
        AnalyzeConfig.sCustomDeviceModel = customDeviceModel;
    }

    public static String getCustomDeviceModel() {
        return sCustomDeviceModel;
    }

    public static void setDeviceId(String deviceId) {
        AnalyzeConfig.sDeviceId = deviceId;
    }

    public static String getDeviceId() {
        // On the first call the id is read from the application context and cached, and later
        // calls return the cache. setDeviceId beforehand overrides the lookup, and a null result
        // makes the next call look it up again.
        if (sDeviceId == null) {
            sDeviceId = DeviceUtil.getDeviceId(ContextHelper.getApplicationContext());
        }
        return sDeviceId;
    }

    public static void setDeviceMac(String deviceMac) {
        AnalyzeConfig.sDeviceMac = deviceMac;
    }

    public static String getDeviceMac() {
        // Same lazy lookup and cache as getDeviceId, here for the MAC.
        if (sDeviceMac == null) {
            sDeviceMac = DeviceUtil.getDeviceMac(ContextHelper.getApplicationContext());
        }
        return sDeviceMac;
    }

    public static String getAppKey() {
        // Same lazy lookup and cache, using AppUtil; setAppKey beforehand skips it.
        if (sAppKey == null) {
            sAppKey = AppUtil.getAppKey(ContextHelper.getApplicationContext());
        }
        return sAppKey;
    }

    public static void setAppKey(String appKey) {
        AnalyzeConfig.sAppKey = appKey;
    }

    public static String getPostUrl() {
        // If the system property is set, its value replaces Define.POST_URL; otherwise
        // Define.POST_URL is used.
        return System.getProperty(POST_URL_PROPERTY, Define.POST_URL);
    }

    public static String getFlavor() {
        return sFlavor;
    }

    public static void setFlavor(String flavor) {
        AnalyzeConfig.sFlavor = flavor;
    }

    public static void addCommonProps(String key, Object value) {
        sCommonProps.put(key, value);
    }

    public static Map<String, Object> getCommonProps() {
        return sCommonProps;
    }

    /**
     * 设置自动上报间隔
     * 只有当interval大于30秒时才会生效，否则保持原值
     */
    public static void setReportInterval(long interval) {
        // The bound is exclusive: 60000 is stored, while 30000 or less leaves the old value in
        // place.
        if (interval > TimeUnit.SECONDS.toMillis(30)) {
            sReportInterval = interval;
        }
    }

    public static long getReportInterval() {
        return sReportInterval;
    }

    public static void setLog(boolean isLog) {
        // Forwards to LogUtil, so the log switch lives there and release does not reset it.
        LogUtil.setLog(isLog);
    }

    public static boolean isLog() {
        return LogUtil.isLog();
    }
}
