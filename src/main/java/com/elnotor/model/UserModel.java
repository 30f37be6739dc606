/*
 * Holds app-wide session state for the signed-in user in one static instance that many screens
 * read and write through public fields. initInstance builds that instance from stored preferences,
 * and getInstance returns null until it has run. getUserDetail fetches the profile, saves it to
 * preferences and then calls getMyCheckinData, which sets the check-in fields and may open the
 * confirmation screen. appDownload and appLocation post device details and record a preference
 * flag once any response arrives. Every request is asynchronous, and each onFailure is empty, so
 * network errors leave state unchanged.
 */
package com.elnotor.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.ConfirmNotificationActivity;
import com.elnotor.model.UsersModel.User;
import com.elnotor.model.myVisits.Visits;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserModel {
    private static UserModel instance;
    /**
     * The user fields come from the stored "userinfo" JSON at startup or from getUserDetail;
     * access_Token is read once from the "access_Token" preference in initInstance.
     */
    public String deeplinkUserNameFirst = "", deeplinkUserNameLast= "", userId, userFirtsName, userLastName, userEmail, userMobileNo, isoCode, access_Token;
    public double userLatitude = 0.0, userLongitude = 0.0;
    public List<Color.ColorData> colorListForHand = new ArrayList<>();
    public Location.LocationData locationDetial = new Location.LocationData();
    public List<Setting.CheckInServiceTime> serviceTimeList = new ArrayList<>();
    public String selectedLocationId = "";
    public Visits.Data visitData = new Visits.Data();
    public String salonTime = "";
    public String salonName = "";
    public boolean status;
    public String message;
    public String collectionName = "";
    public String collectionId = "";
    public String termsUrl;
    public String privacyUrl;
    public Bitmap imageBitmap;
    public boolean loginFromModelHand = false;
    public boolean alReadyCheckin = false;
    /**
     * Minutes returned by Date.getTimezoneOffset, which is UTC minus local time, so a device at
     * UTC+2 stores -120.
     */
    public int timeZone;
    public String myCheckinLocationId = "";
    public String editFavoriteLocationId = "";
    public ArrayList<Setting.AppPhotos> appPhotos = new ArrayList<>();
    public boolean isFromDeeplink = false;
    public boolean isFromHome = false;

    /**
     * Only the first call creates the instance, and later calls do nothing even with another
     * context. User fields are restored only when the "isLogin" preference is true.
     */
    public static void initInstance(Context _applicationContext) {

        if (instance == null) {
            instance = new UserModel();
            instance.isoCode = Utility.GetCountryZipCode(_applicationContext);
            instance.access_Token = Utility.getStringPreferences(_applicationContext, "access_Token");
            if (Utility.getBooleaPreferences(_applicationContext, "isLogin")){
                // A TypeToken gives Gson the target type for the stored JSON.
                Type type = new TypeToken<User>() {
                }.getType();
                User user = new Gson().fromJson(Utility.getStringPreferences(_applicationContext, "userinfo"), type);
                // If "userinfo" is missing, Gson returns null, or the JSON may lack "data"; the
                // resulting NullPointerException is caught and the user fields stay null.
                try {
                    instance.userId = user.userInfo.id;
                    instance.userFirtsName = user.userInfo.firstName;
                    instance.userLastName = user.userInfo.lastName;
                    instance.userEmail = user.userInfo.email;
                    instance.userMobileNo = user.userInfo.mobile;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            Date d = new Date();
            instance.timeZone = d.getTimezoneOffset();
            Log.d("ContentValues", "TimeZone called with: savedInstanceState = [" + d.getTimezoneOffset() + "]");

        }
    }

    /**
     * Returns null if initInstance has not been called yet.
     */
    public static UserModel getInstance() {
        return instance;
    }


    /**
     * Uses the token passed in, while the chained getMyCheckinData uses the stored access_Token
     * instead.
     */
    public void getUserDetail(String token, Context mContext) {
        Call<User> call = Constants.service.getUserDetail(token);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    User user = response.body();
                    // Saving the raw JSON lets the next initInstance restore these fields without
                    // a network call.
                    Utility.setStringPreferences(mContext, "userinfo", new Gson().toJson(user));
                    UserModel.this.userId = user.userInfo.id;
                    UserModel.this.userFirtsName = user.userInfo.firstName;
                    UserModel.this.userLastName = user.userInfo.lastName;
                    UserModel.this.userEmail = user.userInfo.email;
                    UserModel.this.userMobileNo = user.userInfo.mobile;

                    // Called only after userId is set, because the check-in request is keyed by
                    // it.
                    getMyCheckinData(UserModel.this.userId,mContext);


                }

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    /**
     * Reads only the first check-in entry, so a true status must come with a non-empty checkinData
     * list. Otherwise get(0) throws inside the callback.
     */
    private void getMyCheckinData(String userid, Context context) {
        Call<MyCheckin> call = Constants.service.getMyCheckinMethod(instance.access_Token, userid);
        call.enqueue(new Callback<MyCheckin>() {
            @Override
            public void onResponse(Call<MyCheckin> call, Response<MyCheckin> response) {
                if (response.isSuccessful()) {
                    // A true status marks an active check-in; a false one clears the flag and
                    // location id in the else branch.
                    if(response.body().status){
                        final MyCheckin.CheckinData checkinData = response.body().checkinData.get(0);
                        instance.myCheckinLocationId = response.body().checkinData.get(0).salonLocationData._id;
                        instance.alReadyCheckin = true;
                        if (checkinData.showConfirmScreen) {
                            List<String> servicesname = new ArrayList<String>();
                            for (int i = 0; i < checkinData.services.size(); i++) {
                                servicesname.add(checkinData.services.get(i).serviceName);
                            }
                            // For example, services "Manicure" and "Pedicure" become
                            // "Manicure,Pedicure".
                            String servicesName = TextUtils.join(",", servicesname);
                            Intent intent = new Intent(context, ConfirmNotificationActivity.class);
                            intent.putExtra("salonLocationId", checkinData.salonLocationData._id);
                            intent.putExtra("appointmentsId", checkinData.appointmentId);
                            intent.putExtra("salonName", checkinData.salonLocationData.name);
                            intent.putExtra("service",servicesName);
                            intent.putExtra("bookingTime",checkinData.showConfirmScreenTime);
                            context.startActivity(intent);
                        }
                    } else  {
                        instance.alReadyCheckin = false;
                        instance.myCheckinLocationId = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<MyCheckin> call, Throwable t) {
            }
        });
    }


    /**
     * Sends the device type, the Firebase token and a fixed version string. "appInstall" is set on
     * any HTTP response, because Retrofit calls onResponse for error codes too.
     */
    public void appDownload(Context mContext) {

        HashMap<String, Object> hm = new HashMap<>();
        hm.put("deviceType", "ANDROID");
        hm.put("deviceId", FirebaseInstanceId.getInstance().getToken());
        hm.put("appVersion", "1.4");

        Call<ResponseBody> call = Constants.service.appdownload(hm);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utility.setBooleanPreferences(mContext, "appInstall", true);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Works like appDownload, but always reports allow as "true" and sets "allowLocation" on any
     * HTTP response.
     */
    public void appLocation(Context mContext) {

        HashMap<String, Object> hm = new HashMap<>();
        hm.put("deviceType", "ANDROID");
        hm.put("allow", "true");
        hm.put("deviceId", FirebaseInstanceId.getInstance().getToken());

        Call<ResponseBody> call = Constants.service.appLocation(hm);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utility.setBooleanPreferences(mContext, "allowLocation", true);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


}
