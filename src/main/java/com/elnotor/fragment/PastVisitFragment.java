/*
 * Lists the user's past visits from the visit data cached in the UserModel singleton, or shows an
 * empty state. getAllPastVisits builds a fresh adapter from that cache on each call. Tapping a row
 * stores the visit's id in UserModel.selectedLocationId before opening the salon detail screen, so
 * the selection travels through the singleton rather than the intent. Pull-to-refresh resets two
 * static flags and refetches through getAllVisits, which replaces UserModel.visitData and then
 * redraws the list.
 */
package com.elnotor.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.activity.PolishDashBoardActivity;
import com.elnotor.activity.SalonDetailActivity;
import com.elnotor.activity.SearchElnoTorLocationActivity;
import com.elnotor.adapter.PastVisitAdapter;
import com.elnotor.databinding.FragmentVisitsBinding;
import com.elnotor.model.Location;
import com.elnotor.model.UserModel;
import com.elnotor.model.myVisits.PastVisit;
import com.elnotor.model.myVisits.Visits;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastVisitFragment extends Fragment {
    private FragmentVisitsBinding binding;
    private Context mContext;
    private PastVisitAdapter pastVisitAdapter;
    private ArrayList<Location> locationModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_visits, container, false);
        mContext = getActivity();
        locationModels = new ArrayList<>();

        // Draws from the cached data only; the server is asked again only on a swipe refresh.
        getAllPastVisits();

        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        mixpanel.track("Past Visits");

        binding.btnPastViewSalons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchElnoTorLocationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the back-label text to the salon search screen through the headerText
                // extra.
                intent.putExtra("headerText", "Back to PastVisit");

                startActivity(intent);
            }
        });

        binding.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the two static flags before refetching.
                Constants.isAppointmentConfirmend = false;
                PolishDashBoardActivity.isFavorites = false;
                getAllVisits();
            }
        });
        return binding.getRoot();
    }

    private void getAllPastVisits() {
        // Only a null or empty pastVisits list selects the empty state; a null visitData throws
        // NullPointerException here, since it is not checked.
        if (UserModel.getInstance().visitData.pastVisits != null && UserModel.getInstance().visitData.pastVisits.size() > 0) {
            binding.pastVisitEmptyState.setVisibility(View.GONE);
            binding.recyclerViewVisits.setVisibility(View.VISIBLE);
            binding.recyclerViewVisits.setHasFixedSize(true);
            binding.recyclerViewVisits.setLayoutManager(new LinearLayoutManager(mContext));
            final List<PastVisit> pastVisits = UserModel.getInstance().visitData.pastVisits;
            // A new adapter is made on every load, so its click listener must be set again each
            // time, as below.
            pastVisitAdapter = new PastVisitAdapter(mContext, pastVisits);
            binding.recyclerViewVisits.setAdapter(pastVisitAdapter);
            binding.recyclerViewVisits.setItemAnimator(new DefaultItemAnimator());

            pastVisitAdapter.setOnItemClickListener(new PastVisitAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the pastVisits list the adapter was built from, which stays
                    // the shown one when another tab reloads the visits.
                    UserModel.getInstance().selectedLocationId = pastVisits.get(position).id;
                    Intent intent = new Intent(mContext, SalonDetailActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            binding.pastVisitEmptyState.setVisibility(View.VISIBLE);
            binding.recyclerViewVisits.setVisibility(View.GONE);
        }

    }

    private void getAllVisits() {
        Call<Visits> visitsCall = Constants.service.getVisits(UserModel.getInstance().access_Token);
        visitsCall.enqueue(new Callback<Visits>() {
            @Override
            public void onResponse(Call<Visits> call, Response<Visits> response) {
                Visits visits = response.body();
                // Stops the spinner whatever the outcome; a null body or a false status keeps the
                // list already shown.
                binding.swipeLayout.setRefreshing(false);
                if (visits != null && visits.status) {
                    // Swaps in the new visit data for all screens that read UserModel, and then
                    // rebuilds this list from it.
                    UserModel.getInstance().visitData = response.body().data;
                    getAllPastVisits();
                }
            }

            @Override
            public void onFailure(Call<Visits> call, Throwable t) {
                // A failed call only stops the spinner; the cached list stays as it is.
                binding.swipeLayout.setRefreshing(false);
            }
        });
    }

}
