/*
 * Shows the user's visits in three tabs: Upcoming, Past Visit and Favorites. Each time the screen
 * resumes it requests the visits with the shared user's access token and stores the returned data
 * in the UserModel singleton. Only after a good response does it build the pager and tabs. The
 * starting tab depends on two static flags set on other screens, and each flag is cleared once it
 * has been used.
 */
package com.elnotor.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.adapter.ViewPagerAdapter;
import com.elnotor.databinding.ActivityMyPolishBinding;
import com.elnotor.fragment.FavoritesFragment;
import com.elnotor.fragment.PastVisitFragment;
import com.elnotor.fragment.UpComingFragment;
import com.elnotor.model.UserModel;
import com.elnotor.model.myVisits.Visits;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPolishActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityMyPolishBinding binding;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_polish);
        mContext = this;
        // Plays the slide-up entry animation; onPause and onBackPressed play the matching
        // slide-down pair.
        overridePendingTransition(R.anim.activity_in_up, R.anim.activity_out_up);
        binding.closeMyPolish.setOnClickListener(this);
    }

    private void getAllVisits() {
        // The request is asynchronous, and the progress bar from the layout stays visible until
        // either callback runs.
        Call<Visits> visitsCall = Constants.service.getVisits(UserModel.getInstance().access_Token);
        visitsCall.enqueue(new Callback<Visits>() {
            @Override
            public void onResponse(Call<Visits> call, Response<Visits> response) {
                binding.progressBar.setVisibility(View.GONE);
                // A null body, as on an error response, throws here. The pager is then left unset,
                // the progress bar is already hidden, and a toast asks to try again.
                try {
                    UserModel.getInstance().visitData = response.body().data;
                    setUpViewPager(binding.pagerMyPolish);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Visits> call, Throwable t) {
                // On a network failure only the spinner is hidden; no pager is built and no
                // message is shown.
                binding.progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A new adapter and three new fragments are created on every call, and getAllVisits runs on
     * each resume, so every return to this screen rebuilds the pages.
     */
    private void setUpViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UpComingFragment(), "Upcoming");
        adapter.addFragment(new PastVisitFragment(), "Past Visit");
        adapter.addFragment(new FavoritesFragment(), "Favorites");
        viewPager.setAdapter(adapter);
        // This runs after setAdapter so the tabs are built from the adapter just set.
        binding.tabMyPolish.setupWithViewPager(binding.pagerMyPolish);
        binding.tabMyPolish.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Favorites takes precedence over a confirmed appointment, and the default is tab 1. For
        // example, if both flags are true, tab 2 opens and only isFavorites is cleared, so the
        // next resume opens tab 0.
        if (PolishDashBoardActivity.isFavorites) {
            PolishDashBoardActivity.isFavorites = false;
            binding.pagerMyPolish.setCurrentItem(2);
        } else if (Constants.isAppointmentConfirmend) {
            Constants.isAppointmentConfirmend = false;
            binding.pagerMyPolish.setCurrentItem(0);
        } else {
            binding.pagerMyPolish.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.closeMyPolish) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate refreshes the list whenever the user comes back to
        // this screen.
        getAllVisits();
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
}
