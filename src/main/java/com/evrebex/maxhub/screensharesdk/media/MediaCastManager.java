/*
 * Casts one local media file to a remote large-screen player and tracks its playback state.
 * requestMediaShow checks the file info, restarts the shared HTTP server bound to that file, and
 * sends the Wi-Fi address, port and file details through the MediaControl service. When the remote
 * side reports success, onMediaSuccess sends the start command. The send methods set mMediaStatus
 * before their command goes out, the MediaControl callbacks overwrite it with what the remote side
 * reports and pass each event to every listener, and the last accepted file is kept for replay.
 */
package com.evrebex.maxhub.screensharesdk.media;

import android.text.TextUtils;

import com.evrebex.maxhub.filesender.httpserver.HttpServer;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;

public class MediaCastManager implements MediaControl.Listener {

    private static final String TAG = MediaCastManager.class.getSimpleName();

    private static final int SET_VOLUME_UP = 1;
    private static final int SET_VOLUME_DOWN = -1;
    /**
     * Listeners are called in the order they were added. Duplicates are allowed, so a listener
     * added twice hears each event twice, and remove drops one occurrence.
     */
    private ArrayList<OnMediaCastManagerListener> mediaCastManagerListener = new ArrayList<>();

    /**
     * volatile so a status written on one thread is seen by getMediaStatus on another.
     */
    private volatile MediaStatus mMediaStatus = MediaStatus.IDLE; // 默认播放状态
    private BaseFileInfo mMediaInfo; // 播放媒体信息

    private MediaControl.Service mMediaControlService;

    public MediaCastManager() {
        mMediaControlService = ClientManager.getInstance().getMediaControlService();
        mMediaControlService.init(this);
    }

    /**
     * The remote side accepted the cast, so playback starts at once, which also sets the status to
     * PLAYING.
     */
    @Override
    public void onMediaSuccess() {
        //投屏成功,开始播放
        sendStartPlay();
    }

    public void addMediaCastManagerListener(OnMediaCastManagerListener listener) {
        mediaCastManagerListener.add(listener);
    }

    public void removeMediaCastManagerListener(OnMediaCastManagerListener listener) {
        mediaCastManagerListener.remove(listener);
    }

    /**
     * 重新投放上一次的媒体到大屏
     */
    public void replay() {
        if (mMediaInfo == null) {
            return;
        }
        requestMediaShow(mMediaInfo);
    }

    /**
     * 投放媒体到大屏
     *
     * @param fileType 媒体文件类型
     * @param filePath 媒体文件路径
     * @param fileName 媒体文件名称
     */
    public void requestMediaShow(int fileType,
                                 String filePath, String fileName) {
        BaseFileInfo mediaInfo = new BaseFileInfo(fileType, filePath, fileName);
        requestMediaShow(mediaInfo);
    }


    /**
     * 投放媒体到大屏
     *
     * @param mediaInfo 投放的媒体信息
     */
    public void requestMediaShow(BaseFileInfo mediaInfo) {
        // A null info or an empty path or name is rejected before any state changes: every
        // listener gets onMediaFail, and mMediaInfo and mMediaStatus keep their old values.
        if (mediaInfo == null
                || TextUtils.isEmpty(mediaInfo.getPath())
                || TextUtils.isEmpty(mediaInfo.getName())) {
            //notify user about fail
            for (OnMediaCastManagerListener listener : mediaCastManagerListener) {
                listener.onMediaFail();
            }
            return;
        }
        // Stored before the server starts, so replay retries this file even if starting the server
        // below throws.
        mMediaInfo = mediaInfo;
        // Locking on the HttpServer instance keeps this stop, bind and start sequence from
        // interleaving with other code that locks the same object.
        synchronized (HttpServer.getInstance()) {
            if (HttpServer.getInstance().isServerAlive()) {
                HttpServer.getInstance().stopServer();
            }
            HttpServer.getInstance().bindPlayObject(mediaInfo.getPath(), mediaInfo.getName(), mediaInfo
                    .getFileType());
            // The show command goes out only after startServer returns, so the port it reports is
            // the one now listening. If startServer throws IOException, the trace is printed and
            // no command is sent.
            try {
                HttpServer.getInstance().startServer();
                sendMediaShowCommand(mediaInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知大屏退出投屏
     */
    public void exitMediaShow() {
        mMediaStatus = MediaStatus.IDLE;
        mMediaControlService.sendExitMediaCommand();
    }

    /**
     * 发送自定义进度给大屏
     *
     * @param progress 0.0-1.0
     */
    public void sendMediaProgress(double progress) {
        // Clamps into 0.0 to 1.0: 1.4 is sent as 1.0, and -0.2 is sent as 0.0.
        double tempProgress = Math.max(0.0, Math.min(1.0, progress));
        mMediaControlService.sendMediaProgressCommand(tempProgress);
    }

    /**
     * 发送转为暂停指令给大屏
     */
    public void sendPausePlay() {
        mMediaStatus = MediaStatus.PAUSE;
        mMediaControlService.sendMediaPauseCommand();
    }

    /**
     * 发送转为播放指令给大屏
     */
    public void sendStartPlay() {
        mMediaStatus = MediaStatus.PLAYING;
        mMediaControlService.sendMediaStartCommand();
    }


    /**
     * 增加媒体播放音量
     */
    public void sendAddSound() {
        sendVolumeChange(SET_VOLUME_UP);
    }

    /**
     * 降低媒体播放音量
     */
    public void sendMinuxSound() {
        sendVolumeChange(SET_VOLUME_DOWN);
    }

    public MediaStatus getMediaStatus() {
        return mMediaStatus;
    }

    public BaseFileInfo getMediaInfo() {
        return mMediaInfo;
    }

    /**
     * 发送媒体播放音量指令
     *
     * @param flag 增大或者降低音量
     */
    private void sendVolumeChange(int flag) {
        mMediaControlService.sendChangeVolumeCommand(flag);
    }

    private void sendMediaShowCommand(BaseFileInfo mediaInfo) {
        // The path is sent without its first character, so "/video/a.mp4" becomes "video/a.mp4".
        // requestMediaShow's empty-path check keeps substring(1) from failing.
        mMediaControlService.sendMediaShowCommand(NetworkUtil.getWifiIpString(),
                HttpServer.getInstance().getListeningPort(), mediaInfo.getPath().substring(1),
                mediaInfo.getName(), mediaInfo.getFileType());
    }


    @Override
    public void onMediaFail() {
        mMediaStatus = MediaStatus.IDLE;
        for (OnMediaCastManagerListener listener : mediaCastManagerListener) {
            listener.onMediaFail();
        }
    }

    @Override
    public void onOutOfRange() {
        mMediaStatus = MediaStatus.IDLE;
        for (OnMediaCastManagerListener listener : mediaCastManagerListener) {
            listener.onOutOfRange();
        }
    }

    @Override
    public void onMediaPlayTime(int time) {
        // A time report while IDLE means the remote side is playing, so the status moves to
        // PLAYING. PAUSE and END are left as they are.
        if (mMediaStatus == MediaStatus.IDLE) {
            mMediaStatus = MediaStatus.PLAYING;
        }
        for (OnMediaCastManagerListener listener : mediaCastManagerListener) {
            listener.onMediaPlayTime(time);
        }
    }

    @Override
    public void onMediaPlay() {
        mMediaStatus = MediaStatus.PLAYING;
        for (OnMediaCastManagerListener listener : mediaCastManagerListener) {
            listener.onMediaPlay();
        }
    }

    @Override
    public void onMediaPause() {
        mMediaStatus = MediaStatus.PAUSE;
        for (OnMediaCastManagerListener listener : mediaCastManagerListener) {
            listener.onMediaPause();
        }
    }

    @Override
    public void onExitMediaByServer() {
        // The remote side closed the cast, so the status becomes END rather than IDLE, and
        // listeners hear it through onExit.
        mMediaStatus = MediaStatus.END;
        for (OnMediaCastManagerListener listener : mediaCastManagerListener) {
            listener.onExit();
        }
    }


    public interface OnMediaCastManagerListener {

        void onOutOfRange();

        void onMediaPlay();

        void onMediaPause();

        void onMediaFail();

        void onExit();

        void onMediaPlayTime(int time);
    }
}
