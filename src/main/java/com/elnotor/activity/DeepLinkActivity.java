package com.elnotor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnotor.R;
import com.elnotor.Utility.Utility;
import com.elnotor.model.UserModel;

public class DeepLinkActivity extends AppCompatActivity {
    /**
     * Formatted mobile from a link. It keeps its earlier value, null at first, when a link has no
     * usable number.
     */
    private String strMobile;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        mContext = this;
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        try {
            // Only VIEW intents with data are read. The text after '?' is split on '&', and the
            // pairs are used by position, not by key: the first is stored whole as the location
            // id, and the next three give the value after '='. For ?L1&f=A&l=B&m=… the id is "L1".
            // A link without '?' fails here and falls to the outer catch, so nothing opens.
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                data = data.replace("elnotor://", "");
                String[] str = data.split("\\?");

                String[] params = str[1].split("&");
                UserModel.getInstance().selectedLocationId = params[0];
                // Each missing or malformed pair fails inside its own try, so later pairs are
                // still read, and the matching UserModel field keeps its old value.
                String[] paramsName = new String[0];
                try {
                    paramsName = params[1].split("=");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    UserModel.getInstance().deeplinkUserNameFirst = paramsName[1];

                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] lastName = new String[0];
                try {
                    lastName = params[2].split("=");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    UserModel.getInstance().deeplinkUserNameLast = lastName[1];

                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] Mobile = new String[0];
                try {
                    Mobile = params[3].split("=");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // For 12345678901, the last ten characters are 2345678901, formatted as
                    // (234)567-8901. A value shorter than ten characters throws and is caught,
                    // leaving strMobile unchanged.
                    String mobileValue = Mobile[1];
                    int mobileLength = mobileValue.length();
                    // keep the last 10 digits and format them as (XXX)XXX-XXXX
                    strMobile = mobileValue.substring(mobileLength - 10, mobileLength);
                    strMobile = strMobile.substring(0, 0) + "(" + strMobile.substring(0, 3) + ")" + strMobile.substring(3, 6) + "-" + strMobile.substring(6, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The new, cleared task leaves only the opened screen on the stack. Users who are
                // not logged in are flagged as coming from a link, and this activity is not
                // finished on that path.
                if (Utility.getBooleaPreferences(mContext, "isLogin")) {
                    Intent salonDetailIntent = new Intent(this, SalonDetailActivity.class);
                    salonDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(salonDetailIntent);
                    finish();
                } else {
                    UserModel.getInstance().isFromDeeplink = true;
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    loginIntent.putExtra("mobile", strMobile);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
