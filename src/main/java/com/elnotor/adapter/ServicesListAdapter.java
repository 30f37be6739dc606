/*
 * Shows a salon's services as toggle chips. Each tap flips the service's selected flag, repaints
 * the chip at once, and adds the service to or removes it from the static
 * SalonDetailActivity.tempServiceTypeList. Selection state lives on each SalonService object, so a
 * rebind restores the chip's look from the model.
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
import com.elnotor.activity.SalonDetailActivity;
import com.elnotor.databinding.ServiceTypeCellBinding;
import com.elnotor.model.ElnoTorServices;

import java.util.List;

public class ServicesListAdapter extends RecyclerView.Adapter<ServicesListAdapter.ViewHolder> {
    /**
     * The caller's list; selection flags are written straight onto its items.
     */
    private List<ElnoTorServices.SalonService> servicesList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ServiceTypeCellBinding binding;

        public ViewHolder(View view, final ServiceTypeCellBinding binding) {
            super(view);
            this.binding = binding;
        }
    }

    public ServicesListAdapter(Context context, List<ElnoTorServices.SalonService> serviceTypes) {
        mContext = context;
        servicesList = serviceTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ServiceTypeCellBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.service_type_cell, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ElnoTorServices.SalonService salonService = servicesList.get(position);
        holder.binding.tvServiceName.setText(salonService.serviceName);
        // The background and text color are derived from isSelected on every bind, so a recycled
        // chip matches its own service.
        holder.binding.tvServiceName.setBackground(salonService.isSelected() ?
                mContext.getResources().getDrawable(R.drawable.selected_services) :
                mContext.getResources().getDrawable(R.drawable.unselect_services_bg));
        holder.binding.tvServiceName.setTextColor(salonService.isSelected() ? mContext.getResources().getColor(R.color.white) : Color.BLACK);
        // Each bind replaces the previous listener with a new one that holds the position and
        // service object from this bind.
        holder.binding.tvServiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the model first; the repaint below reads the new value, so the chip
                // changes without a notify call.
                servicesList.get(position).setSelected(!salonService.isSelected());
                holder.binding.tvServiceName.setBackground(salonService.isSelected() ?
                        mContext.getResources().getDrawable(R.drawable.selected_services) :
                        mContext.getResources().getDrawable(R.drawable.unselect_services_bg));
                holder.binding.tvServiceName.setTextColor(salonService.isSelected() ? mContext.getResources().getColor(R.color.white) : Color.BLACK);

                if (!servicesList.contains(SalonDetailActivity.tempServiceTypeList)) {
                    // Keeps the shared list in step with the toggle: a service turned on is
                    // appended, and one turned off is removed (matched by equals). For example,
                    // tapping an unselected chip selects it and adds it; tapping again removes it.
                    if (salonService.isSelected()) {
                        SalonDetailActivity.tempServiceTypeList.add(salonService);
                    } else {
                        SalonDetailActivity.tempServiceTypeList.remove(salonService);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here.
        return servicesList.size();
    }
}
