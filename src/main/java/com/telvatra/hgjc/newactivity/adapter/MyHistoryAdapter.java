/*
 * RecyclerView adapter that shows one item_my_history cell per history entry, with the title as
 * text and the cover loaded through GlideUtil. setNewDatas swaps the list, and taps are forwarded
 * to an optional listener with the cell's current position.
 */
package com.telvatra.hgjc.newactivity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatra.hgjc.R;
import com.telvatra.hgjc.newactivity.bean.ShortPlayListBean;
import com.telvatra.hgjc.util.GlideUtil;

import java.util.List;

/** The dramas a user watched: cover and title each. */
public class MyHistoryAdapter extends RecyclerView.Adapter<MyHistoryAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    /**
     * Not final: setNewDatas replaces the reference with the caller's list, which is used as
     * given.
     */
    private List<ShortPlayListBean.InfoData> list;
    private OnItemClickListener onItemClickListener;

    public MyHistoryAdapter(Activity activity, List<ShortPlayListBean.InfoData> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setNewDatas(List<ShortPlayListBean.InfoData> list) {
        this.list = list;
        // Rebinds every visible cell, since no finer change is known.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShortPlayListBean.InfoData item = list.get(position);
        holder.title.setText(item.getTitle());
        GlideUtil.loadImgCenterInside(activity, holder.cover, item.getCover_image());
        // A new click listener is set on each bind, so a recycled cell reports for its current
        // entry.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time rather than captured at bind, so it follows
                // moves. It can be RecyclerView.NO_POSITION if the entry was just removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv);
            title = view.findViewById(R.id.tv);
        }
    }
}
