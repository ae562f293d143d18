/*
 * Formats a float with exactly one fractional digit using default-locale symbols, so 3.14f becomes
 * "3.1".
 */
package com.evrebex.maxhub.mobile.common.utils;

import java.text.DecimalFormat;

public class StringUtil {
    public static String floatToString(float data){
        return new DecimalFormat("0.0").format(data);
    }
}
