/*
 * Shows a paged, scrollable list of colours fetched over Retrofit, which can be narrowed by a
 * brand filter sheet, by search text or by tag chips. The displayed list colorModels, the page
 * counter currentPage, the isLoading gate and the stored query fields are shared by every loader.
 * A fresh query (load, getFilterAndSearchData or a tag tap) replaces the list and records its
 * query, and loadMoreColors repeats that query for the next page when the scroll view reaches its
 * bottom. Brand selections arrive through the local "changeFilterCount" broadcast, which rebuilds
 * allIds, and closing the filter sheet then applies them.
 */
package com.elnotor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elnotor.R;
import com.elnotor.Utility.Constants;
import com.elnotor.Utility.Utility;
import com.elnotor.adapter.ColorFilterAdapter;
import com.elnotor.adapter.SearchColorNewAdapter;
import com.elnotor.adapter.TagAdapter;
import com.elnotor.databinding.ActivitySearchColorBinding;
import com.elnotor.model.Brand;
import com.elnotor.model.BrandName;
import com.elnotor.model.Color;
import com.elnotor.model.Tags;
import com.elnotor.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchColorActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivitySearchColorBinding binding;
    private Context mContext;
    /**
     * Brand adapter for the filter sheet; onClick builds a new one over colorBrandNames each time
     * the sheet opens.
     */
    private ColorFilterAdapter colorFilterAdapter;
    /**
     * Brands fetched by getBrandName; their selected flags are read by the receiver to build
     * allIds and the count.
     */
    private ArrayList<BrandName> colorBrandNames;
    private TagAdapter tagAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SearchColorNewAdapter searchColorNewAdapter;
    /**
     * The colours currently shown; fresh queries replace it with a new list, and further pages
     * append to it.
     */
    private ArrayList<Color.ColorData> colorModels;
    private Animation slide_down, slide_up;
    /**
     * Ids of the selected tags in tap order, joined with commas for the tag query.
     */
    private ArrayList<String> tagIds;
    private int count;
    /**
     * Comma-joined ids of the selected brands, sent as the brand filter when the sheet is closed;
     * onRefresh sets it to null.
     */
    private String allIds;
    private MixpanelAPI mixpanel;
    private static final int PAGE_START = 0;
    /**
     * Paging gate: true means another page may be requested. Each loader sets it false before its
     * call and sets it true only after a non-empty page, so an empty or failed page stops scroll
     * paging until a new query opens it.
     */
    private boolean isLoading = true;
    /**
     * Number of the next page to request; it is raised by one after each non-empty page.
     */
    private int currentPage = PAGE_START;
    /**
     * The query of the list shown, which loadMoreColors repeats for the next page: the brand ids
     * and search text of getFilterAndSearchData, or the tag ids of a tag tap. All null for the
     * unfiltered list.
     */
    private String filterBy, searchBy, filterByTags;
    /**
     * Recounts the selected brands whenever a "changeFilterCount" broadcast arrives. For example,
     * with brands a, b and c and only a and c selected, count becomes 2, allIds becomes "a,c" and
     * the label reads "Brands (2)".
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
                binding.filterText.setText("Brands");
            } else {
                binding.filterText.setText("Brands (" + count + ")");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_color);
        mContext = this;
        colorBrandNames = new ArrayList<>();
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate_slide_down);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate_slide_up);
        colorModels = new ArrayList<>();
        tagIds = new ArrayList<>();

        // Both fetches are asynchronous, so the brand and tag lists fill in later, independently
        // of the colour list.
        getBrandName();
        getAllTags();
        String strHeader = getIntent().getStringExtra("headerText");
        binding.headerTextColor.setText(strHeader);
        binding.editColorSearch.setOnClickListener(this);
        binding.backToDashBoard.setOnClickListener(this);
        binding.btnCloseFilter.setOnClickListener(this);
        binding.btnFilterColor.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.colorRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts over the empty colorModels; the first page arrives through onResume's
        // loadMoreColors.
        searchColorNewAdapter = new SearchColorNewAdapter(mContext, colorModels);
        mixpanel = MixpanelAPI.getInstance(mContext, Constants.MIXPANEL_TOKEN);

        // Requests the next page when the view is scrolled down to the bottom of its last child
        // while the gate is open. For example, with content 3000 high in a view 1000 high, it
        // fires once scrollY reaches 2000 while moving down.
        binding.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(scrollY > 0) {
                    if (isLoading) {
                        if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                            loadMoreColors();
                        }
                    }
                }
            }
        });
        binding.colorRecyclerView.setAdapter(searchColorNewAdapter);

        binding.colorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Unregistering first means the receiver is never registered twice, so each broadcast is
        // handled once.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("changeFilterCount"));
        binding.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and the gate before reloading page 0. Selected tags, the brand
                // ids, the brand label and the brand list are then cleared and fetched again.
                currentPage = PAGE_START;
                isLoading = true;
                load();
                // load() has already cleared the stored query, so the refreshed list and its later
                // pages are unfiltered.
                tagIds = new ArrayList<>();
                allIds = null;
                binding.filterText.setText("Brands");
                // A new list is needed because getBrandName appends to it; otherwise the refetched
                // brands would duplicate the old ones.
                colorBrandNames = new ArrayList<>();
                getBrandName();
                getAllTags();
            }
        });

        // An Enter key-down with non-blank text starts a search from page 0. Blank text shows a
        // toast and consumes the key, and any other key returns false so the field still handles
        // it.
        binding.editColorSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (binding.editColorSearch.getText().toString().trim().isEmpty()) {
                        Toast.makeText(mContext, "Please enter some text!", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        currentPage = PAGE_START;
                        getFilterAndSearchData(false, binding.editColorSearch.getText().toString().trim());
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fetches the tag list into a horizontal strip. Each tap toggles that tag's id in tagIds and
     * reloads page 0 of the colours matching all selected tags.
     */
    private void getAllTags() {
        Call<Tags> callTags = Constants.service.getAllTags();
        callTags.enqueue(new Callback<Tags>() {
            @Override

            public void onResponse(Call<Tags> call, final Response<Tags> response) {
                binding.tagProgress.setVisibility(View.GONE);
                // The shared tag list is reset on every response, successful or not.
                Constants.tempTagsLists = new ArrayList<>();
                if (response.isSuccessful()) {
                    // Reassigns the field to a horizontal manager for the tag strip; the colour
                    // list keeps the vertical manager already set on it.
                    linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    binding.tagRecyclerView.setLayoutManager(linearLayoutManager);
                    tagAdapter = new TagAdapter(mContext, response.body().tagsLists);
                    binding.tagRecyclerView.setAdapter(tagAdapter);
                    tagAdapter.setOnItemClickListener(new TagAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A new list makes the tag result replace the shown colours rather
                            // than append to them.
                            colorModels = new ArrayList<>();
                            // Reads the selection flag at the tapped position: a selected tag is
                            // added, and an unselected one has its first matching id removed.
                            if (response.body().tagsLists.get(position).isSelected()) {
                                tagIds.add(response.body().tagsLists.get(position)._id);
                            } else {
                                tagIds.remove(response.body().tagsLists.get(position)._id);
                            }

                            // For example, selected tags t1 and t3 give "t1,t3"; with none
                            // selected, the join is empty.
                            String tagFilterIds = TextUtils.join(",", tagIds);
                            currentPage = PAGE_START;
                            // Stores the tag query and clears the brand and search queries, so
                            // loadMoreColors pages by tags.
                            filterBy = searchBy = null;
                            filterByTags = tagFilterIds;
                            // Page "0" is sent literally; after a non-empty result currentPage
                            // becomes 1, which is the next page that loadMoreColors asks for.
                            Call<Color> colorCall = Constants.service.getAllColorByTags(UserModel.getInstance().userId, "0", tagFilterIds);
                            colorCall.enqueue(new Callback<Color>() {
                                @Override
                                public void onResponse(Call<Color> call, Response<Color> response) {
                                    binding.mainProgress.setVisibility(View.GONE);
                                    if (response.isSuccessful()) {
                                        if (response.body().colorDataList.size() > 0) {
                                            currentPage++;
                                            colorModels.addAll(response.body().colorDataList);
                                            searchColorNewAdapter = new SearchColorNewAdapter(mContext, colorModels);
                                            binding.colorRecyclerView.setAdapter(searchColorNewAdapter);
                                            isLoading = true;
                                        }
                                    } else {
                                        // An unsuccessful tag query falls back to the unfiltered
                                        // list, and load() clears filterByTags.
                                        load();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Color> call, Throwable t) {
                                    binding.mainProgress.setVisibility(View.GONE);
                                    binding.tagProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Tags> call, Throwable t) {
                binding.tagProgress.setVisibility(View.GONE);
                binding.mainProgress.setVisibility(View.GONE);
            }
        });
    }

    private void loadMoreColors() {
        // Closing the gate first keeps further scroll events from enqueuing the same page again
        // while this call is in flight.
        isLoading = false;
        binding.mainProgress.setVisibility(View.VISIBLE);
        Call<Color> colorCall;
        // The next page of the list shown: of the tag ids, of the brand ids or search text, or of
        // all colours. The user id is sent only when the "isLogin" preference is set. Otherwise
        // it is null.
        if (filterByTags != null) {
            colorCall = Constants.service.getAllColorByTags(UserModel.getInstance().userId, "" + currentPage, filterByTags);
        } else if (filterBy != null || searchBy != null) {
            colorCall = Constants.service.getFilterAndSearchColor(UserModel.getInstance().access_Token, Utility.getBooleaPreferences(mContext, "isLogin") ? UserModel.getInstance().userId : null, "" + currentPage, filterBy, searchBy);
        } else if (Utility.getBooleaPreferences(mContext, "isLogin")) {
            colorCall = Constants.service.getAllColor(UserModel.getInstance().userId, "" + currentPage);
        } else {
            colorCall = Constants.service.getAllColor(null, "" + currentPage);
        }
        colorCall.enqueue(new Callback<Color>() {
            @Override
            public void onResponse(Call<Color> call, Response<Color> response) {
                if (response.isSuccessful()) {
                    // An empty page leaves the gate closed, which ends scroll paging for this
                    // query.
                    if (response.body().colorDataList.size() > 0) {
                        currentPage = currentPage + 1;
                        colorModels.addAll(response.body().colorDataList);
                        binding.mainProgress.setVisibility(View.GONE);
                        isLoading = true;
                    } else {
                        binding.mainProgress.setVisibility(View.GONE);
                    }
                    binding.mainProgress.setVisibility(View.GONE);
                    // The adapter is told about the list after any successful response, including
                    // an empty page.
                    searchColorNewAdapter.notifyDataChanged(colorModels);
                }
            }

            @Override
            public void onFailure(Call<Color> call, Throwable t) {
                binding.mainProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads page 0 of all colours, sending the user id only when logged in. It does not reset
     * currentPage itself, so onRefresh sets it to 0 first and a non-empty result moves it to 1.
     */
    private void load() {
        isLoading = false;
        colorModels = new ArrayList<>();
        // Clearing every query makes loadMoreColors continue with the unfiltered list.
        filterBy = searchBy = filterByTags = null;
        Call<Color> colorCall;
        if (Utility.getBooleaPreferences(mContext, "isLogin")) {
            colorCall = Constants.service.getAllColor(UserModel.getInstance().userId, "0");
        } else {
            colorCall = Constants.service.getAllColor(null, "0");
        }
        colorCall.enqueue(new Callback<Color>() {
            @Override
            public void onResponse(Call<Color> call, Response<Color> response) {
                if (response.isSuccessful()) {
                    if (response.body().colorDataList.size() > 0) {
                        currentPage = currentPage + 1;
                        isLoading = true;
                        colorModels.addAll(response.body().colorDataList);
                        searchColorNewAdapter = new SearchColorNewAdapter(mContext, colorModels);
                        binding.colorRecyclerView.setAdapter(searchColorNewAdapter);
                    }
                }
                // Stops the refresh spinner on every response, including unsuccessful ones.
                binding.swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Color> call, Throwable t) {
                binding.swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the brand names with the access token and appends them to colorBrandNames; when
     * status is false, the server's message is shown as a toast.
     */
    private void getBrandName() {
        Call<Brand> brandCall = Constants.service.getColorBrand(UserModel.getInstance().access_Token, null);
        brandCall.enqueue(new Callback<Brand>() {
            @Override
            public void onResponse(Call<Brand> call, Response<Brand> response) {
                if (response.isSuccessful()) {
                    if (response.body().status) {
                        colorBrandNames.addAll(response.body().brandNameList);
                        colorFilterAdapter = new ColorFilterAdapter(colorBrandNames, mContext);
                        colorFilterAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "" + response.body().massage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Brand> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // When logged in, coming from the favourite screen just closes this screen, and otherwise
        // the dashboard is opened first. When logged out, it always just closes.
        if (v == binding.backToDashBoard) {
            if (Utility.getBooleaPreferences(mContext, "isLogin")) {
                if (getIntent().getBooleanExtra("isFromFavoriteFragment", false))
                    finish();
                else {
                    Intent intent = new Intent(this, PolishDashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }

            } else {
                finish();
            }
        }
        // Opens the brand sheet with a fresh adapter and disables the button until the sheet is
        // closed.
        if (v == binding.btnFilterColor) {
            mixpanel.track("Search In View Colors");
            binding.colorfilterRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            binding.colorfilterRecycler.setHasFixedSize(true);
            colorFilterAdapter = new ColorFilterAdapter(colorBrandNames, mContext);
            binding.colorfilterRecycler.setAdapter(colorFilterAdapter);
            binding.filterSheet.setVisibility(View.VISIBLE);
            binding.btnFilterColor.setEnabled(false);
            binding.filterSheet.startAnimation(slide_down);
            // The sheet's height scales with the brand count by screen height, capped at 70% of
            // the screen. For example, at a height of 1280 with 10 brands, (10+2)*75 = 900 exceeds
            // the 896 cap, so the height is 896; at 1920, (12)*100 = 1200 stays under the 1344
            // cap.
            int filterSize = 80;
            if(Utility.getScreenHeight() <= 1280){
                filterSize = (colorBrandNames.size() + 2) * 75;
            }else if(Utility.getScreenHeight() <= 1920){
                filterSize = (colorBrandNames.size() + 2) * 100;
            }else if(Utility.getScreenHeight() > 1920){
                filterSize = (colorBrandNames.size() + 1) * 150;
            }
            if(filterSize > (Utility.getScreenHeight() * 70 / 100.0f)){
                filterSize = (int) (Utility.getScreenHeight() * 70 / 100.0f);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, filterSize);
            binding.colorfilterRecycler.setLayoutParams(lp);
        }
        // Closing the sheet applies the selected brand ids in allIds as a filter from page 0.
        if (v == binding.btnCloseFilter) {
            currentPage = PAGE_START;
            getFilterAndSearchData(true, "");
            binding.filterSheet.setVisibility(View.GONE);
            binding.filterSheet.startAnimation(slide_up);
            binding.btnFilterColor.setEnabled(true);
        }
    }

    /**
     * Replaces the list with page currentPage of either the brand filter (isFilter true, using
     * allIds) or the search text (false), never both, and clears the tag query. The user id is
     * sent only when logged in, and only searches are tracked as an event.
     */
    private void getFilterAndSearchData(boolean isFilter, String searchText) {
        isLoading = false;
        colorModels = new ArrayList<>();
        // These stored values let loadMoreColors request later pages of the same filter or search.
        filterBy = isFilter ? allIds : null;
        searchBy = isFilter ? null : searchText;
        filterByTags = null;
        Call<Color> colorCall;
        if (Utility.getBooleaPreferences(mContext, "isLogin")) {
            if (isFilter) {
                colorCall = Constants.service.getFilterAndSearchColor(UserModel.getInstance().access_Token, UserModel.getInstance().userId, String.valueOf(currentPage), allIds, null);
            } else {
                colorCall = Constants.service.getFilterAndSearchColor(UserModel.getInstance().access_Token, UserModel.getInstance().userId, String.valueOf(currentPage), null, searchText);
                mixpanel.track("Search In View Colors");
            }
        } else {
            if (isFilter) {
                colorCall = Constants.service.getFilterAndSearchColor(UserModel.getInstance().access_Token, null, String.valueOf(currentPage), allIds, null);
            } else {
                colorCall = Constants.service.getFilterAndSearchColor(UserModel.getInstance().access_Token, null, String.valueOf(currentPage), null, searchText);
                mixpanel.track("Search In View Colors");
            }
        }
        colorCall.enqueue(new Callback<Color>() {
            @Override
            public void onResponse(Call<Color> call, Response<Color> response) {
                if (response.isSuccessful()) {
                    if (response.body().colorDataList.size() > 0) {
                        // Callers set currentPage to 0 first, so a non-empty result leaves it at 1
                        // for the next scroll page.
                        currentPage = currentPage + 1;
                        isLoading = true;
                        colorModels.addAll(response.body().colorDataList);
                        searchColorNewAdapter = new SearchColorNewAdapter(mContext, colorModels);
                        binding.colorRecyclerView.setAdapter(searchColorNewAdapter);
                        searchColorNewAdapter.notifyDataChanged(colorModels);
                    } else {
                        // With no results, the current adapter is handed the new empty list, and
                        // the gate stays closed.
                        searchColorNewAdapter.notifyDataChanged(colorModels);
                    }
                    binding.swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<Color> call, Throwable t) {
                binding.swipeLayout.setRefreshing(false);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including first start, where no query is stored and currentPage is
        // 0, so the first unfiltered page comes from here. On later resumes, it fetches the next
        // page of whatever query is current.
        loadMoreColors();
        overridePendingTransition(R.anim.activity_in_up, R.anim.activity_out_up);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_in_down, R.anim.activity_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends any queued analytics events before the screen goes away.
        mixpanel.flush();
        // Pairs with the registration in onCreate, so no broadcasts reach a destroyed screen.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Utility.getBooleaPreferences(mContext, "isLogin")) {
            if (getIntent().getBooleanExtra("isFromFavoriteFragment", false)) {
                Intent intent = new Intent(this, MyPolishActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, PolishDashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            finish();
        }
    }
}
