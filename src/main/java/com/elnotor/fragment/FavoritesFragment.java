/*
 * Shows the user's favorite salons from the visit data held in the UserModel singleton, or an
 * empty-state view when there are none. getFavoriteListMethod builds the adapter and the static
 * collectionIdSalonName list, with one entry per favorite holding its name, its first color's id
 * and its id. Pull-to-refresh, and a return from the color search (flagged by isRefresh and
 * checked in onResume), refetch visits through getAllVisits, which replaces UserModel.visitData
 * and reruns the build. Two local broadcasts let other screens act on this list:
 * "emptyFavoriteList" rebuilds the static list and "refresh" redraws the adapter. Both receivers
 * are registered in onCreateView and unregistered in onDestroy.
 */
package com.elnotor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.activity.PolishDashBoardActivity;
import com.elnotor.activity.SearchColorActivity;
import com.elnotor.adapter.FavoriteCellAdapter;
import com.elnotor.databinding.FragmentFavoriteBinding;
import com.elnotor.model.SalonIdCollectionId;
import com.elnotor.model.UserModel;
import com.elnotor.model.myVisits.Visits;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesFragment extends Fragment {
    /**
     * Static, so other classes can read it and it outlives this fragment; it is replaced with a
     * new list on every load and on every emptyFavoriteList broadcast, always in the order of
     * UserModel's favorites.
     */
    public static ArrayList<SalonIdCollectionId> collectionIdSalonName;
    /**
     * Set when the user opens the color search, so the next onResume refetches exactly once.
     */
    private boolean isRefresh = false;
    private String TAG = "FavoriteFragment";
    private FragmentFavoriteBinding binding;
    private Context mContext;
    private FavoriteCellAdapter favoriteCellAdapter;

    /**
     * Rebuilds the static list from the current favorites without touching the adapter, and
     * switches to the empty state once none remain; it also resets FavoriteCellAdapter's static
     * lastPosition to -1.
     */
    BroadcastReceiver emptyFavoriteList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            collectionIdSalonName = new ArrayList<>();
            FavoriteCellAdapter.lastPosition = -1;
            // This only ever hides the list; when favorites still exist, the visibility is left as
            // it was.
            if (UserModel.getInstance().visitData.favorite.size() == 0) {
                binding.favoriteEmptyState.setVisibility(View.VISIBLE);
                binding.rvfavoriteNail.setVisibility(View.GONE);
            }
            for (int i = 0; i < UserModel.getInstance().visitData.favorite.size(); i++) {
                SalonIdCollectionId salonIdCollectionId = new SalonIdCollectionId();
                salonIdCollectionId.locationId = UserModel.getInstance().visitData.favorite.get(i).id;
                salonIdCollectionId.salonName = UserModel.getInstance().visitData.favorite.get(i).name;
                // Only the first color's id is kept, so every favorite must carry at least one
                // color; an empty colors list makes get(0) throw here.
                salonIdCollectionId.colorId = UserModel.getInstance().visitData.favorite.get(i).colors.get(0).id;

                collectionIdSalonName.add(salonIdCollectionId);
            }
        }
    };

    BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getFavoriteListMethod creates the adapter only when favorites were non-empty at the
            // last load.
            if (favoriteCellAdapter != null) favoriteCellAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite, container, false);
        mContext = getActivity();
        // Reset before loading; getFavoriteListMethod resets it again at its start.
        collectionIdSalonName = new ArrayList<>();
        getFavoriteListMethod();

        // Logs the analytics event each time the view is created.
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        mixpanel.track("Favorites");

        binding.btnFavoriteViewColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so that onResume refetches the visits when the user comes
                // back.
                isRefresh = true;
                Intent intent = new Intent(mContext, SearchColorActivity.class);
                intent.putExtra("isFromFavoriteFragment", true);
                intent.putExtra("headerText", "Back to Favorites");
                // The intent is started from the activity context saved in mContext, with
                // FLAG_ACTIVITY_NEW_TASK set on it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Records on the dashboard's static flag that the color search was opened from
                // favorites.
                PolishDashBoardActivity.isFavorites = true;

            }
        });

        binding.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refetches from the server rather than just re-reading UserModel.
                getAllVisits();
            }
        });

        // Unregistering first keeps a second onCreateView on this fragment from registering the
        // same receivers twice; LocalBroadcastManager ignores unregistering a receiver it does not
        // hold.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(emptyFavoriteList);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refresh);

        // The action strings must match exactly what the sending screens broadcast.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(emptyFavoriteList, new IntentFilter("emptyFavoriteList"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refresh, new IntentFilter("refresh"));

        return binding.getRoot();
    }

    /**
     * Starts from the list visible and then falls back to the empty state for null or empty
     * favorites; in that case any earlier adapter stays attached to the hidden list.
     */
    private void getFavoriteListMethod() {
        collectionIdSalonName = new ArrayList<>();
        binding.rvfavoriteNail.setHasFixedSize(true);
        binding.rvfavoriteNail.setLayoutManager(new LinearLayoutManager(mContext));
        binding.favoriteEmptyState.setVisibility(View.GONE);
        binding.rvfavoriteNail.setVisibility(View.VISIBLE);
        // Any exception, for example a null visitData or a favorite without colors, is only
        // printed, which leaves the view as far as it got: the list visible and the static list
        // holding the entries added before the throw.
        try {
            if (UserModel.getInstance().visitData.favorite != null &&
                    UserModel.getInstance().visitData.favorite.size() > 0) {

                favoriteCellAdapter = new FavoriteCellAdapter(mContext, UserModel.getInstance().visitData.favorite);
                binding.rvfavoriteNail.setAdapter(favoriteCellAdapter);
                favoriteCellAdapter.notifyDataSetChanged();

                for (int i = 0; i < UserModel.getInstance().visitData.favorite.size(); i++) {
                    SalonIdCollectionId salonIdCollectionId = new SalonIdCollectionId();
                    salonIdCollectionId.salonName = UserModel.getInstance().visitData.favorite.get(i).name;
                    salonIdCollectionId.colorId = UserModel.getInstance().visitData.favorite.get(i).colors.get(0).id;
                    salonIdCollectionId.locationId = UserModel.getInstance().visitData.favorite.get(i).id;
                    collectionIdSalonName.add(salonIdCollectionId);
                }


            } else {
                binding.favoriteEmptyState.setVisibility(View.VISIBLE);
                binding.rvfavoriteNail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAllVisits() {
        // The request is authorized with the access token held in the UserModel singleton.
        Call<Visits> visitsCall = Constants.service.getVisits(UserModel.getInstance().access_Token);
        visitsCall.enqueue(new Callback<Visits>() {
            @Override
            public void onResponse(Call<Visits> call, Response<Visits> response) {
                Visits visits = response.body();
                // The spinner stops whatever the result. A false status or a failed call keeps
                // the current list.
                binding.swipeLayout.setRefreshing(false);
                // A null body, as on a non-2xx reply, or a false status leaves the current list
                // untouched.
                if (visits != null && visits.status) {
                    // Replaces the visit data for every screen that reads UserModel, not only this
                    // one.
                    UserModel.getInstance().visitData = response.body().data;
                    getFavoriteListMethod();
                }
            }

            @Override
            public void onFailure(Call<Visits> call, Throwable t) {
                binding.swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on first display, but isRefresh is false then, so only a return from
        // the color search triggers a fetch.
        if (isRefresh) {
            isRefresh = false;
            getAllVisits();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the context captured in onCreateView, since the fragment may already be detached by
        // now.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(emptyFavoriteList);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refresh);
    }
}
