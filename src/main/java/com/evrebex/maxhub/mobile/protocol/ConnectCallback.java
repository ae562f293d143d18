package com.evrebex.maxhub.mobile.protocol;

/**
 * 前后台连接后向前台返回连接成功/失败的回调接口
 */

public interface ConnectCallback {
    //连接成功
    void onConnectSuccess();

    //连接失败
    void onConnectFail(int result);

    //兼容性检查结果
    void onCompatibilityCheck(int result);
}
