/*
 * Shows tags as toggle chips whose selected flag lives on each Tags.TagsList item. A tap flips
 * that flag, repaints the chip in place and mirrors the change into the static
 * Constants.tempTagsLists. It then tells the registered listener which position was tapped.
 * Binding only reads the flags, so any rebind redraws the chips from the model.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.databinding.TagCellBinding;
import com.elnotor.model.Tags;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {
    private List<Tags.TagsList> tagsLists;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TagCellBinding binding;

        public ViewHolder(View view, final TagCellBinding binding) {
            super(view);
            this.binding = binding;

        }
    }

    public TagAdapter(Context context, List<Tags.TagsList> tags) {
        mContext = context;
        tagsLists = tags;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TagCellBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.tag_cell, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.binding.tagName.setText(tagsLists.get(position).tagName);
        // The look comes from the item's flag on every bind, so a recycled chip never keeps
        // another tag's selected style.
        holder.binding.tagName.setBackground((tagsLists.get(position).isSelected()) ?
                mContext.getResources().getDrawable(R.drawable.tag_select) :
                mContext.getResources().getDrawable(R.drawable.tag_unselect));
        holder.binding.tagName.setTextColor((tagsLists.get(position).isSelected()) ? mContext.getResources().getColor(R.color.white) : Color.BLACK);
        // The item is looked up with getAdapterPosition at tap time, so the tap acts on the item
        // this holder shows now, even if rows moved after binding.
        holder.binding.tagName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag, then repaints: the background and text color below read the
                // value just written.
                tagsLists.get(holder.getAdapterPosition()).setSelected(!tagsLists.get(holder.getAdapterPosition()).isSelected());
                holder.binding.tagName.setBackground(tagsLists.get(holder.getAdapterPosition()).isSelected() ?
                        mContext.getResources().getDrawable(R.drawable.tag_select) :
                        mContext.getResources().getDrawable(R.drawable.tag_unselect));
                holder.binding.tagName.setTextColor(tagsLists.get(holder.getAdapterPosition()).isSelected() ? mContext.getResources().getColor(R.color.white) : Color.BLACK);

                if (!tagsLists.contains(Constants.tempTagsLists)) {
                    // Adds the tag to the shared list when it becomes selected and removes it
                    // (matched by equals) when it is cleared, so the shared list follows the
                    // current choice.
                    if (tagsLists.get(holder.getAdapterPosition()).isSelected()) {
                        Constants.tempTagsLists.add(tagsLists.get(holder.getAdapterPosition()));
                    } else {
                        Constants.tempTagsLists.remove(tagsLists.get(holder.getAdapterPosition()));
                    }
                }
                // Runs after the model and shared list are updated, so the listener sees the new
                // state. There is no null check, so a listener must be set before any tap.
                onItemClickListener.onItemClick(view,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here.
        return tagsLists.size();
    }
}
