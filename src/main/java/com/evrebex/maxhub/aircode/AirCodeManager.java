/*
 * Static wrappers around a native library that builds and reads two kinds of pairing data: a pin
 * code carrying an mgroup value and a port, and QR-code text carrying an AP IP, a local IP, a
 * media port, an SSID, a password and a version. The Java side adds only input guards before it
 * hands work to native code, and it turns the native pin result into an AirParseResult.
 */
package com.evrebex.maxhub.aircode;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 一码上投码相关操作类
 */

public class AirCodeManager {
    private static final String TAG = "AirCodeManager";

    static {
        // Runs once when the class is initialised, so the library is loaded before any native
        // method below can be called; a load failure surfaces as an error on first use of the
        // class.
        System.loadLibrary("air_code_lib");
    }

    private static native String nativeGeneratePinCode(String inMgroup, int inPort, int headLen);

    /**
     * Returns an untyped map; parsePinCode relies on the keys "ip" and "port".
     */
    private static native HashMap nativeParsePinCode(String inPinCode);

    private static native boolean nativeCheckPin(String inPinCode);

    private static native String nativeGenerateQrcodeContent(String Version, String inApIp, String inLocalIp, int inMediaPort, String inSsid, String inSsidPassword);

    private static native QrcodeContent nativeParseQrcodeContent(String inQrcodeContent);

    private static native boolean nativeIsProtocolExisted(String inQrcodeContent);

    private static native boolean nativeIsFirstVersion(String inQrcodeContent);

    private static native boolean nativeIsSecondVersion(String inQrcodeContent);

    /**
     * 根据一码上投mgroup、 port生成码流
     */
    public static String generatePinCode(String mgroup, int port, int headLen) {
        return nativeGeneratePinCode(mgroup, port, headLen);
    }

    /**
     * 根据码流解析出地址和端口
     */
    public static AirParseResult parsePinCode(String pinCode) {
        HashMap result = nativeParsePinCode(pinCode);
        // The map must hold a String under "ip" and an Integer under "port", because the casts
        // below unbox directly.
        String mgroup = (String) result.get("ip");
        int port = (int) result.get("port");
        return new AirParseResult(mgroup, port);
    }

    /**
     * 检测一码上投码流是否合法
     */
    public static boolean checkPin(String pinCode) {
        return nativeCheckPin(pinCode);
    }

    /**
     * 生成二维码内容，版本为空字符串
     */
    public static String generateQrcodeContent(String apIp, String localIp, int mediaPort, String ssid, String password) {
        // Delegates with an empty version, so the null and port guards of the full overload still
        // apply.
        return generateQrcodeContent("", apIp, localIp, mediaPort, ssid, password);
    }

    public static String generateQrcodeContent(String version, String apIp, String localIp, int mediaPort, String ssid, String password) {
        String qrCodeContent = "";
        // Any null text field, or a port outside 0..65535, returns "" without calling native code;
        // for example, mediaPort 70000 gives "". The version is not checked.
        if (null == apIp
                || null == localIp
                || null == ssid
                || null == password
                || mediaPort < 0
                || mediaPort > 65535) {
            return qrCodeContent;
        }

        qrCodeContent = nativeGenerateQrcodeContent(version, apIp, localIp, mediaPort, ssid, password);
        return qrCodeContent;
    }

    public static String generateQrcodeContent(QrcodeContent qrcodeContent) throws UnsupportedEncodingException {
        if (qrcodeContent == null) {
            return "";
        }
        // None of the null or port checks apply here.
        return nativeGenerateQrcodeContent(qrcodeContent.getVersion(), qrcodeContent.getApIp(), qrcodeContent.getLocalIp(),
                qrcodeContent.getPort(), qrcodeContent.getSSID(), qrcodeContent.getPassword());
    }

    /**
     * 解析二维码内容
     */
    public static QrcodeContent parseQrcodeContent(String qrcodeContent) {
        // Null or "" returns null without calling native code, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(qrcodeContent)) {
            return null;
        }
        return nativeParseQrcodeContent(qrcodeContent);
    }

    /**
     * 检测二维码内容协议格式
     */
    public static boolean isLegalQrcode(String qrcodeContent) {
        // Null or "" counts as illegal; otherwise the native protocol check decides.
        if (TextUtils.isEmpty(qrcodeContent)) {
            return false;
        }
        return nativeIsProtocolExisted(qrcodeContent);
    }

    /**
     * Both version checks report false for null or empty text and otherwise return the native
     * answer.
     */
    public static boolean isFirstVersion(String qrcodeContent) {
        if (TextUtils.isEmpty(qrcodeContent)) {
            return false;
        }
        return nativeIsFirstVersion(qrcodeContent);
    }

    public static boolean isSecondVersion(String qrcodeContent) {
        if (TextUtils.isEmpty(qrcodeContent)) {
            return false;
        }
        return nativeIsSecondVersion(qrcodeContent);
    }
}
