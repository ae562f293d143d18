/*
 * Lazily creates one shared instance that reads the media store's external video table. Each row
 * with a file path becomes a VideoInfo, and the list is sorted newest first by modified time. The
 * list is cached and the same object is returned until a reload is asked for. A reload replaces
 * the reference, so callers still holding the old list keep it.
 */
package com.evrebex.maxhub.mobile.modules.video.model;

import android.database.Cursor;
import android.provider.MediaStore;

import com.evrebex.maxhub.mobile.common.MaxhubApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频管理模块: the phone's videos from the media store, newest first, in one cached list that the
 * control screens share (and reorder in place).
 */
public class VideoManager {

    /**
     * volatile so that double-checked locking sees only a fully built instance.
     */
    private volatile static VideoManager sInstance;

    private List<VideoInfo> mVideoInfos;

    public static VideoManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoManager();
                }
            }
        }
        return sInstance;
    }

    private VideoManager() {
    }

    /**
     * @param reLoad true: scan again; false: the cached list, the same object each time
     */
    public List<VideoInfo> loadVideoInfos(boolean reLoad) {
        // The first call always scans, even with reLoad false.
        if (mVideoInfos == null || reLoad) {
            mVideoInfos = loadAllVideoInfos();
        }
        return mVideoInfos;
    }

    private static List<VideoInfo> loadAllVideoInfos() {
        List<VideoInfo> videoInfos = new ArrayList<>();
        // A null projection returns every column, and there is no filter or sort order; sorting is
        // done afterwards.
        Cursor cursor = MaxhubApplication.getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // A null cursor leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoInfo info = getVideoInfo(cursor);
                if (info != null) {
                    videoInfos.add(info);
                }
            }
            cursor.close();
        }
        // Descending order, since b is compared before a: dates 100 and 200 put 200 first.
        Collections.sort(videoInfos, (a, b) -> Long.compare(b.getDate(), a.getDate()));
        return videoInfos;
    }

    private static VideoInfo getVideoInfo(Cursor cursor) {
        String path = string(cursor, MediaStore.Video.Media.DATA);
        // Rows without a file path are skipped.
        if (path == null || path.isEmpty()) {
            return null;
        }
        String name = string(cursor, MediaStore.Video.Media.DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            // The last path segment becomes the name: "/sdcard/a/clip.mp4" gives "clip.mp4", and a
            // path with no slash is kept whole, since -1 + 1 = 0.
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        long width = number(cursor, MediaStore.Video.Media.WIDTH);
        // A missing column reads as 0, giving a resolution such as "0x0".
        long height = number(cursor, MediaStore.Video.Media.HEIGHT);
        return new VideoInfo.Builder()
                .setName(name)
                .setPath(path)
                .setDuration(number(cursor, MediaStore.Video.Media.DURATION))
                .setSize(number(cursor, MediaStore.Video.Media.SIZE))
                // DATE_MODIFIED is in seconds
                .setDate(number(cursor, MediaStore.Video.Media.DATE_MODIFIED) * 1000)
                .setResolution(width + "x" + height)
                .setMimeType(string(cursor, MediaStore.Video.Media.MIME_TYPE))
                .setId((int) number(cursor, MediaStore.Video.Media._ID))
                .setTitle(string(cursor, MediaStore.Video.Media.TITLE))
                .build();
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column gives null instead of an exception.
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column gives 0.
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
