/*
 * Presenter that turns screen commands into calls on the SDK's MediaCastManager and turns the
 * manager's events into IView callbacks. Every presenter instance shares one static map of
 * attached views, so time, play, pause and exit events reach every attached view. Failure and
 * out-of-range events reach only this presenter's own view. Switching files while something is
 * playing or paused exits first and retries the request after a delay through a Handler.
 * detachView removes that pending retry and unregisters the listener.
 */
package com.evrebex.maxhub.mobile.modules.control;

import android.os.Handler;
import android.os.Message;

import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.mobile.modules.audio.model.AudioManager;
import com.evrebex.maxhub.mobile.modules.video.model.VideoManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.MapListenerHandler;
import com.evrebex.maxhub.screensharesdk.media.MediaCastManager;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;

import java.util.List;
import java.util.Set;

public class MediaControlPresenter extends BasePresenter<MediaControlConstract.IView> implements MediaControlConstract.Presenter {

    /**
     * Static, so the map is shared by all presenter instances; views are the keys.
     */
    private static MapListenerHandler<MediaControlConstract.IView, MediaCastManager.OnMediaCastManagerListener> mMapListenerHandler = new MapListenerHandler<>();
    private MediaCastManager mMediaCastManager;

    /**
     * Each message carries a file to retry in sendTargetFileInfo once the delay has passed. The
     * no-argument Handler constructor binds to the looper of the thread that creates the
     * presenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendTargetFileInfo((BaseFileInfo) msg.obj);
        }
    };

    /**
     * Delay in milliseconds between exiting the current media and retrying the file request.
     */
    private static final int HANDLER_DELAY_TIME = 1500;

    public MediaControlPresenter() {
        mMediaCastManager = ScreenShare.getInstance().getMediaCastManager();
    }

    @Override
    public void attachView(MediaControlConstract.IView view) {
        super.attachView(view);
        // mView is set by super.attachView, so the registration must come after it.
        mMapListenerHandler.addListener(mView, mOnMediaCastManagerListener);
        mMediaCastManager.addMediaCastManagerListener(mOnMediaCastManagerListener);
    }

    @Override
    public void detachView(MediaControlConstract.IView view) {
        super.detachView(view);
        // Drops any pending delayed file request so it does not fire after the view has left.
        mHandler.removeCallbacksAndMessages(null);
        mMediaCastManager.removeMediaCastManagerListener(mOnMediaCastManagerListener);
        mMapListenerHandler.removeListener(view);
    }

    @Override
    public void sendTargetFileInfo(BaseFileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        // PLAYING and PAUSE exit first, END and IDLE request at once, and any other status ignores
        // the request.
        switch (mMediaCastManager.getMediaStatus()) {
            case PLAYING:
            case PAUSE:
                // 先退出当前播放，延时后再请求播放目标文件
                mMediaCastManager.exitMediaShow();
                Message msg = new Message();
                msg.obj = fileInfo;
                // The retry re-enters this method with the same file and goes through the switch
                // again with the status current at that time.
                mHandler.sendMessageDelayed(msg, HANDLER_DELAY_TIME);
                break;
            //媒体播放已结束或idle状态
            case END:
            case IDLE:
                mMediaCastManager.requestMediaShow(fileInfo);
                if (mView != null) {
                    // The view is refreshed only on the path that really requests the file.
                    mView.showFileInfo(fileInfo);
                }
                break;
            default:
                break;
        }
    }

    private MediaCastManager.OnMediaCastManagerListener mOnMediaCastManagerListener = new MediaCastManager.OnMediaCastManagerListener() {
        @Override
        public void onMediaFail() {
            if (mView != null) {
                mView.onMediaControlError();
            }
        }

        @Override
        public void onOutOfRange() {
            if (mView != null) {
                mView.onMediaControlOfRange();
            }
        }

        @Override
        public void onMediaPlayTime(final int progress) {
            // Play time, play, pause and exit go to every view in the shared map, not only this
            // presenter's view.
            for (MediaControlConstract.IView view : getListener()) {
                if (view != null) {
                    view.updateSeekBar(progress);
                }
            }
        }

        @Override
        public void onMediaPlay() {
            for (MediaControlConstract.IView view : getListener()) {
                if (view != null) {
                    view.showMediaPlay();
                }
            }
        }

        @Override
        public void onMediaPause() {
            for (MediaControlConstract.IView view : getListener()) {
                if (view != null) {
                    view.showMediaPause();
                }
            }
        }

        @Override
        public void onExit() {
            for (MediaControlConstract.IView view : getListener()) {
                if (view != null) {
                    view.exitFromServer();
                }
            }
        }
    };

    /**
     * 获取需要通知的对象集合
     */
    private Set<MediaControlConstract.IView> getListener() {
        // A live key set of the shared static map.
        return mMapListenerHandler.getListenerMap().keySet();
    }

    @Override
    public boolean replay() {
        if (mMediaCastManager.getMediaInfo() == null) {
            return false;
        } else {
            mMediaCastManager.replay();
            return true;
        }
    }

    @Override
    public void exitMediaShow() {
        mMediaCastManager.exitMediaShow();
    }

    @Override
    public void sendMediaProgress(int progress) {
        if (mMediaCastManager == null) {
            return;
        }
        if (mMediaCastManager.getMediaInfo() == null) {
            return;
        }
        // Converts the progress into a fraction of the duration; progress 30000 with duration
        // 120000 sends 0.25.
        mMediaCastManager.sendMediaProgress(progress * 1.0 / mMediaCastManager.getMediaInfo().getDuration());
    }

    @Override
    public void sendPausePlay() {
        mMediaCastManager.sendPausePlay();
    }

    @Override
    public void sendStartPlay() {
        mMediaCastManager.sendStartPlay();
    }

    @Override
    public void sendAddSound() {
        mMediaCastManager.sendAddSound();
    }

    @Override
    public void sendMinuxSound() {
        mMediaCastManager.sendMinuxSound();
    }

    @Override
    public List<? extends BaseFileInfo> loadVideoList() {
        // Passes false to the manager's loader, the same as loadAudioList does.
        return VideoManager.getInstance().loadVideoInfos(false);
    }

    @Override
    public List<? extends BaseFileInfo> loadAudioList() {
        return AudioManager.getInstance().loadAudioInfos(false);
    }

    @Override
    public MediaStatus getMediaStatus() {
        return mMediaCastManager.getMediaStatus();
    }
}
