/*
 * Edits the signed-in user's profile. onCreate fills the four fields from the UserModel singleton.
 * Save validates the input and sends it with the stored access token and user id; on a positive
 * answer it writes the returned user back to the singleton and to preferences, then refreshes the
 * fields. The mobile field is displayed, but its text is never read, and a progress dialog covers
 * the request and is hidden in both callbacks.
 */
package com.elnotor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.model.UserModel;
import com.elnotor.model.UsersModel.User;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile of the signed-in user. Save sends the names and e-mail with the unchanged mobile
 * number, then keeps the answer in UserModel and in the "userinfo" preference.
 */
public class UpdateProfileActivity extends AppCompatActivity {
    /**
     * Kept for Toasts and preferences inside the Retrofit callbacks, where this refers to the
     * anonymous callback.
     */
    private Context mContext;
    private EditText etFirstName, etLastName, etEmail, etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        mContext = this;
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etMobile = (EditText) findViewById(R.id.etMobile);
        showProfile();

        findViewById(R.id.btnSaveProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfileMethod();
            }
        });
        findViewById(R.id.backProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(UpdateProfileActivity.this);
                finish();
            }
        });
    }

    /**
     * Reads straight from UserModel, so it shows whatever is currently stored there; it is called
     * again after a save to show the server's values.
     */
    private void showProfile() {
        etFirstName.setText(UserModel.getInstance().userFirtsName);
        etLastName.setText(UserModel.getInstance().userLastName);
        etEmail.setText(UserModel.getInstance().userEmail);
        etMobile.setText(UserModel.getInstance().userMobileNo);
    }

    /**
     * Same checks and messages as sign-up.
     */
    private void updateProfileMethod() {
        // The checks run in order and only the first failure is reported; for example, an empty
        // first name hides any problem with the e-mail, and nothing is sent until all three pass.
        if (etFirstName.getText().toString().length() == 0)
            Toast.makeText(mContext, "Please enter first name", Toast.LENGTH_SHORT).show();
        else if (etLastName.getText().toString().length() == 0)
            Toast.makeText(mContext, "Please enter last name", Toast.LENGTH_SHORT).show();
        else if (!Utility.isValidEmail(etEmail.getText().toString()))
            Toast.makeText(mContext, "Please enter valid email id", Toast.LENGTH_SHORT).show();
        else {
            Utility.showProgressHUD(mContext, "Profile", "Please wait...");
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("firstName", etFirstName.getText().toString());
            hm.put("lastName", etLastName.getText().toString());
            hm.put("email", etEmail.getText().toString());
            // Taken from UserModel rather than etMobile, so text typed into the mobile field has
            // no effect on the request.
            hm.put("mobile", UserModel.getInstance().userMobileNo);

            Call<User> call = Constants.service.updateProfileMethod(UserModel.getInstance().access_Token, UserModel.getInstance().userId, hm);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    Utility.hideProgressHud();
                    // A non-success HTTP status hides the progress dialog but shows no message and
                    // changes nothing.
                    if (response.isSuccessful()) {
                        User user = response.body();
                        // When the server reports failure or omits userInfo, only its message is
                        // shown and the stored profile is kept.
                        if (user.status && user.userInfo != null) {
                            // Stored in the same form as UserModel.getUserDetail stores it, so the
                            // next start reads the new profile.
                            Utility.setStringPreferences(mContext, "userinfo", new Gson().toJson(user));
                            UserModel.getInstance().userFirtsName = user.userInfo.firstName;
                            UserModel.getInstance().userLastName = user.userInfo.lastName;
                            UserModel.getInstance().userEmail = user.userInfo.email;
                            UserModel.getInstance().userMobileNo = user.userInfo.mobile;
                            // Refilling the fields shows the values as the server returned them,
                            // not as they were typed.
                            showProfile();
                        }
                        Toast.makeText(mContext, "" + user.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // A network failure leaves the fields as typed, so Save can simply be pressed
                    // again.
                    Utility.hideProgressHud();
                    Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
