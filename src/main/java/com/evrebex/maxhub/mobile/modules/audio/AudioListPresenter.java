/*
 * Loads the audio list for the list screen and supplies cover art to the adapter. Each load forces
 * the model to rescan, then sends the view either the list or an error text.
 */
package com.evrebex.maxhub.mobile.modules.audio;

import android.graphics.drawable.BitmapDrawable;

import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.audio.model.AudioInfo;
import com.evrebex.maxhub.mobile.modules.audio.model.AudioManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import java.util.List;

/**
 * 音频显示的Presenter
 */
public class AudioListPresenter extends BasePresenter<AudioListConstract.IView> implements AudioListConstract.IPresenter{

    /**
     * 加载所有的音频信息
     */
    @Override
    public void loadAllAudioInfos() {
        // Passing true skips the model's cache, so each call queries the media store again.
        List<AudioInfo> audioInfoList = AudioManager.getInstance().loadAudioInfos(true);
        if(audioInfoList == null){
            // A null result and an empty list get different messages: the first is a load error,
            // the second reports that no audio was found.
            mView.showError(ScreenShare.getInstance().getContext().getString(R.string.error_get_audio_file));
        }else if(audioInfoList.size() == 0){
            mView.showError(ScreenShare.getInstance().getContext().getString(R.string.text_no_audio));
        } else {
            mView.showAudioInfos(audioInfoList);
        }
    }

    /**
     * 获取音频图片封面信息
     * @param albumId 音频的album信息
     * @return
     */
    @Override
    public BitmapDrawable getAudioImage(int albumId) {
        // The adapter calls this for every row it binds; the lookup is passed straight through to
        // the model.
        return AudioManager.getInstance().getAudioImage(albumId);
    }
}
