/*
 * Lists check-in service times as single-choice rows: tapping a row selects it and passes its
 * position to the registered listener. The selection exists only in selectedPos. Each bind derives
 * a row's selected state and colors from it, so the click handler only records the new position
 * and asks RecyclerView to rebind the old and new rows.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnotor.R;
import com.elnotor.model.Setting;

import java.util.List;

public class ServiceTimeAdapter extends RecyclerView.Adapter<ServiceTimeAdapter.ViewHolder> {

    private List<Setting.CheckInServiceTime> items;
    private final Context context;
    private String TAG = ServiceTimeAdapter.class.getSimpleName();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Position of the selected row, or -1 when none is selected; at most one row is selected at a
     * time.
     */
    private int selectedPos = -1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView serviceTime;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            serviceTime = (TextView) itemView.findViewById(R.id.brandNameTextView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not currently tied to a row, for example
                    // while it is being removed, so the tap is dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The old row is rebound so it draws as unselected. For example, with row
                        // 2 selected, tapping row 5 rebinds rows 2 and 5, which then show white
                        // and confirm_color backgrounds.
                        notifyItemChanged(selectedPos);
                        selectedPos = getAdapterPosition();
                        notifyItemChanged(selectedPos);
                        // The listener is called without a null check, so it must be set before
                        // any tap arrives.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public ServiceTimeAdapter(List<Setting.CheckInServiceTime> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.service_time_cell, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Setting.CheckInServiceTime item = items.get(position);
        holder.serviceTime.setText(item.title);

        // Both branches set the text and background colors, so a recycled view never keeps another
        // row's selection look.
        holder.itemView.setSelected(selectedPos == position);
        if (holder.itemView.isSelected()) {
            holder.serviceTime.setTextColor(Color.WHITE);
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.confirm_color));
        } else {
            holder.serviceTime.setTextColor(Color.BLACK);
            holder.view.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
