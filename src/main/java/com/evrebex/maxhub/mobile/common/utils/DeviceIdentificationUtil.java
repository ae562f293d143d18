/*
 * Checks the Build brand and manufacturer strings against fixed vendor names to decide
 * device-specific handling.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.os.Build;

/**
 * 用于对一些特定的设备做特殊处理；
 */
public class DeviceIdentificationUtil {

    private static final String BRAND_HUAWEI = "HUAWEI";

    /**
     * maxhub浮窗权限提示列表
     */
    private static final String[] BRAND_ARRAY = new String[]{
            BRAND_HUAWEI,
            "ONEPLUS",
            "MEIZU"
    };


    /**
     * 获取是否需要申请浮窗权限：品牌或厂商属于列表中的设备时返回 true
     *
     * @return 是否需要申请浮窗权限
     */
    public static boolean isRequestFloatWindowPermission() {
        for (String item : BRAND_ARRAY) {
            // Upper-casing makes the match case-insensitive, and contains() accepts any brand or
            // manufacturer string that includes a listed name as a substring.
            if (Build.BRAND.toUpperCase().contains(item)
                    || Build.MANUFACTURER.toUpperCase().contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否华为设备
     */
    public static boolean isHuaweiDevice(){
        // Unlike the list check, this needs an exact brand match and ignores the manufacturer.
        if (Build.BRAND.toUpperCase().equals(BRAND_HUAWEI)) {
            return true;
        }
        return false;
    }
}
