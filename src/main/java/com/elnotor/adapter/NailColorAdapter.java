/*
 * Shows a list of nail colors as rows of name, collection name and first photo, each row bound
 * from one NailColorData entry. The list is held by reference, so the caller fills it and then
 * calls notifyDataSetChanged to show new entries. A tap anywhere on a row goes through the
 * holder's click handler to the listener registered with setOnItemClickListener, with the row's
 * adapter position. The listener type is the one declared by PastVisitAdapter, so that adapter's
 * callbacks can be passed in directly.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnotor.R;
import com.elnotor.Utility.Utility;
import com.elnotor.databinding.NailColorCellBinding;
import com.elnotor.model.myVisits.AddNailColor;

import java.util.ArrayList;

public class NailColorAdapter extends RecyclerView.Adapter<NailColorAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AddNailColor.NailColorData> nailColorList;
    /**
     * Stays null until setOnItemClickListener is called; until then row taps do nothing.
     */
    private PastVisitAdapter.OnItemClickListener onItemClickListener;
    public NailColorAdapter(Context context, ArrayList<AddNailColor.NailColorData> list) {
        this.nailColorList = list;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NailColorCellBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.nail_color_cell, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
            AddNailColor.NailColorData polishColor = nailColorList.get(position);
            holder.binding.tvNailName.setText(polishColor.colorName);
            holder.binding.tvNailBrand.setText(polishColor.collectionName);
            // Only the first photo is shown, so each entry needs a non-empty colorPhotos list or
            // this get(0) throws.
            Utility.loadBlackImage(polishColor.colorPhotos.get(0),context).into(holder.binding.ivNailColor);
    }
    @Override
    public int getItemCount() {
        return nailColorList.size();
    }

    public void setOnItemClickListener(PastVisitAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final NailColorCellBinding binding;
     /**
      * The root view is the only click target, so a tap on any child without its own listener
      * counts as a row tap.
      */
     public  ViewHolder(View view, NailColorCellBinding binding) {
            super(view);
            this.binding = binding;
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            try {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
