package com.evrebex.maxhub.mobile.modules.audio;

import android.graphics.drawable.BitmapDrawable;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;
import com.evrebex.maxhub.mobile.modules.audio.model.AudioInfo;

import java.util.List;

/**
 * 音频显示契约类
 */
public class AudioListConstract {

    /**
     * 音频显示的View接口
     */
    public interface IView extends IBaseView{
        /**
         * 显示音频列表
         * @param audioInfos 显示的音频信息列表
         */
        void showAudioInfos(List<AudioInfo> audioInfos);

        /**
         * 显示错误信息
         * @param errorText 错误信息文本
         */
        void showError(String errorText);
    }

    /**
     * 音频显示的Presenter接口
     */
    public interface IPresenter extends IBasePresenter<IView>{
        /**
         * 加载所有的音频信息
         */
        void loadAllAudioInfos();

        /**
         * 获取音频封面图片信息
         * @param albumId 音频album信息
         * @return
         */
        BitmapDrawable getAudioImage(int albumId);
    }
}
