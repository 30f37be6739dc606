/*
 * Collects first name, last name, phone and email, validates them and posts them to the sign-up
 * service. While the user types, a TextWatcher formats the phone as (xxx)xxx-xxxx, and
 * signUpMethod strips that formatting again and adds a country code before sending. A successful
 * response stores the login flag and access token, fetches the user profile, posts the device
 * token and routes to the location list, a salon detail or the dashboard, depending on the intent
 * and flags in UserModel. A response with status false offers to log in instead, and the agreement
 * line carries tappable links to the terms and privacy pages.
 */
package com.elnotor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.databinding.ActivitySignUpBinding;
import com.elnotor.model.UserModel;
import com.elnotor.model.UsersModel.User;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used for the Sign Up purpose.
 */

public class SignUpActivity extends AppCompatActivity {
    private ActivitySignUpBinding binding;
    private Context mContext;
    /**
     * Read from the intent; when true, a successful sign-up returns to
     * SearchElnoTorLocationActivity ahead of the other destinations.
     */
    private boolean isFromSearchMeLocationAdapter;
    /**
     * The phone text after the last change; afterTextChanged compares lengths with it to tell
     * typing from deleting.
     */
    private String output = "";
    private String TAG = "SignUp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        mContext = this;
        overridePendingTransition(R.anim.activity_in_up, R.anim.activity_out_up);

        String strTempMobile = getIntent().getStringExtra("mobile");
        isFromSearchMeLocationAdapter = getIntent().getBooleanExtra("isFromSearchMeLocationAdapter", false);


        // An empty mobile extra leaves the field blank; any other value is shown as given.
        if (!strTempMobile.equalsIgnoreCase("")) {
            binding.singUpPhone.setText(strTempMobile);
        }

        // A first name carried by a deep link decides whether both name fields are prefilled.
        if (!UserModel.getInstance().deeplinkUserNameFirst.equalsIgnoreCase("")) {

            binding.singUpFirstName.setText(UserModel.getInstance().deeplinkUserNameFirst);

            binding.singUpLastName.setText(UserModel.getInstance().deeplinkUserNameLast);
        }
        // The watcher is attached after the prefill, so a passed-in number is not reformatted.
        binding.singUpPhone.addTextChangedListener(textWatcher);

        customTextView(binding.textSpan);

        binding.btnNextSingUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                signUpMethod();

            }
        });
        binding.backSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(SignUpActivity.this);
                // isFromHome is a one-shot flag: when set, it is cleared and Home is restarted as
                // the only task before this screen finishes.
                if (UserModel.getInstance().isFromHome) {
                    UserModel.getInstance().isFromHome = false;
                    Intent intent = new Intent(SignUpActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();

            }
        });
    }

    /**
     * Used for the Sign Up.
     */

    private void signUpMethod() {

        // Checks run in this order, and the first failing one shows its toast and stops. The three
        // text fields need only be non-empty, while the email must pass Utility.isValidEmail.
        if (binding.singUpFirstName.getText().toString().length() == 0)
            Toast.makeText(mContext, "Please enter first name", Toast.LENGTH_SHORT).show();
        else if (binding.singUpLastName.getText().toString().length() == 0)
            Toast.makeText(mContext, "Please enter last name", Toast.LENGTH_SHORT).show();
        else if (binding.singUpPhone.getText().toString().length() == 0)
            Toast.makeText(mContext, "Please enter mobile no.", Toast.LENGTH_SHORT).show();
        else if (!Utility.isValidEmail(binding.singUpEmail.getText().toString()))
            Toast.makeText(mContext, "Please enter valid email id", Toast.LENGTH_SHORT).show();
        else {
            Utility.showProgressHUD(mContext, "Signup", "Please wait...");

            HashMap<String, Object> hm = new HashMap<>();

            String strMobile;
            // Strips the parentheses and dash added by the TextWatcher. For example, (555)123-4567
            // becomes 5551234567 and is sent as 15551234567.
            String onlyMobileNo = binding.singUpPhone.getText().toString().trim().replaceAll("[)(-]", "");
            // These numbers get the India country code, all others the US one
            if (onlyMobileNo.equalsIgnoreCase("9000000001") || onlyMobileNo.equalsIgnoreCase("9000000002")
                    || onlyMobileNo.equalsIgnoreCase("9000000003") || onlyMobileNo.equalsIgnoreCase("9000000004")
                    || onlyMobileNo.equalsIgnoreCase("9000000005") || onlyMobileNo.equalsIgnoreCase("9000000006")
                    || onlyMobileNo.equalsIgnoreCase("9000000007") || onlyMobileNo.equalsIgnoreCase("9000000008"))
                strMobile = "91" + onlyMobileNo;
            else
                strMobile = "1" + onlyMobileNo;
            hm.put("mobile", strMobile);
            hm.put("email", binding.singUpEmail.getText().toString());
            hm.put("firstName", binding.singUpFirstName.getText().toString());
            hm.put("lastName", binding.singUpLastName.getText().toString());

            Call<User> call = Constants.service.sigUpMethod(hm);

            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    Utility.hideProgressHud();
                    // An unsuccessful HTTP response only hides the progress HUD.
                    if (response.isSuccessful()) {
                        User user = response.body();
                        if (user.status) {
                            Toast.makeText(SignUpActivity.this, "" + user.message, Toast.LENGTH_SHORT).show();
                            // isLogin must be stored before SearchElnoTorLocationActivity starts,
                            // because that screen reads it to send the user id and to route its
                            // back button.
                            Utility.setBooleanPreferences(mContext, "isLogin", true);
                            // The token is kept both in memory and in preferences before
                            // getUserDetail uses it.
                            UserModel.getInstance().access_Token = user.access_Token;
                            Utility.setStringPreferences(mContext, "access_Token", user.access_Token);
                            UserModel.getInstance().getUserDetail(user.access_Token, mContext);
                            PolishDashBoardActivity.postDeviceToken(FirebaseInstanceId.getInstance().getToken());
                            // Destinations in priority order: the location list when sign-up was
                            // opened from it, the salon detail for a deep link, otherwise the
                            // dashboard. Setting loginFromModelHand makes the list's back button
                            // and back key lead to the dashboard.
                            if (isFromSearchMeLocationAdapter) {
                                UserModel.getInstance().loginFromModelHand = true;
                                Intent intent = new Intent(SignUpActivity.this, SearchElnoTorLocationActivity.class);
                                intent.putExtra("headerText", "Back to Home");
                                startActivity(intent);
                                finish();
                            } else if (UserModel.getInstance().isFromDeeplink) {
                                Intent intent = new Intent(SignUpActivity.this, SalonDetailActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(SignUpActivity.this, PolishDashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // With status false, the server's message is shown with an option to
                            // log in.
                            alreadySignupAlert(mContext, "Sign Up", "" + user.message);
                        }

                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Utility.hideProgressHud();
                    Toast.makeText(SignUpActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Custom textview
     *
     * @param view send the component.
     */
    private void customTextView(TextView view) {
        // The prefix is 38 characters long, so Terms & Conditions starts at index 38. Each link
        // covers the text just appended, located by subtracting its length from the builder's
        // length.
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "By continuing, I agree to Polish Me’s ");
        spanTxt.append("Terms & Conditions");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, TermsAndConditionActivity.class);
                intent.putExtra("URL", UserModel.getInstance().termsUrl);
                intent.putExtra("title", "Terms & Conditions");
                // requestFor is 1 for the terms page and 2 for the privacy page.
                intent.putExtra("requestFor", 1);
                startActivity(intent);

            }
        }, spanTxt.length() - "Terms & Conditions".length(), spanTxt.length(), 0);
        spanTxt.append(" and ");
        // Colors black from index 38 to the current end, which covers Terms & Conditions and " and
        // ".
        spanTxt.setSpan(new ForegroundColorSpan(Color.BLACK), 38, spanTxt.length(), 0);
        spanTxt.append("Privacy Policy");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, TermsAndConditionActivity.class);
                intent.putExtra("URL", UserModel.getInstance().privacyUrl);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("requestFor", 2);
                startActivity(intent);

            }
        }, spanTxt.length() - "Privacy Policy".length(), spanTxt.length(), 0);
        // Colors black from fixed index 54 to the end, which includes Privacy Policy. Both fixed
        // offsets depend on the exact prefix and link texts above.
        spanTxt.setSpan(new ForegroundColorSpan(Color.BLACK), 54, spanTxt.length(), 0);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the slide-down animation for leaving, mirroring the slide-up set in onCreate.
        overridePendingTransition(R.anim.activity_in_down, R.anim.activity_out_down);
    }


    /**
     * Used for alert method
     *
     * @param context send current context
     * @param title   send title
     * @param message send error message.
     */
    private void alreadySignupAlert(final Context context, final String title, String message) {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // Login opens LoginActivity and closes this screen; Cancel only dismisses the dialog and
        // leaves the form filled in.
        alertDialog.setPositiveButton("Login",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        finish();

                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Used for the edit box.
     *
     * Will add automatically ( and ) and - present
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable input) {
            // Only growth triggers formatting, so deleting past a bracket or dash does not put it
            // back. Typing digits gives "(5" at length 1, "(555)" at length 4 and "(555)123-" at
            // length 8.
            if (output.length() < input.length() ) {
                switch (input.length()) {
                    case 1:
                        // Inserting into the Editable runs this watcher again. The nested call
                        // finds no matching length and just updates output, and the outer call
                        // then stores the same text.
                        input.insert(0, "(");
                        break;
                    case 4:
                        input.insert(4, ")");
                        break;
                    case 8:
                        input.insert(8, "-");
                        break;
                }
            }
            // Recorded after any insertion, so the next call compares against the formatted text.
            output = input.toString();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Uses the same one-shot isFromHome handling as the back button.
        if (UserModel.getInstance().isFromHome) {
            UserModel.getInstance().isFromHome = false;
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();

    }
}
