/*
 * Feeds a grid of square video thumbnails from a list of VideoInfo. newView inflates
 * list_item_video, sizes it to mImageSize on both sides and stores a ViewHolder as the view's tag.
 * bindView reads that holder back, loads the thumbnail from the video file's path with Glide and
 * writes the formatted duration. It draws a border only on the item whose position equals
 * mSelectedIndex, the one piece of state set from outside after construction.
 */
package com.evrebex.maxhub.mobile.modules.video.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.adapters.CommonAdapter;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.mobile.common.utils.ViewUtil;
import com.evrebex.maxhub.mobile.modules.video.model.VideoInfo;

import java.io.File;
import java.util.List;

public class VideoChartAdapter extends CommonAdapter {

    private static final String TAG = "VideoChartAdapter";

    /**
     * Column count handed to ViewUtil.getGridItemSize to derive the cell side mImageSize.
     */
    private static final int NUM_COLUMN = 4;

    private int mImageSize;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<VideoInfo> mVideoInfos;

    /**
     * 记录控件选中的下标，-1表示没有控件被选中
     */
    private int mSelectedIndex = -1;

    /**
     * The list is kept by reference, not copied, so getCount, getItem and bindView read its
     * contents at call time, while the cell size is computed only once here.
     */
    public VideoChartAdapter(Context context, List<VideoInfo> videoInfos) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        mVideoInfos = videoInfos;

        mImageSize = ViewUtil.getGridItemSize(context, NUM_COLUMN);
    }

    @Override
    public int getCount() {
        return mVideoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoInfos.get(position);
    }

    /**
     * Only stores the index; an item's border changes the next time bindView runs for that
     * position.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    @Override
    protected View newView(ViewGroup parent, int position) {
        ViewHolder holder = new ViewHolder();

        View view = mLayoutInflater.inflate(R.layout.list_item_video, parent, false);
        ViewUtil.setViewSize(view, mImageSize, mImageSize);

        holder.thumbnailImageView = view.findViewById(R.id.video_thumbnail_imageview);
        holder.durationTextView = view.findViewById(R.id.video_duration_textview);
        holder.selectedBorderImageView = view.findViewById(R.id.video_selected_border_imageview);
        holder.contentView = view;

        view.setTag(holder);

        return view;
    }

    @Override
    protected void bindView(View view, int position) {
        // The cast relies on the tag set in newView; a view without that holder would fail here.
        ViewHolder holder = (ViewHolder) view.getTag();
        
        ViewUtil.setViewSize(holder.contentView, mImageSize, mImageSize);

        // The file path becomes a file URI; dontAnimate skips Glide's fade-in, and RESULT caches
        // the resized image rather than the source file.
        Glide.with(mContext).load(Uri.fromFile(new File(mVideoInfos.get(position).getPath())))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.thumbnailImageView);

        holder.durationTextView.setText(
                TimeUtil.getShowTime(mVideoInfos.get(position).getDuration(), "time_short_type"));

        if (mSelectedIndex == position) {
            holder.selectedBorderImageView.setBackground(ContextCompat.
                    getDrawable(mContext,R.drawable.shape_selected_border));
        } else {
            holder.selectedBorderImageView.setBackground(null);
        }
    }

    private static class ViewHolder {
        ImageView thumbnailImageView;
        TextView durationTextView;
        ImageView selectedBorderImageView;
        View contentView;
    }

}
