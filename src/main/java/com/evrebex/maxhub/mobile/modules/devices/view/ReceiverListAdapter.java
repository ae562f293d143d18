/*
 * Keeps its own copy of the records, replaced as a whole by update, and shows each record's SSID
 * in a row inflated from list_item_receiver. A tap turns that row's record into a ConnectionInfo
 * and passes it to the listener, if one was given.
 */
package com.evrebex.maxhub.mobile.modules.devices.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.db.ReceiverRecord;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The panels nearby and recently used, one row each by network name; a tap connects to it.
 */
public class ReceiverListAdapter extends RecyclerView.Adapter<ReceiverListAdapter.ViewHolder> {

    public interface OnReceiverListAdapterListener {
        void onReceiverListClicked(ConnectionInfo info);
    }

    private final OnReceiverListAdapterListener mListener;
    private final List<ReceiverRecord> mRecords = new ArrayList<>();

    public ReceiverListAdapter(OnReceiverListAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Copies into the adapter's own list instead of keeping the caller's, so later changes to that
     * list don't reach the view until update is called again; null empties the list.
     */
    public void update(List<ReceiverRecord> records) {
        mRecords.clear();
        if (records != null) {
            mRecords.addAll(records);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_receiver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The record is captured on each bind, so a recycled row's tap goes to the record it now
        // shows, not the one it held before.
        final ReceiverRecord record = mRecords.get(position);
        holder.name.setText(record.getSSID());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReceiverListClicked(record.toConnectionInfo());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.receiver_name_textview);
        }
    }
}
