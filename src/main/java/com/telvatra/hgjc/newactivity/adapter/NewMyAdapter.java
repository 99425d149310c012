/*
 * RecyclerView adapter for menu rows. Each item_my_menu cell shows an icon and a label taken at
 * the same index from two parallel inputs. The row count comes from the labels, and taps reach an
 * optional listener with the row's current position.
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

import java.util.List;

/** The menu rows of the my tab: an icon and a label each. */
public class NewMyAdapter extends RecyclerView.Adapter<NewMyAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<String> labels;
    private final Activity activity;
    /**
     * Must hold at least as many entries as labels, since onBindViewHolder indexes it with each
     * label position.
     */
    private final int[] icons;
    private OnItemClickListener onItemClickListener;

    public NewMyAdapter(List<String> labels, Activity activity, int[] icons) {
        this.labels = labels;
        this.activity = activity;
        this.icons = icons;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.label.setText(labels.get(position));
        // Re-set on each bind; when no listener is set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Read at click time so it reflects the row's position after any change.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The labels alone decide the row count, so any extra icons are never shown.
        return labels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_my_icon);
            label = view.findViewById(R.id.tv_my_label);
        }
    }
}
