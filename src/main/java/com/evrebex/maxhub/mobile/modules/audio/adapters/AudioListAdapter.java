/*
 * Binds each audio entry to a list row showing its name, formatted duration and cover art, falling
 * back to a default icon. A row tap reports the row position to the listener the activity sets.
 * The single selected position, fixed when the adapter is built, gets a border drawable; all other
 * rows have their border cleared because row views are recycled.
 */
package com.evrebex.maxhub.mobile.modules.audio.adapters;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.utils.TimeUtil;
import com.evrebex.maxhub.mobile.modules.audio.AudioListConstract;
import com.evrebex.maxhub.mobile.modules.audio.model.AudioInfo;

import java.util.List;

/**
 * 显示音频列表的适配器
 */

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

    /**
     * Kept as given, not copied, so its order decides the positions reported to the click
     * listener.
     */
    private List<AudioInfo> mAudioInfos;
    /**
     * Used only to look up cover art while binding rows.
     */
    private AudioListConstract.IPresenter mIPresenter;
    private OnItemClickListener mOnItemClickListener;

    private static final String TAG = "AudioListAdapter";
    /**
     * Defaults to 0 unless set; the activity always sets it before attaching the adapter, using -1
     * when no row should be highlighted.
     */
    private int mSelectedIndex;

    public AudioListAdapter(AudioListConstract.IPresenter iPresenter, List<AudioInfo> audioInfos){
        mIPresenter = iPresenter;
        mAudioInfos = audioInfos;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_audio, parent, false);
        return new ViewHolder(view);
    }

    public void setSelectedIndex(int selectedIndex){
        mSelectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // getItemCount returns 0 in this case, so this guard only matters if the list is emptied
        // after rows were laid out.
        if(mAudioInfos == null || mAudioInfos.size() == 0){
            return;
        }

        AudioInfo audioInfo = mAudioInfos.get(position);
        holder.audioName.setText(audioInfo.getName());
        // Duration is formatted in the short time style by the shared time helper.
        holder.audioDuration.setText(TimeUtil.getShowTime(audioInfo.getDuration(),"time_short_type"));
        // 音频封面图片
        BitmapDrawable bd = mIPresenter.getAudioImage(audioInfo.getAlbumId());
        // A null result means no album art was found or it could not be decoded, so the default
        // audio icon is shown.
        if(bd != null){
            holder.audioThumbnail.setImageDrawable(bd);
        } else {
            holder.audioThumbnail.setImageResource(R.mipmap.icon_audio);
        }
        // The listener captures the position from this bind, so a tap reports the index the row
        // had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        // Only the single stored index gets the border, for example index 3 highlights the fourth
        // row.
        if(mSelectedIndex == position){
            // 更改选中AudioListItem的背景
            holder.audioSelectedImageView.setBackground(ContextCompat.getDrawable(MaxhubApplication.getContext(),R.drawable.shape_selected_border));
        } else {
            // The border must be cleared explicitly because a recycled holder may still carry it
            // from the row it showed before.
            holder.audioSelectedImageView.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return mAudioInfos == null ? 0 : mAudioInfos.size();
    }

    /**
     * Holds the four row views, looked up once per inflated row instead of on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView audioThumbnail;
        TextView audioName;
        TextView audioDuration;
        ImageView audioSelectedImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            audioThumbnail = itemView.findViewById(R.id.audio_item_thumbnail);
            audioName = itemView.findViewById(R.id.audio_item_name);
            audioDuration = itemView.findViewById(R.id.audio_item_duration);
            audioSelectedImageView = itemView.findViewById(R.id.audio_item_selector_border_imageview);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
