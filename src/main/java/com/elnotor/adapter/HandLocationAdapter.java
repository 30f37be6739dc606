/*
 * Lists location entries in a RecyclerView, each row showing an entry's bookingDateHead and name
 * in the location_hand_cell layout. A row tap reaches the OnItemClickListener set through
 * setOnItemClickListener, with the tapped view and the holder's adapter position.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnotor.R;
import com.elnotor.model.handscreen.LocationScreen;

import java.util.List;

public class HandLocationAdapter extends RecyclerView.Adapter<HandLocationAdapter.ViewHolder> {

    private String TAG = HandLocationAdapter.class.getSimpleName();
    /**
     * Held by reference; a null list counts as zero rows.
     */
    private List<LocationScreen.LocationScreenData> items;
    private OnItemClickListener onItemClickListener;
    private final Context context;

    public HandLocationAdapter(List<LocationScreen.LocationScreenData> items, Context context) {
        this.items = items;
        this.context=context;
    }

    /**
     * The position comes from getAdapterPosition and can be RecyclerView.NO_POSITION while the row
     * is being removed or the data changed without a new layout.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_hand_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocationScreen.LocationScreenData locationScreenData = items.get(position);
        holder.visitDate.setText(locationScreenData.bookingDateHead);
        holder.salonName.setText(locationScreenData.name);
    }

    /**
     * Can be set or replaced at any time; with none set, taps are ignored.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Both the row view and its cellRelativeLayout send clicks here, but only clicks on
     * cellRelativeLayout are forwarded; a tap on the row outside it goes nowhere.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView visitDate = null;
        public TextView salonName;
        private RelativeLayout cellRelativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            visitDate = (TextView) itemView.findViewById(R.id.visitDate);
            salonName = (TextView) itemView.findViewById(R.id.lblVisitSalonName);
            cellRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.cellRelativeLayout);
            itemView.setOnClickListener(this);
            cellRelativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                if (v == cellRelativeLayout) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
