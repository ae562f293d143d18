package com.evrebex.maxhub.mobile.modules.video;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;
import com.evrebex.maxhub.mobile.modules.video.model.VideoInfo;

import java.util.List;

/**
 * The interface Video list constract.
 */
public class VideoListConstract {
    /**
     * The interface I view.
     */
    public interface IView extends IBaseView {
        /**
         * Show video info list.
         *
         * @param videoInfoList the video info list
         */
        void showVideoInfos(List<VideoInfo> videoInfoList);

        /**
         * Show error.
         *
         * @param errorMsg the error msg
         */
        void showError(String errorMsg);
    }

    /**
     * The interface I presenter.
     */
    public interface IPresenter extends IBasePresenter<IView> {
        /**
         * load video info list.
         */
        void loadAllVideoInfos();

    }
}
