/*
 * Declares the menu-level contract: Service reports which features the server supports and
 * requests normal or forced remote control and volume, while the Listener passed to init hears the
 * outcome and disconnection.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 菜单相关回调方法
 */

public class MenuMonitor {
    public interface Service {
        void init(Listener listener);

        boolean isServerSupportMirror();

        boolean isServerSupportMedia();

        boolean isServerSupportPhoto();

        boolean isServerSupportRemoteController();

        void requestRemoteControl();

        void requestForceRemoteControl();

        void requestRemoteControlVolumeSet(int value);

        void requestRemoteControlVolumeGet();
    }

    public interface Listener {
        void onRemoteControlSuccess();

        void onRemoteControlOccupied(String name);

        void onDisconnectServer();
    }
}
