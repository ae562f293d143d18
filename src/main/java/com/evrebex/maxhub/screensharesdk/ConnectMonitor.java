/*
 * Watches the server's menu monitor service. It registers itself as the service's listener when
 * built, asks the service which features the server supports, and passes a server disconnect to
 * the OnConnectListener if one is set. Remote control callbacks are ignored.
 */
package com.evrebex.maxhub.screensharesdk;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;

public class ConnectMonitor implements MenuMonitor.Listener {
    private static final String TAG = "ConnectMonitor";
    private MenuMonitor.Service mService = ClientManager.getInstance().getMenuMonitorService();
    /**
     * Set through setOnConnectListener; only its onDisconnect is called here.
     */
    private OnConnectListener mOnDisconnectListener;

    public ConnectMonitor() {
        mService.init(this);
    }


    public void setOnConnectListener(OnConnectListener listener) {
        mOnDisconnectListener = listener;
    }

    public boolean isSupportMirror() {
        return mService.isServerSupportMirror();
    }

    public boolean isSupportMedia() {
        return mService.isServerSupportMedia();
    }

    public boolean isSupportPhoto() {
        return mService.isServerSupportPhoto();
    }

    public boolean isSupportRemoteController() {
        return mService.isServerSupportRemoteController();
    }

    @Override
    public void onDisconnectServer() {
        if (mOnDisconnectListener != null) {
            mOnDisconnectListener.onDisconnect();
        }
    }

    @Override
    public void onRemoteControlSuccess() {
    }

    @Override
    public void onRemoteControlOccupied(String s) {
    }

    interface OnConnectListener {
        void onDisconnect();

        void onError(String errorInfo, int errorCode);
    }
}
