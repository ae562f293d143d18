package com.evrebex.maxhub.screensharesdk.common.base;

/**
 * A file on the phone that is cast to the panel: an album (0), a video (1), an audio file (2) or
 * a photo (3). Times are in ms, sizes in bytes.
 */
public class BaseFileInfo {
    protected String mName;
    protected String mPath;
    protected long mSize;
    protected long mDate;
    protected long mDuration;
    protected long mGroupId;
    protected boolean mIsGroupLast;
    private int mFileType;

    public BaseFileInfo() {
    }

    public BaseFileInfo(int fileType, String path, String name) {
        mFileType = fileType;
        mPath = path;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public long getSize() {
        return mSize;
    }

    public long getDate() {
        return mDate;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * The maximum of the seek bar that plays this file, in the panel's play-time unit (ms).
     */
    public long getSbDuration() {
        return mDuration;
    }

    public int getFileType() {
        return mFileType;
    }
}
