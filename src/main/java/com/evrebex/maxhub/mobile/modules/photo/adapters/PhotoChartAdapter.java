/*
 * Backs a four-column photo grid whose cells are square, sized once from the column count, with
 * thumbnails loaded by Glide. Selection state is kept on the PhotoInfo objects of the list passed
 * in, so toggling it here changes those same objects for the caller. A cell shows its selection
 * overlay only while multi-select mode is on and its photo is selected. onClickItem and
 * clearSelectedStatus refresh the grid after changing state, while setMultiSelect does not, so a
 * mode change appears only when the grid is next redrawn.
 */
package com.evrebex.maxhub.mobile.modules.photo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.adapters.CommonAdapter;
import com.evrebex.maxhub.mobile.common.utils.ViewUtil;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片筛选界面的 Adapter
 */
public class PhotoChartAdapter extends CommonAdapter {

    private static final String TAG = "PhotoChartAdapter";
    /**
     * Passed to ViewUtil.getGridItemSize to derive mImageSize.
     */
    private static final int NUM_COLUMN = 4;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PhotoInfo> mPhotoInfos;
    /**
     * Used as both width and height of every cell in newView, so cells are square.
     */
    private int mImageSize;
    /**
     * Starts false, so no overlay is shown until setMultiSelect(true) is called.
     */
    private boolean mIsMultiSelect;

    public PhotoChartAdapter(Context context, List<PhotoInfo> photoInfos) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mPhotoInfos = photoInfos;
        mImageSize = ViewUtil.getGridItemSize(mContext, NUM_COLUMN);
        mIsMultiSelect = false;
    }

    public void setMultiSelect(boolean isMultiSelect) {
        mIsMultiSelect = isMultiSelect;
    }

    @Override
    public int getCount() {
        return mPhotoInfos.size();
    }

    @Override
    public PhotoInfo getItem(int position) {
        return mPhotoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    public boolean isMultiSelect() {
        return mIsMultiSelect;
    }

    /**
     * Flips the selection whatever the current mode, e.g. a selected photo becomes unselected,
     * then redraws the grid.
     */
    public void onClickItem(int position) {
        PhotoInfo photoInfo = mPhotoInfos.get(position);
        if (photoInfo.isSelected()) {
            photoInfo.setSelected(false);
        } else {
            photoInfo.setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Gathers indices in ascending order, then copies them into an int array, e.g. selected items
     * 1 and 3 of five give {1, 3}; with nothing selected the array is empty.
     */
    public int[] getSelectedPosition() {
        List<Integer> selectedList = new ArrayList<>();
        for (int i = 0; i < mPhotoInfos.size(); i++) {
            PhotoInfo photoInfo = mPhotoInfos.get(i);
            if (photoInfo.isSelected()) {
                selectedList.add(i);
            }
        }
        int[] selectedPositions = new int[selectedList.size()];
        for (int i = 0; i < selectedList.size(); i++) {
            selectedPositions[i] = selectedList.get(i);
        }
        return selectedPositions;
    }

    /**
     * Unselects every photo in the list, then redraws the grid.
     */
    public void clearSelectedStatus() {
        for (int i = 0; i < mPhotoInfos.size(); i++) {
            PhotoInfo photoInfo = mPhotoInfos.get(i);
            if (photoInfo.isSelected()) {
                photoInfo.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View newView(ViewGroup parent, int position) {
        ViewHolder holder = new ViewHolder();
        View itemView = mLayoutInflater.inflate(R.layout.list_item_photo, parent, false);
        // Applies the column-derived size to the inflated cell before it is used.
        ViewUtil.setViewSize(itemView, mImageSize, mImageSize);
        holder.thumbnailImageView = (ImageView) itemView.findViewById(R.id.photo_thumbnail_imageview);
        holder.fuzzyView = itemView.findViewById(R.id.photo_selected_layout);
        // bindView reads this holder back from the tag, so bindView expects a view built by
        // newView.
        itemView.setTag(holder);
        return itemView;
    }

    @Override
    protected void bindView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Shows the placeholder colour until the image loads; disk caching is turned off, so the
        // file is decoded again when no in-memory copy exists.
        Glide.with(mContext)
             .load(mPhotoInfos.get(position).getPath())
             .placeholder(R.color.color_image)
             .diskCacheStrategy(DiskCacheStrategy.NONE)
             .into(holder.thumbnailImageView);
        // Every branch sets the visibility explicitly, so a cell bound again never keeps the
        // overlay of an earlier item.
        if (mIsMultiSelect) {
            if (mPhotoInfos.get(position).isSelected()) {
                holder.fuzzyView.setVisibility(View.VISIBLE);
            } else {
                holder.fuzzyView.setVisibility(View.GONE);
            }
        } else {
            holder.fuzzyView.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        ImageView thumbnailImageView;
        View fuzzyView;
    }
}
