/*
 * Holds one video's metadata on top of the shared file fields inherited from BaseFileInfo.
 * Instances are filled through the nested Builder, which writes straight into a single VideoInfo,
 * including the inherited name, path, size, date, group and duration fields. After that, only the
 * play time can change, through setPlayTime. toString dumps the fields one per line.
 */
package com.evrebex.maxhub.mobile.modules.video.model;

import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;

/**
 * Video信息
 */

public class VideoInfo extends BaseFileInfo {
    /**
     * 视频媒体数据库id
     */
    private int mId;

    private String mTitle;

    /**
     * 视频分辨率
     */
    private String mResolution;

    /**
     * 视频播放时长
     */
    private int mPlayTime;

    /**
     * 视频mime type
     */
    private String mMimeType;

    /**
     * 视频是否系统支持
     */
    private boolean mIsSytemSupport;

    /**
     * False unless the Builder's setIsSystemSupport set it.
     */
    public boolean isSytemSupport() {
        return mIsSytemSupport;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMimeType() {
        return mMimeType;
    }

    /**
     * Separate from the inherited duration: the Builder's setDuration fills mDuration, and
     * mPlayTime stays 0 until setPlayTime is called.
     */
    public int getPlayTime() {
        return mPlayTime;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setPlayTime(int playTime) {
        mPlayTime = playTime;
    }

    @Override
    public String toString() {
        return "id:" + mId + "\n"
                + "name:" + mTitle + "\n"
                + "paath:" + mPath + "\n"
                + "duration:" + mDuration + "\n"
                + "size:" + mSize + "\n"
                + "date:" + mDate + "\n"
                + "groupId:" + mGroupId + "\n"
                + "title:" + mTitle + "\n"
                + "mimetype:" + mMimeType + "\n"
                + "playtime:" + mPlayTime + "\n"
                + "resolution:" + mResolution;
    }

    /**
     * Fixed value for every video, overriding BaseFileInfo's file type.
     */
    @Override
    public int getFileType() {
        return 1;
    }

    public static class Builder {
        /**
         * The one instance every setter writes into and build returns.
         */
        private VideoInfo mVideoInfo;

        public Builder() {
            mVideoInfo = new VideoInfo();
        }

        public Builder setName(String name) {
            mVideoInfo.mName = name;
            return this;
        }

        public Builder setPath(String path) {
            mVideoInfo.mPath = path;
            return this;
        }

        public Builder setSize(long size) {
            mVideoInfo.mSize = size;
            return this;
        }

        public Builder setDate(long date) {
            mVideoInfo.mDate = date;
            return this;
        }

        public Builder setIsGroupLast(boolean isGroupLast) {
            mVideoInfo.mIsGroupLast = isGroupLast;
            return this;
        }

        public Builder setId(int id) {
            this.mVideoInfo.mId = id;
            return this;
        }

        public Builder setMimeType(String mineType) {
            this.mVideoInfo.mMimeType = mineType;
            return this;
        }

        /**
         * Despite the parameter name, this writes the inherited mDuration, not mPlayTime.
         */
        public Builder setDuration(long playTime) {
            this.mVideoInfo.mDuration = playTime;
            return this;
        }

        public Builder setTitle(String title) {
            this.mVideoInfo.mTitle = title;
            return this;
        }

        public Builder setIsSystemSupport(boolean isSystemSupport) {
            mVideoInfo.mIsSytemSupport = isSystemSupport;
            return this;
        }

        public Builder setGrounpId(long groupId) {
            mVideoInfo.mGroupId = groupId;
            return this;
        }

        public Builder setResolution(String resolution) {
            mVideoInfo.mResolution = resolution;
            return this;
        }

        /**
         * Returns the same object each time without copying, so setters called after build still
         * change an instance already handed out.
         */
        public VideoInfo build() {
            return mVideoInfo;
        }
    }
}
