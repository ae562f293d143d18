/*
 * Declares remote touch control. Service sends pointer down, move and up events, home, back and
 * sidebar events, and volume and feature requests, while the Listener passed to init receives
 * decoded VideoFrame data, control results and volume and feature replies.
 */
package com.evrebex.maxhub.mobile.protocol.base;

import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.VideoFrame;

/**
 * 远程触控相关接口
 */
public class RemoteControl {
    public interface Service {
        void init(Listener listener);

        /**
         * Down, move and up share one parameter shape of two distances and an index.
         */
        void sendPointDown(float distanceX, float distanceY, int index);

        void sendPointMove(float distanceX, float distanceY, int index);

        void sendPointUp(float distanceX, float distanceY, int index);

        void sendRemoteControlExit();

        //远程触控开始，发送开始响应
        void startTouch();

        //远程触控结束,发送结束响应
        void stopTouch();

        void sendHomeEvent();

        void sendBackEvent();

        void sendSidebarEvent();

        /**
         * 添加前后台节点
         */
        void onStart();

        /**
         * 释放前后台节点
         */
        void onStop();

        /**
         * Forced and normal requests match the same pair on MenuMonitor.Service.
         */
        void requestForceRemoteControl();

        void requestRemoteControl();

        void requestSysVolume();

        void requestSetSysVolume(int certainVolume);

        void sendMarkEvent();

        void sendProgressEvent();

        void requestRemoteControlFeatures();
    }

    public interface Listener {
        void onReceiveData(VideoFrame frame);

        void onRemoteControlReplace(String name);

        void onRemoteControlFeatures(String features);

        void onRemoteControlSuccess();

        void onRemoteControlFail();

        void onRemoteControlOccupied(String name);

        void onRemoteControlResult(int volume);

        void onVolumeResult(String featureString);
    }
}
