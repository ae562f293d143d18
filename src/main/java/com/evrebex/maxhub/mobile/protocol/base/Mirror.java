/*
 * Declares screen mirroring control: Service starts and stops mirroring and sends orientation size
 * and aspect-ratio preference, and the Listener passed to init receives port, resolution,
 * buffer-slot and result notices.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 镜像相关接口
 */

public class Mirror {
    public interface Service {
        void init(Listener listener);

        void sendStartMirrorCommand();

        void sendStopMirrorCommand();

        void sendOrientationChangeCommand(int width, int height);

        void keepAspectRatio(boolean enable);
    }

    public interface Listener {
        void onNotifyTcpInfo(int port);

        void onResolutionChange(int width, int height);

        void onMirrorSuccess();

        void onBufferCountFeedback(int availableSlotCount);

        void onMirrorSuccess(int height);

        void onMirrorFail();

        void onMirrorExitByServer();

        void onOutOfRange();
    }
}
