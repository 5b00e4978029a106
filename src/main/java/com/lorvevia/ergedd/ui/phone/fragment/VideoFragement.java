/*
 * Shows the video home screen: a tab bar over a view pager whose tabs come from a category list
 * fetched from the server. onCreateView binds the views, sends the request and hooks up tab-change
 * tracking. onCategoriesLoaded parses the reply, then builds a fixed collection tab followed by
 * one tab per category, and swaps the loading view for the tabs. Any network or parse failure ends
 * in showError. refresh reaches the tab pages only once the pager adapter exists.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.model.video.VideoCategoryModel;
import com.lorvevia.ergedd.model.video.parse.VideoCategoryPlaylistModel;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoFragement extends UIBaseFragment {
    public static final String TAG = VideoFragement.class.getSimpleName();
    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    private SupportViewPagerFixed viewPager;
    private ImageView errorImage;
    private ProgressBar loadingBar;
    /**
     * Starts empty and is replaced by the parsed list; setupTabs makes one tab per entry.
     */
    private List<VideoCategoryModel> categories = new ArrayList<>();
    /**
     * Shows the error view both for failed requests and for replies that fail to parse.
     */
    private com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            showError();
        }
    };
    /**
     * The page name sent to event tracking when the view is created.
     */
    private String pageName = "video.home";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_video, null);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.smart_top_bar);
        viewPager = (SupportViewPagerFixed) view.findViewById(R.id.pager_fragment_video_container);
        errorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
        loadingBar = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);
        // This only sends the request; the pager adapter is created when the reply arrives, so
        // pagerAdapter stays null until then.
        requestCategories();
        setupPageListener();
        EventTracker.trackPage(pageName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupPageListener() {
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab 0 is always the collection tab and is tracked under a fixed name. Other tabs
                // are tracked by title: with categories A and B, position 2 reports
                // "video.home.B".
                if (position == 0) {
                    EventTracker.trackEvent("video.home.selected", "view");
                } else {
                    EventTracker.trackEvent("video.home." + pagerAdapter.getPageTitle(position), "view");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestCategories() {
        ServerApi.requestVideoCategoryList(this::onCategoriesLoaded, errorListener);
    }

    private void onCategoriesLoaded(String content) {
        try {
            // Any exception here, including one from a missing record, becomes a VolleyError and
            // goes to the same listener as network failures.
            VideoCategoryPlaylistModel model = JsonParser.parse(content, VideoCategoryPlaylistModel.class);
            categories = model.getRecord().getCategoryList();
            setupTabs();
        } catch (Exception e) {
            e.printStackTrace();
            errorListener.onErrorResponse(new com.android.volley.VolleyError(e));
        }
    }

    private void setupTabs() {
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator creator = com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.with(context);
        // The collection tab is added first, so category tabs start at position 1.
        creator.add(R.string.phone_tab_collection, VideoCollectionFragment.class);
        for (int index = 0; index < categories.size(); index++) {
            VideoCategoryModel model = categories.get(index);

            Bundle params = new Bundle();
            // Each category page is built with the category's id and name as its arguments under
            // these keys.
            params.putInt("PARMS_PLAYLIST_ID", model.getId());
            params.putString("PARMS_PLAYLIST_NAME", model.getName());
            creator.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of(model.getName(), VideoPlayListFragment.class, params));
        }
        pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());

        // Called only after pagerAdapter is assigned, since showContent attaches it to the pager.
        showContent();
    }

    private void showContent() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
        // The pager receives its adapter before the tab layout is bound, so the tab layout can
        // read the page titles from it.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    private void showError() {
        tabLayout.setVisibility(View.GONE);
        ((View) tabLayout.getParent()).setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        Fragment _fragment = null;
        // Null until the categories have loaded; a refresh before then does nothing.
        if (pagerAdapter != null) {
            for (int index = 0; index < pagerAdapter.getCount(); index++) {
                _fragment = pagerAdapter.getPage(index);
                if (_fragment != null && _fragment instanceof UIBaseFragment) {
                    ((UIBaseFragment) _fragment).refresh();
                }
            }
        }
    }
}
