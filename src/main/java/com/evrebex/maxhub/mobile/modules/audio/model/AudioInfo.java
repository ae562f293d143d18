package com.evrebex.maxhub.mobile.modules.audio.model;

import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;

/**
 * 音频文件类
 */
public class AudioInfo extends BaseFileInfo {

    /**
     * getAudioInfo never sets id, title or MIME type, so for scanned items these stay 0 or null.
     */
    private int mId;
    private String mTitle;
    private String mMimeType;
    private int mAlbumId;
    /**
     * The builder has no setter for this; it stays 0 until setPlayTime is called.
     */
    private int mPlayTime;

    /**
     * 获取audio的id
     * @return 返回该音乐文件Id值
     */
    public int getId() {
        return mId;
    }

    /**
     * 获取音乐标题
     * @return 返回音乐标题名字
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 获取音乐媒体类型
     * @return 媒体类型文本
     */
    public String getMimeType() {
        return mMimeType;
    }

    /**
     * 获取音乐封面相关id
     * @return 音乐封面相关id
     */
    public int getAlbumId() {
        return mAlbumId;
    }

    /**
     * 获取显示音频播放时长
     * @return
     */
    public int getPlayTime() {
        return mPlayTime;
    }

    /**
     * 设置显示音频播放时长
     * @param playTime
     */
    public void setPlayTime(int playTime) {
        mPlayTime = playTime;
    }

    /**
     * 获取音乐文件类型值
     * @return 音乐文件类型值
     */
    @Override
    public int getFileType() {
        // Matches the extra_file_type value of 2 that AudioListActivity sends to the control
        // screen.
        return 2;
    }

    /**
     * 音频信息实例构建类
     */
    public static class Builder {
        /**
         * All setters write straight into this single instance. Calling a setter after build()
         * changes the object that was already returned.
         */
        private AudioInfo mAudioInfo;

        public Builder(){
            mAudioInfo = new AudioInfo();
        }

        /**
         * 设置名称
         * @param name    名字字符串
         * @return  返回当前建造者
         */
        public Builder setName(String name){
            // mName, mPath, mSize, mDate, mDuration and mGroupId are inherited fields, written
            // directly.
            mAudioInfo.mName = name;
            return this;
        }

        /**
         * 设置路径名称
         * @param path    设置路径名字符串
         * @return  返回当前建造者
         */
        public Builder setPath(String path){
            mAudioInfo.mPath = path;
            return this;
        }

        /**
         * 设置大小信息
         * @param size    文件大小
         * @return  返回当前建造者
         */
        public Builder setSize(long size){
            mAudioInfo.mSize = size;
            return this;
        }

        /**
         * 设置日期信息
         * @param date    日期信息
         * @return  返回当前建造者
         */
        public Builder setDate(long date){
            mAudioInfo.mDate = date;
            return this;
        }

        /**
         * 设置音频文件Id
         * @param id    音频文件Id
         * @return  返回当前建造者
         */
        public Builder setId(int id){
            mAudioInfo.mId = id;
            return this;
        }

        /**
         * 设置音频文件MimeType信息
         * @param mimeType  音频文件MimeType信息
         * @return  返回当前建造者
         */
        public Builder setMimeType(String mimeType){
            mAudioInfo.mMimeType = mimeType;
            return this;
        }

        /**
         * 设置音频的时长
         * @param duration    音频的时长
         * @return  返回当前音频信息建造者
         */
        public Builder setDuration(long duration){
            mAudioInfo.mDuration = duration;
            return this;
        }

        /**
         * 设置音频文件的title
         * @param title 音频的title文本
         * @return  返回当前音频信息建造者
         */
        public Builder setTitle(String title){
            mAudioInfo.mTitle = title;
            return this;
        }

        /**
         * 设置音频文件groupId信息
         * @param groupId 音频文件groupId信息
         * @return  返回当前音频信息建造者
         */
        public Builder setGrounpId(long groupId){
            mAudioInfo.mGroupId = groupId;
            return this;
        }

        /**
         * 设置音频的封面信息
         * @param albumId    封面信息
         * @return  返回当前音频信息建造者
         */
        public Builder setAlbumId(int albumId){
            mAudioInfo.mAlbumId = albumId;
            return this;
        }

        /**
         * 构建音频信息实例
         * @return  构造的音频文件信息
         */
        public AudioInfo build(){
            // Returns the same instance on every call, not a copy.
            return mAudioInfo;
        }
    }
}
