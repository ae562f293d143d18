/*
 * Supplies a ViewPager with one zoomable image page per entry in the given photo list, loading
 * each page's image from the photo's path with Glide and with disk caching turned off. Pages are
 * built on demand in instantiateItem and removed in destroyItem. The page view itself serves as
 * the page key, which isViewFromObject matches by identity. An optional listener given at
 * construction is attached to every page.
 */
package com.evrebex.maxhub.mobile.modules.photo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;
import com.evrebex.maxhub.mobile.modules.photo.views.ZoomImageView;

import java.util.List;

/**
 * 图片浏览界面的 Adapter
 */
public class PhotoBrowseAdapter extends PagerAdapter {

    private Context mContext;

    private List<PhotoInfo> mPhotoInfos;
    private ZoomImageView.ZoomImageViewListener mZoomImageViewListener;

    public PhotoBrowseAdapter(Context context, List<PhotoInfo> photoInfos) {
        // Without a listener the pages are created with a null ZoomImageViewListener.
        this(context, photoInfos, null);
    }

    public PhotoBrowseAdapter(Context context, List<PhotoInfo> photoInfos,
            ZoomImageView.ZoomImageViewListener zoomImageViewListener) {
        mContext = context;
        mPhotoInfos = photoInfos;
        mZoomImageViewListener = zoomImageViewListener;
    }

    public PhotoInfo getItem(int position) {
        return mPhotoInfos.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView zoomImageView = new ZoomImageView(mContext);
        zoomImageView.setZoomImageViewListener(mZoomImageViewListener);
        // The page's view id equals its position, e.g. the third photo's page gets id 2.
        zoomImageView.setId(position);

        Glide.with(mContext)
            .load(mPhotoInfos.get(position).getPath())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(zoomImageView);
        container.addView(zoomImageView);
        return zoomImageView;
    }

    @Override
    public int getCount() {
        return mPhotoInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the ZoomImageView it added, not a
        // wrapper.
        return view == object;
    }
}
