/*
 * Connection states that the device screen's status popup can show.
 */
package com.evrebex.maxhub.mobile.modules.devices;

public enum  PopupStatus {
    /**
     * 连接中
     */
    CONNECTING,
    /**
     * 连接错误
     */
    ERROR,
    /**
     * 连接成功
     */
    SUCCESS,
    /**
     * 安全模式等待中
     */
    SAFEMODEWAITING,
    /**
     * Wi-Fi网络切换
     */
    NETWORK_CHANGE
}
