/*
 * Drives the favorites list. Each bound row builds a fresh FavoriteNailCellPagerAdapter for its
 * salon's colors and tells it whether this row is in edit mode. Edit state lives in static fields
 * shared by all instances and rows. The Edit button flips that state, records the salon's id in
 * UserModel and rebinds the whole list. The pager's page is remembered in scrolledPosition, so a
 * rebuilt row in edit mode reopens on the same page.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.elnotor.R;
import com.elnotor.model.UserModel;
import com.elnotor.model.myVisits.FavoriteVisit;

import java.util.List;

/**
 * One row per favorite salon: its name, an Edit/Done toggle and a pager of its colors, three per
 * page. Only one row is in edit mode at a time; its pager shows the remove buttons of
 * FavoriteNailCellPagerAdapter, which act on the favorite at lastPosition.
 */
public class FavoriteCellAdapter extends RecyclerView.Adapter<FavoriteCellAdapter.ViewHolder> {
    /**
     * Index in UserModel's favorites of the row last switched into edit mode; -1 for none.
     */
    public static int lastPosition = -1;
    /**
     * True while the row at lastPosition is in edit mode.
     */
    public static boolean isEditable = false;
    /**
     * Page last selected in any row's pager. Static, so it is shared by every row.
     */
    public static int scrolledPosition = 0;
    private Context context;
    private List<FavoriteVisit> favoriteList;
    /**
     * Used to convert dp to pixels for the indicator.
     */
    final float density;

    /**
     * Reads the screen density once; at a density of 2.0 the indicator radius below becomes 8 px
     * and its stroke 2 px.
     */
    public FavoriteCellAdapter(Context context, List<FavoriteVisit> favoriteList) {
        this.context = context;
        this.favoriteList = favoriteList;
        density = context.getResources().getDisplayMetrics().density;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView salonName, btnEdit;
        public ViewPager favoritePager;
        public CirclePageIndicator indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            salonName = (TextView) itemView.findViewById(R.id.favoriteSalonName);
            btnEdit = (TextView) itemView.findViewById(R.id.btnEditFavorite);
            favoritePager = (ViewPager) itemView.findViewById(R.id.favoritePager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.favoriteIndicator);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FavoriteVisit favorite = favoriteList.get(position);
        // Computed once per bind, and both flags must match, so a lastPosition left over while
        // isEditable is false still shows Edit.
        final boolean isEdit = isEditable && lastPosition == position;
        holder.salonName.setText(favorite.name);
        holder.btnEdit.setText(isEdit ? "Done" : "Edit");

        // The indicator shows only when the colors span more than one page.
        if (favorite.colors.size() > 3) {
            // With 7 colors the size exceeds 3 and the dots appear; with exactly 3 they are
            // hidden.
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }
        // A new pager adapter is made on every bind, so edit mode and color changes take effect
        // without tracking the old adapter.
        FavoriteNailCellPagerAdapter pagerAdapter = new FavoriteNailCellPagerAdapter(context,
                FavoriteVisit.getFilteredList(favorite.colors), isEdit, true);
        holder.favoritePager.setAdapter(pagerAdapter);
        // The row being edited is rebuilt after each removal and stays on the page it was on.
        if (isEdit) {
            holder.favoritePager.setCurrentItem(scrolledPosition);
        }
        holder.indicator.setViewPager(holder.favoritePager);
        holder.indicator.setRadius(4 * density);
        holder.indicator.setFillColor(android.graphics.Color.BLACK);
        holder.indicator.setStrokeColor(android.graphics.Color.BLACK);
        holder.indicator.setStrokeWidth(1 * density);
        // The listener goes on the indicator, which relays its pager's page changes, so a swipe in
        // any row overwrites the shared scrolledPosition.
        holder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                scrolledPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, because rows can move
                // after binding.
                int row = holder.getAdapterPosition();
                if (row == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with row 2 in edit mode, tapping row 2 turns editing off but leaves
                // lastPosition at 2; tapping row 4 instead moves edit mode there and saves row 4's
                // current page.
                if (isEditable && lastPosition == row) {
                    isEditable = false;
                } else {
                    // Removals go to this favorite: its index and its location id.
                    isEditable = true;
                    lastPosition = row;
                    // Captured from this row's pager so the rebind after notifyDataSetChanged
                    // reopens the page the user was on.
                    scrolledPosition = holder.favoritePager.getCurrentItem();
                    UserModel.getInstance().editFavoriteLocationId = favoriteList.get(row).id;
                }
                // Every row is rebound, so a row that was in edit mode leaves it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return favoriteList.size();
    }
}
