/*
 * Lists brands with a checkbox each and stores the choice in each BrandName's selected flag, not
 * in the adapter. The list is held by reference, so the screen that passed it in reads the
 * selections straight from its own objects.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnotor.R;
import com.elnotor.model.BrandName;

import java.util.List;

/**
 * Brand filter rows. A tap toggles the brand's selected flag and sends "changeFilterCount", on
 * which the colour screens recount the selected brands.
 */
public class ColorFilterAdapter extends RecyclerView.Adapter<ColorFilterAdapter.ViewHolder> {

    /**
     * Not copied, so changes to the selected flags are visible to whoever owns this list.
     */
    private List<BrandName> items;
    private final Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView brandName;
        public CheckBox brandCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            brandName = (TextView) itemView.findViewById(R.id.brandNameTextView);
            brandCheckBox = (CheckBox) itemView.findViewById(R.id.brandCheckBox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being removed or not yet laid out has no position, and the tap is
                    // ignored instead of reading index -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        BrandName item = items.get(getAdapterPosition());
                        item.setSelected(!item.isSelected());
                        // The checkbox is set directly instead of notifying the adapter, so only
                        // this row changes and no rebind occurs.
                        brandCheckBox.setChecked(item.isSelected());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("changeFilterCount"));
                    }
                }
            });
        }
    }

    public ColorFilterAdapter(List<BrandName> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_filter_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BrandName item = items.get(position);
        holder.brandName.setText(item.brandName);
        // Bound from the flag every time, since recycled rows keep the previous brand's check
        // state.
        holder.brandCheckBox.setChecked(item.isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
