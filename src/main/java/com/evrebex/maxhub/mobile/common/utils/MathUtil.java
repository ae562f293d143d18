package com.evrebex.maxhub.mobile.common.utils;

/**
 * 提供关于的数学运算工具的封装。
 */
public class MathUtil {
    private MathUtil() {
    }

    /**
     * 判断两个double是否相等
     *
     * @param value1 double的值1
     * @param value2 double的值2
     */
    public static boolean isEqualed(double value1, double value2) {
        // Absolute tolerance of 0.0001: 1.00005 and 1.0 count as equal, and so do any two values
        // smaller than the tolerance.
        return Math.abs(value1 - value2) < EQUAL_MISTAKE_INTERVAL;
    }

    /**
     * 判断两个float是否相等
     *
     * @param value1 float的值1
     * @param value2 float的值2
     */
    public static boolean isEqualed(float value1, float value2) {
        // The float difference is widened to double before it is compared with the tolerance.
        return Math.abs(value1 - value2) < EQUAL_MISTAKE_INTERVAL;
    }

    private static final double EQUAL_MISTAKE_INTERVAL = 0.0001;
}
