/*
 * States of the SDK from idle through connecting and connected to preparing and running screen or
 * camera mirroring.
 */
package com.evrebex.maxhub.screensharesdk;

public enum ScreenShareStatus {
    /**
     * 空闲状态
     */
    IDLE,

    /**
     * 正在连接
     */
    CONNECTING,

    /**
     * 已连接
     */
    CONNECTED,

    /**
     * 准备镜像
     */
    PREPARE_MIRROR,

    /**
     * 正在屏幕镜像
     */
    SCREEN_MIRRORING,

    /**
     * 正在相机镜像
     */
    CAMERA_MIRRORING,
}
