/*
 * Album record whose values are written by a fluent Builder straight into fields inherited from
 * BaseFileInfo; it reports file type 0.
 */
package com.evrebex.maxhub.mobile.modules.photo.model;

import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;

/**
 * 相册信息
 */
public class AlbumInfo extends BaseFileInfo {

    @Override
    public int getFileType() {
        return 0;
    }

    /**
     * 创建相册信息实体类的建造者
     */
    public static class Builder {

        private AlbumInfo mAlbumInfo;

        public Builder() {
            mAlbumInfo = new AlbumInfo();
        }

        public Builder setName(String name) {
            mAlbumInfo.mName = name;
            return this;
        }

        public Builder setPath(String path) {
            mAlbumInfo.mPath = path;
            return this;
        }

        public Builder setSize(long size) {
            mAlbumInfo.mSize = size;
            return this;
        }

        public Builder setDate(long date) {
            mAlbumInfo.mDate = date;
            return this;
        }

        public AlbumInfo build() {
            // Returns the single instance the builder has filled, so setter calls after build
            // still change that same album.
            return mAlbumInfo;
        }
    }
}
