/*
 * Hosts the video home screen as a tab strip over a view pager: a fixed first tab with the
 * selected-videos feed, followed by one album tab per category fetched from the server.
 * onCreateView binds the views, starts the asynchronous category request and wires search and tab
 * tracking. The pager adapter exists only after a successful, non-empty response reaches
 * setupTabs, which then reveals the tabs through showTabs; a failed request switches to the error
 * state instead. flushData forwards refresh requests to each child page the pager adapter can
 * return.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.ui.phone.view.BMainTopBar;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BVideoFragment extends UIBaseFragment {

    public static final String TAG = VideoFragmentV3.class.getSimpleName();

    public BMainTopBar topBar;
    public String pageViewName = "video.home";

    public SmartTabLayout tabLayout;
    public SupportViewPagerFixed viewPager;

    /**
     * Null until setupTabs runs; flushData guards against that, and onPageSelected only fires once
     * tabs exist.
     */
    public FragmentPagerItemAdapter pagerAdapter;

    /**
     * Categories shown as tabs after the fixed first tab, so the category at index i becomes page
     * i + 1.
     */
    public List<AlbumCategory> categories = new ArrayList<>();

    public ImageView networkErrorImage;
    public ProgressBar networkErrorProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bfragment_video, null);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.smart_top_bar);
        topBar = (BMainTopBar) view.findViewById(R.id.main_top_bar);
        viewPager = (SupportViewPagerFixed) view.findViewById(R.id.pager_fragment_video_container);
        networkErrorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
        networkErrorProgress = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);

        // Asynchronous: the tabs appear only when the response arrives, so the pager has no
        // adapter right after onCreateView returns.
        loadCategories();

        bindEvent();
        TrackUtil.trackPageView(pageViewName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void bindEvent() {
        topBar.setOnSearchClickListener(view -> onSearchClick(view));
        topBar.setPv(pageViewName);

        // tab切换
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is always the collection tab, tracked under the same event name
                // BVideoCollectionFragment sends on creation; other pages append their tab title.
                // Example: with categories [A, B], selecting page 2 tracks video.home.B.
                if (position == 0) {
                    TrackUtil.trackEvent("video.home.selected", "view");
                } else {
                    TrackUtil.trackEvent("video.home." + pagerAdapter.getPageTitle(position), "view");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onSearchClick(View view) {

        TrackUtil.trackEvent("video.home", "search.click");
        SearchVideoActivity.launch(mActivity);
    }

    @Override
    public void flushData() {
        if (pagerAdapter != null) {
            // instanceof is false for null, so a page with no fragment yet is skipped rather than
            // refreshed.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getPage(i);
                if (fragment instanceof UIBaseFragment) {
                    ((UIBaseFragment) fragment).flushData();
                }
            }
        }
    }

    public final void loadCategories() {
        String sort = "new";
        int sourceType = 0;
        int size = 100;
        int version = 20;
        int platform = 1;
        String renewed = null;

        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumCategories(sort, sourceType, size, version, renewed, platform)
                .enqueue(new BaseApiListener<AlbumCategory[]>() {
                    @Override
                    public void onApiSuccess(AlbumCategory[] categorys) {
                        // A null or empty success changes nothing: the previous categories and
                        // tabs stay as they were.
                        if (categorys != null && categorys.length > 0) {
                            categories.clear();
                            if (ChannelUtil.isGooglePlay()) {
                                ArrayList<AlbumCategory> datas = new ArrayList<>();
                                for (AlbumCategory temp : categorys) {
                                    if (temp.isCopyright_sensitive() == 0) {
                                        datas.add(temp);
                                    }
                                }

                                // Categories are replaced, not appended, so a second successful
                                // load does not list any category twice.
                                categories.addAll(datas);
                            } else {
                                categories.addAll(Arrays.asList(categorys));
                            }

                            try {
                                // Exceptions from building the tabs are caught here rather than
                                // propagating out of the response callback.
                                setupTabs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        // Failure shows the toast and hides the tab strip and pager even when tabs
                        // from an earlier load exist.
                        showToast(errorMessage);
                        showErrorState();
                    }
                });
    }

    public final void setupTabs() {
        // The response can arrive after the fragment has left its activity; then no adapter is
        // built and no views change.
        if (getActivity() == null) {
            return;
        }

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);

        // The collection tab is added first, which shifts every category's page index up by one.
        creator.add(R.string.phone_tab_collection, BVideoCollectionFragment.class);
        for (int i = 0; i < categories.size(); i++) {
            AlbumCategory category = categories.get(i);
            Bundle args = new Bundle();
            // Each album page receives its category id and name through these argument keys.
            args.putInt("PARMS_PLAYLIST_ID", category.getId());
            args.putString("PARMS_PLAYLIST_NAME", category.getName());
            creator.add(FragmentPagerItem.of(category.getName(), VideoAlbumFragment.class, args));
        }

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());

        showTabs();
    }

    /**
     * Hides the tab strip, its parent container and the pager, then shows the error image with the
     * loading indicator and its container hidden.
     */
    public final void showErrorState() {
        tabLayout.setVisibility(View.GONE);
        ((View) tabLayout.getParent()).setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.VISIBLE);
        networkErrorProgress.setVisibility(View.GONE);
        ((View) networkErrorProgress.getParent()).setVisibility(View.GONE);
    }

    public final void showTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        networkErrorImage.setVisibility(View.GONE);
        networkErrorProgress.setVisibility(View.GONE);
        ((View) networkErrorProgress.getParent()).setVisibility(View.GONE);

        // The adapter must be set on the pager before setViewPager, because the tab strip builds
        // its tabs from the pager's adapter.
        viewPager.setAdapter(this.pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }
}
