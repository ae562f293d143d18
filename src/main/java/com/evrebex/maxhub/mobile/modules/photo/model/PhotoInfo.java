/*
 * Photo record whose values are written by a fluent Builder straight into fields inherited from
 * BaseFileInfo; it reports file type 3. Besides those values it carries a mutable selection flag,
 * which the grid adapter toggles and reads to draw its overlay.
 */
package com.evrebex.maxhub.mobile.modules.photo.model;

import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;

/**
 * 图片信息
 */
public class PhotoInfo extends BaseFileInfo {

    /**
     * Defaults to false, so a newly built photo starts unselected.
     */
    private boolean mIsSelected;

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    @Override
    public int getFileType() {
        return 3;
    }

    /**
     * 创建图片实体类的建造者
     */
    public static class Builder {

        private PhotoInfo mPhotoInfo;

        public Builder() {
            mPhotoInfo = new PhotoInfo();
        }

        public Builder setName(String name) {
            mPhotoInfo.mName = name;
            return this;
        }

        public Builder setPath(String path) {
            mPhotoInfo.mPath = path;
            return this;
        }

        public Builder setSize(long size) {
            mPhotoInfo.mSize = size;
            return this;
        }

        public Builder setDate(long date) {
            mPhotoInfo.mDate = date;
            return this;
        }

        public Builder setGroupId(long groupId) {
            mPhotoInfo.mGroupId = groupId;
            return this;
        }

        public Builder setIsGroupLast(boolean isGroupLast) {
            // PhotoHelper's builder chain does not call this, so photos it builds keep the field's
            // default.
            mPhotoInfo.mIsGroupLast = isGroupLast;
            return this;
        }

        public PhotoInfo build() {
            // Returns the single instance the builder has filled, so later setter calls still
            // change that photo.
            return mPhotoInfo;
        }
    }
}
