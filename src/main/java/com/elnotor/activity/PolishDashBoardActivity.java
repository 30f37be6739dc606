/*
 * Home screen that shows whether the user is checked in at a salon and links to the other screens.
 * A Timer started in onCreate, and each onResume, call getMyCheckinData. Its callback either shows
 * the checked-in salon card or shows the location-search button, and it copies the location id and
 * name into the UserModel singleton. When the server asks for a confirmation screen, that screen
 * is started and the timer is cancelled. Clicks record a Mixpanel event and start other
 * activities, some after writing locationId into UserModel. The static isFavorites flag tells
 * MyPolishActivity which tab to open.
 */
package com.elnotor.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.adapter.SlidingImageAdapter;
import com.elnotor.databinding.ActivityPolishDashBoardBinding;
import com.elnotor.model.MyCheckin;
import com.elnotor.model.UserModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolishDashBoardActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityPolishDashBoardBinding binding;
    private Context mContext;
    private SlidingImageAdapter slidingImageAdapter;
    private MixpanelAPI mixpanel;
    /**
     * Starts empty. Until a check-in response arrives, the salon buttons copy this empty id into
     * UserModel.
     */
    private String locationId = "";
    /**
     * Static so that MyPolishActivity can read it and clear it after opening on the Favorites tab.
     */
    public static boolean isFavorites = false;
    private String locationName;
    /**
     * Cancelled in onDestroy or when the confirmation screen opens. A java.util.Timer cannot be
     * rescheduled after cancel, and this class never creates a new one.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_polish_dash_board);
        mContext = this;
        // The padding is applied only on API 23 and above; on older versions the view keeps its
        // layout padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.statusBarHight.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        try {
            // If the font asset is missing, the exception is caught and the header keeps its
            // default typeface.
            Typeface tyface = Typeface.createFromAsset(getAssets(), "Museo_Regular.ttf");
            binding.lblHeader.setTypeface(tyface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Date.getTimezoneOffset returns UTC minus local time in minutes. For example, UTC+2
        // stores -120 and UTC-5 stores 300.
        UserModel.getInstance().timeZone = new Date().getTimezoneOffset();
        mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        binding.btnVisits.setOnClickListener(this);
        binding.btnFavorites.setOnClickListener(this);
        binding.btnUserDash.setOnClickListener(this);
        binding.showCheckInUi.setOnClickListener(this);
        binding.btnViewAllColorDash.setOnClickListener(this);
        binding.btnViewColorDash.setOnClickListener(this);
        binding.btnLocation.setOnClickListener(this);
        binding.btnShowLocationBox.setOnClickListener(this);

        // Poll the check-in state every 10 seconds
        timer = new Timer();
        // The task runs on the Timer's own thread with no initial delay. It only enqueues a
        // Retrofit call, and on Android Retrofit delivers the callback on the main thread, so the
        // view updates there do not run on the timer thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    getMyCheckinData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 10000);
        Utility.isConnectingToInternet(mContext);

    }

    /**
     * Asks the server for the user's current check-in using the token and user id from UserModel.
     * A failed call, or an HTTP error response, leaves the screen and UserModel as they were.
     */
    private void getMyCheckinData() {
        Call<MyCheckin> call = Constants.service.getMyCheckinMethod(UserModel.getInstance().access_Token, UserModel.getInstance().userId);
        call.enqueue(new Callback<MyCheckin>() {
            @Override
            public void onResponse(Call<MyCheckin> call, Response<MyCheckin> response) {
                if (response.isSuccessful()) {
                    // The body's status flag selects the branch: true means checked in, and false
                    // resets the checked-in state.
                    if (response.body().status) {
                        // Only the first check-in entry is read.
                        MyCheckin.CheckinData checkinData = response.body().checkinData.get(0);
                        binding.btnShowLocationBox.setVisibility(View.GONE);
                        binding.showCheckInUi.setVisibility(View.VISIBLE);
                        locationId = checkinData.salonLocationData._id;
                        locationName = checkinData.salonLocationData.name;
                        binding.lblSalonName.setText(locationName);
                        UserModel.getInstance().myCheckinLocationId = locationId;
                        UserModel.getInstance().alReadyCheckin = true;
                        // The intent passes the location, appointment, salon name and booking
                        // time. Cancelling the timer stops the polling, so after this only
                        // onResume triggers another check.
                        if (checkinData.showConfirmScreen) {
                            Intent intent = new Intent(PolishDashBoardActivity.this, ConfirmNotificationActivity.class);
                            intent.putExtra("salonLocationId", locationId);
                            intent.putExtra("appointmentsId", checkinData.appointmentId);
                            intent.putExtra("salonName", locationName);
                            intent.putExtra("bookingTime", checkinData.showConfirmScreenTime);
                            startActivity(intent);
                            try {
                                timer.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        try {
                            // An image load failure is caught after the visibility, labels and
                            // UserModel fields have already been updated.
                            Utility.loadBlackImage(checkinData.salonLocationData.imageUrl, mContext).into(binding.salonImageHome);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        UserModel.getInstance().alReadyCheckin = false;
                        binding.btnShowLocationBox.setVisibility(View.VISIBLE);
                        binding.showCheckInUi.setVisibility(View.GONE);
                        UserModel.getInstance().myCheckinLocationId = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<MyCheckin> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but the views are distinct, so at most one branch runs per
        // click.
        if (v == binding.btnFavorites) {
            mixpanel.track("Home: Favorites");
            Utility.revealAnimation(binding.btnFavorites);
            // Set before the launch so that MyPolishActivity opens on the Favorites tab; btnVisits
            // leaves the flag alone and gets the default tab.
            isFavorites = true;
            Intent intent = new Intent(this, MyPolishActivity.class);
            startActivity(intent);
        }
        if (v == binding.btnUserDash) {
            mixpanel.track("Home: Profile");
            Intent intent = new Intent(this, UpdateProfileActivity.class);
            startActivity(intent);
        }
        if (v == binding.btnViewAllColorDash) {
            mixpanel.track("Home: View Colors");
            Intent intent = new Intent(this, SearchColorActivity.class);
            intent.putExtra("headerText", "Back to Home");
            startActivity(intent);
            // Unlike the other buttons, this one also closes the home screen.
            finish();
        }
        if (v == binding.btnViewColorDash) {
            mixpanel.track("Home: View Colors");
            // Both ids get the last location seen in a check-in response, or an empty string if
            // none has arrived yet.
            UserModel.getInstance().myCheckinLocationId = locationId;
            UserModel.getInstance().selectedLocationId = locationId;
            Intent intent = new Intent(this, SalonDetailActivity.class);
            startActivity(intent);
        }
        if (v == binding.showCheckInUi) {
            mixpanel.track("Home: View Salons");
            UserModel.getInstance().myCheckinLocationId = locationId;
            UserModel.getInstance().selectedLocationId = locationId;
            Intent intent = new Intent(this, SalonDetailActivity.class);
            startActivity(intent);
        }
        if (v == binding.btnVisits) {
            mixpanel.track("Home: Visits");
            Utility.revealAnimation(binding.btnVisits);
            Intent intent = new Intent(this, MyPolishActivity.class);
            startActivity(intent);
        }
        if (v == binding.btnLocation) {
            mixpanel.track("Home: View Salons");
            UserModel.getInstance().loginFromModelHand = false;
            Utility.revealAnimation(binding.btnLocation);
            Intent intent = new Intent(this, SearchElnoTorLocationActivity.class);
            intent.putExtra("headerText", "Back to Home");
            startActivity(intent);
        }
        if (v == binding.btnShowLocationBox) {
            mixpanel.track("Home: View Salons");
            UserModel.getInstance().loginFromModelHand = false;
            Intent intent = new Intent(this, SearchElnoTorLocationActivity.class);
            intent.putExtra("headerText", "Back to Home");
            startActivity(intent);
        }
    }

    /**
     * Fills the image carousel from UserModel.appPhotos. If the list is empty, it calls
     * SplashActivity.settingMethod instead and leaves the pager without an adapter.
     */
    private void getImages() {
        if (UserModel.getInstance().appPhotos.size() > 0) {
            final float density = getResources().getDisplayMetrics().density;
            slidingImageAdapter = new SlidingImageAdapter(this, UserModel.getInstance().appPhotos);
            binding.viewPager.setAdapter(slidingImageAdapter);
            binding.indicator.setViewPager(binding.viewPager);
            // The sizes are in dp scaled to pixels. For example, at density 2.0 the radius is 8 px
            // and the stroke is 2 px.
            binding.indicator.setRadius(4 * density);
            binding.indicator.setFillColor(Color.BLACK);
            binding.indicator.setStrokeColor(Color.BLACK);
            binding.indicator.setStrokeWidth(1 * density);
            binding.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // A message consisting of a single space stands for "no text", so the default
                    // check-in prompt is shown instead. This runs during every scroll step for the
                    // page at the given position.
                    if (UserModel.getInstance().appPhotos.get(position).textMessage.equalsIgnoreCase(" ")) {
                        binding.dashBoardTextView.setText("Check-in to your salon directly through the app");
                    } else {
                        binding.dashBoardTextView.setText(UserModel.getInstance().appPhotos.get(position).textMessage);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            SplashActivity.settingMethod();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status-bar dimension. If the resource id is 0 (not found), the
        // method returns 0 and no padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }

    @Override
    protected void onDestroy() {
        // Flushes queued Mixpanel events and stops the polling timer before the activity is torn
        // down.
        mixpanel.flush();
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Static so that it can be called without an activity instance. It sends the token with
     * deviceType "Android" using the shared access token and ignores both the response and any
     * failure.
     */
    public static void postDeviceToken(String token) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("deviceToken", token);
        hm.put("deviceType", "Android");
        Call<ResponseBody> call = Constants.service.postDeviceToken(UserModel.getInstance().access_Token, hm);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the check-in state at once instead of waiting for the next timer tick, which
        // also matters after the timer has been cancelled, and reloads the carousel.
        getMyCheckinData();
        getImages();
    }


}
