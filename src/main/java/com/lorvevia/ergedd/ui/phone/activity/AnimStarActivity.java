/*
 * Shows a three-column grid of brand entrances loaded from the config API, with pull-to-refresh.
 * onCreate styles the system bars, then initViews wires the navigation bar, sizes the error and
 * empty images and attaches the adapter and refresh handler, and only after that does
 * loadInitialData fire the first request with the spinner showing. Each response leads to one of
 * four display states (loading, empty, error, content). Each state method sets the same four views
 * so that exactly one of them is visible, and records isLoading.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.BrandEntranceItem;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.AnimatedStarAdapter;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.ScrollTabUtil;
import com.lorvevia.ergedd.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.ergedd.view.ParentrItemDecoration;
import com.lorvevia.ergedd.view.navigation.NavigationBar;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import annotation.PageTrack;

@PageTrack( "animStar/:title")
public class AnimStarActivity extends UIBaseActivity {
    public PtrPendulumLayout pullRefreshLayout;
    public AnimatedStarAdapter adapter;
    public ImageView errorImage;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public Group emptyGroup;
    /**
     * True only while the loading state is on screen: showLoading sets it, and showEmptyState,
     * showErrorState and showContent each clear it.
     */
    public boolean isLoading = false;

    /**
     * Passes no title extra, so initViews falls back to the default navigation title string.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AnimStarActivity.class);
        context.startActivity(intent);
    }

    public final void initViews() {
        FrameLayout titleLayout = (FrameLayout) this.findViewById(R.id.navigationView);
        // This default is replaced only when the launching intent carries a non-empty "title"
        // extra; a null or empty extra keeps it.
        String title = getString(R.string.anim_star_navigation_title);
        if (getIntent() != null) {
            String titleExtra = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(titleExtra)) {
                title = titleExtra;
            }
        }
        // The bar is built into the navigationView frame, and its left action image finishes the
        // activity when tapped.
        NavigationBar navBar = new NavigationBar.Builder(this, R.layout.top_bar, titleLayout)
                .setText(R.id.topbar_title, title)
                .setTextColor(R.id.topbar_title, getResources().getColor(R.color.new_action_bar_text))
                .setOnClickListener(R.id.topbar_left_action_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create();
        // The builder chain sets only text, colour and click handling, so the back icon image is
        // set on the created bar afterwards.
        ImageView leftIcon = (ImageView) navBar.findViewById(R.id.topbar_left_action_image);
        leftIcon.setImageResource(R.drawable.icon_back_yellow);

        pullRefreshLayout = (PtrPendulumLayout) findViewById(R.id.layout_ptr);

        //error view
        errorImage = findViewById(R.id.error_img);
        // The layout params are changed in place rather than reassigned. This takes effect because
        // initViews runs from onCreate, before the first layout pass.
        ViewGroup.LayoutParams layoutParams = errorImage.getLayoutParams();
        layoutParams.width = UiUtils.getInstance(this).convertValue(384);
        layoutParams.height = UiUtils.getInstance(this).convertValue(411);
        emptyGroup = findViewById(R.id.empty_group);
        ImageView emptyImg = findViewById(R.id.empty_img);
        ViewGroup.LayoutParams emptyImgLayoutParams = emptyImg.getLayoutParams();
        emptyImgLayoutParams.width = UiUtils.getInstance(this).convertValue(490);
        emptyImgLayoutParams.height = UiUtils.getInstance(this).convertValue(317);

        TextView emptyTitle = findViewById(R.id.empty_title);
        emptyTitle.setTextSize(UiUtils.getInstance(this).convertVerSpValue(35));

        progressBar = findViewById(R.id.progress);

        //RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new ParentrItemDecoration());
        // Three columns per row, so a 5-item response fills one row of 3 and a second row of 2;
        // VERTICAL is already GridLayoutManager's default orientation.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final String tabName = ScrollTabUtil.getAnimTabForCategoryId();
        // The anonymous subclass adds nothing: all scroll logging comes from LogOnScrollListener,
        // keyed by the anim tab name.
        recyclerView.addOnScrollListener(new LogOnScrollListener(tabName) {
        });
        adapter = new AnimatedStarAdapter(this);
        recyclerView.setAdapter(adapter);
        // A pull refetches without calling showLoading, so the current grid stays visible under
        // the refresh header until the reply arrives.
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler("anim") {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestBrandEntrances(false);
            }
        });
    }

    /**
     * showLoading is used only by the first load; pulls pass false. The sensitive status goes to
     * the API as a string. Both callbacks end the pull-to-refresh before anything else, so the
     * header is released on success and failure alike, even when no pull was active.
     */
    public final void requestBrandEntrances(boolean showLoading) {
        if (showLoading) showLoading();
        RetrofitAdapter.getInstance().create(ConfigAPI.class).getBrandEntrances(String.valueOf(Utility.getSensitiveStatus()))
                .enqueue(new BaseApiListener<BrandEntranceItem[]>() {
                    @Override
                    public void onApiSuccess(BrandEntranceItem[] response) {
                        pullRefreshLayout.refreshComplete();
                        showBrandEntrances(response);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        pullRefreshLayout.refreshComplete();
                        showErrorState();
                        // On failure the grid is emptied, so a later successful load cannot
                        // briefly show stale entrances. The count check skips clearing a list that
                        // is already empty.
                        if(adapter!=null&&adapter.getItemCount()!=0){
                            adapter.clearAll();
                        }
                    }
                });
    }

    /**
     * A null and a zero-length response both lead to the empty state. Otherwise the items are
     * sorted by BrandEntranceItem's natural ordering, which Collections.sort requires to be
     * Comparable, and handed to replaceAll, so each load replaces the grid rather than appending
     * to it.
     */
    public final void showBrandEntrances(BrandEntranceItem[] items) {
        if (items == null || items.length == 0) {
            showEmptyState();
        } else {
            showContent();
            List<BrandEntranceItem> itemList = new ArrayList<>();
            itemList.addAll(Arrays.asList(items));
            Collections.sort(itemList);
            adapter.replaceAll(itemList);
        }
    }

    public final void showEmptyState() {
        isLoading = false;
        setViewVisibility(emptyGroup, View.VISIBLE);
        setViewVisibility(errorImage, View.GONE);
        setViewVisibility(progressBar, View.GONE);
        setViewVisibility(pullRefreshLayout, View.GONE);
    }

    public final void showErrorState() {
        isLoading = false;
        setViewVisibility(emptyGroup, View.GONE);
        setViewVisibility(errorImage, View.VISIBLE);
        setViewVisibility(progressBar, View.GONE);
        setViewVisibility(pullRefreshLayout, View.GONE);
    }

    public final void showContent() {
        isLoading = false;
        setViewVisibility(emptyGroup, View.GONE);
        setViewVisibility(errorImage, View.GONE);
        setViewVisibility(progressBar, View.GONE);
        setViewVisibility(pullRefreshLayout, View.VISIBLE);
    }

    public final void showLoading() {
        isLoading = true;
        setViewVisibility(emptyGroup, View.GONE);
        setViewVisibility(errorImage, View.GONE);
        setViewVisibility(progressBar, View.VISIBLE);
        setViewVisibility(pullRefreshLayout, View.GONE);
    }

    /**
     * Calls setVisibility only when the value actually changes. The view must not be null.
     */
    public final void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim_start_layout);
        initImmersionBar();
        initViews();
        loadInitialData();
    }
    public final void loadInitialData() {
        requestBrandEntrances(true);
    }

    /**
     * Transparent status bar with dark icons, a transparent navigation bar and full-screen mode,
     * so the content draws behind both system bars.
     */
    public final void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarAlpha(0.0f)
                .transparentNavigationBar()
                .fullScreen(true)
                .init();
    }
}
