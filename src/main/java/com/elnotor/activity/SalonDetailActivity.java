/*
 * Shows one salon location with its name, hours, photo and color collection, and lets the user
 * filter that collection by brand or tag, call the salon, get directions, check in, or open an
 * appointment date picker. onCreate starts separate Retrofit requests for the location detail, the
 * services, the tags and the brands, all keyed by UserModel's selectedLocationId. Each callback
 * writes into the binding and into shared fields such as locationDetail, isOpenSalon, geo and
 * colorBrandNames. Local broadcasts tie outside code back in: "changeFilterCount" recomputes the
 * chosen brand ids, "selectTime" swaps the bottom buttons for the checked-in strip, and
 * "instantCheckin" opens the check-in sheet. The check-in sheet reads the static servicesList and
 * tempServiceTypeList and posts one check-in request built from them.
 */
package com.elnotor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.adapter.ColorFilterAdapter;
import com.elnotor.adapter.SalonColorCollectionAdapter;
import com.elnotor.adapter.ServiceTimeAdapter;
import com.elnotor.adapter.ServicesListAdapter;
import com.elnotor.adapter.TagAdapter;
import com.elnotor.databinding.ActivitySalonDetailBinding;
import com.elnotor.model.Brand;
import com.elnotor.model.BrandName;
import com.elnotor.model.CheckinAppointment;
import com.elnotor.model.Location;
import com.elnotor.model.LocationDetail;
import com.elnotor.model.ElnoTorServices;
import com.elnotor.model.Setting;
import com.elnotor.model.Tags;
import com.elnotor.model.UserModel;
import com.elnotor.widget.calendar.DateAndTimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalonDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One process-wide list of the salon's services. Every onCreate replaces it with an empty
     * list, and getSalonServices then appends the server's entries to it.
     */
    public static ArrayList<ElnoTorServices.SalonService> servicesList;
    /**
     * The services picked on the check-in sheet. This class only resets and reads it: a check-in
     * is refused while it is empty, and its entries are sent as "services".
     */
    public static List<ElnoTorServices.SalonService> tempServiceTypeList;
    /**
     * Request code for the CALL_PHONE request. Its result is handled in
     * onRequestPermissionsResult, which opens the call prompt when the permission is granted.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * A result with this request code opens directions when the permission is granted and device
     * location is on.
     */
    private static final int LOCATION_PERMISSIONS = 100;
    private static final String TAG = "SalonDetailActivity";
    private ActivitySalonDetailBinding binding;
    private Animation slide_down;
    private Animation slide_up;
    private Context mContext;
    private List<Double> geo;
    /**
     * Filled from the location detail response. It stays null until that response arrives with
     * photos.
     */
    private String salonPhoneNumber;
    private String salonName = "";
    /**
     * Gates ChekinMethod. The full detail response sets it, and so do the tag-filter and
     * brand-filter responses, so the latest of those wins.
     */
    private boolean isOpenSalon;
    private List<Setting.CheckInServiceTime> serviceTimeList;
    private Location.LocationData locationData;
    /**
     * The last full detail response. Check-in sends its id as salonLocationId, so a check-in needs
     * this response to have arrived.
     */
    private LocationDetail.LocationDetailData locationDetail;
    private DateAndTimePickerDialog.Builder singleBuilder;
    /**
     * The number of minutes sent with a check-in. It is 0 until a time option is tapped on the
     * open sheet.
     */
    private int checkInInMinutes = 0;
    private List<BrandName> colorBrandNames;
    private ColorFilterAdapter colorFilterAdapter;
    /**
     * Number of selected brands, recomputed by receiver on each "changeFilterCount" broadcast.
     */
    private int count;
    /**
     * Comma-joined ids of the selected brands. An empty string means no brand filter, and closing
     * the filter sheet then sends null.
     */
    private String allIds = "";
    private ArrayList<Tags.TagsList> tagArrayLists;
    /**
     * Ids of the selected tags, in the order they were tapped. They are joined with commas for
     * getLocationColorByTag.
     */
    private List<String> tagIds;
    /**
     * Server message kept from a brand response with a false status. It is shown in the filter
     * sheet when no brands are listed.
     */
    private String noBrand;
    private MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before anything below touches its views, including the click
        // listeners and the RecyclerView setup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_salon_detail);
        overridePendingTransition(R.anim.fragment_slide_left_enter,
                R.anim.fragment_slide_left_exit);
        mContext = this;
        locationData = UserModel.getInstance().locationDetial;
        tagIds = new ArrayList<>();
        mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        mixpanel.track("Salon");
        // Cleared here so nothing chosen in an earlier instance of this activity carries into this
        // one.
        tempServiceTypeList = new ArrayList<>();
        binding.btnCall.setOnClickListener(this);
        binding.tvDirection.setOnClickListener(this);
        binding.btnCheckin.setOnClickListener(this);
        binding.btnBookAppointment.setOnClickListener(this);
        binding.imageViewBack.setOnClickListener(this);
        binding.textFilter.setOnClickListener(this);
        binding.btnCloseFilter.setOnClickListener(this);


        // Must be emptied before getSalonServices runs, because that method appends rather than
        // replaces.
        servicesList = new ArrayList<>();
        colorBrandNames = new ArrayList<>();
        binding.rvSalonCollection.setHasFixedSize(true);
        binding.rvSalonCollection.setLayoutManager(new LinearLayoutManager(mContext));
        getLocationFromLocationId();
        String selectId = UserModel.getInstance().selectedLocationId;
        String myCheckinId = UserModel.getInstance().myCheckinLocationId;
        // When the user is already checked in at this location, the strip shows instead of the
        // check-in and appointment buttons. The location detail response can later hide the
        // buttons again, but it never re-shows them while the strip is visible.
        if (selectId.equalsIgnoreCase(myCheckinId)) {
            binding.bottomButton.setVisibility(View.GONE);
            binding.ivCheckInStrip.setVisibility(View.VISIBLE);
        } else {
            binding.bottomButton.setVisibility(View.VISIBLE);
            binding.ivCheckInStrip.setVisibility(View.GONE);
        }
        getSalonServices(UserModel.getInstance().selectedLocationId);
        binding.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The brand list is replaced before refetching because getAllBrandByLocationId
                // appends with addAll, and reusing the old list would duplicate every brand. The
                // label and the brand ids go back to none because the new list has no selections.
                colorBrandNames = new ArrayList<>();
                allIds = "";
                binding.textFilter.setText("Brands");
                getLocationFromLocationId();
                getAllBrandByLocationId();
                getAllTags();
                tagIds = new ArrayList<>();
            }
        });
        getAllTags();
        getAllBrandByLocationId();
        // Each receiver is unregistered before it is registered, so it is only registered once.
        // LocalBroadcastManager ignores an unregister for a receiver it does not hold.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("changeFilterCount"));

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter("selectTime"));

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(checkinBroadCast);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(checkinBroadCast, new IntentFilter("instantCheckin"));
        // Reload the settings when the app photos have not been downloaded yet
        if (UserModel.getInstance().appPhotos.size() == 0) {
            SplashActivity.settingMethod();
        }
    }


    /**
     * Loads every tag into a horizontal list. A tap on a tag adds or removes its id according to
     * the tag's selected flag at the time of the click, and then refetches the collection for all
     * selected tags together. For example, selecting tags a and b sends "a,b", and then
     * deselecting a sends "b".
     */
    private void getAllTags() {
        Call<Tags> callTags = Constants.service.getAllTags();
        callTags.enqueue(new Callback<Tags>() {
            @Override
            public void onResponse(Call<Tags> call, Response<Tags> response) {
                // The shared tag cache is reset on every response, even a failed one, before the
                // new tags are read.
                Constants.tempTagsLists = new ArrayList<>();
                tagArrayLists = new ArrayList<>();
                if (response.isSuccessful()) {
                    tagArrayLists.addAll(response.body().tagsLists);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    binding.tagRecyclerView.setLayoutManager(linearLayoutManager);
                    final TagAdapter tagAdapter = new TagAdapter(mContext, tagArrayLists);
                    binding.tagRecyclerView.setAdapter(tagAdapter);
                    tagAdapter.setOnItemClickListener(new TagAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // remove(Object) drops the matching id string. It does not remove by
                            // position.
                            if (tagArrayLists.get(position).isSelected())
                                tagIds.add(tagArrayLists.get(position)._id);
                            else
                                tagIds.remove(tagArrayLists.get(position)._id);

                            // An empty tagIds list joins to "", and that empty value is what
                            // triggers the fallback below.
                            String tagFilterIds = TextUtils.join(",", tagIds);
                            Call<LocationDetail> callColorTag = Constants.service.getLocationColorByTag(UserModel.getInstance().selectedLocationId,
                                    tagFilterIds, UserModel.getInstance().userId);
                            callColorTag.enqueue(new Callback<LocationDetail>() {
                                @Override
                                public void onResponse(Call<LocationDetail> call, Response<LocationDetail> response) {
                                    // A successful reply replaces the collection adapter and
                                    // refreshes isOpenSalon from the same response.
                                    if (response.isSuccessful() && response.body().status) {
                                        SalonColorCollectionAdapter salonCollectionAdapter = new SalonColorCollectionAdapter(mContext,
                                                response.body().locationDetailDatas.customCollection);
                                        binding.rvSalonCollection.setAdapter(salonCollectionAdapter);
                                        salonCollectionAdapter.notifyDataSetChanged();
                                        isOpenSalon = response.body().locationDetailDatas.openclose.isOpen;
                                    } else {
                                        // When the reply fails or has a false status and no tag is
                                        // selected, the unfiltered detail is reloaded with no
                                        // brand ids. With tags still selected, the current list
                                        // stays on screen.
                                        if (tagFilterIds.equalsIgnoreCase("")) {
                                            getFilterLocationData(UserModel.getInstance().selectedLocationId, null);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<LocationDetail> call, Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Tags> call, Throwable t) {
            }
        });
    }


    /**
     * Appends the location's brands to colorBrandNames, which the filter sheet and receiver both
     * read. On a false status the server message is kept in noBrand and shown as a toast. Network
     * failures are ignored, so the brand list simply stays empty.
     */
    private void getAllBrandByLocationId() {
        Call<Brand> brandCall = Constants.service.getColorBrand(UserModel.getInstance().access_Token,
                UserModel.getInstance().selectedLocationId);
        brandCall.enqueue(new Callback<Brand>() {
            @Override
            public void onResponse(Call<Brand> call, Response<Brand> response) {
                if (response.isSuccessful()) {
                    if (response.body().status) {
                        colorBrandNames.addAll(response.body().brandNameList);
                        // The filter sheet builds its own adapter over this same colorBrandNames
                        // list when it opens.
                        colorFilterAdapter = new ColorFilterAdapter(colorBrandNames, mContext);
                        colorFilterAdapter.notifyDataSetChanged();
                    } else {
                        noBrand = response.body().massage;
                        Toast.makeText(mContext, "" + response.body().massage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Brand> call, Throwable t) {

            }
        });


    }

    /**
     * Fetches the full detail for the selected location and fills the header, photo, hours,
     * coordinates and unfiltered collection. It does nothing when selectedLocationId is null. The
     * user id is sent only when the "isLogin" preference is true. Both success and failure clear
     * the progress bar and the swipe-refresh indicator.
     */
    private void getLocationFromLocationId() {
        try {
            if (UserModel.getInstance().selectedLocationId != null) {
                Call<LocationDetail> locationDetailCall;
                if (Utility.getBooleaPreferences(mContext, "isLogin")) {
                    locationDetailCall = Constants.service.getLocationDetails(UserModel.getInstance().selectedLocationId
                            , null, UserModel.getInstance().userId);
                } else {
                    locationDetailCall = Constants.service.getLocationDetails(UserModel.getInstance().selectedLocationId, null, null);
                }
                locationDetailCall.enqueue(new Callback<LocationDetail>() {
                    @Override
                    public void onResponse(Call<LocationDetail> call, Response<LocationDetail> response) {
                        binding.colorProgressBar.setVisibility(View.GONE);
                        binding.swipeLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            locationDetail = response.body().locationDetailDatas;
                            // If the server reports a check-in or appointment here, the buttons
                            // are hidden. Otherwise they are shown only when the checked-in strip
                            // isn't already visible.
                            if (locationDetail.checkinAppointmentStatus) {
                                binding.bottomButton.setVisibility(View.GONE);
                            } else {
                                if (binding.ivCheckInStrip.getVisibility() != View.VISIBLE) {
                                    binding.bottomButton.setVisibility(View.VISIBLE);
                                }
                            }
                            // The header fields are filled only when the photos list is present.
                            // With no photos, only the placeholder image is set.
                            if (locationDetail.photos != null) {
                                salonName = locationDetail.name;
                                mixpanel.track("" + salonName);
                                salonPhoneNumber = locationDetail.salonPhone;
                                isOpenSalon = locationDetail.openclose.isOpen;
                                // Every hyphen becomes "to". For example, "10:00-18:00" becomes
                                // "10:00to18:00", which is displayed as "Open from 10:00to18:00".
                                String hours = locationDetail.hours.replace("-", "to");
                                binding.tvSalonName.setText("" + salonName);
                                binding.tvSalonTime.setText("Open from " + hours);
                                // The displayed texts are stored in UserModel. The check-in
                                // success path later reads salonName from UserModel for the
                                // analytics profile.
                                UserModel.getInstance().salonTime = binding.tvSalonTime.getText().toString();
                                UserModel.getInstance().salonName = binding.tvSalonName.getText().toString();
                                try {
                                    // The first photo is loaded into the header. An empty photos
                                    // list throws at get(0), and the catch below absorbs it.
                                    Glide.with(mContext)
                                            .load(locationDetail.photos.get(0).url)
                                            .listener(new RequestListener<String, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    binding.progressBar.setVisibility(View.GONE);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                                               boolean isFromMemoryCache, boolean isFirstResource) {
                                                    binding.progressBar.setVisibility(View.GONE);

                                                    return false;
                                                }
                                            })
                                            .into(binding.imageSalonProfile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                binding.imageSalonProfile.setImageDrawable(getResources().getDrawable(R.drawable.back_image));

                            }
                            // Coordinates are replaced only when present, so an earlier value
                            // survives a response that lacks them.
                            if (locationDetail.geo != null) {
                                geo = locationDetail.geo;
                            }
                            // On refresh this puts back the unfiltered collection, replacing any
                            // tag or brand filtered view.
                            if (locationDetail.customCollection != null) {
                                SalonColorCollectionAdapter salonCollectionAdapter = new SalonColorCollectionAdapter(mContext,
                                        locationDetail.customCollection);
                                binding.rvSalonCollection.setAdapter(salonCollectionAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LocationDetail> call, Throwable t) {
                        binding.colorProgressBar.setVisibility(View.GONE);
                        binding.swipeLayout.setRefreshing(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view with one bound view by identity. The separate ifs
        // are evaluated one after another, and the view matches at most one of them.
        if (view == binding.btnCall) {
            mixpanel.track("Salon-call");
            Utility.revealAnimation(binding.btnCall);
            // With the permission already granted, the confirm dialog opens straight away.
            // Otherwise the system asks, and onRequestPermissionsResult opens the dialog if the
            // user grants it.
            int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                callMethod(salonPhoneNumber);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE},
                        REQUEST_PERMISSIONS);
            }
        }
        if (view == binding.tvDirection) {
            mixpanel.track("Salon-directions");
            Utility.revealAnimation(binding.tvDirection);
            // Maps opens only when Utility.getUserLocation returns true. The start point is read
            // from UserModel 70 ms later, when the delayed runnable runs.
            if (Utility.getUserLocation(this)) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The start is written as userLatitude,userLongitude, and the
                            // destination as geo index 1 then index 0. For example, geo [34.78,
                            // 32.08] with a user at 32.1, 34.8 gives
                            // saddr=32.1,34.8+&daddr=32.08,34.78. If geo is null or has fewer than
                            // two entries, the exception is caught and no map opens.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr="
                                            + UserModel.getInstance().userLatitude + ","
                                            + UserModel.getInstance().userLongitude + "+&daddr="
                                            + geo.get(1) + "," + geo.get(0)));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },70);
            }
        }

        if (view == binding.btnCheckin) {
            ChekinMethod();
        }
        if (view == binding.imageViewBack) {
            // A screen reached from a deep link starts the dashboard before finishing. The flag is
            // cleared first, so the dashboard is started only once.
            if (UserModel.getInstance().isFromDeeplink) {
                UserModel.getInstance().isFromDeeplink = false;
                Intent intent = new Intent(this, PolishDashBoardActivity.class);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit);
        }
        if (view == binding.textFilter) {
            // Applying anim to layout
            mixpanel.track("Salon-Tap-On-Filter");
            // The sheet height grows with the brand count, using a factor that depends on screen
            // height, and is capped at 70% of the screen height. For example, with a 1920 px
            // screen and 10 brands, (10+2)*115 = 1380 is over the cap of 1344, so the sheet gets
            // 1344. With a 1280 px screen and 3 brands it gets 5*75 = 375.
            int height = 80;
            if (Utility.getScreenHeight() <= 1280) {
                height = (colorBrandNames.size() + 2) * 75;
            } else if (Utility.getScreenHeight() <= 1920) {
                height = (colorBrandNames.size() + 2) * 115;
            } else if (Utility.getScreenHeight() > 1920)
                height = (colorBrandNames.size() + 1) * 150;


            if (height > (70 * Utility.getScreenHeight()) / 100.0f) {

                height = (int) ((70 * Utility.getScreenHeight()) / 100.0f);

            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    height);
            binding.colorfilterRecycler.setLayoutParams(lp);
            binding.filterSheet.setVisibility(View.VISIBLE);
            // The filter label is disabled while the sheet is open so it can't be opened twice.
            // The close button enables it again.
            binding.textFilter.setEnabled(false);
            binding.colorfilterRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            binding.colorfilterRecycler.setHasFixedSize(true);
            // A fresh adapter over the same BrandName objects keeps earlier selections, because
            // each item carries its own selected flag.
            colorFilterAdapter = new ColorFilterAdapter(colorBrandNames, mContext);
            binding.colorfilterRecycler.setAdapter(colorFilterAdapter);
            slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.animate_slide_down);
            binding.filterSheet.startAnimation(slide_down);
            // With no brands, the server's message from the brand request is shown in the empty
            // sheet.
            if (colorBrandNames.size() == 0) {
                binding.lblNoBrandText.setVisibility(View.VISIBLE);
                binding.lblNoBrandText.setText(noBrand);
            } else {
                binding.lblNoBrandText.setVisibility(View.GONE);
            }
        }

        if (view == binding.btnCloseFilter) {
            slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.animate_slide_up);
            binding.filterSheet.startAnimation(slide_up);
            // The sheet is set to GONE as soon as the slide-up starts.
            binding.filterSheet.setVisibility(View.GONE);
            binding.textFilter.setEnabled(true);
            // Every close reloads the collection, filtered by the selected brand ids, or
            // unfiltered when none are selected, even if nothing changed.
            if (allIds.equalsIgnoreCase("")) {
                getFilterLocationData(UserModel.getInstance().selectedLocationId, null);
            } else {
                getFilterLocationData(UserModel.getInstance().selectedLocationId, allIds);
            }
        }

        if (view == binding.btnBookAppointment) {
            mixpanel.track("Salon-tap-on-Book Appointment");
            // A signed-in user who is not checked in anywhere gets the date picker, with today as
            // both its earliest and its default date. Anyone not signed in is sent to login, with
            // the loginFromModelHand flag set and the extra marking this screen as the source.
            if (Utility.getBooleaPreferences(mContext, "isLogin")) {
                if (!UserModel.getInstance().alReadyCheckin) {
                    // Any services picked on an earlier sheet are dropped before the picker opens.
                    tempServiceTypeList = new ArrayList<>();
                    Utility.revealAnimation(binding.btnBookAppointment);
                    Calendar calendar = Calendar.getInstance();
                    Date defaultDate = calendar.getTime();
                    singleBuilder = new DateAndTimePickerDialog.Builder(mContext).bottomSheet().curved().minDateRange
                            (defaultDate).defaultDate(defaultDate).
                            displayHours(true).displayMinutes(true)
                            .displayDays(true);
                    singleBuilder.display();
                }else{
                    openDialog("alreadyCheckedIn","You are already check-In","You are unable to check-In to this\n" +
                            "location because you are already\n" +
                            "checked into another location.\n" +
                            "Please cancel the other appointment first to proceed with this check-in","Ok");
                }
            } else {
                UserModel.getInstance().loginFromModelHand = true;
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isFromSalonDetail", true);
                startActivity(intent);
            }

        }
    }

    /**
     * Checks three guards in order: the salon is open, the user is signed in, and the user is not
     * already checked in. Each failing guard shows its own dialog or opens login. When all pass, a
     * bottom sheet lists the services and the time options. Its confirm button posts the check-in
     * and, on success, marks the user as checked in here.
     */
    private void ChekinMethod() {
        mixpanel.track("Salon-check-in button");
        if (isOpenSalon) {
            if (Utility.getBooleaPreferences(mContext, "isLogin")) {
                if (!UserModel.getInstance().alReadyCheckin) {
                    // The selected services, the chosen time and the time options are reset each
                    // time the sheet opens, so a cancelled attempt leaves nothing behind.
                    tempServiceTypeList = new ArrayList<>();
                    checkInInMinutes = 0;
                    serviceTimeList = new ArrayList<>();
                    // The sheet's adapter gets its own copy of the time options held in UserModel.
                    serviceTimeList.addAll(UserModel.getInstance().serviceTimeList);
                    final Dialog d = new BottomSheetDialog(this);
                    d.setContentView(R.layout.checkin_layout);
                    RecyclerView rvServicesType = (RecyclerView) d.findViewById(R.id.rvServicesType);
                    RecyclerView rvServicesTime = (RecyclerView) d.findViewById(R.id.rvServicesTime);
                    rvServicesTime.setLayoutManager(new LinearLayoutManager(mContext));
                    rvServicesTime.setHasFixedSize(true);
                    ServiceTimeAdapter serviceTimeAdapter = new ServiceTimeAdapter(serviceTimeList, mContext);
                    rvServicesTime.setAdapter(serviceTimeAdapter);
                    // This also clears every service's selected flag, so the new sheet opens with
                    // nothing chosen.
                    setServicesList(rvServicesType);
                    serviceTimeAdapter.setOnItemClickListener(new ServiceTimeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The chosen time must be a decimal integer string; for example, "15"
                            // gives 15, and anything else throws NumberFormatException. If no time
                            // is tapped on this sheet, 0 is sent.
                            checkInInMinutes = Integer.valueOf(serviceTimeList.get(position).time);
                        }
                    });
                    d.findViewById(R.id.btnCheckInSalon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tempServiceTypeList.size() != 0) {
                                final Dialog bookingConfirmedDialog;
                                // The check-in sheet closes and a progress HUD shows before the
                                // request is sent. Every reply, success or failure, hides the HUD.
                                d.cancel();
                                Utility.showProgressHUD(mContext, "", "Please wait..");
                                bookingConfirmedDialog = new BottomSheetDialog(SalonDetailActivity.this);
                                bookingConfirmedDialog.setContentView(R.layout.layout_booking_confirmed);
                                View bookingConfirmedView = bookingConfirmedDialog.findViewById(R.id.layoutbookingConfirmed);
                                // The confirmation sheet's peek height is set to the full screen
                                // height, and its parent is made transparent, so the whole layout
                                // shows when it opens.
                                BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) bookingConfirmedView.getParent());
                                mBehavior.setPeekHeight(Utility.getScreenHeight());
                                ((View) bookingConfirmedView.getParent()).setBackgroundColor(SalonDetailActivity.this.getResources().getColor(android.R.color.transparent));
                                bookingConfirmedDialog.setCancelable(true);
                                // The request body: the location id from locationDetail, the
                                // user's time zone, the current UTC time from Utility, the chosen
                                // minutes, isAppointment set to false, and the selected service
                                // objects.
                                HashMap<String, Object> hm = new HashMap<>();
                                hm.put("salonLocationId", locationDetail.id);
                                hm.put("checkInTimezone", UserModel.getInstance().timeZone);
                                hm.put("checkInTime", Utility.getCurrentUTC());
                                hm.put("checkInInMinutes", checkInInMinutes);
                                hm.put("isAppointment", false);
                                hm.put("services", tempServiceTypeList);
                                Call<CheckinAppointment> checkinAppointmentCall = Constants.service.
                                        checkinAppointment(UserModel.getInstance().access_Token, hm);
                                checkinAppointmentCall.enqueue(new Callback<CheckinAppointment>() {
                                    @Override
                                    public void onResponse(Call<CheckinAppointment> call, Response<CheckinAppointment> response) {
                                        Utility.hideProgressHud();
                                        if (response.isSuccessful()) {
                                            CheckinAppointment checkinAppointment = response.body();
                                            if (checkinAppointment.status) {
                                                binding.bottomButton.setVisibility(View.GONE);
                                                binding.ivCheckInStrip.setVisibility(View.VISIBLE);
                                                // The check-in is stored in UserModel.
                                                // alReadyCheckin now blocks further check-ins and
                                                // appointments, and a later onCreate for this
                                                // location shows the strip straight away.
                                                UserModel.getInstance().alReadyCheckin = true;
                                                UserModel.getInstance().myCheckinLocationId = UserModel.getInstance().selectedLocationId;
                                                bookingConfirmedDialog.show();
                                                // The confirmation sheet closes itself after 1000
                                                // ms.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        bookingConfirmedDialog.cancel();
                                                    }
                                                }, 1000);
                                                List<String> serviceNames = new ArrayList<>();
                                                String serviceName;
                                                // The selected service names are joined for one
                                                // analytics event. For example, two services named
                                                // Gel and Polish give "Checkin: Service Name
                                                // Gel,Polish".
                                                for (int i = 0; i < tempServiceTypeList.size(); i++) {
                                                    serviceNames.add(tempServiceTypeList.get(i).serviceName);
                                                }
                                                serviceName = TextUtils.join(",", serviceNames);
                                                mixpanel.track("Checkin: Service Name " + serviceName);
                                                mixpanel.track("Complete-CheckIn button");
                                                // The user is identified before the profile
                                                // properties are set, so those properties go to this
                                                // user.
                                                mixpanel.identify(UserModel.getInstance().userId);
                                                mixpanel.getPeople().initPushHandling(Constants.GOOGLE_SENDER_ID);
                                                mixpanel.getPeople().set("$name", UserModel.getInstance().userFirtsName + " " + UserModel.getInstance().userLastName);
                                                mixpanel.getPeople().set("$email", UserModel.getInstance().userEmail);
                                                mixpanel.getPeople().set("$salonName", UserModel.getInstance().salonName);
                                                mixpanel.getPeople().set("$bookingStatus", "Check-In");
                                            } else {
                                                // Only the "SalonClosed" message, compared
                                                // case-insensitively, gets the closed dialog. Any
                                                // other message is shown as a toast.
                                                if (checkinAppointment.message.equalsIgnoreCase("SalonClosed")) {
                                                    openDialog("salonIsClosed","Salon Closed","Looks like you want to book an appointment when the salon\n" +
                                                            "is closed. Please try booking for a\n" +
                                                            "time when the salon is open","Ok");
                                                } else {
                                                    Toast.makeText(mContext, "" + checkinAppointment.message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CheckinAppointment> call, Throwable t) {
                                        Utility.hideProgressHud();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, "Please select a service.", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                    d.findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.cancel();
                        }
                    });
                    d.setCancelable(true);
                    // The sheet is shown only while this activity isn't finishing, because a
                    // dialog can't be attached to a window that is going away.
                    if (!((Activity) mContext).isFinishing()) {
                        d.show();
                    }
                } else {
                    openDialog("alreadyCheckedIn","You are already check-In","You are unable to Check-In to this\n" +
                            "location because you are already\n" +
                            "checked into another location.\n" +
                            "Please cancel the other appointment first to proceed with this check-in","Ok");
                }
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isFromSalonDetail", true);
                startActivity(intent);
            }

        } else {
            openDialog("salonIsClosed","This Salon is Closed","You are unable to Check-In to\n" +
                    "this location because this\n" +
                    "salon is currently closed\n" +
                    "Please check back later!","Ok");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // This reads grantResults[0] directly, so it needs at least one result. A denial that
        // still allows a rationale asks again at once. A denial without a rationale does nothing.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callMethod(salonPhoneNumber);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_PERMISSIONS);
            }
        } else if (requestCode == LOCATION_PERMISSIONS) {
            // Directions open only when the permission is granted and device location is on. The
            // last location is requested first, and the maps intent is built 70 ms later. In every
            // other case the GPS prompt is shown.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && Utility.checkDeviceLocationEnable(this)) {
                Utility.getLastLocation(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr="
                                            + UserModel.getInstance().userLatitude + ","
                                            + UserModel.getInstance().userLongitude + "+&daddr="
                                            + geo.get(1) + "," + geo.get(0)));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },70);
            } else {
                Utility.displayPromptForEnablingGPS(this, true);
            }
        }
    }

    /**
     * Asks for confirmation in a dialog that can't be cancelled by touching outside it. "Yes"
     * dials the number only if CALL_PHONE is still granted at that moment, and "No" just closes
     * the dialog.
     */
    private void callMethod(final String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(salonName);
        builder.setMessage("Would you like to call?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                Intent sendIntent = new Intent(Intent.ACTION_CALL);
                sendIntent.setData(Uri.parse("tel:" + number));
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(sendIntent);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every service's selected flag in the static list and gives the adapter a new list
     * holding the same objects. Selections made on the sheet therefore change the servicesList
     * items themselves, and the next call clears them again.
     */
    private void setServicesList(RecyclerView rvServicesType) {
        final ArrayList<ElnoTorServices.SalonService> tempList = new ArrayList<>();
        for (int i = 0; i < servicesList.size(); i++) {
            if (servicesList.get(i).isSelected()) {
                servicesList.get(i).setSelected(false);
            }
            tempList.add(servicesList.get(i));
        }
        ServicesListAdapter servicesListAdapter = new ServicesListAdapter(mContext, tempList);
        rvServicesType.setHasFixedSize(true);
        rvServicesType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvServicesType.setAdapter(servicesListAdapter);
    }
        @UiThread
    public void  openDialog(String dialogType,String header,String body,String buttonText){
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_salon_dialog);
        dialog.setCancelable(false);
        TextView tvDialogHeader = (TextView) dialog.findViewById(R.id.tvDialogHeader);
        TextView tvDialogText = (TextView) dialog.findViewById(R.id.tvDialogText);
        ImageView ivCloseDialog = (ImageView) dialog.findViewById(R.id.ivCloseDialog);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        if (dialogType.equalsIgnoreCase("alreadyCheckedIn")) {
            ivCloseDialog.setVisibility(View.GONE);
        }
            if (dialogType.equalsIgnoreCase("salonIsClosed")) {
                ivCloseDialog.setVisibility(View.GONE);
            }
        if (dialogType.equalsIgnoreCase("cancelBooking")) {
            btnOk.setBackgroundColor(getResources().getColor(R.color.cancel_bg_color));
            }

        tvDialogHeader.setText(header);
            tvDialogText.setText(body);
            btnOk.setText(buttonText);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ivCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        // The dialog is shown only while the activity isn't finishing. Otherwise it is built but
        // never displayed.
        if (!((Activity) mContext).isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Recounts the selected brands on each "changeFilterCount" broadcast. For example, brands A, B
     * and C with A and C selected give count 2, allIds "idA,idC" and the label "Brands (2)". The
     * collection itself reloads only when the filter sheet is closed.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            count = 0;
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < colorBrandNames.size(); i++) {
                if (colorBrandNames.get(i).isSelected()) {
                    count++;
                    ids.add(colorBrandNames.get(i).id);
                }
            }
            allIds = TextUtils.join(",", ids);
            if (count == 0) {
                binding.textFilter.setText("Brands");
            } else {
                binding.textFilter.setText("Brands (" + count + ")");
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending analytics events are flushed, and then all three receivers registered in
        // onCreate are removed.
        mixpanel.flush();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(checkinBroadCast);
    }


    /**
     * Appends this location's services to the static servicesList and then broadcasts
     * "serviceNotify". The broadcast is sent after any successful HTTP response, even when adding
     * the services threw and was caught. Network failures are ignored.
     */
    public void getSalonServices(String id) {
        Call<ElnoTorServices> salonServiceCall = Constants.service.getSalonService(id);
        salonServiceCall.enqueue(new Callback<ElnoTorServices>() {
            @Override
            public void onResponse(Call<ElnoTorServices> call, Response<ElnoTorServices> response) {
                if (response.isSuccessful()) {
                    try {
                        servicesList.addAll(response.body().salonServices);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("serviceNotify"));


                }
            }

            @Override
            public void onFailure(Call<ElnoTorServices> call, Throwable t) {

            }
        });

    }

    /**
     * On "selectTime", the bottom buttons hide at once and the checked-in strip appears 1000 ms
     * later.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            binding.bottomButton.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.ivCheckInStrip.setVisibility(View.VISIBLE);

                }
            },1000);


        }
    };

    /**
     * On "instantCheckin", the full ChekinMethod flow runs after 50 ms, with the same guards as a
     * tap on the check-in button.
     */
    BroadcastReceiver checkinBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChekinMethod();
                }
            },50);

        }
    };
    /**
     * Reloads the location detail filtered by the comma-joined brand ids; null means no brand
     * filter. A successful reply with a true status replaces the collection and updates
     * isOpenSalon. Any other outcome leaves the current list, and the HUD is hidden in every case.
     */
    private void getFilterLocationData(String location,String Ids){
        Utility.showProgressHUD(mContext, "", "Please wait..");
        Call<LocationDetail> detailCall;
        if (Utility.getBooleaPreferences(mContext, "isLogin")) {
            detailCall = Constants.service.getLocationDetails(location,
                    Ids, UserModel.getInstance().userId);
        } else {
            detailCall = Constants.service.getLocationDetails(location, Ids, null);
        }
        detailCall.enqueue(new Callback<LocationDetail>() {
            @Override
            public void onResponse(Call<LocationDetail> call, Response<LocationDetail> response) {
                Utility.hideProgressHud();
                if (response.isSuccessful() && response.body().status) {
                    SalonColorCollectionAdapter salonCollectionAdapter = new SalonColorCollectionAdapter(mContext,
                            response.body().locationDetailDatas.customCollection);
                    binding.rvSalonCollection.setAdapter(salonCollectionAdapter);
                    salonCollectionAdapter.notifyDataSetChanged();
                    isOpenSalon = response.body().locationDetailDatas.openclose.isOpen;
                }
            }

            @Override
            public void onFailure(Call<LocationDetail> call, Throwable t) {
                Utility.hideProgressHud();

            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (UserModel.getInstance().isFromDeeplink) {
            UserModel.getInstance().isFromDeeplink = false;
            Intent intent = new Intent(this, PolishDashBoardActivity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.fragment_slide_right_enter,
                R.anim.fragment_slide_right_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 102, directions open when device location is on and the location
        // permission is held. The last location is fetched and the maps intent is built 70 ms
        // later, as in the other directions paths. Otherwise the GPS prompt is shown.
        if (requestCode==102){
            if (Utility.checkDeviceLocationEnable(this) && Utility.ChackPermissionForLocation(mContext)) {
                Utility.getLastLocation(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr="
                                            + UserModel.getInstance().userLatitude + ","
                                            + UserModel.getInstance().userLongitude + "+&daddr="
                                            + geo.get(1) + "," + geo.get(0)));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },70);

                // UserModel.appLocation runs only while the "allowLocation" preference is false.
                if (!Utility.getBooleaPreferences(mContext, "allowLocation")) {
                    UserModel.getInstance().appLocation(mContext);
                }
            }else {
                Utility.displayPromptForEnablingGPS(this, true);
            }

        }
    }
}
