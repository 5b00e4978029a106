/*
 * Runs the home video screen: a top bar, a tabbed pager of category pages, a VIP promotion bar and
 * coin entry points. On first resume it either fetches album categories or, when the nav is
 * hidden, builds a single collection page. Fetched categories are filtered or reordered, then
 * turned into a pager whose positions line up with the categories list, so statistics can map a
 * page index to a category id. Tab clicks, page changes and visibility callbacks feed tracking and
 * the level-1 source report, and visibility is passed on to the current child page. Coin and VIP
 * state arrive through EventBus events and through activity results for request codes 20001 and
 * 102.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.event.CoinResultEvent;
import com.lorvevia.ergedd.event.UserInfoEvent;
import com.lorvevia.ergedd.event.AgeRefreshEvent;
import com.lorvevia.ergedd.event.VipUpdateEvent;

import com.blankj.utilcode.util.LogUtils;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserInfoAPI;
import com.lorvevia.ergedd.data.ActivityInfo;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.CoinPigActivity;
import com.lorvevia.ergedd.ui.phone.activity.CoinPigGameWebActivity;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.ui.phone.activity.VipFreeActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.CoinPigABUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.MainTopBar;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.monkey.MonkeyManager;
import com.lorvevia.ergedd.view.monkey.MonkeyView;
import com.lorvevia.ergedd.view.nav.CommonNavView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;

import common.AppSettings;

import v1.AppContextHolder;

import app.statistics.EventKeys;

public class VideoFragmentV3 extends UIBaseFragment {
    public static final String TAG = "VideoFragmentV3";

    public static final String PAGE_NAME = "video.home";
    public static final int DEFAULT_INDICATOR_COLORS[] = {
            -233363,
            -82373,
            -8465314,
            -9656068,
            -6451457,
            -82373,
            -14167679,
            -8465314,};

    /**
     * Packed colour ints applied by setupTabs as the selected-tab indicator colours, but only when
     * the nav view is not in its old UI.
     */
    public static final int SELECTED_INDICATOR_COLORS[] = {
            -33925,
            -9906011,
            -33925,
            -14793,
            -17592,
            -33925,
            -4758540,
            -8465314,};

    /**
     * After buildPagerAdapter this list matches the pager one-to-one: index 0 is the synthetic id
     * -1 collection entry, fetched categories follow, and an id -2 entry is appended when the old
     * UI is shown. onPageSelected, reportCategoryShow and updateLevel1Report index it with pager
     * positions, so the two must stay aligned.
     */
    public final List<AlbumCategory> categories = new ArrayList<>();
    public CommonNavView navView;
    public RelativeLayout rootView;
    public SupportViewPagerFixed pager;
    public FragmentPagerItemAdapter pagerAdapter;

    public ImageView networkErrorImage;
    public TextView networkErrorTitle;
    public ProgressBar networkErrorProgress;
    public RelativeLayout vipBar;
    public LinearLayout vipCloseView;
    public TextView vipReceiveView;
    public TextView vipDescView;

    /**
     * Pager position of the selected page, written in onPageSelected and read when visibility and
     * the level-1 report are passed on to the current child.
     */
    public int currentPage = 0;
    /**
     * Set in onResume before loadNavCategories and cleared on every outcome, so a second resume
     * during a request does not start another fetch.
     */
    public boolean loadingNav = false;
    /**
     * Set by selectTab just before it moves the pager, so the next onPageSelected counts the
     * change as a click and not a slide; that callback clears it again.
     */
    public boolean tabSwitching;
    public final int fallbackIndex = 0;
    /**
     * Last coin result received, kept so onVisible can redraw the coin icon when the screen
     * returns.
     */
    public CoinResult coinResult;
    public MainTopBar topBar;
    public ABTestingManager.ABTag abTag;

    public SoundPool soundPool = null;
    public int soundId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check stops a recreated view from registering this same fragment with
        // EventBus a second time; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video_new, null);
        rootView = view.findViewById(R.id.root_view);
        navView = view.findViewById(R.id.smart_top_bar_layout);
        topBar = view.findViewById(R.id.main_top_bar);
        // Title flavors and title channels replace the top bar title with a fixed string.
        if (AppContextHolder.isTitleFlavor() || AppContextHolder.isTitleChannel()) {
            topBar.setTitleStr("宝宝看");
        }
        pager = view.findViewById(R.id.pager_fragment_video_container);
        networkErrorImage = view.findViewById(R.id.img_network_error_default);
        networkErrorTitle = view.findViewById(R.id.network_error_title);
        networkErrorProgress = view.findViewById(R.id.pbar_network_error_loading);
        vipBar = view.findViewById(R.id.main_vip_bar);
        vipCloseView = view.findViewById(R.id.main_vip_close);
        vipReceiveView = view.findViewById(R.id.mian_vip_receive);
        // Underlines the VIP receive text by setting the paint flag directly; anti-aliasing keeps
        // the underline smooth.
        vipReceiveView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipReceiveView.getPaint().setAntiAlias(true);
        vipDescView = view.findViewById(R.id.mian_vip_desc);

        // Draws the coin icon with no result at first; the real result arrives later through
        // CoinResultEvent.
        renderCoinIcon(null);
        // bindEvent wires listeners to the views found above, so it has to run after every
        // findViewById.
        bindEvent();
        loadBottomActivity();
        return view;
    }

    private void onSearchClick(View view) {
        TrackUtil.trackEvent(PAGE_NAME, "search.click");
        SearchVideoActivity.launch(mActivity);
    }

    private void onCoinClick(View view) {
        StaticsEventUtil.statisCredit("1", StatisBusiness.Action.v, StatisBusiness.Event.init);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.HOME_PIGGY_BANK_CLICK, null);
        TrackUtil.trackEvent("main", "coin.icon.click");
        // The web game opens only when the coin-pig AB state is on and the device is not a tablet.
        // Otherwise CoinPigActivity starts with request code 20001, and that result makes
        // onActivityResult query the coin balance again.
        if (CoinPigABUtil.coinPigABState() && !DeviceUtils.isTablet(AppContextHolder.getContext())) {
            CoinPigGameWebActivity.startActivity(mActivity, this);
        } else {
            Intent intent = new Intent(mActivity, CoinPigActivity.class);
            startActivityForResult(intent, 20001);
        }
    }

    /**
     * Builds a parent-check dialog whose confirm and skip listeners both open VipFreeActivity; the
     * confirm path also tracks "vip.unlocked".
     */
    public final void showParentUnlockDialog() {
        UnlockDialog unlockDialog = new UnlockDialog(mActivity, "请确认您是家长", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(PAGE_NAME, "vip.unlocked");
                VipFreeActivity.start(mActivity);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                VipFreeActivity.start(mActivity);
            }

            @Override
            public void onDialogShow() {
            }
        });
    }

    /**
     * Fallback used when the nav is hidden: a pager holding only the collection page. It leaves
     * the categories list empty and never calls setupTabs, so the tab layout is not bound to this
     * pager.
     */
    public final void setupPagerWithoutNav() {
        if (getActivity() == null) {
            return;
        }
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        creator.add(R.string.phone_tab_collection, VideoCollectionFragment.class);
        pagerAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), creator.create());
        pager.setAdapter(pagerAdapter);
        // With keep-all-pages on, the offscreen limit equals the page count, so every page stays
        // alive instead of only the neighbours.
        if (App.getInstance().isKeepAllPages()) {
            pager.setOffscreenPageLimit(pagerAdapter.getCount());
        }
        showTabLayout();
        // Clears the flag that onResume set, because this path makes no network request that would
        // clear it.
        loadingNav = false;
    }

    /**
     * 构建分类数据
     */
    public final void buildPagerAdapter() {
        // The fragment may already be detached when an async callback reaches here; without an
        // activity there is no child fragment manager to build pages with.
        if (getActivity() == null) {
            return;
        }
        int size = categories.size();
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        Bundle arguments = new Bundle();
        // The collection page always comes first and receives playlist id -1, matching the id -1
        // entry inserted into categories below.
        arguments.putInt("PARMS_PLAYLIST_ID", -1);
        creator.add(R.string.phone_tab_collection, VideoCollectionFragment.class, arguments);
        for (int i = 0; i < size; i++) {
            AlbumCategory albumCategory = categories.get(i);
            // In song-album mode the category with id 1 gets a SongAlbumFragment. Every other
            // category gets a VideoAlbumFragment with its id, name and exposure type.
            if (albumCategory.getId() == 1 && AppSettings.getInstance(mActivity).isSongAlbumMode()) {
                Bundle bundle = new Bundle();
                bundle.putInt("PARMS_PLAYLIST_ID", albumCategory.getId());
                creator.add(FragmentPagerItem.of(albumCategory.getName(), SongAlbumFragment.class, bundle));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("PARMS_PLAYLIST_ID", albumCategory.getId());
                bundle.putString("PARMS_PLAYLIST_NAME", albumCategory.getName());
                bundle.putString("PARMS_PAGE_EXPOSE_TYPE", "宝宝看");
                creator.add(FragmentPagerItem.of(albumCategory.getName(), VideoAlbumFragment.class, bundle));
            }
        }
        // Inserting the id -1 entry at index 0 shifts every fetched category up by one, so
        // category i lands on pager position i. For example, with fetched ids [1,2,3], categories
        // becomes [-1,1,2,3] to match pages [collection, 1, 2, 3].
        AlbumCategory category = new AlbumCategory();
        category.setId(-1);
        category.setName(getResources().getString(R.string.phone_tab_collection));
        categories.add(0, category);

        // The old UI adds a trailing partner tab with id -2; onPageSelected reports that id as the
        // vh level.
        if (navView.isShowOldUI()) {
            category = new AlbumCategory();
            category.setId(-2);
            category.setName(getResources().getString(R.string.phone_tab_huoban));
            categories.add(category);
            creator.add(category.getName(), BrandEntranceFragment.class);
        }
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        // setupTabs reads categories and pagerAdapter, so it must run after both are complete.
        setupTabs();
        showTabLayout();
    }

    /**
     * Returns the pager position of the first category with id 1, or fallbackIndex (0) when there
     * is none. Because it runs after the id -1 entry is inserted, the index already matches a
     * pager position: with [-1,2,1] it returns 2.
     */
    public final int findSongTabIndex() {
        if (categories == null) {
            return fallbackIndex;
        }
        int indexBaseTab = fallbackIndex;
        for (int i = 0; i < categories.size(); i++) {
            AlbumCategory albumCategory = categories.get(i);
            if (albumCategory.getId() == 1) {
                indexBaseTab = i;
                break;
            }
        }
        return indexBaseTab;
    }

    public final void showVipDialogFlow() {
        showParentUnlockDialog();
        initSound();
    }

    /**
     * A one-stream SoundPool on the music stream. When loading completes the sound plays once at
     * full volume on both channels, with no loop and a rate of 1. Any failure is only printed, so
     * the VIP dialog flow carries on without sound.
     */
    public final void initSound() {
        try {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(mActivity, R.raw.vip_free_warn, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    float leftVolume = 1.0f;
                    float rightVolume = 1.0f;
                    soundPool.play(soundId, leftVolume, rightVolume, 0, 0, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_des_baby_watch);
    }

    /**
     * Hides the tab strip, its parent container and the pager, and shows the error image and
     * title. The loading progress bar and its parent stay hidden.
     */
    public final void showNetworkErrorView() {
        navView.getmTabLayout().setVisibility(View.GONE);
        ((View) navView.getmTabLayout().getParent()).setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.VISIBLE);
        networkErrorTitle.setVisibility(View.VISIBLE);
        networkErrorProgress.setVisibility(View.GONE);
        ((View) networkErrorProgress.getParent()).setVisibility(View.GONE);
    }

    /**
     * Reverses showNetworkErrorView for everything except the progress bar, which stays hidden. It
     * then refreshes the level-1 report for the current page.
     */
    public final void showTabLayout() {
        navView.getmTabLayout().setVisibility(View.VISIBLE);
        ((View) navView.getmTabLayout().getParent()).setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        networkErrorImage.setVisibility(View.GONE);
        networkErrorTitle.setVisibility(View.GONE);
        networkErrorProgress.setVisibility(View.GONE);
        ((View) networkErrorProgress.getParent()).setVisibility(View.GONE);
        updateLevel1Report();
    }

    public final void setupTabs() {
        // The nav view gets the same categories list whose order matches the pager pages, so tab
        // titles and pages stay in step.
        navView.setNabData(categories);
        pager.setAdapter(pagerAdapter);
        if (App.getInstance().isKeepAllPages()) {
            pager.setOffscreenPageLimit(pagerAdapter.getCount());
        }
        navView.getmTabLayout().setViewPager(pager);
        if (!navView.isShowOldUI()) {
            navView.getmTabLayout().setSelectedIndicatorColors(SELECTED_INDICATOR_COLORS);
        }
        navView.getmTabLayout().setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(final int position) {
                selectTab(position);
            }
        });
        // The last tab saved for this page is restored only when keep-all-pages is on; otherwise
        // the pager starts at fallbackIndex 0. Song-album mode overrides both and opens the song
        // tab.
        int lastIndex = !App.getInstance().isKeepAllPages()
                ? fallbackIndex
                : AppSettings.getInstance(AppContextHolder.getContext()).getLastTabIndex(AVSourceReport.PAGE.BBK);
        int selectPosition = AppSettings.getInstance(mActivity).isSongAlbumMode() ? findSongTabIndex() : lastIndex;
        // Jumps without animation. defaultSelectedTab then syncs the tab strip's highlight with
        // the pager.
        pager.setCurrentItem(selectPosition, false);
        navView.getmTabLayout().defaultSelectedTab();
    }

    /**
     * Maps the category id at a pager position to a fixed show event. Nothing is reported in
     * song-album mode. Ids outside the listed cases, such as -2, reach reportStatEvent with the
     * empty name.
     */
    public final void reportCategoryShow(int position) {
        String eventName = "";
        if (AppSettings.getInstance(mActivity).isSongAlbumMode()) {
            return;
        }
        switch (categories.get(position).getId()) {
            case -1:
                eventName = "home.choiceness.category.action.show";
                break;
            case 1:
                eventName = "home.song.category.action.show";
                break;
            case 2:
                eventName = "home.english.category.action.show";
                break;
            case 3:
                eventName = "home.story.category.action.show";
                break;
            case 4:
                eventName = "home.animation.category.action.show";
                break;
            case 5:
                eventName = "home.toy.category.action.show";
                break;
            case 6:
                eventName = "home.early.category.action.show";
                break;
        }
        reportStatEvent(eventName);
    }

    public final void reportStatEvent(String eventName) {
        StaticsEventUtil.statisCommonTdEvent(eventName, null);
    }

    public final void selectTab(int position) {
        tabSwitching = true;
        // Each tab click sends one event carrying its position and one aggregate event, both to
        // the tracker and to the statistics events.
        TrackUtil.trackEvent(PAGE_NAME + ".category" + position, "click");
        TrackUtil.trackEvent(PAGE_NAME + ".category", "click");
        StaticsEventUtil.statisCommonTdEvent(EventKeys.CATEGORY_CLICK + position, null);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.CATEGORY_CLICK, null);
        pager.setCurrentItem(position);
    }

    public final void bindEvent() {
        updateAgeContent();
        topBar.setOnSearchClickListener(this::onSearchClick);
        topBar.setOnCoinClickListener(this::onCoinClick);
        //pv和td统计
        topBar.setPv(PAGE_NAME);
        // Position 0 is reported as shown at bind time, because onPageSelected does not fire for
        // the page the pager starts on.
        StaticsEventUtil.statisCommonTdEvent(EventKeys.CATEGORY_SHOW + "0", null);
        navView.getmTabLayout().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                currentPage = position;
                StaticsEventUtil.statisCommonTdEvent(EventKeys.CATEGORY_SHOW + position, null);

                // A flagged change came from selectTab, which has already reported the click. An
                // unflagged change must be a user swipe, so slide events are sent instead.
                if (tabSwitching) {
                    tabSwitching = false;
                } else {
                    TrackUtil.trackEvent(PAGE_NAME + ".category" + position, "slide");
                    TrackUtil.trackEvent(PAGE_NAME + ".category", "slide");
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.CATEGORY_SLIDE, null);
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.CATEGORY_SLIDE + position, null);
                }
                TrackUtil.trackEvent(PAGE_NAME + ".category" + position, "view");
                TrackUtil.trackEvent(PAGE_NAME + ".category", "view");
                // Sets the level-1 source for the new page. Position 0 (collection) is vm. A
                // position with a category whose id is not -2 becomes "va_" plus that id; for
                // example position 2 holding id 3 gives "va_3" and a click event with id "3" and
                // 1-based index 3. The id -2 tab, and any position past the categories list,
                // becomes vh.
                if (position == 0) {
                    TrackUtil.trackEvent(PAGE_NAME + ".selected", "view");
                    SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vm.toString());
                    StaticsEventUtil.statisCommonClick("vm_1", "", pagerAdapter.getPageTitle(position).toString(), position + 1);
                } else {
                    TrackUtil.trackEvent(PAGE_NAME + "." + pagerAdapter.getPageTitle(position), "view");
                    int index = position;
                    if (index < categories.size() && categories.get(index).getId() != -2) {
                        int id = categories.get(index).getId();
                        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.va + "_" + id);
                        StaticsEventUtil.statisCommonClick("vm_1", id + "", pagerAdapter.getPageTitle(position).toString(), position + 1);
                    } else {
                        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vh.toString());
                        StaticsEventUtil.statisCommonClick("vm_1", "", pagerAdapter.getPageTitle(position).toString(), position + 1);
                    }
                }
                new StringBuilder().append("onPageSelected ").append(currentPage);
                reportCategoryShow(position);
                // Saves the position for the BBK page so setupTabs can restore it when
                // keep-all-pages is on.
                AppSettings.getInstance(AppContextHolder.getContext()).setLastTabIndex(position, AVSourceReport.PAGE.BBK);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vipCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(PAGE_NAME, "vip.close");
                vipBar.setVisibility(View.GONE);
                // Closing the bar also turns it off in settings, which persists the choice.
                AppSettings.getInstance(mActivity).setVipBarEnabled(false);
            }
        });
        vipReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(PAGE_NAME, "vip.receive");
                showVipDialogFlow();
            }
        });
    }

    /**
     * Picks the level-1 source tag from the class of the adapter item at currentPage. Collection
     * and home audio-video pages map to vm, album pages to "va_" plus the category id, and brand
     * pages to vh. The try block stops any failure, such as an index past categories, from
     * reaching the caller.
     */
    public final void updateLevel1Report() {
        try {
            Fragment fragment = pagerAdapter.getItem(currentPage);
            if (fragment instanceof HomeAudioVideoFragment) {
                SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vm.toString());
                TrackUtil.trackEvent("A_" + PAGE_NAME + ".selected.total", "view");
            } else if (fragment instanceof VideoCollectionFragment) {
                SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vm.toString());
                TrackUtil.trackEvent("A_" + PAGE_NAME + ".selected.total", "view");
            } else if (fragment instanceof VideoAlbumFragment) {
                SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.va + "_" + categories.get(currentPage).getId());
            } else if (fragment instanceof BrandEntranceFragment) {
                SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vh.toString());
            }
            new StringBuilder().append("bbk setLevel1Data ").append(currentPage).append("  ").append(SourceManager.getInstance().getReport().getL1());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the saved age text into the top bar. It also runs for AgeRefreshEvent, and the null
     * check covers calls made before the view exists.
     */
    public final void updateAgeContent() {
        String age = AppSettings.getInstance(mActivity).getAgeContent();
        if (topBar != null) {
            topBar.setAgeContent(age);
        }
    }

    public void setCoinResult(CoinResult coinResult) {
        this.coinResult = coinResult;
    }

    public void renderCoinIcon(CoinResult coinResult) {
        if (topBar != null) {
            topBar.setIcon(0, coinResult);
            topBar.render();
        }
    }

    /**
     * A successful result is posted as a CoinResultEvent and not rendered here, so the main-thread
     * handler below stores and draws it. Null results and failures change nothing.
     */
    public final void queryCoinResult() {
        FindCoinUtil.getInstance().FindConin(mActivity, new FindCoinUtil.FindResult() {
            @Override
            public void onSuccess(CoinResult coinResult) {
                if (coinResult != null) {
                    EventBus.getDefault().post(new CoinResultEvent(coinResult));
                }
            }

            @Override
            public void onFailed(ApiErrorMessage errorMessage) {

            }
        });
    }

    /**
     * Passes a refresh to every pager page that is a UIBaseFragment. A page that does not exist
     * yet comes back as null, fails the instanceof check and is skipped.
     */
    @Override
    public void flushData() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getPage(i);
                if (fragment instanceof UIBaseFragment) {
                    ((UIBaseFragment) fragment).flushData();
                }
            }
        }
    }

    public final void loadBottomActivity() {
        String rand_str = com.lorvevia.ergedd.util.Utility.getRandomParam();
        // The TreeMap keeps the keys in sorted order when they are passed to getSignString. The
        // same type and rand_str values are then sent with the sign, so the request carries what
        // was signed.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("type", "bottom");
        params.put("rand_str", rand_str);
        String sign = com.lorvevia.ergedd.util.Utility.getSignString(mActivity, params);
        RetrofitUserAdapter.getInstance()
                .create(UserInfoAPI.class)
                .getActivityInfo("bottom", rand_str, sign)
                .enqueue(new BaseApiListener<ActivityInfo>() {
                    @Override
                    public void onApiSuccess(ActivityInfo activityInfo) {
                        if (activityInfo == null) {
                            return;
                        }
                        List<ActivityInfo.BottomContent> bottomList = activityInfo.getBottom();
                        // Only the first bottom entry is shown; an empty or missing list leaves
                        // the VIP bar as it was.
                        if (bottomList != null && bottomList.size() > 0) {
                            showVipBar(bottomList.get(0));
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        TrackUtil.trackEvent(PAGE_NAME, "request.vip.info", errorMessage.getMessage(), errorMessage.getCode());
                    }
                });
    }

    /**
     * Makes the VIP bar visible and fills its receive text with the entry name and its description
     * with the detail.
     */
    public final void showVipBar(ActivityInfo.BottomContent content) {
        if (content == null) {
            return;
        }
        TrackUtil.trackEvent(PAGE_NAME, "vip.bar.view");
        vipBar.setVisibility(View.VISIBLE);
        String titleName = content.getName();
        vipReceiveView.setText(titleName);
        String desc = content.getDetail();
        vipDescView.setText(desc);
        content.getUrl();
        content.getType();
    }

    /**
     * Every action removes the monkey animation. A tap on the monkey also marks it as clicked,
     * releases SoundUtil, and opens CoinPigActivity with the same request code 20001 as the coin
     * icon, so its result refreshes coins the same way.
     */
    public final MonkeyView.MonkeyListener monkeyListener = new MonkeyView.MonkeyListener() {
        @Override
        public void monkeyAction() {
            App.getInstance().setMonkeyClicked(true);
            MonkeyManager.getInstance().removeAnim(getActivity());
            SoundUtil.release();
            StaticsEventUtil.statisCredit("1", StatisBusiness.Action.v, StatisBusiness.Event.init);
            TrackUtil.trackEvent("main", "coin.icon.click");

            Intent intent = new Intent(mActivity, CoinPigActivity.class);
            startActivityForResult(intent, 20001);
            StaticsEventUtil.statisCommonTdEvent("home.piggy.bank.click.monkey", null);
        }

        @Override
        public void knowAction() {
            MonkeyManager.getInstance().removeAnim(getActivity());
        }

        @Override
        public void dismissAction() {
            MonkeyManager.getInstance().removeAnim(getActivity());
        }
    };

    /**
     * The monkey appears only when a non-empty config other than "0" is set, the monkey is not
     * hidden in settings, and no animation is already showing. It is anchored on the top bar's
     * coin pig view, and the showing is then recorded in settings.
     */
    public void showMonkeyAnim() {
        String coinValue = AppSettings.getInstance(getActivity()).getMonkeyConfig();
        if (TextUtils.isEmpty(coinValue) || "0".equals(coinValue)) {
            return;
        }
        if (AppSettings.getInstance(getActivity()).isMonkeyHidden()) {
            return;
        }
        if (MonkeyManager.getInstance().isShowAnim()) {
            return;
        }
        MonkeyManager.getInstance().addAnim(getActivity(), topBar.getCoinPig(), monkeyListener);
        AppSettings.getInstance(getActivity()).markMonkeyShown();
    }

    /**
     * Opens the pay page with request code 102 and a serverTime extra of 0; onActivityResult
     * handles the result for that code.
     */
    public final void openVipPayWeb(String source) {
        Intent intent = new Intent(mActivity, PayActivity.class);
        intent.putExtra("source", source);
        int time = 0;
        intent.putExtra("serverTime", time);
        startActivityForResult(intent, 102);
    }

    /**
     * With the nav hidden, a local single-page pager is built and no request is made. Otherwise
     * categories are fetched, and each callback path clears loadingNav so onResume can try again
     * later.
     */
    public final void loadNavCategories() {
        if (!navView.isShowNav()) {
            setupPagerWithoutNav();
            return;
        }
        RetrofitAdapter
                .getInstance()
                .create(AlbumAPI.class)
                .getAlbumCategories("new", 0, 100, 20, null, 1)
                .enqueue(new BaseApiListener<AlbumCategory[]>() {
                    @Override
                    public void onApiSuccess(AlbumCategory[] data) {
                        StringBuilder text = new StringBuilder();
                        for (AlbumCategory tab : data) {
                            text.append(tab.getName()).append("\n");
                        }
                        if (data.length > 0) {
                            TrackUtil.trackEvent(PAGE_NAME, "request.nav.succ");
                            if (ChannelUtil.isGooglePlay()) {
                                ArrayList<AlbumCategory> categories = new ArrayList<>();
                                for (AlbumCategory category : data) {
                                    if (category.isCopyright_sensitive() == 0) {
                                        categories.add(category);
                                    }
                                }
                                VideoFragmentV3.this.categories.addAll(categories);
                            } else {
                                ArrayList<AlbumCategory> categories = new ArrayList<>();
                                categories.addAll(Arrays.asList(data));
                                // Lists of more than five entries are reordered with three swaps.
                                // For [A,B,C,D,E,F] the first swap gives [B,A,C,D,E,F], swapping 5
                                // and 3 gives [B,A,C,F,E,D], and swapping 4 and 5 gives
                                // [B,A,C,F,D,E].
                                if (categories.size() > 5) {
                                    Collections.swap(categories, 0, 1);
                                    Collections.swap(categories, 5, 3);
                                    Collections.swap(categories, 4, 5);
                                }
                                // Overrides the display names of categories with ids 2 and 5 after
                                // reordering.
                                for (AlbumCategory category : categories) {
                                    if (category.getId() == 2) {
                                        category.setName("英语");
                                    } else if (category.getId() == 5) {
                                        category.setName("玩具");
                                    }
                                }
                                VideoFragmentV3.this.categories.addAll(categories);
                            }
                            // A failure while building pages is only printed; loadingNav is
                            // cleared afterwards in either case.
                            try {
                                buildPagerAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadingNav = false;
                        } else {
                            showNetworkErrorView();
                            loadingNav = false;
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        TrackUtil.trackEvent(PAGE_NAME, "request.nav.fail");
                        showToast(errorMessage);
                        showNetworkErrorView();
                        loadingNav = false;
                    }
                });
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        LogUtils.d("HomeAudioVideoFragment", "videoFragmentV3 onInvisible ....");
        // Passes invisibility only to the current child, and only for the three page types that
        // handle it, once the adapter has pages.
        if (pagerAdapter != null && pagerAdapter.getCount() != 0) {
            Fragment fragment = pagerAdapter.getPage(currentPage);
            if (fragment != null && fragment instanceof HomeAudioVideoFragment) {
                ((HomeAudioVideoFragment) fragment).onInvisible();
                return;
            }
            if (fragment != null && fragment instanceof VideoCollectionFragment) {
                ((VideoCollectionFragment) fragment).onInvisible();
                return;
            }

            if (fragment != null && fragment instanceof VideoAlbumFragment) {
                ((VideoAlbumFragment) fragment).onInvisible();
                return;
            }
        }
    }

    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
        // Posting to the top bar's message queue delays the monkey until the current layout pass
        // has run, so the coin pig view it anchors to is laid out.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                showMonkeyAnim();
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The level-1 report is refreshed only once pages exist; before the categories load there
        // is no adapter.
        if (pagerAdapter != null) {
            updateLevel1Report();
            new StringBuilder().append("bbk onvisible ").append(currentPage);
        }
        if (coinResult != null) {
            renderCoinIcon(coinResult);
        }
        LogUtils.d("HomeAudioVideoFragment", "videoFragmentV3 onVisible ....");
        // The current child is told it is visible. HomeAudioVideoFragment gets onVisible; any
        // other page that implements PageStatisListener gets onPageShow instead.
        if (pagerAdapter != null && pagerAdapter.getCount() != 0) {
            Fragment fragment = pagerAdapter.getPage(currentPage);
            if (fragment != null && fragment instanceof HomeAudioVideoFragment) {
                ((HomeAudioVideoFragment) fragment).onVisible();
                return;
            }
            if (fragment != null && fragment instanceof PageStatisListener) {
                ((PageStatisListener) fragment).onPageShow();
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads categories once: not again after the adapter is built, and not while a request is
        // in flight.
        if (pagerAdapter == null && !loadingNav) {
            loadingNav = true;
            loadNavCategories();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理跳转到支付网页的返回值
        if (requestCode == 102 && Activity.RESULT_OK == resultCode) {
            // Only a result that reports payment and a user who is now VIP hides the VIP bar.
            if (data == null) return;
            boolean isPayed = data.getBooleanExtra("payResult", false);
            if (isPayed && ADUtil.isVip()) {
                //支付成功
                vipBar.setVisibility(View.GONE);
            }
        } else if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {
            queryCoinResult();
        }
    }

    /**
     * The EventBus method name onEventMainThread delivers these events on the main thread, so
     * views can be changed directly.
     */
    public void onEventMainThread(VipUpdateEvent event) {
        if (ADUtil.isVip()) {
            vipBar.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        if (ADUtil.isVip()) {
            vipBar.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(AgeRefreshEvent event) {
        updateAgeContent();
    }

    /**
     * Stores the result for later redraws in onVisible and draws it now.
     */
    public void onEventMainThread(CoinResultEvent event) {
        coinResult = event.getCoinResult();
        renderCoinIcon(event.getCoinResult());
    }

    @Override
    public void onDestroy() {
        // Stops the sound only when soundId is not negative, then releases the pool and drops the
        // listener and reference. Unregistering from EventBus matches the registration made in
        // onCreateView.
        if (soundPool != null) {
            if (soundId >= 0) {
                soundPool.stop(soundId);
            }
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
