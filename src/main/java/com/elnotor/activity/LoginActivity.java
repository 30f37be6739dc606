/*
 * Two-step phone login: the user types a number, the server sends a code, and the user enters it
 * to get an access token. One screen serves both steps, and the btnNextLogin label ("Next" or
 * "Login") is the state that onClick and the back button read; enterLoginNumber and enterLoginCode
 * switch it. loginMethod stores the normalized number in strMobile, which VerifyOTPMethod and a
 * later resend reuse. On success the login is saved to preferences and UserModel, and the static
 * loginDone callback fires on some paths. The activity then returns a result or starts the next
 * screen, depending on how it was opened.
 */
package com.elnotor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.databinding.ActivityLoginBinding;
import com.elnotor.model.CheckinAppointment;
import com.elnotor.model.UserModel;
import com.elnotor.model.UsersModel.VerifyOTP;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityLoginBinding binding;
    private Context mContext;
    private String TAG = "Login";
    /**
     * Number from the "mobile" extra, used to prefill the field; null when the launcher sends
     * none.
     */
    private String strTempMobile;
    private boolean isFromSalonDetail = false;
    /**
     * Static, so one callback is shared by every instance and kept until loginCallBackMethod
     * replaces it.
     */
    public static LoginDone loginDone;
    /**
     * strMobile is the digits-only number with its country prefix, sent to both endpoints;
     * sinupMobile keeps the formatted text as typed, for handing to sign-up.
     */
    private String token, strMobile, sinupMobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mContext = this;
        binding.loginPhone.addTextChangedListener(textWatcher);
        binding.btnNextLogin.setOnClickListener(this);
        binding.btnResendCode.setOnClickListener(this);
        binding.backLogin.setOnClickListener(this);

        try {
            // When true, a successful login returns a result code to the caller instead of opening
            // another screen.
            isFromSalonDetail = getIntent().getBooleanExtra("isFromSalonDetail", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            strTempMobile = getIntent().getStringExtra("mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no "mobile" extra strTempMobile is null, so equalsIgnoreCase throws and the catch
        // just skips prefilling; an empty string likewise leaves the field blank.
        try {
            if (!strTempMobile.equalsIgnoreCase("")) {
                binding.loginPhone.setText(strTempMobile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Device token from preferences, posted to the server after a successful login.
        token = Utility.getStringPreferences(mContext, "token");

    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnNextLogin) {
            // The label is the only record of the current step: "Next" requests a code for the
            // number, anything else verifies the entered code.
            if (binding.btnNextLogin.getText().toString().equalsIgnoreCase("Next")) {
                loginMethod(false);
            } else {
                VerifyOTPMethod();
            }
        }

        if (v == binding.btnResendCode) {
            openDialog(mContext, binding.loginPhone.getText().toString().trim());
        }

        if (v == binding.backLogin) {
            // On the code step, back returns to number entry instead of closing the screen.
            if (binding.btnNextLogin.getText().toString().equalsIgnoreCase("Login")) {
                enterLoginNumber();
            } else {
                finish();
            }
        }
    }

    /**
     * With isResend false, it validates and normalizes the typed number before requesting a code.
     * With isResend true it skips that, re-requests for the strMobile kept from the earlier call,
     * and stays on the code step.
     */
    private void loginMethod(final boolean isResend) {
        if (!isResend) {
            // Counts the digits only, without the "(", ")" and "-" that textWatcher inserts.
            if (binding.loginPhone.getText().toString().replaceAll("[)(-]", "").length() < 10) {
                Utility.showAlert(mContext, "Login", "Please enter valid mobile number");
                return;
            }
            Utility.showProgressHUD(mContext, "Login", "Please wait...");
            sinupMobile = binding.loginPhone.getText().toString().trim();
            String onlyMobileNo = sinupMobile.replaceAll("[)(-]", "");
            // Digits matching one of the eight listed numbers get the prefix "91", any other gets
            // "1"; e.g. "(555)123-4567" becomes "15551234567".
            if (onlyMobileNo.equalsIgnoreCase("5550100001") || onlyMobileNo.equalsIgnoreCase("5550100002") ||
                    onlyMobileNo.equalsIgnoreCase("5550100003") || onlyMobileNo.equalsIgnoreCase("5550100004") || onlyMobileNo.equalsIgnoreCase("5550100005")
                    || onlyMobileNo.equalsIgnoreCase("5550100006") || onlyMobileNo.equalsIgnoreCase("5550100007") || onlyMobileNo.equalsIgnoreCase("5550100008")) {
                strMobile = "91" + onlyMobileNo;
            } else {
                strMobile = "1" + onlyMobileNo;
            }
            Utility.setStringPreferences(mContext, "mobile", strMobile);
        } else {
            Utility.showProgressHUD(mContext, "Resend OTP", "Please wait...");
        }

        HashMap<String, Object> hm = new HashMap<>();
        hm.put("mobile", strMobile);

        Call<CheckinAppointment> call = Constants.service.loginMethod(hm);
        call.enqueue(new Callback<CheckinAppointment>() {
            @Override
            public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                Utility.hideProgressHud();
                // A non-2xx response only hides the progress HUD; nothing else is shown.
                if (response.isSuccessful()) {
                    if (response.body().status) {
                        if (!isResend)
                            enterLoginCode();
                    } else {
                        try {
                            // "AccountNotFound" offers sign-up with the typed number; a null
                            // statusMessage throws here and falls back to the toast in the catch.
                            if (response.body().statusMessage.equalsIgnoreCase("AccountNotFound")) {
                                openDialogForSignup("" + response.body().message, "Ok", mContext);
                            } else {
                                Toast.makeText(LoginActivity.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                Utility.hideProgressHud();
                Toast.makeText(LoginActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void VerifyOTPMethod() {
        // Only emptiness is checked; the code's format is left to the server.
        if (binding.lblOtpNumber.getText().toString().length() == 0) {
            Utility.showAlert(mContext, "Verify OTP", "Please enter OTP.");
        } else {
            Utility.showProgressHUD(mContext, "Verify OTP", "Please wait...");
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("smsVerificationCode", binding.lblOtpNumber.getText().toString());
            hm.put("mobile", strMobile);
            Call<VerifyOTP> call = Constants.service.verifyOTPMethod(hm);
            call.enqueue(new Callback<VerifyOTP>() {
                @Override
                public void onResponse(Call<VerifyOTP> call, Response<VerifyOTP> response) {
                    Utility.hideProgressHud();
                    if (response.isSuccessful()) {
                        VerifyOTP verifyOTP = response.body();
                        if (verifyOTP.status) {
                            // Setting "isLogin" makes HomeActivity skip to the dashboard on later
                            // launches; the token is kept both in UserModel for this run and in
                            // preferences.
                            Utility.setBooleanPreferences(mContext, "isLogin", true);
                            UserModel.getInstance().access_Token = verifyOTP.data;
                            Utility.setStringPreferences(mContext, "access_Token", verifyOTP.data);
                            UserModel.getInstance().getUserDetail(verifyOTP.data, mContext);
                            PolishDashBoardActivity.postDeviceToken(token);

                            if (isFromSalonDetail) {
                                // The salon-detail and dashboard paths call loginDone when a
                                // callback is registered through loginCallBackMethod (a notification
                                // tap skips Home). The deeplink path does not call it.
                                if (loginDone != null) loginDone.isLogin();
                                Utility.hideSoftKeyboard(LoginActivity.this);
                                Intent intent = new Intent();
                                // Result code 2 when the caller passed "showServicePopup" as true,
                                // otherwise 1, so onActivityResult in the caller can tell the
                                // cases apart.
                                boolean isShowPopUp = getIntent().getBooleanExtra("showServicePopup", false);
                                if (isShowPopUp) {
                                    setResult(2, intent);
                                } else {
                                    setResult(1, intent);
                                }
                                finish();
                            } else {
                                // The isFromDeeplink flag routes to SalonDetailActivity; every
                                // other login that does not return a result goes to the dashboard.
                                if (UserModel.getInstance().isFromDeeplink) {
                                    Intent intent = new Intent(LoginActivity.this, SalonDetailActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    if (loginDone != null) loginDone.isLogin();
                                    Intent intent = new Intent(LoginActivity.this, PolishDashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        } else {
                            Utility.showAlert(mContext, "Verify OTP", "" + verifyOTP.message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VerifyOTP> call, Throwable t) {
                    Utility.hideProgressHud();
                    // A failed verification call is only logged; the user stays on the code step
                    // and can press Login again.
                    Log.e(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                }
            });
        }
    }

    /**
     * The callback stays in the static field until another call replaces it.
     */
    public static void loginCallBackMethod(LoginDone loginDone) {
        LoginActivity.loginDone = loginDone;
    }

    public interface LoginDone {
        void isLogin();
    }

    /**
     * Field text after the previous edit; comparing lengths tells typing from deleting.
     */
    public String output = "";

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable input) {
            // Separators are added only when the text grew, so backspacing over them is not
            // undone. Typing 5,5,5 gives "(555", which becomes "(555)"; three more digits give
            // "(555)555", which becomes "(555)555-"; four more end at "(555)555-5555". Each insert
            // re-enters this watcher, but the new length is never 1, 4 or 8, so nothing more is
            // added. A paste that lands on another length gets no separators.
            if (output.length() < input.length()) {
                switch (input.length()) {
                    case 1:
                        input.insert(0, "(");
                        break;

                    case 4:
                        input.insert(4, ")");
                        break;

                    case 8:
                        input.insert(8, "-");
                        break;

                    default:
                        break;
                }
            }
            output = input.toString();
        }
    };

    /**
     * Resets to the number step: the step badges swap colors and the button goes back to "Next",
     * which onClick reads.
     */
    private void enterLoginNumber() {
        binding.tvLoginHeader.setText("Login");
        binding.tvOne.setBackground(getResources().getDrawable(R.drawable.one_btn_bg));
        binding.tvOne.setTextColor(getResources().getColor(R.color.white));
        binding.tvTwo.setBackground(getResources().getDrawable(R.drawable.two_btn_bg));
        binding.tvTwo.setTextColor(getResources().getColor(R.color.black));
        binding.tvLoginText.setText(getResources().getString(R.string.welcome_to_elnotor));
        binding.backLogin.setImageDrawable(getResources().getDrawable(R.drawable.back_cross));
        binding.layoutLoginCode.setVisibility(View.GONE);
        binding.loginPhone.setVisibility(View.VISIBLE);
        binding.btnNextLogin.setText("Next");
    }

    /**
     * Switches to the code step; the "Login" label set here is how onClick and back know the step.
     */
    private void enterLoginCode() {
        binding.tvLoginHeader.setText("Enter Code");
        binding.tvTwo.setBackground(getResources().getDrawable(R.drawable.one_btn_bg));
        binding.tvTwo.setTextColor(getResources().getColor(R.color.white));
        binding.tvOne.setBackground(getResources().getDrawable(R.drawable.two_btn_bg));
        binding.tvOne.setTextColor(getResources().getColor(R.color.black));
        binding.tvLoginText.setText(getResources().getString(R.string.login_text));
        binding.backLogin.setImageDrawable(getResources().getDrawable(R.drawable.back_black));
        binding.layoutLoginCode.setVisibility(View.VISIBLE);
        binding.loginPhone.setVisibility(View.GONE);
        binding.btnNextLogin.setText("Login");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entering slides up; pausing or leaving slides down.
        overridePendingTransition(R.anim.activity_in_up, R.anim.activity_out_up);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_in_down, R.anim.activity_out_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_down, R.anim.activity_out_down);
    }


    /**
     * Resend calls loginMethod(true) for the stored strMobile. Change Number starts a fresh
     * LoginActivity with no extras, so it has no prefill and isFromSalonDetail is false, and
     * closes this one.
     */
    public void openDialog(Context context, String number) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.resend_xml);
        TextView tvDialogText = (TextView) dialog.findViewById(R.id.resendDesc);
        tvDialogText.setText("We will deliver a verification\n" + "code to " + number);
        TextView btnChangeNumber = (TextView) dialog.findViewById(R.id.btnChangeNumber);
        TextView btnResend = (TextView) dialog.findViewById(R.id.btnResend);

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginMethod(true);
                dialog.dismiss();
            }
        });

        btnChangeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shown when the server reports no account: Sign Up opens SignUpActivity with the number as
     * typed and closes login, and Cancel only dismisses.
     */
    public void openDialogForSignup(String body, String buttonText, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.favorite_edit_alart);

        TextView btnSing_UP = (TextView) dialog.findViewById(R.id.btnSing_UP);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView tvDialogText = (TextView) dialog.findViewById(R.id.tvDialogText);
        tvDialogText.setText(body);

        btnSing_UP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                intent.putExtra("mobile", sinupMobile);
                intent.putExtra("isFromSearchMeLocationAdapter", false);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
