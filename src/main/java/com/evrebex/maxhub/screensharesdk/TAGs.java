package com.evrebex.maxhub.screensharesdk;

/**
 * 日志Tag常数值
 *
 */
public interface TAGs {
    /*连接模块*/
    String CONNECT = "[CONNECT]";
}
