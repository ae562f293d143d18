/*
 * Casts a local photo to a remote display: the file is bound to the shared HTTP server, the server
 * is restarted, and then a show command with this device's Wi-Fi address and port is sent through
 * the photo-browse service. The constructor registers this object with that service, so results
 * come back through the PhotoBrowse.Listener callbacks below. Those callbacks update a volatile
 * MediaStatus and forward to an optional OnPhotoCastManagerListener. exitPhotoBrowse resets the
 * status and drops the listener before telling the remote side to exit.
 */
package com.evrebex.maxhub.screensharesdk.photo;

import com.evrebex.maxhub.filesender.httpserver.HttpServer;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;

import java.io.IOException;

public class PhotoCastManager implements PhotoBrowse.Listener {
    private OnPhotoCastManagerListener mOnPhotoCastManagerListener;
    private volatile MediaStatus mMediaStatus = MediaStatus.IDLE;

    private PhotoBrowse.Service mService;

    public PhotoCastManager() {
        mService = ClientManager.getInstance().getPhotoBrowseService();
        mService.init(this);
    }

    public void setOnPhotoCastManagerListener(OnPhotoCastManagerListener onPhotoCastManagerListener) {
        mOnPhotoCastManagerListener = onPhotoCastManagerListener;
    }

    /**
     * 请求展示图片
     *
     * @param baseFileInfo
     */
    public void requestPhotoShow(BaseFileInfo baseFileInfo) {
        // Locking on the server singleton keeps the stop, rebind and restart steps of concurrent
        // calls to this method from interleaving.
        synchronized (HttpServer.getInstance()) {
            if (HttpServer.getInstance().isServerAlive()) {
                // A running server is stopped first, so the restart below serves the file bound on
                // the next line.
                HttpServer.getInstance().stopServer();
            }
            HttpServer.getInstance().bindPlayObject(baseFileInfo.getPath(), baseFileInfo.getName(), baseFileInfo.getFileType());
            try {
                HttpServer.getInstance().startServer();
                // The show command is sent only if startServer returns without an IOException; on
                // failure the error is printed, nothing is sent and no callback fires from here.
                sendPhotoShowCommand(baseFileInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求缩放图片
     *
     * @param factor
     * @param x
     * @param y
     */
    public void requestPhotoScaleChange(double factor, double x, double y) {
        mService.sendPhotoScaleCommand(factor, x, y);
    }

    /**
     * 退出图片模式
     */
    public void exitPhotoBrowse() {
        // Status and listener are cleared before the exit command goes out, so callbacks that
        // arrive later still change the status but reach no listener.
        mMediaStatus = MediaStatus.IDLE;
        mOnPhotoCastManagerListener = null;
        mService.sendExitPhotoCommand();
    }

    private void sendPhotoShowCommand(BaseFileInfo baseFileInfo) {
        // substring(1) drops the path's first character, so "/sdcard/a.jpg" is sent as
        // "sdcard/a.jpg"; an empty path throws here. The 0 and 3.0 arguments are fixed for every
        // request.
        mService.sendPhotoShowCommand(NetworkUtil.getWifiIpString(), HttpServer.getInstance().getListeningPort(), baseFileInfo.getPath().substring(1), 0, 3.0);
    }

    public MediaStatus getMediaStatus() {
        return mMediaStatus;
    }

    @Override
    public void onPhotoSuccess() {
        // PLAYING is set only when the remote side reports success, not when the request is sent.
        mMediaStatus = MediaStatus.PLAYING;
        if (mOnPhotoCastManagerListener != null) {
            mOnPhotoCastManagerListener.onPhotoSuccess();
        }
    }

    @Override
    public void onPhotoFail() {
        mMediaStatus = MediaStatus.IDLE;
        if (mOnPhotoCastManagerListener != null) {
            mOnPhotoCastManagerListener.onPhotoFail();
        }
    }

    @Override
    public void onOutOfRange(int duration) {
        mMediaStatus = MediaStatus.IDLE;
        if (mOnPhotoCastManagerListener != null) {
            mOnPhotoCastManagerListener.onOutOfRange(duration);
        }
    }

    @Override
    public void onScale(double factor, double x, double y) {
        if (mOnPhotoCastManagerListener != null) {
            mOnPhotoCastManagerListener.onScale(factor, x, y);
        }
    }

    @Override
    public void onExitPhotoByServer() {
        mMediaStatus = MediaStatus.IDLE;
        if (mOnPhotoCastManagerListener != null) {
            mOnPhotoCastManagerListener.onExit();
        }
    }

    /**
     * 图片投屏管理类监听
     */
    public interface OnPhotoCastManagerListener {
        void onPhotoSuccess();

        void onPhotoFail();

        void onOutOfRange(int duration);

        void onScale(double factor, double x, double y);

        void onExit();
    }
}
