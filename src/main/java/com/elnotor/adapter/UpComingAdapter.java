/*
 * Shows a list of upcoming salon visits as cards and lets the user open, cancel or check in to
 * each one. Each card is bound from an UpcomingVisit: text fields are filled, and the check-in and
 * confirm controls appear only when showAppointments is set. Taps on a card or its detail controls
 * go to the registered OnItemClickListener. Cancel opens a confirm dialog that sends the cancel
 * request. Check-in opens a bottom sheet where the user picks a wait time and services, then
 * checkinNow posts the check-in, using the adapter's checkInInMinutes field and the static
 * SalonDetailActivity.tempServiceTypeList.
 */
package com.elnotor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.SalonDetailActivity;
import com.elnotor.databinding.UpcomingCellBinding;
import com.elnotor.model.CheckinAppointment;
import com.elnotor.model.ElnoTorServices;
import com.elnotor.model.UserModel;
import com.elnotor.model.myVisits.UpcomingVisit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the visit list given by the caller and changes it directly: a successful cancel removes an
 * entry from that same list, so the caller sees the removal too.
 */
public class UpComingAdapter extends RecyclerView.Adapter<UpComingAdapter.MyViewHolder> {
    private List<UpcomingVisit> arrayList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Divider flag. It is written by getItemViewType and read by onBindViewHolder, so binding a
     * row relies on getItemViewType having just run for that same position.
     */
    private boolean isShow = true;
    /**
     * Minutes chosen in the check-in sheet, sent as checkInInMinutes. It starts at 0 and is not
     * reset when a sheet opens, so a time picked for an earlier visit is sent again unless the
     * user picks a new one.
     */
    private Integer checkInInMinutes = 0;

    public UpComingAdapter(List<UpcomingVisit> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the upcoming_cell layout. The binding is kept in the holder so that both
        // binding and click handling reach the views without further lookups.
        UpcomingCellBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.upcoming_cell, parent, false);
        return new MyViewHolder(binding.getRoot(), binding);

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // ORs the underline flag into the current paint flags, so flags already set on the label
        // are kept and only underlining is added.
        holder.binding.lblUpcomingConfirm.setPaintFlags(holder.binding.lblUpcomingConfirm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        UpcomingVisit upcomingVisit = arrayList.get(position);
        // Uses the divider flag set for this position in getItemViewType.
        if (!isShow) {
            holder.binding.lineView.setVisibility(View.GONE);
        } else {
            holder.binding.lineView.setVisibility(View.VISIBLE);
        }
        if (upcomingVisit != null) {
            if (upcomingVisit.showAppointments) {
                holder.binding.btnUpcomingCheckin.setVisibility(View.VISIBLE);
                holder.binding.lblUpcomingConfirm.setVisibility(View.VISIBLE);
            } else {
                holder.binding.btnUpcomingCheckin.setVisibility(View.GONE);
                holder.binding.lblUpcomingConfirm.setVisibility(View.GONE);
            }
            holder.binding.tvUpComingSalonName.setText(upcomingVisit.name);
            holder.binding.lblUpcomingDate.setText(upcomingVisit.appointments.bookingDateHead);
            // Builds one address line, for example "12 Main St, Springfield, IL 62701" from
            // address, city, state and zipcode.
            holder.binding.lblUpcomingAddress.setText(upcomingVisit.address + ", " + upcomingVisit.city + ", " + upcomingVisit.state + " " + upcomingVisit.zipcode);
            // An empty hours string means the salon is shown as closed. Any other value is shown
            // after "Open From".
            if (!upcomingVisit.hours.equalsIgnoreCase("")) {
                holder.binding.lblUpcomingTime.setText("Open From " + upcomingVisit.hours);
            } else {
                holder.binding.lblUpcomingTime.setText("Closed");
            }
            // The confirm label shows the appointment's booking date-time, while the date header
            // above uses bookingDateHead.
            holder.binding.lblUpcomingConfirm.setText(upcomingVisit.appointments.bookingDateTime);
            holder.binding.lblUpcomingNo.setText(upcomingVisit.salonPhone);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // The divider line is hidden on the last row
        if (arrayList.size() == 1) {
            isShow = false;
        } else if (arrayList.size() - 1 == position) {
            isShow = false;
        } else {
            isShow = true;
        }

        // Returns the default type, so all rows share one view type and this override only serves
        // to set the divider flag.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private UpcomingCellBinding binding;

        public MyViewHolder(View itemView, UpcomingCellBinding binding) {
            super(itemView);
            this.binding = binding;
            // All clickable parts of the cell share this holder as their listener. onClick then
            // picks the action by comparing the clicked view with the binding's views.
            binding.btnUpcomingDetail.setOnClickListener(this);
            binding.btnUpcomingDetailLay.setOnClickListener(this);
            binding.btnUpcomingCancel.setOnClickListener(this);
            binding.btnUpcomingCheckin.setOnClickListener(this);
            binding.cellMainLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The row body, the detail layout and its button all report to the same listener,
            // which tells them apart by the view passed in.
            if (v == binding.cellMainLayout) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }

            if (v == binding.btnUpcomingDetailLay || v == binding.btnUpcomingDetail) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }

            if (v == binding.btnUpcomingCancel) {
                // Passes the row's current adapter position, which the dialog's confirm handler
                // later uses to find the appointment id and to remove the row.
                openDialog("cancelBooking", "Cancel Booking", "Are you sure you want to cancel this\nbooking.This action cannot be\nundone after you click cancel below.", "Cancel Booking", getAdapterPosition());
            }

            if (v == binding.btnUpcomingCheckin) {
                // Opens the check-in sheet for the row at its current adapter position.
                showPopupServiceTime(getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Builds and shows one dialog for several kinds of message. Only the "cancelBooking" type does
     * work on OK. For that type the OK button gets the cancel color and the close icon stays
     * visible. Any other type hides the close icon, so OK, which only dismisses, is the way out.
     * The pos argument is used only for "cancelBooking".
     */
    private void openDialog(final String dialogType, String header, String body, String buttonText, final int pos) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_salon_dialog);

        TextView tvDialogHeader = (TextView) dialog.findViewById(R.id.tvDialogHeader);
        TextView tvDialogText = (TextView) dialog.findViewById(R.id.tvDialogText);
        ImageView ivCloseDialog = (ImageView) dialog.findViewById(R.id.ivCloseDialog);

        final TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);

        // Type names are compared ignoring case, so "cancelBooking" and "CancelBooking" behave the
        // same.
        if (dialogType.equalsIgnoreCase("cancelBooking")) {
            btnOk.setBackgroundColor(mContext.getResources().getColor(R.color.cancel_bg_color));
        } else {
            ivCloseDialog.setVisibility(View.GONE);
        }

        tvDialogHeader.setText(header);
        tvDialogText.setText(body);
        btnOk.setText(buttonText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogType.equalsIgnoreCase("cancelBooking")) {
                    final MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
                    mixpanel.track("Upcoming: Cancel");
                    // The progress HUD shown here is hidden by both the response and the failure
                    // callbacks, whatever the outcome.
                    Utility.showProgressHUD(mContext, "Cancel Check-in", "Please wait...");

                    HashMap<String, Object> hm = new HashMap<>();
                    // Sends checkInStatus 4 in the request body, with the user's access token and
                    // the appointment id of the row at pos.
                    hm.put("checkInStatus", 4);
                    Call<CheckinAppointment> call = Constants.service.cancelVisitFromUpComingMethod(UserModel.getInstance().access_Token, arrayList.get(pos).appointments.id, hm);
                    call.enqueue(new Callback<CheckinAppointment>() {
                        @Override
                        public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                            Utility.hideProgressHud();
                            if (response.isSuccessful()) {
                                // The server can answer with HTTP success but a false status. In
                                // that case its message is shown and the list and user state stay
                                // as they were.
                                if (response.body().status) {
                                    MixpanelAPI.People people = mixpanel.getPeople();
                                    people.identify(UserModel.getInstance().userId);
                                    people.initPushHandling(Constants.GOOGLE_SENDER_ID);
                                    people.set("$name", UserModel.getInstance().userFirtsName + " " + UserModel.getInstance().userLastName);
                                    people.set("$email", UserModel.getInstance().userEmail);
                                    people.set("$salonName", arrayList.get(pos).name);
                                    people.set("$bookingStatus", "Cancel");
                                    Utility.showAlert(mContext, "Cancel Check-in", response.body().message);
                                    // Clears the user's stored check-in state, so other screens
                                    // that read UserModel no longer see this visit as checked in.
                                    UserModel.getInstance().alReadyCheckin = false;
                                    UserModel.getInstance().myCheckinLocationId = "";
                                    // Removes the row by the position captured when the dialog was
                                    // opened. The broadcast then lets a listener update its
                                    // empty-list view, and notifyDataSetChanged redraws all rows,
                                    // which also recomputes which row is last.
                                    arrayList.remove(pos);
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("changeEmptyState"));
                                    notifyDataSetChanged();
                                } else {
                                    Utility.showAlert(mContext, "Cancel Check-in", response.body().message);
                                }
                            } else {
                                Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                            // On network failure the progress HUD is hidden, a toast asks to try
                            // again, and nothing else changes.
                            Utility.hideProgressHud();
                            Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Dismisses the dialog as soon as the request is queued. The response arrives
                // later and is shown through the HUD, alerts and toasts, not through this dialog.
                dialog.dismiss();
            }
        });
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showPopupServiceTime(final int pos) {
        // Starts each sheet with a new, empty shared service list, so services picked in an
        // earlier sheet do not count toward the check that the Check-in button makes.
        SalonDetailActivity.tempServiceTypeList = new ArrayList<>();
        final Dialog d = new BottomSheetDialog(mContext);
        d.setContentView(R.layout.checkin_layout);
        RecyclerView rvServicesType = (RecyclerView) d.findViewById(R.id.rvServicesType);
        RecyclerView rvServicesTime = (RecyclerView) d.findViewById(R.id.rvServicesTime);

        rvServicesTime.setLayoutManager(new LinearLayoutManager(mContext));
        rvServicesTime.setHasFixedSize(true);
        // The time choices come from the shared UserModel serviceTimeList. The same list is
        // indexed by the click position below.
        ServiceTimeAdapter serviceTimeAdapter = new ServiceTimeAdapter(UserModel.getInstance().serviceTimeList, mContext);
        rvServicesTime.setAdapter(serviceTimeAdapter);

        // Loads this salon's services into the upper list asynchronously, so the sheet can appear
        // before the service list is filled.
        getSalonServices(arrayList.get(pos).id, rvServicesType);

        serviceTimeAdapter.setOnItemClickListener(new ServiceTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Parses the chosen time string as an integer. A value that is not a whole number
                // makes Integer.valueOf throw NumberFormatException.
                checkInInMinutes = Integer.valueOf(UserModel.getInstance().serviceTimeList.get(position).time);
            }
        });

        d.findViewById(R.id.btnCheckInSalon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-in goes ahead only when at least one service is in the shared list.
                // Otherwise the sheet stays open and a toast asks for a service.
                if (SalonDetailActivity.tempServiceTypeList.size() != 0) {
                    // Closes the sheet before the request starts, so the progress HUD from
                    // checkinNow is not shown over it.
                    d.cancel();
                    checkinNow(pos);
                } else {
                    Toast.makeText(mContext, "Please select a service.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        d.findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        d.setCancelable(true);
        d.show();
    }

    /**
     * Fetches the salon's services by location id and shows them as a horizontal list in the given
     * RecyclerView. The view's layout manager and adapter are set only when a successful response
     * arrives. On a failed call the list is left as it was.
     */
    public void getSalonServices(String id, final RecyclerView recyclerView) {
        Call<ElnoTorServices> salonServiceCall = Constants.service.getSalonService(id);
        salonServiceCall.enqueue(new Callback<ElnoTorServices>() {
            @Override
            public void onResponse(Call<ElnoTorServices> call, Response<ElnoTorServices> response) {
                if (response.isSuccessful()) {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    ServicesListAdapter servicesListAdapter = new ServicesListAdapter(mContext, response.body().salonServices);
                    recyclerView.setAdapter(servicesListAdapter);
                }
            }

            @Override
            public void onFailure(Call<ElnoTorServices> call, Throwable t) {

            }
        });
    }

    /**
     * Posts a check-in for the visit at pos. The request body gathers the salon location id, the
     * user's time zone, the current UTC time, the chosen minutes, the appointment id and flag, and
     * the services in the shared list. The outcome is shown through toasts or dialogs.
     */
    public void checkinNow(final int pos) {

        final MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        mixpanel.track("Upcoming: Checkin");
        Utility.showProgressHUD(mContext, "Check-in", "Please wait...");
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("salonLocationId", arrayList.get(pos).id);
        hm.put("checkInTimezone", UserModel.getInstance().timeZone);
        hm.put("checkInTime", Utility.getCurrentUTC());
        hm.put("checkInInMinutes", checkInInMinutes);
        hm.put("appointmentId", arrayList.get(pos).appointments.id);
        hm.put("isAppointment", arrayList.get(pos).appointments.isAppointment);
        // Puts the shared selection list itself into the body. Its contents at the moment the
        // request is queued are what the server receives.
        hm.put("services", SalonDetailActivity.tempServiceTypeList);

        Call<CheckinAppointment> call = Constants.service.checkinVisitFromUpComingMethod(UserModel.getInstance().access_Token, hm);
        call.enqueue(new Callback<CheckinAppointment>() {
            @Override
            public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                Utility.hideProgressHud();
                if (response.isSuccessful()) {
                    if (response.body().status) {

                        List<String> serviceNames = new ArrayList<String>();
                        // Joins the chosen service names with commas, so two services "Cut" and
                        // "Color" are tracked as "Checkin: Service Name Cut,Color".
                        for (int i = 0; i < SalonDetailActivity.tempServiceTypeList.size(); i++) {
                            serviceNames.add(SalonDetailActivity.tempServiceTypeList.get(i).serviceName);
                        }
                        String serviceName = TextUtils.join(",", serviceNames);
                        mixpanel.track("Checkin: Service Name " + serviceName);
                        mixpanel.track("Complete-CheckIn button");
                        MixpanelAPI.People people = mixpanel.getPeople();
                        people.identify(UserModel.getInstance().userId);
                        people.initPushHandling(Constants.GOOGLE_SENDER_ID);
                        people.set("$name", UserModel.getInstance().userFirtsName + " " + UserModel.getInstance().userLastName);
                        people.set("$email", UserModel.getInstance().userEmail);
                        people.set("$salonName", arrayList.get(pos).name);
                        people.set("$bookingStatus", "Check-In");
                        Toast.makeText(mContext, "" + response.body().message, Toast.LENGTH_SHORT).show();
                        // Marks the user as checked in at this salon and broadcasts the change.
                        // The row stays in the list, unlike after a cancel.
                        UserModel.getInstance().alReadyCheckin = true;
                        UserModel.getInstance().myCheckinLocationId = arrayList.get(pos).id;
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("changeEmptyState"));
                    } else {
                        // A "SalonClosed" message, in any letter case, gets a fixed explanatory
                        // dialog. Any other refusal shows the server's own message. Both dialogs
                        // pass position 0, which non-cancel dialogs ignore.
                        if (response.body().message.equalsIgnoreCase("SalonClosed")) {
                            openDialog("salonclosed", "Salon Closed", "Looks like you want to book an appointment when the salon\nis closed. Please try booking for a\ntime when the salon is open", "Ok", 0);
                        } else {
                            openDialog("alreadyCheckin", "", "" + response.body().message, "Ok", 0);
                        }
                    }
                } else {
                    Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                // Hides the HUD on network failure as well, so the screen does not stay blocked. A
                // toast then asks the user to try again.
                Utility.hideProgressHud();
                Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
