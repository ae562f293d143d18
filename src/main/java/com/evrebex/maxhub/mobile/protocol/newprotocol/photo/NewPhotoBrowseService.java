/*
 * Relays photo browsing commands to the CRCP photo browse sender and sends its callbacks back to
 * one PhotoBrowse.Listener. init must come first: it stores the listener and registers the adapter
 * below with the sender. Later commands go straight through CrcpManager. Callbacks that arrive
 * while the listener is null are dropped, and load progress is only logged.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.photo;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.filesender.photo.OnPhotoServiceListener;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;

public class NewPhotoBrowseService implements PhotoBrowse.Service {
    private static final String TAG = "NewPhotoBrowseService";
    private PhotoBrowse.Listener mListener;
    /**
     * Passes sender events to mListener, apart from load progress.
     */
    private OnPhotoServiceListener mOnPhotoServiceListener = new OnPhotoServiceListener() {
        @Override
        public void onPhotoSuccess() {
            CLog.i(TAG, "Photo onPhotoSuccess");
            if (mListener != null) {
                mListener.onPhotoSuccess();
            }
        }

        @Override
        public void onPhotoFail() {
            CLog.i(TAG, "Photo onPhotoFail");
            if (mListener != null) {
                mListener.onPhotoFail();
            }
        }

        @Override
        public void onOutOfRange(int direction) {
            CLog.i(TAG, "Photo onOutOfRange:" + direction);
            if (mListener != null) {
                mListener.onOutOfRange(direction);
            }
        }

        @Override
        public void onScale(double centerX, double centerY, double scale) {
            CLog.i(TAG, "Photo onScale");
            if (mListener != null) {
                mListener.onScale(centerX, centerY, scale);
            }
        }

        @Override
        public void onExitPhotoByServer() {
            CLog.i(TAG, "Photo onExitPhotoByServer");
            if (mListener != null) {
                mListener.onExitPhotoByServer();
            }
        }

        @Override
        public void onLoadProgress(int progress) {
            // Progress is logged but not passed to the listener.
            CLog.i(TAG, "Photo onLoadProgress");
        }
    };

    @Override
    public void init(PhotoBrowse.Listener listener) {
        CLog.d(TAG, "init PhotoBrowseService");
        mListener = listener;
        // Sender events reach mListener only through this registered adapter.
        CrcpManager.getInstance().getPhotoBrowseSender().init(mOnPhotoServiceListener);
    }

    @Override
    public void sendPhotoShowCommand(String ip, int port, String tcpName, int curSelectPos, double maxZoomIn) {
        CLog.d(TAG, "request photo show,ip:" + ip + ",port:" + port + ",uri:" + tcpName + ",maxZoomIn:" + maxZoomIn);
        // curSelectPos is not passed on; only the address, port, tcpName and maxZoomIn reach the
        // sender.
        CrcpManager.getInstance().getPhotoBrowseSender().sendPhotoShowCommand(ip, port, tcpName, maxZoomIn);
    }

    @Override
    public void sendPhotoScaleCommand(double centerX, double centerY, double scale) {
        CLog.d(TAG, "sendPhotoScaleCommand centerX:" + centerX + "/centerY:" + centerY + "/scale:" + scale);
        // The center and scale values are passed to the sender unchanged.
        CrcpManager.getInstance().getPhotoBrowseSender().sendPhotoScaleCommand(centerX, centerY, scale);
    }


    @Override
    public void sendExitPhotoCommand() {
        CLog.d(TAG, "sendExitPhotoShowCommand");
        // An exit started by the server arrives instead through onExitPhotoByServer.
        CrcpManager.getInstance().getPhotoBrowseSender().sendExitPhotoCommand();
    }
}
