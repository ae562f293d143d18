/*
 * Process-wide holder for the album and photo lists last loaded through PhotoHelper.
 * loadPhotoInfos() reloads both lists, while loadPhotoInfos(int[]) loads them only if no photo
 * list is cached yet and then picks entries by index. Indices therefore refer to the cached full
 * list as it stood at the last reload.
 */
package com.evrebex.maxhub.mobile.modules.photo.model;

import com.evrebex.maxhub.mobile.modules.photo.helpers.PhotoHelper;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片相关的数据的管理器
 */
public class PhotoManager {

    private static final String TAG = "PhotoManager";
    /**
     * volatile lets the double-checked creation in getInstance hand out a fully constructed
     * instance to other threads.
     */
    private static volatile PhotoManager sInstance;

    private List<AlbumInfo> mAlbumInfos;
    private List<PhotoInfo> mPhotoInfos;

    public static PhotoManager getInstance() {
        if (sInstance == null) {
            synchronized (MirrorHelper.class) {
                if (sInstance == null) {
                    sInstance = new PhotoManager();
                }
            }
        }
        return sInstance;
    }

    private PhotoManager() {
    }

    /**
     * 加载所有的相册信息
     *
     * @return 相册信息
     */
    public List<AlbumInfo> loadAlbumInfos() {
        // Replaces only the cached albums, which may become null; the cached photo list is left as
        // it was.
        mAlbumInfos = PhotoHelper.loadAlbumInfos();
        return mAlbumInfos;
    }

    /**
     * 加载部分图片信息(根据要加载的图片的在全部图片列表中的下标)
     *
     * @param positions 要加载的图片的在全部图片列表中的下标
     * @return 某几个图片的信息
     */
    public List<PhotoInfo> loadPhotoInfos(int[] positions) {
        if (mPhotoInfos == null) {
            // After this call the photo list is never null, since PhotoHelper returns an empty
            // list when there are no albums.
            loadPhotoInfos();
        }
        List<PhotoInfo> result = new ArrayList<>();
        if (mPhotoInfos != null) {
            // Each index must lie within the cached list or get throws IndexOutOfBoundsException;
            // order and duplicates carry over, e.g. {2, 0} gives photo 2 and then photo 0.
            for (int index : positions) {
                result.add(mPhotoInfos.get(index));
            }
        }
        return result;
    }

    /**
     * 加载所有的图片信息
     *
     * @return 所有的图片信息
     */
    public List<PhotoInfo> loadPhotoInfos() {
        mAlbumInfos = PhotoHelper.loadAlbumInfos();
        // Photos are loaded from the albums just fetched, so both cached lists come from the same
        // query.
        mPhotoInfos = PhotoHelper.loadPhotoInfos(mAlbumInfos);
        return mPhotoInfos;
    }
}
