/*
 * Single shared entry point for audio data, keeping the most recent scan result. Loading either
 * returns the cached list or rescans through AudioHelper, depending on the reload flag; cover art
 * lookups are always passed through with no caching.
 */
package com.evrebex.maxhub.mobile.modules.audio.model;

import android.graphics.drawable.BitmapDrawable;

import java.util.List;

/**
 * 音频管理模块
 *
 */
public class AudioManager {

    private static final String TAG = "AudioManager";

    /**
     * Volatile, so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private volatile static AudioManager sInstance;

    /**
     * Holds the last scan result; it is replaced as a whole on reload, so a list already handed to
     * an adapter stays unchanged.
     */
    private List<AudioInfo> mAudioInfos;

    /**
     * 获取单实例类接口
     * @return  单实例对象
     */
    public static AudioManager getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (AudioManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 构造函数，私有化
     */
    private AudioManager() {

    }

    /**
     * 加载音频文件列表信息
     * @param reLoad    true, 清空缓存进行重新扫描;false 直接返回缓存列表信息
     * @return 返回缓存列表信息
     */
    public List<AudioInfo> loadAudioInfos(boolean reLoad) {
        // A scan runs on the first call or whenever reLoad is true; otherwise the earlier list is
        // returned unchanged.
        if (mAudioInfos == null || reLoad) {
            mAudioInfos = AudioHelper.loadAllAudioInfos();
        }
        return mAudioInfos;
    }

    /**
     * 获取音频文件封面图片
     * @param albumId   音频文件的album信息
     * @return 返回所需音频封面图片资源
     */
    public BitmapDrawable getAudioImage(int albumId) {
        // No caching here, so every call queries the media store and decodes the image again.
        return AudioHelper.getAudioImage(albumId);
    }
}
