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
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.util.PreferenceStore;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.SearchActivity;
import com.lorvevia.ergedd.view.MainTopBar;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoFragementV3 extends UIBaseFragment{
    public static final String TAG = VideoFragementV3.class.getSimpleName();
    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    private MainTopBar topBar;
    private SupportViewPagerFixed viewPager;
    private ImageView errorImage;
    private ProgressBar loadingBar;
    /**
     * Filled by the API callback and read by setupTabs; it is cleared before each refill, so a
     * repeated reply replaces the list instead of growing it.
     */
    private List<AlbumCategory> categories = new ArrayList<>();
    /**
     * Declared but not used by the Retrofit path below, which reports failures through
     * onApiFailure.
     */
    private com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            showError();
        }
    };
    private String pageName = "video.home";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_video, null);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.smart_top_bar);
        topBar = (MainTopBar) view.findViewById(R.id.main_top_bar);
        viewPager = (SupportViewPagerFixed) view.findViewById(R.id.pager_fragment_video_container);
        errorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
        loadingBar = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);
        requestCategories();
        setupListeners();
        EventTracker.trackPage(pageName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The top bar is re-rendered on each resume; the null check covers a resume before
        // onCreateView has bound it.
        if (topBar != null){
            topBar.render();
        }
    }

    private void setupListeners() {
        // Search taps are routed to onSearchClick.
        topBar.setOnSearchClickListener(this::onSearchClick);
        // Gives the top bar the same page name that is used for tracking.
        topBar.setPv(pageName);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Plays the action sound on every tab change, before the change is tracked.
                SoundPlayer.play(R.raw.action);

                // Tab 0 is always the collection tab and is tracked under a fixed name; other tabs
                // are tracked by their category title.
                if(position == 0){
                    EventTracker.trackEvent("video.home.selected", "view");
                }else{
                    EventTracker.trackEvent("video.home." + pagerAdapter.getPageTitle(position), "view");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onSearchClick(View v){
        SoundPlayer.play(R.raw.action);

        EventTracker.trackEvent("video.home", "search.click");

        // Opens search with an empty string as the second argument.
        SearchActivity.start(context,"");
    }

    private void requestCategories() {
        AlbumAPI albumAPI = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        // The first argument is the stored category parameter from preferences; the reply is
        // delivered on the BaseApiListener callbacks below.
        albumAPI.getAlbumCategories(PreferenceStore.getInstance().getValue(PreferenceStore.CATEGORY_PARAM_KEY), 0, 100, 20, null, 1).enqueue(new BaseApiListener<AlbumCategory[]>() {
            @Override
            protected void onApiSuccess(AlbumCategory[] models) {
                // A null or empty array is ignored: neither the content nor the error view is
                // shown, so the loading view stays.
                if (models != null && models.length > 0) {
                    categories.clear();
                    // Skip copyright-sensitive categories when restricted
                    if (AppConfig.isCopyrightRestricted()) {
                        ArrayList<AlbumCategory> list = new ArrayList<>();
                        for (AlbumCategory album : models) {
                            if (album.isCopyright_sensitive() == 0) {
                                list.add(album);
                            }
                        }
                        categories.addAll(list);
                    } else {
                        categories.addAll(Arrays.asList(models));
                    }
                    // Exceptions while building tabs are only printed, which leaves the loading
                    // view on screen.
                    try {
                        setupTabs();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            protected void onApiFailure(ApiErrorMessage err) {
                // The base class reports the error message first, then the error view replaces the
                // loading area.
                showErrorMessage(err);
                showError();
            }
        });
    }

    private void setupTabs() {
        // The reply can arrive after the fragment has been detached; with no activity, no tabs are
        // built.
        if (getActivity() == null) {
            return;
        }
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator creator = com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.with(context);
        // The collection tab is added first, so category tabs start at position 1.
        creator.add(R.string.phone_tab_collection, VideoCollectionFragment.class);
        for (int index = 0; index < categories.size(); index++) {
            AlbumCategory model = categories.get(index);

            Bundle params = new Bundle();
            params.putInt("PARMS_PLAYLIST_ID", model.getId());
            params.putString("PARMS_PLAYLIST_NAME", model.getName());
            // Each category page is a VideoAlbumFragment whose arguments hold the category id and
            // name.
            creator.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of(model.getName(), VideoAlbumFragment.class, params));
        }
        pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        showContent();
    }

    private void showContent() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View)loadingBar.getParent()).setVisibility(View.GONE);
        // The pager receives its adapter before the tab layout is bound, so the tab layout can
        // read the page titles from it.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    private void showError(){
        tabLayout.setVisibility(View.GONE);
        ((View)tabLayout.getParent()).setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        ((View)loadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        Fragment _fragment = null;
        // Null until the categories have loaded; a refresh before then does nothing.
        if(pagerAdapter != null){
            for(int index=0;index<pagerAdapter.getCount();index++){
                _fragment = pagerAdapter.getPage(index);
                if(_fragment != null && _fragment instanceof UIBaseFragment){
                    ((UIBaseFragment)_fragment).refresh();
                }
            }
        }
    }
}
