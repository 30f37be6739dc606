/*
 * Shows the user's upcoming visits from the shared UserModel singleton in a RecyclerView, or an
 * empty-state view when there are none. onCreateView inflates the binding, renders the cached
 * list, logs an analytics event, and wires up the browse button, pull-to-refresh and a local
 * broadcast receiver. Both pull-to-refresh and the broadcast call getAllVisits. It fetches visits
 * asynchronously with the stored access token, replaces UserModel's visitData on a successful
 * status, and re-renders through getAllUpComingAppointment. The binding must be assigned before
 * any of these run, because each path writes to its views.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.activity.SalonDetailActivity;
import com.elnotor.activity.SearchElnoTorLocationActivity;
import com.elnotor.adapter.UpComingAdapter;
import com.elnotor.databinding.FragmentUpcomingBinding;
import com.elnotor.model.UserModel;
import com.elnotor.model.myVisits.UpcomingVisit;
import com.elnotor.model.myVisits.Visits;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This fragment use for display UpComing appointment list.
 */

public class UpComingFragment extends Fragment {

    /**
     * Rebuilt on every non-empty render, so it always refers to the adapter created by the latest
     * render.
     */
    private UpComingAdapter upComingAdapter;
    private Context mContext;
    /**
     * Assigned in onCreateView and read later by the render method and by the network callbacks.
     */
    private FragmentUpcomingBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upcoming, container, false);
        // Activity context, kept for intents, the adapter and LocalBroadcastManager, including the
        // unregister in onDestroyView.
        mContext = getActivity();
        // Renders from the visit data already cached in UserModel, with no network call. It has to
        // come after the binding and mContext are set, because it writes views and passes mContext
        // to the adapter.
        getAllUpComingAppointment();

        //Send event on Mixpanel
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);
        // Logs one "Upcoming" event each time the view is created, not on each reload.
        mixpanel.track("Upcoming");

        binding.btnUpComingViewSalons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchElnoTorLocationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "headerText" extra carries a label string to the started screen.
                intent.putExtra("headerText", "Back to Upcoming");
                startActivity(intent);
            }
        });

        binding.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets the shared flag before fetching, as the item click handler does.
                Constants.isAppointmentConfirmend = true;
                // Only the network path refreshes here; the spinner is stopped in either callback
                // of getAllVisits.
                getAllVisits();
            }
        });

        // Any local "changeEmptyState" broadcast triggers a reload. This is registered on every
        // onCreateView and removed in onDestroyView.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
                new IntentFilter("changeEmptyState"));

        return binding.getRoot();
    }

    /**
     * This function use for display all available upcoming appointment
     */
    private void getAllUpComingAppointment() {

        // visitData itself must be non-null here; only its upcoming list is checked. Both a null
        // list and an empty list lead to the empty state.
        if (UserModel.getInstance().visitData.upcoming != null) {
            if (UserModel.getInstance().visitData.upcoming.size() > 0) {
                binding.recyclerViewUpComing.setVisibility(View.VISIBLE);
                binding.upComingEmptyState.setVisibility(View.GONE);
                binding.recyclerViewUpComing.setHasFixedSize(true);
                binding.recyclerViewUpComing.setLayoutManager(new LinearLayoutManager(mContext));
                final List<UpcomingVisit> upcoming = UserModel.getInstance().visitData.upcoming;
                // A new adapter and click listener are built on each non-empty render, replacing
                // the previous ones rather than updating them.
                upComingAdapter = new UpComingAdapter(upcoming, mContext);
                binding.recyclerViewUpComing.setAdapter(upComingAdapter);
                binding.recyclerViewUpComing.setItemAnimator(new DefaultItemAnimator());
                upComingAdapter.setOnItemClickListener(new UpComingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // position indexes the list given to the adapter, which stays the shown
                        // one when another tab reloads the visits.
                        UserModel.getInstance().selectedLocationId = upcoming.get(position).id;
                        // The detail screen is started without extras; the chosen id travels only
                        // through UserModel.selectedLocationId, set just above.
                        Intent intent = new Intent(mContext, SalonDetailActivity.class);
                        startActivity(intent);
                        Constants.isAppointmentConfirmend = true;
                    }
                });
            } else {
                binding.recyclerViewUpComing.setVisibility(View.GONE);
                binding.upComingEmptyState.setVisibility(View.VISIBLE);
            }
        } else {
            binding.recyclerViewUpComing.setVisibility(View.GONE);
            binding.upComingEmptyState.setVisibility(View.VISIBLE);
        }


    }

    /**
     * This Method is use for Load All Visits From service.
     */

    private void getAllVisits() {
        // enqueue runs the request in the background, and Retrofit delivers the callbacks on the
        // main thread, so they can touch views directly.
        Call<Visits> visitsCall = Constants.service.getVisits(UserModel.getInstance().access_Token);
        visitsCall.enqueue(new Callback<Visits>() {
            @Override
            public void onResponse(Call<Visits> call, Response<Visits> response) {
                Visits visits = response.body();
                // The spinner stops even when the body is null, as it is for a non-2xx response. A
                // null body or a false status leaves the cached visits and the shown list
                // unchanged.
                binding.swipeLayout.setRefreshing(false);

                if (visits != null && visits.status) {
                    UserModel.getInstance().visitData = visits.data;
                    getAllUpComingAppointment();
                }
            }

            @Override
            public void onFailure(Call<Visits> call, Throwable t) {
                // On a network failure only the spinner stops; the current list stays on screen.
                binding.swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reloads from the server for any broadcast matched by the filter registered in onCreateView.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAllVisits();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a recreated view does not leave a second
        // registration of the same receiver behind.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }
}
