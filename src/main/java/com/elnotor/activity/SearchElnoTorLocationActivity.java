/*
 * Shows a paged, sorted list of salon locations fetched from the server, with text search,
 * pull-to-refresh and a banner for turning on device location. Every load goes through
 * getLocations. It requests one page and, in its callback, appends the rows to locationModels,
 * re-sorts the whole list by distance when locationEnable is set or by name otherwise, and pushes
 * the list to the adapter. The scroll, refresh and search listeners share currentPage, isLoading,
 * isLocationEmpty and listSearchText with that callback. A new search or refresh resets the list
 * and page before asking for page "0", and scrolling to the bottom asks for the next page.
 * onResume decides locationEnable and rebuilds the adapter shortly after.
 */
package com.elnotor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.adapter.SearchElnoTorLocationAdapter;
import com.elnotor.databinding.ActivitySearchLocationBinding;
import com.elnotor.model.Location;
import com.elnotor.model.Location.LocationData;
import com.elnotor.model.UserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SearchElnoTorLocationActivity used for Search current location
 * <p>
 * Responsibility of this class is :
 * 1: Fetch current location.
 * 2: Search Polish me locations.
 */

public class SearchElnoTorLocationActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SearchElnoTorLocationA";

    private ActivitySearchLocationBinding binding;
    private Context mContext;
    private Call<Location> call;
    /**
     * Static, so its value outlives this activity and is shared by every instance. onResume and
     * the location permission callbacks set it, and the response callback reads it to choose
     * between distance and name order.
     */
    public static boolean locationEnable;
    /**
     * Holds the rows of every page fetched since the last reset. Each reset assigns a new list
     * rather than clearing this one, and notifyAdapterMethod builds the adapter over whichever
     * list is current.
     */
    private ArrayList<LocationData> locationModels;
    private SearchElnoTorLocationAdapter elnoTorLocationAdapter;
    /**
     * Guards scroll paging. getLocations clears it when each request starts, and only a response
     * with at least one row sets it back. After an empty page, a server error or a failure,
     * scrolling asks for nothing more until a refresh or search gets rows again.
     */
    private boolean isLoading = true;
    /**
     * The page to ask for on the next scroll; it starts at 0 and grows by one per non-empty
     * response. For example, page "0" returning rows makes it 1, so the next scroll to the bottom
     * requests "1".
     */
    private int currentPage = 0;
    /**
     * Set when a search returns no results; while set, scroll paging is ignored and pull-to-refresh
     * only stops its spinner.
     */
    private boolean isLocationEmpty = false;
    /**
     * The search text of the list on screen, or "" for the unfiltered listing. Each page "0"
     * request sets it, and scroll paging asks for the next page of the same search.
     */
    private String listSearchText = "";
    private MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_location);

        mContext = this;

        overridePendingTransition(R.anim.activity_in_up, R.anim.activity_out_up);

        locationModels = new ArrayList<>();

        // The first, unfiltered page is requested right away; onResume builds the adapter over
        // locationModels afterwards.
        getLocations(false, "", "0");

        String strHeader = getIntent().getStringExtra("headerText");

        // The back button label is replaced only when headerText is not empty; SignUpActivity
        // passes "Back to Home" here.
        if (!strHeader.equalsIgnoreCase("")){
            binding.backToDashBoard.setText(strHeader);
        }
        mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        binding.locationEnableView.setOnClickListener(this);
        binding.editSearch.setOnClickListener(this);
        binding.btnSendEmail.setOnClickListener(this);
        binding.btnBackToHomeBar.setOnClickListener(this);

        binding.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the unfiltered list from page 0, which also drops any search
                // in effect because listSearchText becomes empty. currentPage is reset after the
                // call is queued, but the response that increments it always comes later.
                if (!isLocationEmpty) {
                    locationModels = new ArrayList<>();
                    getLocations(false, "", "0");
                    currentPage = 0;
                } else {
                    // After a search with no results, a refresh does nothing but stop the spinner.
                    binding.swipeLayout.setRefreshing(false);
                }

            }
        });

        binding.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Load the next page once the user scrolls down to the bottom
                if (scrollY > 0) {
                    if (isLoading) {
                        // Bottom test: the offset has reached the content height minus the
                        // viewport height. For example, 3000 px of content in a 1200 px view
                        // triggers at scrollY >= 1800.
                        if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) {
                            // Only downward movement triggers a request.
                            if (scrollY > oldScrollY) {
                                if (!isLocationEmpty) {
                                    // Asks for the next page of the search on screen; a non-empty
                                    // listSearchText makes it a filtered request for the same
                                    // text.
                                    getLocations(!listSearchText.isEmpty(), listSearchText, "" + currentPage);
                                }
                            }

                        }
                    }
                }
            }
        });

        binding.editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On Enter key-down a new search starts from page 0. Blank text shows a toast and
                // consumes the key; otherwise the method returns false, so the key event still
                // reaches the field's default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (binding.editSearch.getText().toString().trim().isEmpty()) {
                        Toast.makeText(mContext, "Please enter some text!", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // Both callbacks of getLocations hide this HUD.
                    Utility.showProgressHUD(mContext, "Please wait...", "");

                    locationModels = new ArrayList<>();
                    currentPage = 0;

                    getLocations(true, binding.editSearch.getText().toString().trim(), "0");

                    Utility.hideSoftKeyboard(SearchElnoTorLocationActivity.this);
                }
                return false;
            }
        });
    }

    private void notifyAdapterMethod() {
        // Installs a fresh vertical layout manager, animator and adapter over the current
        // locationModels. onResume calls this on every resume, so the adapter is replaced each
        // time.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        elnoTorLocationAdapter = new SearchElnoTorLocationAdapter(mContext, locationModels);
        binding.recyclerView.setAdapter(elnoTorLocationAdapter);
    }

    /**
     * Used to fetch polish me locations
     *
     * @param isFilter   is used for getting searched value.
     * @param searchText text to search for.
     * @param count      page number to fetch.
     */
    private void getLocations(boolean isFilter, String searchText, String count) {
        // Cleared before the request so that scroll events arriving while it is in flight cannot
        // queue the same page twice.
        isLoading = false;
        // Only a page "0" request records its search text, so later scroll pages keep asking for
        // the text of the first page.
        if (count.equals("0")) {
            listSearchText = searchText;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        // Logged-in users send their user id and guests send null. The search argument is the text
        // only for filtered calls and null otherwise, and only filtered calls are tracked in
        // Mixpanel.
        if (Utility.getBooleaPreferences(mContext, "isLogin")) {
            if (isFilter) {
                mixpanel.track("Search In Salon List");
                call = Constants.service.getSearchLocation(UserModel.getInstance().userId, count, searchText);
            } else {
                call = Constants.service.getSearchLocation(UserModel.getInstance().userId, count, null);
            }
        } else {
            if (isFilter) {
                mixpanel.track("Search In Salon List");
                call = Constants.service.getSearchLocation(null, count, searchText);
            } else {
                call = Constants.service.getSearchLocation(null, count, null);
            }
        }

        // Retrofit delivers these callbacks on the main thread, so they can touch the views and
        // the shared fields directly.
        call.enqueue(new Callback<Location>() {
            @Override
            public void onResponse(Call<Location> call, Response<Location> response) {
                binding.progressBar.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                Utility.hideProgressHud();
                if (response.isSuccessful()) {
                    // On a non-empty page the counter advances, the rows are appended and the
                    // whole list is re-sorted, not just the new page. As a result, rows from later
                    // pages can move above earlier ones.
                    if (response.body().locationData.size() > 0) {
                        currentPage = currentPage + 1;
                        locationModels.addAll(response.body().locationData);
                        if (locationEnable) {
                            // Distances are recomputed for every row, old and new, from the user's
                            // current stored position.
                            for (int i = 0; i < locationModels.size(); i++) {
                                locationModels.get(i).distance = getDistance(locationModels.get(i).geo);
                            }

                            Collections.sort(locationModels, new LocationDistanceComparator());

                        } else {
                            Collections.sort(locationModels, new LocationNameComparator());
                        }
                        binding.sendEmailView.setVisibility(View.GONE);
                        isLoading = true;
                        // Any exception from the adapter is printed and ignored. This includes the
                        // adapter not existing yet before onResume builds it.
                        try {
                            elnoTorLocationAdapter.notifyDataChanged(locationModels);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isLocationEmpty = false;

                    } else if (!searchText.equalsIgnoreCase("") && locationModels.isEmpty()) {
                        binding.sendEmailView.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                        isLocationEmpty = true;
                    }
                    binding.swipeLayout.setRefreshing(false);
                } else {
                    binding.swipeLayout.setRefreshing(false);
                    Toast.makeText(mContext, "Server error", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<Location> call, Throwable t) {
                // A network failure shows no message; it only stops the spinners, and isLoading
                // stays false.
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeLayout.setRefreshing(false);
                Utility.hideProgressHud();
            }
        });
    }

    /**
     * Used to calculate distance between two locations.
     *
     * @param geo longitude and latitude list.
     * @return the distance as text, or an empty string when geo is null.
     */
    private static String getDistance(List<Double> geo) {
        String distance = "";
        // geo is read with index 1 as latitude and index 0 as longitude, matching the order used
        // for the user's position. The result is turned into text so it can be stored in distance
        // and parsed back by LocationDistanceComparator.
        if (geo != null)
            distance = Utility.distance(
                    UserModel.getInstance().userLatitude,
                    UserModel.getInstance().userLongitude,
                    geo.get(1), geo.get(0),
                    "M") + "";
        return distance;
    }

    @Override
    public void onClick(View v) {

        if (v == binding.btnBackToHomeBar) {
            // Goes to the dashboard only when the flag set by SignUpActivity is on and the user is
            // logged in; the flag is then cleared so this happens once. In every case this screen
            // finishes.
            if (UserModel.getInstance().loginFromModelHand && Utility.getBooleaPreferences(mContext, "isLogin")) {
                UserModel.getInstance().loginFromModelHand = false;
                Intent intent = new Intent(this, PolishDashBoardActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }

        }

        if (v == binding.btnSendEmail) {
            sendEmail();
        }

        if (v == binding.locationEnableView) {
            mixpanel.track("Enable Location");
            getCurrentLocation();
        }


    }

    private void sendEmail() {
        // Opens a chooser for any app that handles plain-text ACTION_SEND, with the support
        // recipient filled in and an empty subject and body.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        emailIntent.setType("text/plain");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the slide-down animation for leaving, mirroring the slide-up set in onCreate.
        overridePendingTransition(R.anim.activity_in_down, R.anim.activity_out_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the back button, this checks only loginFromModelHand and not the login
        // preference.
        if (UserModel.getInstance().loginFromModelHand) {
            UserModel.getInstance().loginFromModelHand = false;
            Intent intent = new Intent(this, PolishDashBoardActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Location counts as on only when the device setting is enabled and both fine and coarse
        // permissions are granted. This decides whether the enable banner shows and sets
        // locationEnable for the next sort.
        if (Utility.checkDeviceLocationEnable(this) &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            binding.locationEnableView.setVisibility(View.GONE);

            locationEnable = true;
            Utility.getLastLocation(this);
        } else {
            binding.locationEnableView.setVisibility(View.VISIBLE);
            locationEnable = false;
        }

        // The adapter is rebuilt 70 ms after every resume, over whatever locationModels holds at
        // that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyAdapterMethod();
            }
        }, 70);
    }

    public void getCurrentLocation() {

        // The GPS prompt is shown only when Utility.ChackPermissionForLocation returns true.
        if (Utility.ChackPermissionForLocation(mContext))
            Utility.displayPromptForEnablingGPS(this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 102, if location is now usable, the list is reloaded from page 0 so its rows
        // come back sorted by distance. locationEnable is set after the call is queued, which
        // works because only the response callback reads it.
        if (requestCode == 102) {

            if (Utility.checkDeviceLocationEnable(this) && Utility.ChackPermissionForLocation(mContext)) {
                Utility.getLastLocation(this);
                locationModels = new ArrayList<>();
                currentPage = 0;
                getLocations(false, "", "0");
                locationEnable = true;
                binding.locationEnableView.setVisibility(View.GONE);

                // appLocation is called only while the allowLocation preference is false.
                if (!Utility.getBooleaPreferences(mContext, "allowLocation"))
                    UserModel.getInstance().appLocation(mContext);

            } else {
                Utility.displayPromptForEnablingGPS(this, false);
                binding.locationEnableView.setVisibility(View.VISIBLE);
                locationEnable = false;
            }

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == HomeActivity.PERMISSION_CALLBACK_CONSTANT) {

            // Only the first grant result is checked. With a grant and device location on, the
            // reload is posted 200 ms later while the banner is hidden at once; otherwise
            // locationEnable is cleared and the GPS prompt is shown again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && Utility.checkDeviceLocationEnable(this)) {
                Utility.getLastLocation(this);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationModels = new ArrayList<>();
                        currentPage = 0;
                        getLocations(false, "", "0");
                        locationEnable = true;
                    }
                }, 200);
                binding.locationEnableView.setVisibility(View.GONE);

                if (!Utility.getBooleaPreferences(mContext, "allowLocation"))
                    UserModel.getInstance().appLocation(mContext);

            } else {
                locationEnable = false;
                Utility.displayPromptForEnablingGPS(this, false);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends any queued Mixpanel events before the activity goes away.
        mixpanel.flush();
    }

    /**
     * Comparator to sort the list of object in Increasing order of location distance.
     */
    public class LocationDistanceComparator implements Comparator<LocationData> {

        /**
         * Compares parsed numbers rather than strings, so "9.5" sorts before "12". An empty distance,
         * from a location without geo, sorts last.
         */
        public int compare(LocationData left, LocationData right) {

            Double l = left.distance.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(left.distance);
            Double r = right.distance.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(right.distance);
            return l.compareTo(r);
        }
    }

    /**
     * Comparator to sort the list of object in Increasing order of name.
     */
    public class LocationNameComparator implements Comparator<LocationData> {

        public int compare(LocationData left, LocationData right) {

            // String.compareTo is case-sensitive, so uppercase initials sort before lowercase
            // ones; for example "Zeta" comes before "alpha".
            return left.name.compareTo(right.name);
        }
    }

}
