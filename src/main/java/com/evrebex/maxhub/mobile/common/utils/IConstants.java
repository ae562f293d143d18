/*
 * Collects fixed sizes, hex limits, a ratio and the default charset name as shared constants.
 */
package com.evrebex.maxhub.mobile.common.utils;

/**
 * 用于声明一些不会在代码中变化的常量。
 */
public class IConstants {

    /**
     * Private, so the holder cannot be instantiated from other classes.
     */
    private IConstants(){

    }

    /**
     * int类型的字节大小
     */
    public static final int INTEGER_BYTE_SIZE = 4;

    /**
     * 一个16进制所用的bit位长度
     */
    public static final int HEX_BIT_SIZE = 4;

    /**
     * 一个16进制位的最大值
     */
    public static final int HEX_MAX_VALUE = 15;

    /**
     * 默认使用的字符集编码
     */
    public static final String DEFAULT_CHARTSET = "UTF-8";

    /**
     * 2倍率关系
     */
    public static final int DOUBLE_RATIO = 2;

}
