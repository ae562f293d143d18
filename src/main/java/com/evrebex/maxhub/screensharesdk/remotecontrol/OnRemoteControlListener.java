package com.evrebex.maxhub.screensharesdk.remotecontrol;

import com.evrebex.maxhub.screensharesdk.remotecontrol.bean.RemoteControlFeature;

/**
 * 远程接口
 *
 */
public interface OnRemoteControlListener {
    /**
     * 远程控制被替换监听
     */
    void onRemoteControlReplace(String hardwareId);

    /**
     * 远程控制被占用监听
     */
    void onRemoteControlOccupied(String hardwareId);

    /**
     * 远程控制成功
     */
    void onRemoteControlSuccess();

    /**
     * 远程控制失败
     */
    void onRemoteControlFail();

    /**
     * 请求远程控制返回
     *
     * @param reason
     */
    void onRemoteControlResult(int reason);

    /**
     * 获取盒子音量
     *
     * @param volume 音量
     */
    void onVolumeResult(int volume);

    /**
     * 当前远程控制支持的功能
     */
    void onRemoteControlFeatures(RemoteControlFeature remoteControlFeature);

    /**
     * 远程控制断开
     */
    void onRemoteControlDisconnect();

}
