/*
 * Contract between the full-screen media control screen and its presenter. Presenter holds the
 * commands the screen sends toward the cast manager: file choice, seek, play, pause, volume,
 * replay and exit, plus the local video and audio lists. IView holds the callbacks that report
 * playback time, play and pause state, server exit, errors and the window limit back to the
 * screen.
 */
package com.evrebex.maxhub.mobile.modules.control;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;

import java.util.List;

/**
 * Only a holder for the two nested interfaces.
 */
public class MediaControlConstract {

    /**
     * Commands the view sends toward the cast device.
     */
    public interface Presenter extends IBasePresenter<IView> {

        /**
         * 发送需要播放的文件信息到服务端
         *
         * @param fileInfo
         */
        void sendTargetFileInfo(BaseFileInfo fileInfo);

        /**
         * 重新播放当前媒体
         * @return true 表示重新进行了播放 ， false 表示未进行重新播放
         */
        boolean replay();

        /**
         * 加载视频列表view传递过来的类型数据集合
         */
        public List<? extends BaseFileInfo> loadVideoList();

        /**
         * 加载音频列表view传递过来的类型数据集合
         */
        public List<? extends BaseFileInfo> loadAudioList();

        /**
         * Current playback status, read by the view to choose between the play and pause look.
         */
        MediaStatus getMediaStatus();

        /**
         * 退出全屏控制
         */
        void exitMediaShow();

        /**
         * 拖动媒体播放
         *
         * @param progress
         */
        void sendMediaProgress(int progress);

        /**
         * 发送暂停播放
         */
        void sendPausePlay();

        /**
         * 发送开始播放
         */
        void sendStartPlay();

        /**
         * 增加音量值
         */
        void sendAddSound();

        /**
         * 减少音量值
         */
        void sendMinuxSound();
    }

    /**
     * Callbacks the presenter makes; implementations cannot assume they arrive on the UI thread.
     */
    public interface IView extends IBaseView {

        /**
         * Called after a new file has been requested for playback, to refresh its name, durations
         * and seek range.
         */
        void showFileInfo(BaseFileInfo info);

        /**
         * 更新SeekBar
         *
         * @param position 当前媒体播放的时间
         */
        void updateSeekBar(int position);

        /**
         * 显示媒体暂停播放的状态
         */
        void showMediaPause();

        /**
         * 显示媒体播放的状态
         */
        void showMediaPlay();

        /**
         * 服务端退出了全屏播放
         */
        void exitFromServer();

        /**
         * 媒体播放错误
         */
        void onMediaControlError();

        /**
         * 媒体播放超出范围
         */
        void onMediaControlOfRange();

        /**
         * 全屏控制媒体播放成功
         */
        void onMediaControlSuccess();
    }
}
