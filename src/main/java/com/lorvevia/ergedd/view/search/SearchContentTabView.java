/*
 * Builds the search results screen: a row of three custom tabs over a shadow line and a pager with
 * one SearchTabFragment per search content type (2, 1, 3 at positions 0, 1, 2). searchAction
 * clears the fragments and then broadcasts the keyword through the inherited observer methods.
 * Each fragment reports back through updateSearchResult. Once all three types have reported for
 * the same keyword, the tab markers are updated, the first completed search jumps to the preferred
 * page, and a statistics event names the types that had results.
 */
package com.lorvevia.ergedd.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.ui.phone.adapter.SearchContentPageAdapter;
import com.lorvevia.ergedd.ui.phone.fragment.SearchTabFragment;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.search.observer.SearchObservableImpl;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchContentTabView extends SearchObservableImpl implements ViewPager.OnPageChangeListener {

    private UiUtils resolution;
    private ViewPager mViewPage;
    private SmartTabLayout mSmartTabLayout;

    private SearchContentPageAdapter adapter;
    private ArrayList<Fragment> fragments;

    /**
     * Stays true until the first full set of three results arrives; only that first set moves the
     * pager to the preferred page.
     */
    private boolean firstIn = true;

    private FragmentActivity mActivity;

    /**
     * Each tab's show type matches the SEARCH_CONTENT_TYPE of the page at the same position, so
     * the tabs and fragments must be kept in the same order.
     */
    private SmartTabLayout.TabProvider mTabProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            SearchSmartTabView smartTabView = (SearchSmartTabView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.search_tab_item_view_layout, container, false);
            switch (position) {
                case 0:
                    smartTabView.setShowType(2);
                    break;
                case 1:
                    smartTabView.setShowType(1);
                    break;
                case 2:
                    smartTabView.setShowType(3);
                    break;
            }
            return smartTabView;
        }
    };

    /**
     * Makes a tab tap switch the pager to that page; the tap and a swipe then both end in
     * onPageSelected.
     */
    private SmartTabLayout.OnTabClickListener mOnTabClickListener = new SmartTabLayout.OnTabClickListener() {

        @Override
        public void onTabClicked(int position) {
            mViewPage.setCurrentItem(position);
        }
    };

    public SearchContentTabView(Context context) {
        this(context, null);
    }

    public SearchContentTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchContentTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolution = UiUtils.getInstance(getContext());
        // The context must be a FragmentActivity, because its support FragmentManager hosts the
        // pages; any other context makes this cast fail.
        mActivity = (FragmentActivity) context;
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        LinearLayout tabLayout = new LinearLayout(getContext());
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, resolution.convertValue(170));
        tabLayout.setLayoutParams(layoutParams);
        addView(tabLayout);

        // The inflated tab layout has no parent, so after addView it holds the container's default
        // params. Setting topMargin on that same params object afterwards still takes effect at
        // layout.
        mSmartTabLayout = (SmartTabLayout) inflate(getContext(), R.layout.search_tab_view_layout, null);
        tabLayout.addView(mSmartTabLayout);
        LayoutParams par = (LayoutParams) mSmartTabLayout.getLayoutParams();
        par.topMargin = resolution.convertValue(14);

        View lineView = new View(getContext());
        lineView.setBackgroundResource(R.drawable.shadow_line_tab);
        lineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utility.dp2px(2)));
        addView(lineView);

        mViewPage = new ViewPager(getContext());
        // A fixed id lets the pager's saved state be matched to this view again when it is
        // recreated.
        mViewPage.setId(R.id.search_content_pager);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPage.setLayoutParams(layoutParams1);
        addView(mViewPage);
        adapter = new SearchContentPageAdapter(mActivity.getSupportFragmentManager(), getTabFragmentLists());
        mViewPage.setAdapter(adapter);
        // With the limit equal to the page count, all three pages stay alive, so each fragment can
        // handle a search and report its result even when it is off screen.
        mViewPage.setOffscreenPageLimit(adapter.getCount());
        mSmartTabLayout.setCustomTabView(mTabProvider);
        // The library picks indicator colors by tab position, so each of the three tabs gets its
        // own color.
        mSmartTabLayout.setSelectedIndicatorColors(Color.parseColor("#FF8080"), Color.parseColor("#FFB337"), Color.parseColor("#52D1FE"));
        mSmartTabLayout.setViewPager(mViewPage);
        mSmartTabLayout.setOnTabClickListener(mOnTabClickListener);

        mSmartTabLayout.setOnPageChangeListener(this);

        SmartTabLayoutUtil.setIndicatorThickness(mSmartTabLayout, resolution.convertValue(50));
        SmartTabLayoutUtil.setIndicatorWidth(mSmartTabLayout, resolution.convertValue(140));
        SmartTabLayoutUtil.setIndicatorCornerRadius(mSmartTabLayout, resolution.convertVerValue(30));

        // The view opens on the middle page (type 1) without animation. A later search may move it
        // in checkPriorityInfo.
        mViewPage.setCurrentItem(1, false);
    }

    public void clearContentState() {
        notifySearchContentClear();
    }

    /**
     * Clearing first means no fragment shows stale content while the new keyword is being handled.
     */
    public void searchAction(String word, String searchType) {
        clearContentState();
        notifySearchKeyWords(word, searchType);
    }

    /**
     * Builds the pages in tab order. For each type, a fragment the FragmentManager still holds is
     * reused before a new one is created, so no second copy appears after recreation. Only new
     * fragments get arguments, because restored ones keep their own.
     */
    private List<Fragment> getTabFragmentLists() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("SEARCH_CONTENT_TYPE", 2);
        SearchTabFragment fragment = findRestoredFragment(2);
        if (fragment == null) {
            fragment = new SearchTabFragment();
            fragment.setArguments(bundle);
        }
        fragments.add(fragment);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("SEARCH_CONTENT_TYPE", 1);
        SearchTabFragment fragment1 = findRestoredFragment(1);
        if (fragment1 == null) {
            fragment1 = new SearchTabFragment();
            fragment1.setArguments(bundle1);
        }
        fragments.add(fragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("SEARCH_CONTENT_TYPE", 3);
        SearchTabFragment fragment2 = findRestoredFragment(3);
        if (fragment2 == null) {
            fragment2 = new SearchTabFragment();
            fragment2.setArguments(bundle2);
        }
        fragments.add(fragment2);

        // Each fragment is registered to receive clear and keyword notifications, and is also
        // given this view so it can call updateSearchResult back.
        register(fragment);
        register(fragment1);
        register(fragment2);

        fragment.setSearchObservableImpl(this);
        fragment1.setSearchObservableImpl(this);
        fragment2.setSearchObservableImpl(this);

        return fragments;
    }

    /**
     * Returns the first SearchTabFragment whose arguments carry the given type. The default of -1
     * means a fragment without that key never matches.
     */
    private SearchTabFragment findRestoredFragment(int type) {
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchTabFragment && f.getArguments() != null
                    && f.getArguments().getInt("SEARCH_CONTENT_TYPE", -1) == type) {
                return (SearchTabFragment) f;
            }
        }
        return null;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page turns off the radio viewer on its tab, the same step checkPriorityInfo
        // takes for the page it shows.
        SearchSmartTabView tabView = (SearchSmartTabView) mSmartTabLayout.getTabAt(position);
        tabView.showRadioViewer(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds at most one result per search type for the current keyword. It is reset to null after
     * every complete set of three.
     */
    private List<SearchSelectedInfo> searchResultArrays;

    // Collects one result per search type; once all three tabs reported, the tab selection is evaluated.
    private void addSelectedListInfo(SearchSelectedInfo info) {
        if (searchResultArrays == null) {
            searchResultArrays = new ArrayList<>();
        }
        // A result for a different keyword than the stored ones drops them all. A repeat report
        // for a type already stored replaces the old entry, so three entries means three distinct
        // types.
        if (searchResultArrays.size() != 0) {
            SearchSelectedInfo old = searchResultArrays.get(0);
            String keyWord = old.getKeyWord();
            String newKeyWord = info.getKeyWord();
            if (!keyWord.equals(newKeyWord)) {
                searchResultArrays.clear();
            }
            SearchSelectedInfo removeInfo = null;
            for (SearchSelectedInfo oldInfo : searchResultArrays) {
                if (oldInfo.getSearchType() == info.getSearchType()) {
                    removeInfo = oldInfo;
                    break;
                }
            }
            if (removeInfo != null) {
                searchResultArrays.remove(removeInfo);
            }
        }
        searchResultArrays.add(info);
        // Example: types 1 and 3 report for "cat", then type 1 again, then type 2. The list goes
        // from 1 to 2 to 2 entries (type 1 replaced), then to 3, which triggers evaluation.
        if (searchResultArrays.size() == 3) {
            checkPriorityInfo();
            searchResultArrays.clear();
            searchResultArrays = null;
        }
    }

    /**
     * Called by the fragments once their search for a keyword finishes. hasResult tells whether
     * that type found anything.
     */
    @Override
    public void updateSearchResult(int type, String keyWord, boolean hasResult) {
        SearchSelectedInfo info = new SearchSelectedInfo(keyWord, type, hasResult);
        addSelectedListInfo(info);
    }

    private void checkPriorityInfo() {
        SearchSelectedInfo searchInfo = null;
        boolean hasShowSuccess = false;
        // In one pass, each tab's radio viewer is set from its own hasResult, and the preferred
        // entry is narrowed by pairwise compare, starting from the first entry.
        for (SearchSelectedInfo info : searchResultArrays) {
            if (!hasShowSuccess) {
                hasShowSuccess = info.isHasResult();
            }
            setSmartTabShowViewer(info);
            if (searchInfo == null) {
                searchInfo = info;
            } else {
                searchInfo = searchInfo.compare(info);
            }
        }

        if (searchInfo != null) {
            int currentItem;
            // The first complete search jumps to the preferred entry's page. Later searches keep
            // the page the user is on and only turn off the radio viewer on that tab.
            if (firstIn) {
                currentItem = searchInfo.getDefaultPagePosition();
                mViewPage.setCurrentItem(currentItem);
                SearchSmartTabView tabView = (SearchSmartTabView) mSmartTabLayout.getTabAt(currentItem);
                tabView.showRadioViewer(false);
                firstIn = false;
            } else {
                currentItem = mViewPage.getCurrentItem();
                SearchSmartTabView tabView = (SearchSmartTabView) mSmartTabLayout.getTabAt(currentItem);
                tabView.showRadioViewer(false);
            }
        }
        // The event is sent only when at least one type found something. This keeps the trimming
        // below from working on an empty string.
        if (hasShowSuccess) {
            StringBuilder sb = new StringBuilder();
            for (SearchSelectedInfo info : searchResultArrays) {
                if (info.isHasResult()) {
                    switch (info.getSearchType()) {
                        case 1:
                            sb.append("_").append("video").append("_");
                            break;
                        case 3:
                            sb.append("_").append("audio").append("_");
                            break;
                        case 2:
                            sb.append("_").append("album").append("_");
                            break;
                    }
                }
            }
            String s = sb.toString();
            // Example: types 1 and 3 with results give "_video__audio_". Collapsing "__" and
            // dropping the first "_" gives "video_audio_", and cutting at the last "_" leaves
            // "video_audio". A single album result trims from "_album_" to "album".
            String replaceAll = s.replaceAll("__", "_").replaceFirst("_", "");
            replaceAll = replaceAll.substring(0, replaceAll.lastIndexOf("_"));
            // The label is the activity's current search type in lower case, joined to the type
            // list, for example "<type>_video_audio".
            StaticsEventUtil.statisCommonTdEvent("search.response.success", SearchVideoActivity.searchType.toString().toLowerCase() + "_" + replaceAll);
        }
    }

    private void setSmartTabShowViewer(SearchSelectedInfo info) {
        // Marks the tab at the entry's default page position as showing a result or not.
        if (info != null) {
            SearchSmartTabView smartTabView = (SearchSmartTabView) mSmartTabLayout.getTabAt(info.getDefaultPagePosition());
            smartTabView.showRadioViewer(info.isHasResult());
        }
    }
}
