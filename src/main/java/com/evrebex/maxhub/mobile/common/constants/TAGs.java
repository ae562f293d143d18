/*
 * Bracketed prefixes that mark log lines by area or severity.
 */
package com.evrebex.maxhub.mobile.common.constants;

/**
 * Desc: 日志标签
 */
public interface TAGs {

    String MAIN = "[MAIN]";

    String DEVICE = "[DEVICE]";


    String WARN = "[WARN]";
}
