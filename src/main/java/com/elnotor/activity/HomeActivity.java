/*
 * Landing screen that sends a user who is already logged in straight to the dashboard. Otherwise
 * it offers sign-up, login and salon-search entry points over a pager of app photos. onCreate
 * checks the stored "isLogin" flag first, and only the logged-out branch wires the buttons and
 * registers a LoginActivity callback. When a login started from here succeeds, that callback posts
 * the device token and closes this screen. Each resume rebuilds the photo pager from UserModel's
 * shared appPhotos list, and each button press is tracked with Mixpanel before the next activity
 * starts.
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
import com.elnotor.databinding.ActivityHomeBinding;
import com.elnotor.model.UserModel;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private MixpanelAPI mixpanel;
    private Context mContext;
    private String token;
    private SlidingImageAdapter slidingImageAdapter;
    private ActivityHomeBinding binding;
    public static int PERMISSION_CALLBACK_CONSTANT = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        mContext = this;
        token = Utility.getStringPreferences(mContext, "token");

        // On Marshmallow and later the header is pushed below the status bar; getStatusBarHeight
        // returns 0 when the system dimension is missing, leaving no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.headerText.setPadding(0, getStatusBarHeight(), 0, 0);

        }
        // A missing or unreadable font asset only logs the exception, and the header keeps its
        // default typeface.
        try {
             Typeface typeface = Typeface.createFromAsset(getAssets(),"Museo_Regular.ttf");
            binding.headerText.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        // LoginActivity writes "isLogin" as true after OTP verification; when it is set this
        // screen is replaced by the dashboard and none of the listeners below are attached.
        if (Utility.getBooleaPreferences(mContext, "isLogin")) {
            Intent intent = new Intent(this, PolishDashBoardActivity.class);
            startActivity(intent);
            finish();
        } else {
            binding.btnViewColorHome.setVisibility(View.GONE);
            // The download is reported only while the "appInstall" preference is false.
            if (!Utility.getBooleaPreferences(mContext, "appInstall")) {
                UserModel.getInstance().appDownload(mContext);
            }
            binding.btnHomeLogin.setOnClickListener(this);
            binding.btnSinUp.setOnClickListener(this);
            binding.btnLocation.setOnClickListener(this);
            binding.btnLocationBox.setOnClickListener(this);
            binding.btnViewColorHome.setOnClickListener(this);
            // Stored in LoginActivity's static field; a successful login there calls isLogin,
            // which posts the token read above and closes Home so back from the dashboard does not
            // land here.
            LoginActivity.loginCallBackMethod(new LoginActivity.LoginDone() {
                @Override
                public void isLogin() {
                    PolishDashBoardActivity.postDeviceToken(token);
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnSinUp) {
            mixpanel.track("Signup");
            Utility.revealAnimation(binding.btnSinUp);
            UserModel.getInstance().isFromHome = true;
            Intent intent = new Intent(this, SignUpActivity.class);
            intent.putExtra("mobile","");
            intent.putExtra("isFromSearchMeLocationAdapter", false);
            startActivity(intent);
            // Sign-up closes Home, whereas login below leaves Home on the back stack until the
            // registered callback closes it.
            finish();
        }
        if (v == binding.btnHomeLogin) {
            mixpanel.track("Login");
            Utility.revealAnimation(binding.btnHomeLogin);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        if (v == binding.btnLocation) {
            mixpanel.track("Home: View Salons");
            Utility.revealAnimation(binding.btnLocation);
            UserModel.getInstance().loginFromModelHand = false;
            Intent intent = new Intent(this, SearchElnoTorLocationActivity.class);
            intent.putExtra("headerText", "Back to Home");
            startActivity(intent);
        }

        // Same navigation as btnLocation, without the reveal animation.
        if (v == binding.btnLocationBox) {
            mixpanel.track("Home: View Salons");
            UserModel.getInstance().loginFromModelHand = false;
            Intent intent = new Intent(this, SearchElnoTorLocationActivity.class);
            intent.putExtra("headerText", "Back to Home");
            startActivity(intent);
        }
        if (v == binding.btnViewColorHome) {
            mixpanel.track("Home: View Colors");
            Intent intent = new Intent(this, SearchColorActivity.class);
            intent.putExtra("headerText", "Back to Home");
            startActivity(intent);
        }
    }

    private void getImages() {
        // Runs on every onResume, so the adapter and indicator are recreated from the current
        // appPhotos each time the screen returns; with no photos nothing is attached to the pager.
        if (UserModel.getInstance().appPhotos.size() > 0) {
            final float density = getResources().getDisplayMetrics().density;
            slidingImageAdapter = new SlidingImageAdapter(this, UserModel.getInstance().appPhotos);
            binding.viewPager.setAdapter(slidingImageAdapter);
            binding.indicator.setViewPager(binding.viewPager);
            // Sizes are dp scaled to pixels: at density 2.0 the radius is 8 px and the stroke 2
            // px.
            binding.indicator.setRadius(4 * density);
            binding.indicator.setFillColor(Color.BLACK);
            binding.indicator.setStrokeColor(Color.BLACK);
            binding.indicator.setStrokeWidth(1 * density);
            binding.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                    // A caption of exactly one space means no text and shows the default line; any
                    // other message, even an empty one, is shown as is.
                    if (UserModel.getInstance().appPhotos.get(pos).textMessage.equalsIgnoreCase(" ")) {
                        binding.lblImageTextView.setText("Browse colors Before your appointment");
                    } else {
                        binding.lblImageTextView.setText(UserModel.getInstance().appPhotos.get(pos).textMessage);
                    }
                }

                @Override
                public void onPageSelected(int pos) {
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
        // Looks the platform dimension up by name; an id of 0 means it was not found and the
        // result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_down, R.anim.activity_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the Mixpanel events still queued from this screen before it goes away.
        mixpanel.flush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getImages();
    }
}
