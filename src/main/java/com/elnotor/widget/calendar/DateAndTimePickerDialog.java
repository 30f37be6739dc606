/*
 * Builder gathers the sheet options, and display() constructs the dialog and calls show. show
 * draws the sheet, fills three number pickers and wires the service strip and the Book button. The
 * day picker holds an offset in days from minTime, while the hour and minute pickers hold clock
 * values. chosenTime and setPickers convert between these and a Calendar, so minTime must be set
 * before either runs. Much of the state lives outside the class: the service lists are static
 * fields of SalonDetailActivity, the salon and token come from the UserModel singleton, and
 * results go back by local broadcasts.
 */
package com.elnotor.widget.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.SalonDetailActivity;
import com.elnotor.adapter.ServicesListAdapter;
import com.elnotor.model.BookAppointment;
import com.elnotor.model.UserModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Appointment sheet of the salon in UserModel.selectedLocationId. The user picks a day, hour and
 * minute (never before the minimum date) and services from SalonDetailActivity.servicesList.
 * Book either books the appointment and sends "selectTime", or, for the current minute, closes
 * and sends "instantCheckin" so the salon screen opens its check-in sheet instead.
 */
public class DateAndTimePickerDialog {
    /**
     * The day picker offers this many days, starting with the day of the minimum date.
     */
    private static final int DAYS = 14;
    /**
     * Also cast to Activity and, for the closed-salon reply, to SalonDetailActivity, so it must be
     * that activity.
     */
    private final Context mContext;
    private final Builder builder;
    /**
     * Assigned in show; book and its callback dismiss this same dialog.
     */
    private Dialog dialog;
    private NumberPicker npDay, npHour, npMinute;
    private ServicesListAdapter servicesListAdapter;
    /**
     * The minimum date cut to whole minutes, so the minute it falls in can still be picked.
     */
    private Calendar minTime;

    /**
     * Options start off: no bottom sheet, square corners and all three pickers hidden until their
     * display methods pass true.
     */
    public static class Builder {
        private final Context context;
        private boolean bottomSheet;
        private boolean curved;
        /**
         * Both dates default to the moment the Builder was created, not the moment display runs.
         */
        private Date minDate = new Date();
        private Date defaultDate = new Date();
        private boolean displayHours, displayMinutes, displayDays;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bottomSheet() {
            bottomSheet = true;
            return this;
        }

        public Builder curved() {
            curved = true;
            return this;
        }

        public Builder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder displayHours(boolean displayHours) {
            this.displayHours = displayHours;
            return this;
        }

        public Builder displayMinutes(boolean displayMinutes) {
            this.displayMinutes = displayMinutes;
            return this;
        }

        public Builder displayDays(boolean displayDays) {
            this.displayDays = displayDays;
            return this;
        }

        /**
         * Each call builds and shows a new dialog from the current options.
         */
        public void display() {
            new DateAndTimePickerDialog(this).show();
        }
    }

    private DateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
        mContext = builder.context;
    }

    private void show() {
        dialog = builder.bottomSheet ? new BottomSheetDialog(mContext) : new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.date_time_picker_sheet, null);
        dialog.setContentView(view);
        if (builder.bottomSheet) {
            // The whole sheet opens at once rather than at the default peek height.
            BottomSheetBehavior.from((View) view.getParent()).setPeekHeight(Utility.getScreenHeight());
        }
        if (builder.curved) {
            // 20 density-independent pixels in pixels, so on a density of 2.0 the radius is 40.
            float radius = 20 * mContext.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(mContext.getResources().getColor(R.color.white));
            // Radii go in x,y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so only the top two corners are rounded.
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            view.setBackground(background);
            // The sheet's own container is made transparent so the rounded corners show.
            ((View) view.getParent()).setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        }
        // Set before the pickers are filled, since the day labels, chosenTime and setPickers all
        // start from it.
        minTime = truncate(builder.minDate);

        npDay = (NumberPicker) view.findViewById(R.id.npDay);
        npHour = (NumberPicker) view.findViewById(R.id.npHour);
        npMinute = (NumberPicker) view.findViewById(R.id.npMinute);
        String[] days = new String[DAYS];
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
        // Cloned so that stepping the label date forward leaves minTime unchanged; label i is the
        // minimum's day plus i days.
        Calendar day = (Calendar) minTime.clone();
        for (int i = 0; i < DAYS; i++) {
            days[i] = dayFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        npDay.setMinValue(0);
        npDay.setMaxValue(DAYS - 1);
        npDay.setDisplayedValues(days);
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        // Pads to two digits, so 7 shows as 07; Locale.US keeps the digits ASCII whatever the
        // device locale.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        npHour.setFormatter(twoDigits);
        npMinute.setFormatter(twoDigits);
        // A hidden picker still holds a value that chosenTime reads, so with the day picker hidden
        // the day stays where setPickers put it.
        npDay.setVisibility(builder.displayDays ? View.VISIBLE : View.GONE);
        npHour.setVisibility(builder.displayHours ? View.VISIBLE : View.GONE);
        npMinute.setVisibility(builder.displayMinutes ? View.VISIBLE : View.GONE);
        Calendar start = truncate(builder.defaultDate);
        // A default earlier than the minimum starts the pickers at the minimum instead.
        setPickers(start.before(minTime) ? minTime : start);
        // Example: with minTime at 15:42 on day 0, turning the hour to 10 gives 10:42, which is
        // earlier, so all three pickers go back to day 0 at 15:42; the same hour on day 1 is kept.
        NumberPicker.OnValueChangeListener clamp = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A time before the minimum springs back to the minimum.
                if (chosenTime().before(minTime)) {
                    setPickers(minTime);
                }
            }
        };
        npDay.setOnValueChangedListener(clamp);
        npHour.setOnValueChangedListener(clamp);
        npMinute.setOnValueChangedListener(clamp);

        // The caller has just emptied tempServiceTypeList, so the flags are cleared to match it.
        for (int i = 0; i < SalonDetailActivity.servicesList.size(); i++) {
            SalonDetailActivity.servicesList.get(i).setSelected(false);
        }
        RecyclerView rvServices = (RecyclerView) view.findViewById(R.id.rvServices);
        rvServices.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter shares the static list, so the receiver's refresh shows items added to that
        // list later.
        servicesListAdapter = new ServicesListAdapter(mContext, SalonDetailActivity.servicesList);
        rvServices.setAdapter(servicesListAdapter);
        // The services may still be loading; "serviceNotify" tells when they have arrived.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(serviceReceiver, new IntentFilter("serviceNotify"));
        // Unregistering on dismiss pairs with the registration above, so the receiver lives only
        // as long as the sheet.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(serviceReceiver);
            }
        });

        view.findViewById(R.id.btnBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                book();
            }
        });
        dialog.setCancelable(true);
        // The sheet is not shown on a finishing activity; this cast throws if the context is not
        // an Activity.
        if (!((Activity) mContext).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Built with the object, before show registers it; by then servicesListAdapter is set, so
     * onReceive can refresh it.
     */
    private final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            servicesListAdapter.notifyDataSetChanged();
        }
    };

    private void book() {
        // Booking needs at least one entry in tempServiceTypeList; with none, only the toast
        // appears and nothing is sent.
        if (SalonDetailActivity.tempServiceTypeList.size() == 0) {
            Toast.makeText(mContext, "Please select a service.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Whole minutes from the current minute; a time that has passed while the sheet was open
        // counts as now.
        int minutes = (int) Math.max(0, (chosenTime().getTimeInMillis() - truncate(new Date()).getTimeInMillis()) / 60000);
        // Zero means the current minute, so no request is sent and the salon screen takes over
        // through the broadcast.
        if (minutes == 0) {
            dialog.dismiss();
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("instantCheckin"));
            return;
        }
        Utility.showProgressHUD(mContext, "", "Please wait..");
        HashMap<String, Object> hm = new HashMap<>();
        // The time is sent as minutes from now in checkInInMinutes, alongside the current UTC time
        // and the user's time zone.
        hm.put("salonLocationId", UserModel.getInstance().selectedLocationId);
        hm.put("services", SalonDetailActivity.tempServiceTypeList);
        hm.put("checkInTimezone", UserModel.getInstance().timeZone);
        hm.put("checkInInMinutes", minutes);
        hm.put("checkInTime", Utility.getCurrentUTC());
        hm.put("isAppointment", true);
        Call<BookAppointment> call = Constants.service.bookAppointment(UserModel.getInstance().access_Token, hm);
        call.enqueue(new Callback<BookAppointment>() {
            @Override
            public void onResponse(Call<BookAppointment> call, Response<BookAppointment> response) {
                Utility.hideProgressHud();
                // An unsuccessful HTTP response only hides the progress; no message is shown and
                // the sheet stays open.
                if (response.isSuccessful()) {
                    BookAppointment bookAppointment = response.body();
                    if (bookAppointment.status) {
                        Toast.makeText(mContext, "" + bookAppointment.message, Toast.LENGTH_SHORT).show();
                        // Records on the UserModel singleton that the user is checked in, at the
                        // salon just booked.
                        UserModel.getInstance().alReadyCheckin = true;
                        UserModel.getInstance().myCheckinLocationId = UserModel.getInstance().selectedLocationId;
                        // My Polish then opens on its Upcoming tab.
                        Constants.isAppointmentConfirmend = true;
                        dialog.dismiss();
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("selectTime"));
                    } else if (bookAppointment.message.equalsIgnoreCase("SalonClosed")) {
                        // The salon screen's dialog; the sheet stays open so another time can be picked.
                        ((SalonDetailActivity) mContext).openDialog("salonIsClosed", "Salon Closed", "Looks like you want to book an appointment when the salon\n" +
                                "is closed. Please try booking for a\n" +
                                "time when the salon is open", "Ok");
                    } else {
                        // Any other refusal shows the server's message and leaves the sheet open
                        // for another try.
                        Toast.makeText(mContext, "" + bookAppointment.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BookAppointment> call, Throwable t) {
                // A network failure only hides the progress, and the sheet stays open.
                Utility.hideProgressHud();
            }
        });
    }

    /**
     * Adds the day offset to minTime's date, then sets the clock hour and minute; seconds are
     * already zero from truncate. Example: minTime 15:42 and pickers at 1, 09, 05 give the next
     * day at 09:05.
     */
    private Calendar chosenTime() {
        Calendar calendar = (Calendar) minTime.clone();
        calendar.add(Calendar.DAY_OF_YEAR, npDay.getValue());
        calendar.set(Calendar.HOUR_OF_DAY, npHour.getValue());
        calendar.set(Calendar.MINUTE, npMinute.getValue());
        return calendar;
    }

    /**
     * Inverse of chosenTime: finds how many days time lies after minTime and copies its hour and
     * minute. Example: minTime 23:50 and a time of 00:10 the next day give day 1, hour 00, minute
     * 10. Offsets past the last label are held at 13.
     */
    private void setPickers(Calendar time) {
        Calendar minDay = (Calendar) minTime.clone();
        Calendar day = (Calendar) time.clone();
        // Both are moved to noon, so only the difference in calendar days remains.
        for (Calendar c : new Calendar[]{minDay, day}) {
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
        }
        // Days counted between noons, so a daylight-saving shift cannot change the count.
        long dayIndex = Math.round((day.getTimeInMillis() - minDay.getTimeInMillis()) / 86400000.0);
        npDay.setValue((int) Math.min(dayIndex, DAYS - 1));
        npHour.setValue(time.get(Calendar.HOUR_OF_DAY));
        npMinute.setValue(time.get(Calendar.MINUTE));
    }

    /**
     * Uses the default time zone, the same one chosenTime and the day labels use, and drops
     * seconds and milliseconds so that times compare by whole minute.
     */
    private static Calendar truncate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
