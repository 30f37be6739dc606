/*
 * Starts the app by asking the server for settings, copying the non-null values into the UserModel
 * singleton, and only then opening HomeActivity and closing itself. The public no-argument
 * settingMethod lets other screens refresh the same values with no follow-up action. onCreate
 * instead passes a Runnable that runs once the call answers or fails.
 */
package com.elnotor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.model.Setting;
import com.elnotor.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Loads the app settings, then opens HomeActivity, which sends a signed-in user on to
 * the dashboard.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Home is opened once the settings have answered or failed, so its carousel finds the
        // photos on its first onResume.
        settingMethod(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                // Finishing removes the splash from the back stack, so Back from Home leaves the
                // app instead of returning here.
                finish();
            }
        });
    }

    /**
     * Loads the settings into UserModel: app photos, terms and privacy URLs and check-in time
     * slots. Values missing from the answer, and a failed call, leave the previous ones.
     */
    public static void settingMethod() {
        // Passing null means the callback only updates UserModel and runs nothing afterwards.
        settingMethod(null);
    }

    /**
     * Enqueues the call asynchronously; onDone, when not null, runs once from whichever of the two
     * callbacks fires.
     */
    private static void settingMethod(final Runnable onDone) {
        Call<Setting> call = Constants.service.getSettingMethod();
        call.enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                // An HTTP error answer, or one without settingData, changes nothing but still
                // reaches onDone below.
                if (response.isSuccessful() && response.body().settingData != null) {
                    Setting.SettingData settingData = response.body().settingData;
                    if (settingData.appPhotos != null) {
                        UserModel.getInstance().appPhotos = settingData.appPhotos;
                    }
                    if (settingData.checkInServiceTimes != null) {
                        UserModel.getInstance().serviceTimeList = settingData.checkInServiceTimes;
                    }
                    if (settingData.termsUrl != null) {
                        UserModel.getInstance().termsUrl = settingData.termsUrl;
                    }
                    if (settingData.privacyUrl != null) {
                        UserModel.getInstance().privacyUrl = settingData.privacyUrl;
                    }
                }
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
                // Running onDone on failure too keeps the splash from waiting forever when the
                // network is down.
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }
}
