/*
 * Builds album and photo lists from the media store and the file system. loadAlbumInfos queries
 * image rows grouped by bucket, and turns each row's parent folder into an AlbumInfo when that
 * folder holds at least one image file; it returns null when the provider gives no cursor.
 * loadPhotoInfos(List) then lists each album folder again, makes a PhotoInfo for every image file
 * in it and sorts all of them newest first by modification time. An image is recognised only by a
 * lower-case name suffix.
 */
package com.evrebex.maxhub.mobile.modules.photo.helpers;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.mobile.modules.photo.model.AlbumInfo;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图片工具类
 */
public class PhotoHelper {

    private static final Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String[] QUERY_PROJECTION = new String[] { MediaStore.Images.Media.DATA };
    /**
     * Spliced into the provider's SQL: 0=0 is always true, and the closing and opening parentheses
     * turn the rest into a GROUP BY on bucket id, so the cursor gives one row per image folder
     * rather than one per image.
     */
    private static final String QUERY_SELECTION = "0=0) group by (" + MediaStore.Images.Media.BUCKET_ID;
    /**
     * Orders the rows, and hence the albums, by the returned image path ascending.
     */
    private static final String QUERY_SORT_ORDER = MediaStore.Images.Media.DATA + " asc";

    /**
     * 加载所有图片的信息
     *
     * @param albumList 相册集合
     * @return 所有图片
     */
    public static List<PhotoInfo> loadPhotoInfos(List<AlbumInfo> albumList) {
        List<PhotoInfo> photoList = new ArrayList<>();
        // No album list, as when the media provider gives no cursor, means no photos.
        if (albumList == null) {
            return photoList;
        }
        for (AlbumInfo albumInfo : albumList) {
            // The album name holds the folder's absolute path, set in loadAlbumInfos, so it can be
            // opened as a File.
            photoList.addAll(loadPhotoInfos(albumInfo.getName()));
        }

        // Collections.sort is stable, so photos with equal dates keep their album order.
        Collections.sort(photoList, new SortByDateComparator());

        return photoList;
    }

    /**
     * 加载相应相册下的图片信息
     *
     * @param albumName 相册名称
     * @return 加载的相应相册下的图片信息
     */
    private static List<PhotoInfo> loadPhotoInfos(String albumName) {
        File folder = new File(albumName);
        // A folder that has been deleted, or a path that is not a directory, gives an empty list
        // rather than an error.
        if (!folder.exists() || !folder.isDirectory()) {
            return new ArrayList<>();
        }
        return getPhotosFromAlbum(folder);
    }

    /**
     * 加载所有的相册信息
     *
     * @return 所有的相册信息
     */
    public static List<AlbumInfo> loadAlbumInfos() {
        List<AlbumInfo> albumList = new ArrayList<>();
        Cursor cursor = MaxhubApplication.getContext().getContentResolver().query(QUERY_URI,
            QUERY_PROJECTION, QUERY_SELECTION, null, QUERY_SORT_ORDER);

        if (cursor == null) {
            // Returns null rather than an empty list; loadPhotoInfos(List) turns this into an
            // empty photo list.
            return null;
        }
        while (cursor.moveToNext()) {
            // Only one image path per bucket comes back, so this is a sample file used to find the
            // folder.
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            File parent = new File(path).getParentFile();
            int pictureCount = getPictureCount(parent);
            // Folders with no matching file are skipped, e.g. one whose images all end in .JPG,
            // since the suffix test is case-sensitive.
            if (pictureCount == 0) {
                continue;
            }
            String name = parent.getAbsolutePath();
            // The album date is the folder's own modification time, not that of any photo in it.
            long date = parent.lastModified();
            AlbumInfo photoAlbumInfo = new AlbumInfo.Builder()
                    .setName(name)
                    .setSize(pictureCount)
                    .setDate(date)
                    .setPath(path)
                    .build();
            albumList.add(photoAlbumInfo);
        }
        cursor.close();
        return albumList;
    }

    /**
     * 获得文件夹下图片的数量
     *
     * @param file 文件夹
     * @return 文件夹下图片的数量
     */
    private static int getPictureCount(File file) {
        int count = 0;
        // listFiles gives null when the path is not a readable directory, which counts as zero
        // pictures.
        File[] files = file.listFiles();
        if (files == null) {
            return count;
        }
        for (File temp : files) {
            if (isImage(temp)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 判断文件是不是格式为 jpg、jpeg、png、bmp 或 gif 的图片
     *
     * @param file 文件
     * @return 是不是格式为 jpg、jpeg、png、bmp 或 gif 的图片
     */
    private static boolean isImage(File file) {
        String fileName = file.getName();
        // Directories are excluded by isFile even when named like images, and the match is
        // case-sensitive, so photo.JPG gives false.
        return file.isFile() && (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".bmp")
                || fileName.endsWith(".gif") || fileName.endsWith(".jpeg"));
    }

    /**
     * 从相册中获得图片
     *
     * @param file 相册文件夹
     * @return 相册中图片的信息集合
     */
    private static List<PhotoInfo> getPhotosFromAlbum(File file) {
        List<PhotoInfo> photoList = new ArrayList<>();
        // Lists the folder again rather than reusing the count pass, so files added in between are
        // included.
        File[] files = file.listFiles();
        if (files == null) {
            return photoList;
        }
        for (File temp : files) {
            if (isImage(temp)) {
                photoList.add(new PhotoInfo.Builder()
                        .setPath(temp.getAbsolutePath())
                        .setName(temp.getName())
                        .setDate(temp.lastModified())
                        .setSize(temp.length())
                        .setGroupId(TimeUtil.makeMillisToDate(temp.lastModified()))
                        .build());
            }
        }
        return photoList;
    }

    /**
     * Formats a byte count with integer or two-decimal division, e.g. 500 gives 500B, 1536 gives
     * 1k after truncation, 1572864 gives 1.5M, and 3145728 gives 3.0M because the value is a
     * double; sizes of 1073741824 or more give an empty string.
     */
    private static String getImageSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size >= 1024 && size < 1048576) {
            return (size / 1024L) + "k";
        } else if (size >= 1048576 && size < 1073741824) {
            double temp = (double) size / 1024 / 1024;
            temp = Math.round(temp * 100);
            return temp / 100 + "M";
        }
        return "";
    }

    /**
     * 根据图片的修改时间排序
     */
    private static class SortByDateComparator implements Comparator<PhotoInfo>, Serializable {

        @Override
        public int compare(PhotoInfo lhs, PhotoInfo rhs) {
            // Larger dates sort first; comparing rather than subtracting avoids narrowing a long
            // difference to int.
            if (lhs.getDate() < rhs.getDate()) {
                return 1;
            } else if (lhs.getDate() > rhs.getDate()) {
                return -1;
            }
            return 0;
        }
    }
}
