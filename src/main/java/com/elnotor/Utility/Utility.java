/*
 * Collects stateless helpers plus one piece of shared state, the progress dialog currently on
 * screen. Location follows a chain: getUserLocation checks permission, then whether a provider is
 * on, and only then calls getLastLocation. getLastLocation fills UserModel's coordinates, either
 * at once from a cached fix or later from a single update. Permission and settings requests return
 * immediately, and their answers arrive later in the calling activity's callbacks.
 */
package com.elnotor.Utility;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.elnotor.activity.HomeActivity;
import com.elnotor.model.UserModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: preferences, dialogs, keyboard, images, sizes, permissions
 * and location.
 */
public class Utility {
    /**
     * The one preferences file of the app.
     */
    private static final String PREFS_NAME = "elnotor_prefs";
    /**
     * Calling codes by ISO country, for GetCountryZipCode.
     */
    private static final String COUNTRY_CODES = "US1,CA1,IN91,GB44,AU61,NZ64,IE353,DE49,FR33,ES34,IT39,NL31,MX52,BR55,AE971,SG65,ZA27,PH63,PK92,BD880";
    /**
     * The progress dialog on screen, so hideProgressHud can close it without a handle.
     */
    private static ProgressDialog progressDialog;

    /**
     * Missing keys read as false, so a flag that was never set looks the same as one set to false.
     */
    public static boolean getBooleaPreferences(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setBooleanPreferences(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getStringPreferences(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setStringPreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The dialog is shown in the context's window, so the context passed in must be an activity.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a modal progress dialog, replacing one that is still showing.
     */
    public static void showProgressHUD(Context context, String title, String message) {
        // The old dialog is closed first because the static field holds only one. Otherwise the
        // replaced dialog would stay on screen with no handle left to dismiss it.
        hideProgressHud();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // Because it is not cancelable, the back key cannot close it; only hideProgressHud does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no progress dialog is showing.
     */
    public static void hideProgressHud() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the static field does not
        // keep alive the context the dialog was built with.
        progressDialog = null;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token covers the whole window, so this works whichever view holds
        // focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before the pattern is applied.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is null, which is read as offline; a network that is
        // still connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Circular reveal from the centre of the tapped view.
     */
    public static void revealAnimation(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = view.getWidth() / 2;
            int cy = view.getHeight() / 2;
            // The radius is the distance from the centre to a corner, so the circle ends up
            // covering the whole view. For example, a 200 by 100 view gives cx 100, cy 50 and a
            // radius of about 111.8.
            float finalRadius = (float) Math.hypot(cx, cy);
            ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius).start();
        }
    }

    public static DrawableTypeRequest<String> loadImage(String url, Context context) {
        return Glide.with(context).load(url);
    }

    /**
     * As loadImage, with black shown until the image arrives.
     */
    public static DrawableTypeRequest<String> loadBlackImage(String url, Context context) {
        DrawableTypeRequest<String> request = Glide.with(context).load(url);
        request.placeholder(android.R.color.black);
        return request;
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        // The arguments arrive height first and are passed width first, as createScaledBitmap
        // expects. Passing false for filter scales without smoothing.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight() {
        // Uses the system resources, so it needs no context and reports the full display height.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Sizes in pixels.
     */
    public static void setHeightWidth(View view, int width, int height) {
        // The view must already have layout params, which it gets from its parent or from an
        // explicit set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Margins in pixels.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A view whose parent gives plain layout params has no margins and is left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Absolute path of a new .jpg in the shared pictures folder.
     */
    public static String getFilename() {
        // Only the path is built; the file itself is not created. Names come from the millisecond
        // clock, so two calls in the same millisecond return the same path.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        return new File(folder, "nails_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * True when writing to external storage is granted. Otherwise asks for it with
     * HomeActivity.PERMISSION_CALLBACK_CONSTANT and returns false.
     */
    public static boolean ChackPermissionForStorage(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The context must be an Activity or this cast throws. The user's answer arrives later
        // through that activity's permission callback.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                HomeActivity.PERMISSION_CALLBACK_CONSTANT);
        return false;
    }

    /**
     * True when fine and coarse location are granted. Otherwise asks for them with
     * HomeActivity.PERMISSION_CALLBACK_CONSTANT and returns false.
     */
    public static boolean ChackPermissionForLocation(Context context) {
        // Both permissions must be held; if either one is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                HomeActivity.PERMISSION_CALLBACK_CONSTANT);
        return false;
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean checkDeviceLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the user to turn location on. "Settings" opens the location settings for result 102.
     */
    public static void displayPromptForEnablingGPS(final Activity activity, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Location");
        builder.setMessage("Turn on location services to find salons near you.");
        builder.setCancelable(cancelable);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The outcome comes back to the activity's onActivityResult with request code 102.
                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 102);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Puts the last known fix (GPS first, then network) into UserModel. Without one, a single
     * update is asked for and stored when it arrives. Location permission must be granted.
     */
    public static void getLastLocation(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // getLastKnownLocation returns without waiting, and gives null when that provider has no
        // cached fix.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            UserModel.getInstance().userLatitude = location.getLatitude();
            UserModel.getInstance().userLongitude = location.getLongitude();
        } else {
            // The single update uses the network provider when it is enabled and GPS otherwise.
            // When reached through getUserLocation, at least one of the two is known to be on.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // A null looper delivers the callback on the calling thread's looper, so this must run
            // on a thread that has one, such as the main thread. Until the update arrives,
            // UserModel keeps its previous coordinates.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    UserModel.getInstance().userLatitude = location.getLatitude();
                    UserModel.getInstance().userLongitude = location.getLongitude();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, null);
        }
    }

    /**
     * True when location can be read; the coordinates are then being filled in. Otherwise asks for
     * the permission (code 100) or shows the prompt to turn location on (result 102).
     */
    public static boolean getUserLocation(Activity activity) {
        // Each early return leaves UserModel's coordinates unchanged.
        if (!ChackPermissionForLocation(activity)) {
            return false;
        }
        if (!checkDeviceLocationEnable(activity)) {
            displayPromptForEnablingGPS(activity, true);
            return false;
        }
        getLastLocation(activity);
        return true;
    }

    /**
     * Great-circle distance rounded to one decimal: miles for "M", kilometres for "K".
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
        // acos gives the central angle in radians, converted to degrees. Degrees times 60 gives
        // nautical miles, and times 1.1515 gives statute miles. Math.min stops a rounding error
        // that pushes the cosine just above 1 for nearly equal points, which would make acos
        // return NaN.
        dist = Math.toDegrees(Math.acos(Math.min(1.0, dist))) * 60 * 1.1515;
        // Any unit other than "K" leaves the result in miles.
        if (unit.equals("K")) {
            dist = dist * 1.609344;
        }
        // Rounds to one decimal. For example, 12.345 becomes 123.45, Math.round gives 123, and
        // dividing by 10.0 gives 12.3.
        return Math.round(dist * 10) / 10.0;
    }

    /**
     * Current time in UTC, e.g. "2024-05-01T14:03:22Z".
     */
    public static String getCurrentUTC() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Calling code of the SIM's country, or of the locale's country without a SIM; "" when not
     * known.
     */
    public static String GetCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryId = manager.getSimCountryIso();
        // An empty SIM country, as with no SIM, falls back to the device locale's country.
        if (TextUtils.isEmpty(countryId)) {
            countryId = Locale.getDefault().getCountry();
        }
        countryId = countryId.toUpperCase(Locale.US);
        for (String entry : COUNTRY_CODES.split(",")) {
            // Each entry is the two-letter code followed by the calling code, so "IN" matches
            // "IN91" and returns "91". The length check stops an empty id from matching "US1" by
            // prefix and returning "1".
            if (countryId.length() == 2 && entry.startsWith(countryId)) {
                return entry.substring(2);
            }
        }
        return "";
    }
}
