/*
 * Shows video and audio files in a RecyclerView and tracks which one is selected. Rows use a
 * full-screen or normal layout, chosen by the constructor flag, and ViewHolder.update fills them.
 * A click passes the item to the listener, moves the selection to that row and redraws every row,
 * so only the new row is highlighted. updateSelectedIndex does the same redraw for selection
 * changes made from outside.
 */
package com.evrebex.maxhub.mobile.modules.control.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.mobile.modules.audio.model.AudioInfo;
import com.evrebex.maxhub.mobile.modules.audio.model.AudioManager;
import com.evrebex.maxhub.mobile.modules.video.model.VideoInfo;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;

import java.io.File;
import java.util.List;

/**
 * 文件列表
 */
public class FileRecyclerAdapter extends RecyclerView.Adapter<FileRecyclerAdapter.ViewHolder> {
    private final static String TAG = FileRecyclerAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Held by reference from the caller, so changes to the list show only after a notify call.
     */
    private List<BaseFileInfo> mBaseFileInfos;
    private OnRecyclerViewClickListener mListener;
    // 当前item
    private int mShowingFileIndex;
    /**
     * Fixed at construction, so every row of one adapter uses the same layout.
     */
    private boolean mIsFullScreen;

    public FileRecyclerAdapter(Context context, List<BaseFileInfo> dataList, int showIndex,
                               boolean isFullScreen, OnRecyclerViewClickListener listener) {
        mContext = context;
        mBaseFileInfos = dataList;
        mListener = listener;
        mShowingFileIndex = showIndex;
        mIsFullScreen = isFullScreen;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (mIsFullScreen) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_full_file_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_file_item, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mBaseFileInfos == null || mBaseFileInfos.isEmpty()) {
            return;
        }

        // The listener is set again on each bind and replaces the one from the holder's earlier
        // position, so a recycled row reports the position it now shows.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecyclerViewClicked(mBaseFileInfos.get(position), position);
                }
                // The selection moves after the callback, so getSelectedIndex still returns the
                // old index while the listener runs.
                mShowingFileIndex = position;
                // 点击后更新选中项样式
                notifyDataSetChanged();
            }
        });

        // Only the row at the stored index is highlighted, so an index outside 0..size-1, such as
        // -1, leaves every row plain.
        final boolean isSelected = (position == mShowingFileIndex);
        holder.update(mContext, mBaseFileInfos.get(position), isSelected);
    }

    /**
     * 更新选中媒体的下标
     *
     * @param newIndex 新媒体的下标
     */
    public void updateSelectedIndex(int newIndex) {
        // Any int is accepted, and the full redraw rebinds every row so the old row loses its
        // highlight and the new one gains it.
        mShowingFileIndex = newIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mShowingFileIndex;
    }

    /**
     * The stored index must lie within the list, or List.get throws IndexOutOfBoundsException.
     */
    public BaseFileInfo getSelectedItem() {
        return mBaseFileInfos.get(mShowingFileIndex);
    }

    @Override
    public int getItemCount() {
        return (mBaseFileInfos == null) ? 0 : mBaseFileInfos.size();
    }

    /**
     * Item点击事件监听器
     */
    public interface OnRecyclerViewClickListener {
        /**
         * Receives the clicked item and its adapter position before the selection moves.
         */
        public void onRecyclerViewClicked(BaseFileInfo baseFileInfo, int position);
    }

    /**
     * Item视图持有者ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        TextView mFileNameTextView;
        ImageView mThumbnailImageView;
        FrameLayout mThumbnailLayout;
        TextView mFileTimeTextView;
        TextView mFileInfoTextView;

        /**
         * Finds the child views once per holder so binding does not search the view tree again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mFileNameTextView = itemView.findViewById(R.id.file_item_name_textview);
            mThumbnailImageView = itemView.findViewById(R.id.file_item_thumbnail_imageview);
            mThumbnailLayout = itemView.findViewById(R.id.file_item_thumbnail_layout);
            mFileTimeTextView = itemView.findViewById(R.id.file_item_time_textview);
            mFileInfoTextView = itemView.findViewById(R.id.file_item_info_textview);
        }

        /**
         * Name and duration are set for every type, but the thumbnail and info line only for types
         * 1 and 2. Any other type keeps what this recycled row showed before.
         */
        public void update(Context context, BaseFileInfo info, boolean isSelected) {
            mFileNameTextView.setText(info.getName());
            mFileTimeTextView.setText(TimeUtil.getShowTime(info.getDuration(), "time_short_type"));
            if (isSelected) {
                // 高亮显示选中视频
                mThumbnailLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.file_list_selected_color));
            } else {
                mThumbnailLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // 1: 视频, 2: 音频
            if (info.getFileType() == 1) {
                updateVideoItemView(context, info);
            } else if (info.getFileType() == 2) {
                updateAudioItemView(context, info);
            }
        }

        /**
         * The item must be a VideoInfo because it is cast to read the resolution. Glide loads the
         * thumbnail asynchronously from the local file path.
         */
        private void updateVideoItemView(Context context, BaseFileInfo info) {
            // 将视频文件中第一帧设置为视频的缩略图
            Glide.with(context)
                    .load(Uri.fromFile(new File(info.getPath()))) // 第一帧视频图片
                    .dontAnimate() // 禁止glide显示图片时使用动画
                    .diskCacheStrategy(DiskCacheStrategy.RESULT) // 缓存获取到的资源
                    .into(mThumbnailImageView);
            // The resolution label string is followed directly by the resolution, with no
            // separator.
            mFileInfoTextView.setText(String.format("%s%s", context.getString(R.string.file_item_resolution_pre),
                    ((VideoInfo) info).getResolution()));
        }

        /**
         * The item must be an AudioInfo. Album art is looked up by album id, and the bundled icon
         * is used when none is returned.
         */
        private void updateAudioItemView(Context context, BaseFileInfo info) {
            BitmapDrawable bitmapDrawable = AudioManager.getInstance()
                    .getAudioImage(((AudioInfo) info).getAlbumId());
            if (bitmapDrawable != null) {
                mThumbnailImageView.setImageDrawable(bitmapDrawable);
            } else {
                mThumbnailImageView.setImageResource(R.mipmap.icon_control_audio_default);
            }

            // The size is shown in a unit-scaled form such as kB or MB, then three spaces, then
            // the date.
            mFileInfoTextView.setText(String.format("%s   %s", Formatter.formatFileSize(context, info.getSize()), TimeUtil.millisToyyyyMMdd(info.getDate())));
        }
    }
}
