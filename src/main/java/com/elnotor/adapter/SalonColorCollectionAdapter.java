/*
 * Binds one row per custom collection in a RecyclerView, each row showing the collection name, a
 * divider line and a ViewPager of color pages backed by a new SalonCollectionCellPagerAdapter.
 * Collections of three or more colors are split into pages by
 * LocationDetail.getFilteredCollectionColors and get an indicator wired to the pager; smaller ones
 * become a single page. getItemViewType sets the isShow field that onBindViewHolder reads for the
 * divider. The static scrolledPosition carries the last scrolled page into every row bound
 * afterwards.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnotor.R;
import com.elnotor.databinding.SalonCollectionCellBinding;
import com.elnotor.model.Color;
import com.elnotor.model.LocationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * This Adapter class is for SalonCollection screen(main screen)
 */
public class SalonColorCollectionAdapter extends RecyclerView.Adapter<SalonColorCollectionAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Read on every bind and count, so rows reflect whatever this list holds when the RecyclerView
     * asks.
     */
    List<LocationDetail.CustomCollection> nailColorList;
    /**
     * This field, polishColors and pagerAdapter hold values of the most recently bound row only;
     * each bind replaces them.
     */
    private LocationDetail.CustomCollection collection;
    /**
     * Turns dp into pixels for the indicator: with density 2.0, the 4 * density radius is 8 px and
     * the 1 * density stroke is 2 px.
     */
    final float density;
    /**
     * Set in getItemViewType, which onBindViewHolder calls for its own position before reading
     * it, since the RecyclerView may have asked for other positions since.
     */
    private boolean isShow = true;
    public List<List<Color.ColorData>> polishColors;
    private SalonCollectionCellPagerAdapter pagerAdapter;
    /**
     * Static, so one value is shared by every row's pager. SalonCollectionCellPagerAdapter resets
     * it to 0 when a color of a one-page row is tapped.
     */
    public static int scrolledPosition = 0;


    // Constructor to pass the data
    public SalonColorCollectionAdapter(Context context, List<LocationDetail.CustomCollection> nailColorList) {
        this.nailColorList = nailColorList;
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public SalonColorCollectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SalonCollectionCellBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.salon_collection_cell, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // get the collection at this position
        collection = nailColorList.get(position);

        // show the page indicator only when the colors span more than one page
        if (collection.colors.size() > 3) {
            holder.binding.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.binding.indicator.setVisibility(View.GONE);
        }

        // last one item no need to show line view
        getItemViewType(position);
        // Example: with four rows, positions 0 to 2 show the line and position 3 hides it; a list
        // of one row hides it too.
        if (!isShow) {
            holder.binding.lineView.setVisibility(View.GONE);
        } else {
            holder.binding.lineView.setVisibility(View.VISIBLE);
        }

        holder.binding.lblCollectionName.setText(collection.collectionName);

        // Exactly three colors also take this branch and get the paged adapter with newPage true,
        // while the indicator stays hidden from the check above.
        if (collection.colors.size() >= 3) {
            polishColors = new ArrayList<>();
            polishColors = LocationDetail.getFilteredCollectionColors(collection.colors);
            pagerAdapter = new SalonCollectionCellPagerAdapter(context, polishColors, true);
            holder.binding.colorPager.setAdapter(pagerAdapter);
            // A row bound after another was scrolled to page 2 also opens on page 2, or on its
            // last page if it has fewer, since ViewPager clamps the item.
            holder.binding.colorPager.setCurrentItem(scrolledPosition);
            holder.binding.indicator.setViewPager(holder.binding.colorPager);
            holder.binding.indicator.setRadius(4 * density);
            holder.binding.indicator.setFillColor(android.graphics.Color.BLACK);
            holder.binding.indicator.setStrokeColor(android.graphics.Color.BLACK);
            holder.binding.indicator.setStrokeWidth(1 * density);
            holder.binding.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled reports the leftmost visible page during a drag, so the
                    // stored value follows whichever row was scrolled last.
                    scrolledPosition = position;
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            // Zero to two colors: one page holding the collection's own list; newPage false sends
            // it to the size switch, where zero colors leave the page unfilled.
            polishColors = new ArrayList<>();
            polishColors.add(collection.colors);

            pagerAdapter = new SalonCollectionCellPagerAdapter(context, polishColors, false);
            holder.binding.colorPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // if only one item then just hide line
        if (nailColorList.size() == 1) {
            isShow = false;
        } else if (nailColorList.size() - 1 == position) {
            isShow = false;
        } else {
            isShow = true;
        }
        // The default view type is 0, so every row uses the same layout; the call's effect here is
        // setting isShow.
        return super.getItemViewType(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Generated binding for salon_collection_cell, giving direct access to indicator,
         * lineView, lblCollectionName and colorPager.
         */
        private final SalonCollectionCellBinding binding;

        public ViewHolder(View itemView, SalonCollectionCellBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        @Override
        public void onClick(View v) {

        }


    }

    @Override
    public int getItemCount() {
        return nailColorList.size();
    }


}
