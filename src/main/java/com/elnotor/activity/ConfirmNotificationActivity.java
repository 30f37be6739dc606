/*
 * Shows one upcoming appointment, with the salon name and booking time taken from the launching
 * intent, and lets the user either check in to it or cancel it. Both buttons first check the
 * stored login flag. A user who is not logged in goes through LoginActivity, and onActivityResult
 * resumes the same flow by request code. Check-in runs through a bottom sheet that combines the
 * service-time list loaded in onCreate with the salon's services, which load when the sheet opens,
 * and then posts the choices. Cancel runs through openDialog. On success either path updates the
 * UserModel check-in state, writes the Mixpanel profile and closes the screen, going through the
 * dashboard first when isLogin is false.
 */
package com.elnotor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.adapter.ServiceTimeAdapter;
import com.elnotor.adapter.ServicesListAdapter;
import com.elnotor.databinding.ConfirmYourAppointmentAtViewBinding;
import com.elnotor.model.CheckinAppointment;
import com.elnotor.model.ElnoTorServices;
import com.elnotor.model.Setting;
import com.elnotor.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmNotificationActivity extends AppCompatActivity {

    /**
     * Data-binding object for the layout set in onCreate; it gives access to the salon text and
     * the two booking buttons.
     */
    private ConfirmYourAppointmentAtViewBinding binding;
    /**
     * Set to 0 (now) each time the popup opens, and to the minutes of a tapped row in the
     * service-time list. It is sent as-is in the check-in request.
     */
    private Integer checkInInMinutes;
    private Context mContext;
    String[] selectedServices;
    /**
     * All three are read from the intent extras in onCreate. salonLocationId picks the services to
     * list and is sent on check-in, appointmentsId names the visit to check in or cancel, and
     * salonName is shown on screen and stored on the Mixpanel profile.
     */
    private String salonLocationId, appointmentsId, salonName;
    /**
     * True when the flow started with the user already logged in, false when it resumed after
     * LoginActivity. On success, true only finishes this screen, while false opens
     * PolishDashBoardActivity first and then finishes.
     */
    private boolean isLogin;
    /**
     * Mixpanel client used for button events and profile updates; it is flushed in onDestroy.
     */
    private MixpanelAPI mixpanel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.confirm_your_appointment_at_view);

        mContext=this;
        selectedServices = new String[0];
        salonLocationId = getIntent().getStringExtra("salonLocationId");
        appointmentsId = getIntent().getStringExtra("appointmentsId");
        salonName = getIntent().getStringExtra("salonName");
        String bookingTime = getIntent().getStringExtra("bookingTime");
        mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        // Salon name and booking time go into one text view, on two lines.
        binding.salonNameAndTime.setText(salonName+"\n"+bookingTime);

        // Refreshes the shared service-time list. The popup reads UserModel at the moment it
        // opens, so it shows these times only after this call has returned. On failure or missing
        // settingData, the earlier list stays.
        Call<Setting> call = Constants.service.getSettingMethod();
        call.enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful()) {
                    Setting setting = response.body();
                    if (setting.settingData != null) {
                        UserModel.getInstance().serviceTimeList = setting.settingData.checkInServiceTimes;
                    }

                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
            }
        });


        binding.btnCancelBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mixpanel.track("Cancel-CheckIn button");
                // Logged-in users see the confirm-cancel dialog at once. Others log in first with
                // request code 1, and onActivityResult then opens the same dialog.
                if (Utility.getBooleaPreferences(mContext,"isLogin")){

                    openDialog("cancelBooking","Cancel Booking","Are you sure you want to cancel this\nbooking.This action cannot be\nUndone after you click cancel below.","Cancel Booking");

                    isLogin =true;
                }else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("isFromSalonDetail", true);
                    intent.putExtra("showServicePopup", false);
                    startActivityForResult(intent, 1);

                }

            }
        });

        binding.btnConfirmBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mixpanel.track("Salon-check-in button");
                // Same pattern as the cancel button, but with request code 2, and showServicePopup
                // is passed to LoginActivity as true where the cancel path passes false.
                if (Utility.getBooleaPreferences(mContext,"isLogin")){

                    showPopupServiceTime();
                    isLogin =true;
                }else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("isFromSalonDetail", true);
                    intent.putExtra("showServicePopup", true);
                    startActivityForResult(intent, 2);

                }

            }
        });

    }



    /**
     * Builds and shows the check-in bottom sheet. It holds a vertical list of check-in times from
     * UserModel and a horizontal list of the salon's services that fills when getSalonServices
     * returns. Its check-in button sends the chosen services and minutes for this appointment.
     */
    private void showPopupServiceTime() {
        // The check-in button reads this shared list, so it is emptied each time the popup opens.
        // Services and a time picked in an earlier popup do not carry over.
        SalonDetailActivity.tempServiceTypeList= new ArrayList<>();
        checkInInMinutes=0;
        final Dialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.checkin_layout);
        RecyclerView rvServicesType=dialog.findViewById(R.id.rvServicesType);
        RecyclerView rvServicesTime=dialog.findViewById(R.id.rvServicesTime);
        rvServicesTime.setLayoutManager(new LinearLayoutManager(mContext));
        rvServicesTime.setHasFixedSize(true);
        ServiceTimeAdapter serviceTimeAdapter = new ServiceTimeAdapter(UserModel.getInstance().serviceTimeList,mContext);
        rvServicesTime.setAdapter(serviceTimeAdapter);

        // The service list stays empty until this request returns, and the sheet may already be
        // showing by then.
        getSalonServices(salonLocationId,rvServicesType);

        serviceTimeAdapter.setOnItemClickListener(new ServiceTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's time string is parsed as whole minutes, so a row holding "15" gives
                // 15. A later tap replaces the earlier value, and only reopening the popup brings
                // it back to 0.
                checkInInMinutes=Integer.valueOf(UserModel.getInstance().serviceTimeList.get(position).time);
            }
        });


        dialog.findViewById(R.id.btnCheckInSalon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one service must be selected. The time is not checked, so
                // checkInInMinutes may still be 0 (now).
                if (SalonDetailActivity.tempServiceTypeList.size()!=0) {
                    // The selection sheet closes, and a progress overlay covers the screen until
                    // the request answers or fails.
                    dialog.cancel();
                    Utility.showProgressHUD(mContext, "", "Please wait..");

                    final Dialog bookingConfirmedDialog = new BottomSheetDialog(ConfirmNotificationActivity.this);
                    bookingConfirmedDialog.setContentView(R.layout.layout_booking_confirmed);
                    View bookingConfirmedView = bookingConfirmedDialog.findViewById(R.id.layoutbookingConfirmed);
                    BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) bookingConfirmedView.getParent());
                    mBehavior.setPeekHeight(Utility.getScreenHeight());
                    ((View) bookingConfirmedView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    bookingConfirmedDialog.setCancelable(true);
                    // Request body: the appointment and salon, the user's time zone, the current
                    // UTC time, the chosen offset in minutes, and the selected service objects as
                    // held in the shared list.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("salonLocationId", salonLocationId);
                    params.put("checkInTimezone", UserModel.getInstance().timeZone);
                    params.put("checkInTime", Utility.getCurrentUTC());
                    params.put("checkInInMinutes", checkInInMinutes);
                    params.put("appointmentId", appointmentsId);
                    params.put("isAppointment", true);
                    params.put("services", SalonDetailActivity.tempServiceTypeList);

                    // Sent with the stored access token. The response's status and message decide
                    // which branch runs below.
                    Call<CheckinAppointment> call = Constants.service.checkinVisitFromUpComingMethod(UserModel.getInstance().access_Token, params);
                    call.enqueue(new Callback<CheckinAppointment>() {
                        @Override
                        public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                            Utility.hideProgressHud();
                            if (response.isSuccessful()) {
                                if (response.body().status) {

                                    // Joins the selected names with commas, so services named Cut
                                    // and Color give "Cut,Color", and this is tracked as a single
                                    // event named with that string.
                                    List serviceNames = new ArrayList();
                                    for (int i = 0; i < SalonDetailActivity.tempServiceTypeList.size(); i++) {
                                        serviceNames.add(SalonDetailActivity.tempServiceTypeList.get(i).serviceName);
                                    }
                                    String serviceName= TextUtils.join(",", serviceNames);

                                    mixpanel.track("Checkin: Service Name "+serviceName);

                                    mixpanel.track("Complete-CheckIn button");
                                    // Identifies the Mixpanel profile by user id and sets name,
                                    // email, salon and a Check-In status; the cancel path writes
                                    // Cancel to the same status property.
                                    MixpanelAPI.People people = mixpanel.getPeople();
                                    people.identify(UserModel.getInstance().userId);
                                    people.initPushHandling(Constants.GOOGLE_SENDER_ID);
                                    people.set("$name",UserModel.getInstance().userFirtsName+" "+UserModel.getInstance().userLastName );
                                    people.set("$email",UserModel.getInstance().userEmail );
                                    people.set("$salonName", salonName);
                                    people.set("$bookingStatus", "Check-In");

                                    Toast.makeText(ConfirmNotificationActivity.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                    // Records that the user is now checked in at this salon; a
                                    // successful cancel resets both values.
                                    UserModel.getInstance().alReadyCheckin = true;
                                    UserModel.getInstance().myCheckinLocationId = salonLocationId;
                                    if (isLogin){
                                        finish();
                                    }else {
                                        Intent intent=new Intent(ConfirmNotificationActivity.this,PolishDashBoardActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    // A refusal whose message is SalonClosed, in any letter case,
                                    // opens a dialog whose button ends this screen. Any other
                                    // refusal message is only shown as a toast, and the screen
                                    // stays.
                                    if (response.body().message.equalsIgnoreCase("SalonClosed")) {
                                        openDialog("salonclosed","Salon Closed","Looks like you want to book an appointment when the salon\nis closed. Please try booking for a\ntime when the salon is open","Ok");

                                    } else {
                                        Toast.makeText(mContext, "" + response.body().message, Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } else {
                                // Non-2xx answers and network failures both leave the popup closed
                                // and show a retry toast, so the user must open the popup and
                                // press check-in again.
                                Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                            Utility.hideProgressHud();
                            Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    Toast.makeText(mContext, "Please select a service.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Closing sends nothing. Services picked so far stay in the shared list until the popup
        // next opens and empties it.
        dialog.findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Shows a centered dialog with the given texts. The type "cancelBooking", compared ignoring
     * case, gets the cancel colour, a close icon and a button that cancels the visit on the
     * server. Any other type hides the icon, and its button just leaves the screen.
     */
    private void openDialog(final String dialogType, String header, String body, String buttonText) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_salon_dialog);
        TextView tvDialogHeader = (TextView) dialog.findViewById(R.id.tvDialogHeader);
        TextView tvDialogText = (TextView) dialog.findViewById(R.id.tvDialogText);
        ImageView ivCloseDialog = (ImageView) dialog.findViewById(R.id.ivCloseDialog);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);


        if (dialogType.equalsIgnoreCase("cancelBooking")) {
            btnOk.setBackgroundColor(mContext.getResources().getColor(R.color.cancel_bg_color));
        }else {
            ivCloseDialog.setVisibility(View.GONE);
        }
        tvDialogHeader.setText(header);
        tvDialogText.setText(body);
        btnOk.setText(buttonText);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogType.equalsIgnoreCase("cancelBooking")) {

                    Utility.showProgressHUD(mContext, "Cancel Check-in", "Please wait...");

                    HashMap<String, Object> params = new HashMap<>();
                    // The appointment id is passed to the call separately from this body, which
                    // carries only the new status.
                    params.put("checkInStatus", 4);//cancel
                    Call<CheckinAppointment> call = Constants.service.cancelVisitFromUpComingMethod(UserModel.getInstance().access_Token,
                            appointmentsId, params);
                    call.enqueue(new Callback<CheckinAppointment>() {
                        @Override
                        public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                            Utility.hideProgressHud();
                            if (response.isSuccessful()) {
                                if (response.body().status) {
                                    Toast.makeText(ConfirmNotificationActivity.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                    // Clears the check-in state set by a successful check-in, so
                                    // no salon stays recorded as checked in.
                                    UserModel.getInstance().alReadyCheckin = false;
                                    UserModel.getInstance().myCheckinLocationId = "";
                                    MixpanelAPI.People people = mixpanel.getPeople();
                                    people.identify(UserModel.getInstance().userId);
                                    people.initPushHandling(Constants.GOOGLE_SENDER_ID);
                                    people.set("$name",UserModel.getInstance().userFirtsName+" "+UserModel.getInstance().userLastName );
                                    people.set("$email",UserModel.getInstance().userEmail );
                                    people.set("$salonName", salonName);
                                    people.set("$bookingStatus", "Cancel");

                                    if (isLogin){
                                        finish();
                                    }else {
                                        Intent intent=new Intent(ConfirmNotificationActivity.this,PolishDashBoardActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    Toast.makeText(mContext, "" + response.body().message, Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                            Utility.hideProgressHud();
                            Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Dismissed right after queuing, so the dialog is gone before the answer
                    // arrives. A failure then leaves only the toast, and the screen stays open.
                    dialog.dismiss();
                } else {
                    // Non-cancel dialogs, such as Salon Closed, end the screen the same way a
                    // successful action does.
                    if (isLogin){
                        finish();
                    }else {
                        Intent intent=new Intent(ConfirmNotificationActivity.this,PolishDashBoardActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    dialog.dismiss();
                }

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


    /**
     * Fetches the services of the given salon location and, on a 2xx answer, shows them in a
     * horizontal list. Failures and error answers leave the list empty with no message.
     */
    public void getSalonServices(String id,final RecyclerView recyclerView)  {
        Call<ElnoTorServices> salonServiceCall = Constants.service.getSalonService(id);
        salonServiceCall.enqueue(new Callback<ElnoTorServices>() {
            @Override
            public void onResponse(Call<ElnoTorServices> call, Response<ElnoTorServices> response) {
                if (response.isSuccessful()){

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    ServicesListAdapter servicesListAdapter = new ServicesListAdapter(mContext,response.body().salonServices);
                    recyclerView.setAdapter(servicesListAdapter);
                }
            }

            @Override
            public void onFailure(Call<ElnoTorServices> call, Throwable t) {

            }
        });


    }

    /**
     * Request codes match the ones set in the button handlers. Login leaves RESULT_CANCELED
     * when the user backs out of it, and then nothing opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1) {

            // Request code 1 came from the cancel button. This opens the cancel dialog.
            // Marks the user as logged in just now, so success routes to the dashboard.
            isLogin =false;
            openDialog("cancelBooking","Cancel Booking","Are you sure you want to cancel this\nbooking.This action cannot be\nundone after you click cancel below.","Cancel Booking");

        }
        // Request code 2 came from the check-in button, so the check-in popup opens. A later
        // success then routes through the dashboard because isLogin is false.
        if (requestCode == 2) {
            showPopupServiceTime();
            isLogin =false;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends any queued Mixpanel events before the screen goes away.
        mixpanel.flush();
    }
}
