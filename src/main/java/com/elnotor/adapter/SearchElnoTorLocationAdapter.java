/*
 * Shows salon locations in a RecyclerView, one data-bound cell per Location.LocationData, and
 * sends taps on a cell to the salon detail screen or the sign-up screen. onBindViewHolder fills
 * each cell from the list item at that position. It reads the static locationEnable flag of
 * SearchElnoTorLocationActivity to decide whether to show the distance. Before opening details, a
 * tap stores the chosen location id on the UserModel singleton instead of putting it in the
 * Intent. notifyDataChanged swaps the whole list and redraws every row.
 */
package com.elnotor.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnotor.R;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.SalonDetailActivity;
import com.elnotor.activity.SearchElnoTorLocationActivity;
import com.elnotor.activity.SignUpActivity;
import com.elnotor.databinding.PolishLocationCellBinding;
import com.elnotor.model.Location;
import com.elnotor.model.UserModel;

import java.util.List;

public class SearchElnoTorLocationAdapter extends RecyclerView.Adapter<SearchElnoTorLocationAdapter.ViewHolder> {

    /**
     * Backing list. notifyDataChanged replaces it as a whole, and both binding and click handling
     * index it by adapter position.
     */
    private List<Location.LocationData> mLocationModelList;
    private final Context mContext;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the binding for one cell and acts as the click listener for the cell root and three
     * inner views; onClick tells them apart by identity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final PolishLocationCellBinding binding;

        public ViewHolder(View view, PolishLocationCellBinding binding) {
            super(view);
            this.binding = binding;

            view.setOnClickListener(this);
            binding.btnLocationDetail.setOnClickListener(this);
            binding.btnLocationDetailLay.setOnClickListener(this);
            binding.layoutLocationInfo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Tapping the info area sends a logged-in user (the "isLogin" boolean preference) to
            // the salon detail screen for this row. Anyone else goes to sign-up, with an empty
            // mobile extra and a flag naming this adapter as the origin.
            if (v == binding.layoutLocationInfo) {
                try {
                    if (Utility.getBooleaPreferences(mContext, "isLogin")) {
                        // getAdapterPosition gives the row's current index, so the id comes from
                        // the item this holder shows now. It is set before startActivity so it is
                        // already in place when the new screen starts.
                        UserModel.getInstance().selectedLocationId = mLocationModelList.get(getAdapterPosition()).id;
                        Intent intent = new Intent(mContext, SalonDetailActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SignUpActivity.class);
                        intent.putExtra("mobile", "");
                        intent.putExtra("isFromSearchMeLocationAdapter", true);
                        mContext.startActivity(intent);
                    }
                } catch (Exception ex) {
                    // Any failure here, such as an index outside the list, is printed and the tap
                    // has no further effect.
                    ex.printStackTrace();
                }
            }

            // The detail button area uses the same login check and navigation as the info area.
            if (v == binding.btnLocationDetailLay) {
                try {

                    if (Utility.getBooleaPreferences(mContext, "isLogin")) {
                        UserModel.getInstance().selectedLocationId = mLocationModelList.get(getAdapterPosition()).id;
                        Intent intent = new Intent(mContext, SalonDetailActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SignUpActivity.class);
                        intent.putExtra("mobile", "");
                        intent.putExtra("isFromSearchMeLocationAdapter", true);
                        mContext.startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list
     * appear after a notify call.
     */
    public SearchElnoTorLocationAdapter(Context context, List<Location.LocationData> models) {
        this.mLocationModelList = models;
        this.mContext = context;
        notifyDataSetChanged();
    }

    @Override
    public SearchElnoTorLocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PolishLocationCellBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.polish_location_cell, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(SearchElnoTorLocationAdapter.ViewHolder holder, int position) {
        // OR-ing UNDERLINE_TEXT_FLAG into the current flags keeps the other paint flags, and
        // repeating it on a recycled view changes nothing.
        holder.binding.lblLocationConfirm.setPaintFlags(holder.binding.lblLocationConfirm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Location.LocationData mLocationModel = mLocationModelList.get(position);
        holder.binding.lblLocationPhone.setText(mLocationModel.salonPhone);
        // Joins the address parts with fixed separators. For example, address "a", city "b", state
        // "c" and zipcode "d" give "a, b, c d".
        holder.binding.lblLocationAddress.setText(mLocationModel.address + ", " + mLocationModel.city + ", " + mLocationModel.state + " " + mLocationModel.zipcode);
        // The match ignores case, so "closed" or "CLOSED" both show as "Closed". Any other value,
        // such as "9-5", shows as "Open From 9-5".
        if (mLocationModel.hours.equalsIgnoreCase("Closed")) {
            holder.binding.lblLocationTime.setText("Closed");
        } else {
            holder.binding.lblLocationTime.setText("Open From " + mLocationModel.hours);
        }
        holder.binding.lblSalonName.setText(mLocationModel.name);

        // The booking text shows only when showAppointments is true. Setting GONE otherwise stops
        // a recycled cell from keeping an earlier row's booking.
        if (mLocationModel.showAppointments) {
            holder.binding.lblLocationConfirm.setVisibility(View.VISIBLE);
            holder.binding.lblLocationConfirm.setText(mLocationModel.appointments.bookingDateTime);
        } else {
            holder.binding.lblLocationConfirm.setVisibility(View.GONE);
        }

        // The static flag is read at bind time, so rows keep their distance state until they are
        // rebound. A distance of 2.5 shows as "2.5mi away".
        if (SearchElnoTorLocationActivity.locationEnable) {
            try {
                holder.binding.lblDistance.setVisibility(View.VISIBLE);
                holder.binding.lblDistance.setText(mLocationModel.distance + "mi away");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            holder.binding.lblDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list reference and rebinds every row without computing a diff.
     */
    public void notifyDataChanged(List<Location.LocationData> models) {
        this.mLocationModelList = models;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here.
        return mLocationModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
