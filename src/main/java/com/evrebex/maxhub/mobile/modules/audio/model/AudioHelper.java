/*
 * Reads audio file records from the external media store and turns each row into an AudioInfo,
 * skipping rows without a file path. The resulting list is sorted so the most recently modified
 * file comes first. Cover art is found by querying the album's art path and decoding that file
 * into a drawable. The methods are static and are called through AudioManager.
 */
package com.evrebex.maxhub.mobile.modules.audio.model;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrebex.maxhub.mobile.common.MaxhubApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 音频信息Helper类
 */
class AudioHelper {

    /**
     * 用于音频文件按照修改时间排序
     * 比较修改日期，并将最晚修改的音频文件排在列表前面
     */
    private static class SortByDateComparator implements Comparator<AudioInfo>, Serializable {

        /**
         * Orders newest first: with modified times 2000 and 1000, comparing the 1000 item with the
         * 2000 item returns 1, so the 2000 item goes ahead.
         */
        @Override
        public int compare(AudioInfo object1, AudioInfo object2) {
            if (object1.getDate() < object2.getDate()){
                return 1;
            } else if (object1.getDate() == object2.getDate()){
                return 0;
            } else {
                return -1;
            }
        }
    }


    private static final String TAG = "AudioHelper";

    /**
     * 装载所有的音频信息列表
     *
     * @return
     */
    public static List<AudioInfo> loadAllAudioInfos() {
        // Starts empty and is returned even if the query fails, so callers get an empty list
        // rather than null.
        List<AudioInfo> audioInfoList = new ArrayList<>();
        // Asks for all columns with no filter or sort order; sorting happens after the rows are
        // read.
        Cursor cursor = MaxhubApplication.getContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null
        );
        // A null cursor leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioInfo audioInfo = getAudioInfo(cursor);
                if (audioInfo != null) {
                    audioInfoList.add(audioInfo);
                }
            }
            // Closed after every row is read; an exception thrown inside the loop would skip this
            // close.
            cursor.close();
        }
        // 排序处理
        Collections.sort(audioInfoList, new SortByDateComparator());
        return audioInfoList;
    }

    /**
     * 获取音频封面
     *
     * @param albumId album图片信息
     * @return
     */
    public static BitmapDrawable getAudioImage(int albumId) {
        BitmapDrawable bd = null;
        // A null path means the album has no recorded art.
        String path = getAlbumArt(albumId);
        if(path != null){
            // decodeFile loads the whole image at full size.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // Art that can't be read counts as none.
            if (bitmap != null) {
                bd = new BitmapDrawable(bitmap);
            }
        }
        return bd;
    }

    /**
     * 获取到音频信息
     * @param cursor    数据库游标
     * @return  返回音频类实例，或者null
     */
    private static AudioInfo getAudioInfo(Cursor cursor){
        // 音频文件路径为关键字段
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        // Rows without a file path are dropped, since the path is the one field required.
        if (path == null || path.equals("")) {
            return null;
        }

        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
        if (name == null || name.equals("")) {
            // Falls back to the last path segment, for example "/music/a.mp3" gives "a.mp3"; a
            // path without '/' gives lastIndexOf -1, so the substring starts at 0 and the whole
            // path is used.
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
        // The media store keeps modification time in seconds; multiplying by 1000 gives
        // milliseconds, so 5 becomes 5000.
        long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)) * 1000;
        // Kept so the adapter can look up cover art for this file later.
        int albumId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

        AudioInfo audioInfo = new AudioInfo.Builder()
                .setName(name)
                .setPath(path)
                .setDuration(duration)
                .setSize(size)
                .setDate(date)
                .setAlbumId(albumId)
                .build();

        return audioInfo;
    }

    /**
     * 根据album查找音频封面图片
     *
     * @param albumId
     * @return 返回音频path或者null
     */
    private static String getAlbumArt(int albumId) {
        // Only the album art column is requested, which is why it is read at index 0 below.
        String[] columns = new String[]{MediaStore.Audio.Albums.ALBUM_ART};
        // The album id is appended as the last path segment, so the query returns at most that
        // album's row.
        Cursor cursor = MaxhubApplication.getContext().getContentResolver().query(
                Uri.parse("content://media/external/audio/albums/" + Integer.toString(albumId)),
                columns,
                null,
                null,
                null
        );

        String albumArt = null;
        // All three checks are needed before reading, so an empty result or a result with no
        // columns leaves albumArt null.
        if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            // Only the first row is read; there is one row for each album id.
            cursor.moveToNext();
            albumArt = cursor.getString(0);
        }
        // Closed in a separate check so a cursor that returned no rows is still closed.
        if (cursor != null) {
            cursor.close();
        }
        return albumArt;
    }
}
