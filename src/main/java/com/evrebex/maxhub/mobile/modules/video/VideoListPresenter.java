/*
 * Loads the video list from VideoManager on the calling thread and hands it to the attached view.
 */
package com.evrebex.maxhub.mobile.modules.video;

import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.video.model.VideoInfo;
import com.evrebex.maxhub.mobile.modules.video.model.VideoManager;

import java.util.List;

/**
 * The type Video list presenter.
 */
public class VideoListPresenter extends BasePresenter<VideoListConstract.IView> implements VideoListConstract.IPresenter {

    @Override
    public void loadAllVideoInfos() {
        List<VideoInfo> videoInfoList = VideoManager.getInstance().loadVideoInfos(true);
        // A null result shows nothing; an empty list is still set on the grid, and then a no-video
        // message is shown.
        if (videoInfoList != null) {
            mView.showVideoInfos(videoInfoList);
            if (videoInfoList.size() == 0) {
                mView.showError(MaxhubApplication.getContext().getString(R.string.text_no_video));
            }
        }

    }
}
