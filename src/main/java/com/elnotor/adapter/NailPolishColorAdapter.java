/*
 * Shows a strip of nail polish color swatches and marks one of them as selected. The selection is
 * a single index, selectedPos, which the constructor seeds and the holder's click handler moves.
 * Moving it rebinds both the old and the new row, so onBindViewHolder shows the selector on the
 * new row and hides it on the old one. After the selection moves, the registered listener gets the
 * tapped position.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elnotor.R;
import com.elnotor.Utility.Utility;
import com.elnotor.databinding.NailPolishColorsBinding;
import com.elnotor.model.Color;

import java.util.List;

public class NailPolishColorAdapter extends RecyclerView.Adapter<NailPolishColorAdapter.ViewHolder> {

    /**
     * Index of the selected row, or -1 for none. It is compared with each bound position, so any
     * value outside the list marks no row.
     */
    private int selectedPos = -1;

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<Color.ColorData> nailColorList;

    public NailPolishColorAdapter(Context context, List<Color.ColorData> list, int pos) {
        this.nailColorList = list;
        this.context = context;
        this.selectedPos=pos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NailPolishColorsBinding dataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.nail_polish_colors, parent, false);
        return new ViewHolder(dataBinding.getRoot(), dataBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Color.ColorData polishColor = nailColorList.get(position);
        // Items with a null colorName get no image: the recycled row's image is cleared. Others need
        // a non-empty colorPhotos.
        if (polishColor.colorName != null) {
            Utility.loadBlackImage(polishColor.colorPhotos.get(0),context).into(holder.binding.ivNailColor1);

            // The selector is set in both branches because recycled rows keep the visibility of
            // the row they last showed.
            if(selectedPos == position){
                holder.binding.nailColorSelector.setVisibility(View.VISIBLE);
            }
            else{
                holder.binding.nailColorSelector.setVisibility(View.GONE);
            }

        } else {
            Glide.clear(holder.binding.ivNailColor1);
            holder.binding.nailColorSelector.setVisibility(selectedPos == position ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return nailColorList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final NailPolishColorsBinding binding;

        public ViewHolder(View view, NailPolishColorsBinding binding) {
            super(view);
            this.binding = binding;
            view.setOnClickListener(this);
            // The root view also gets this listener, but onClick acts only when the view is
            // ivNailColor1, so only taps on the swatch image change the selection.
            binding.ivNailColor1.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Requires a listener, so without one a tap does not even move the selection.
            // NO_POSITION taps are ignored.
            if (binding.ivNailColor1 == v && onItemClickListener != null && getAdapterPosition()!= RecyclerView.NO_POSITION) {
                // Example: with row 2 selected, a tap on row 5 rebinds row 2 with the selector
                // hidden, sets selectedPos to 5, rebinds row 5 with it shown, then reports 5 to
                // the listener.
                notifyItemChanged(selectedPos);
                selectedPos = getAdapterPosition();
                notifyItemChanged(selectedPos);
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
