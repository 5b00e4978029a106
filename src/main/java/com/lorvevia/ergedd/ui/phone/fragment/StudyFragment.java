/*
 * Shows the study home screen: a top bar plus a tab strip and view pager whose pages are built
 * from album categories fetched from the server. onResume starts loadAlbumCategories, whose
 * callback filters the list and hands it to setupTabs; setupTabs builds the pager, pads categories
 * so its indices match page positions, and then calls configureNavView and showContent. An empty
 * or failed response shows the empty state instead. Page selection and visibility changes update
 * the shared statistics report's level-one value and are passed on to the current child page.
 * Login, purchased-album and coin flows run through the login dialog, a weakly referenced handler
 * and EventBus coin events that redraw the top bar.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.CoinResultEvent;

import coin.CoinManager;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.PurchasedAlbumListActivity;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.MainTopBar;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.lorvevia.ergedd.view.nav.CommonNavView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * Baby song study fragment.
 * 宝宝学儿歌
 */
public class StudyFragment extends UIBaseFragment {

    public static final String TAG = "StudyFragment";
    /**
     * Page id handed to the top bar's setPv in bindEvent.
     */
    public final String pageId = "BabyLearn.home";
    /**
     * Seven indicator colours given to the tab strip in configureNavView.
     */
    public final int[] mDefaultSelectColor = new int[]{0xFFFFB337, 0xFF85B4FF, 0XFFFFAC96, 0XFF70D38A,
            0XFF5DCCF3, 0XFF969BFF, 0XFF7ED45E};

    @BindView(R.id.main_top_bar)
    MainTopBar mTopBar;

    @BindView(R.id.smart_top_bar_layout)
    CommonNavView navView;
    @BindView(R.id.pager_fragment_study_container)
    SupportViewPagerFixed mContainerPager;
    @BindView(R.id.img_network_error_default)
    ImageView mEmptyImage;
    @BindView(R.id.network_error_title)
    TextView mEmptyText;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar mLoadingBar;


    public FragmentPagerItemAdapter pagerAdapter;
    /**
     * Filled by loadAlbumCategories with server categories; setupTabs then inserts a collection
     * placeholder (id -1) at the front and appends a book placeholder (id -2), so afterwards index
     * i describes pager page i and onPageSelected and updateLevel1Report can look up ids by
     * position.
     */
    public final List<AlbumCategory> categories = new ArrayList<>();

    /**
     * Position of the selected page, set in onPageSelected and read by the report, visibility and
     * flush code.
     */
    public int currentIndex = 0;
    /**
     * Raised by selectPage when a tab is clicked and lowered on the next onPageSelected.
     */
    public boolean isPageSwitching;
    /**
     * Stops onResume from starting a second category request while one is in flight; both API
     * callbacks clear it.
     */
    public boolean isLoading = false;
    public CoinResult coinResult;
    
    public final int maxTabs = 4;

    public final StudyFragmentHandler handler = new StudyFragmentHandler(this);

    /**
     * Holds only a weak reference, so a queued message does not keep a destroyed fragment alive;
     * once the fragment is gone, every queued message is dropped.
     */
    public static class StudyFragmentHandler extends Handler {
        public final WeakReference<StudyFragment> fragmentRef;
        public StudyFragmentHandler(StudyFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StudyFragment fragment = fragmentRef.get();
            if (fragment == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                // Message 200 is the delayed post sent by loginSuccess; clearing the queue first
                // means one open happens even if several were pending.
                case 200:
                    removeCallbacksAndMessages(null);
                    fragment.openPurchasedAlbums();
                    break;
            }
        }
    }
    private void onSearchClick(View v) {
        SearchVideoActivity.launch(mActivity);
        TrackUtil.trackEvent("study.home", "search.click");
    }

    private void onBoughtClick(View v) {
        openPurchasedAlbums();
    }

    /**
     * Marks the switch as tab-driven before moving the pager; onPageSelected lowers the flag
     * again.
     */
    public final void selectPage(int index) {
        isPageSwitching = true;
        mContainerPager.setCurrentItem(index);
    }

    /**
     * Asynchronous request; the caller sets isLoading beforehand, and both callbacks reset it to
     * false.
     */
    public final void loadAlbumCategories() {
        AlbumAPI youngAPI = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        youngAPI.getAlbumCategories("new", 0, 100, 20, null,2).enqueue(new BaseApiListener<AlbumCategory[]>() {
            @Override
            public void onApiSuccess(AlbumCategory[] response) {
                if (response != null && response.length > 0) {
                    // Google Play builds keep only categories whose isCopyright_sensitive() is 0.
                    if (ChannelUtil.isGooglePlay()) {
                        ArrayList<AlbumCategory> googleVideo = new ArrayList<>();
                        for (AlbumCategory albumCategory : response) {
                            if (albumCategory.isCopyright_sensitive() == 0) {
                                googleVideo.add(albumCategory);
                            }
                        }
                        categories.addAll(googleVideo);
                    } else {
                        ArrayList<AlbumCategory> list = new ArrayList<AlbumCategory>();
                        list.addAll(Arrays.asList(response));
                        categories.addAll(list);
                    }
                    // The BBX page does not show category 12
                    try {
                        // The break right after remove ends the for-each before its iterator is
                        // used again, which avoids a ConcurrentModificationException.
                        for (AlbumCategory category : categories) {
                            if (CommonNavView.Page.BBX.toString().equals(navView.getCurrentPage()) && category.getId() == 12) {
                                categories.remove(category);
                                break;
                            }
                        }
                        // Example with ids 5, 8, 12 on the BBX page: 12 is dropped, setupTabs
                        // builds the pages collection, 5, 8, book, and categories becomes -1, 5,
                        // 8, -2.
                        setupTabs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no categories, pagerAdapter stays null, so the next onResume requests
                    // again.
                    showEmptyState();
                }
                isLoading = false;
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                showToast(errorMessage);
                showEmptyState();
                isLoading = false;
            }
        });
    }

    public void setCoinResult(CoinResult coinResult) {
        this.coinResult = coinResult;
    }

    public void refreshTopBar() {
        renderTopBar(null);
    }

    /**
     * Called with null from refreshTopBar at view creation and with the event's result from
     * onEventMainThread; does nothing when views are not bound.
     */
    public void renderTopBar(CoinResult coinResult) {
        if (mTopBar != null) {
            mTopBar.setTitleStr(getString(R.string.baby_song_study));
            mTopBar.setIcon(4, coinResult);
            mTopBar.setOnCoinClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A coin click finishes the host activity.
                    getActivity().finish();
                }
            });
            mTopBar.render();
        }
    }

    /**
     * Sets the report's level-one value from the type of page at currentIndex: a collection page
     * gives Level1.xm, and a video album page gives Level1.xa joined to that category's id with an
     * underscore. Other page types leave the value unchanged, and any exception is printed and
     * ignored.
     */
    public final void updateLevel1Report() {
        try {
            Fragment page = pagerAdapter.getItem(currentIndex);
            if (page instanceof StudyCollectionFragment) {
                SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.xm.toString());
            } else if (page instanceof VideoAlbumFragment) {
                SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.xa + "_" + categories.get(currentIndex).getId());
            }
            new StringBuilder().append("bbx setLevel1Data ").append(currentIndex).append("  ")
                    .append(SourceManager.getInstance().getReport().getL1());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after ButterKnife.bind, as it dereferences mTopBar and navView.
     */
    public final void bindEvent() {
        mTopBar.setOnSearchClickListener(v -> onSearchClick(v));
        mTopBar.setOnBoughtClickListener(v -> onBoughtClick(v));
        mTopBar.setPv(pageId);
        // The listener is set on the tab layout, which passes on the pager's events once
        // configureNavView has called setViewPager.
        navView.getmTabLayout().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (isPageSwitching) {
                    isPageSwitching = false;
                }
                // Position 0 is the collection tab and reports an empty id. Every other page,
                // including the final book page whose id is -2, reports its category id; for
                // example, page 2 with id 8 sets the level-one value to Level1.xa followed by _8.
                if (position == 0) {
                    SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.xm.toString());
                    StaticsEventUtil.statisCommonClick("xm_1", "", pagerAdapter.getPageTitle(position).toString(), position + 1);
                } else {
                    TrackUtil.trackEvent("video.home." + pagerAdapter.getPageTitle(position), "view");
                    int id = categories.get(position).getId();
                    SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.xa + "_" + id);
                    StaticsEventUtil.statisCommonClick("xm_1", id + "", pagerAdapter.getPageTitle(position).toString(), position + 1);
                }
                if (pagerAdapter.getPageTitle(position).equals("绘本")) {
                }
                new StringBuilder().append("onPageSelected ").append(currentIndex);
                // Saves the position so configureNavView can reopen it when page preload is
                // enabled.
                AppSettings.getInstance(AppContextHolder.getContext()).setPageIndex(position, AVSourceReport.PAGE.BBX);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void flushData() {
        // pagerAdapter is null until categories load; the instanceof check also skips positions
        // that have no page yet.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment page = pagerAdapter.getPage(i);
                if (page instanceof UIBaseFragment) {
                    ((UIBaseFragment) page).flushData();
                }
            }
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_des_baby_study);
    }

    /**
     * Records the login and starts a coin status check. It then replaces any pending message with
     * message 200 after 300 ms, so the handler opens purchased albums shortly after the dialog
     * succeeds.
     */
    public final void loginSuccess(User user) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        CoinManager.getInstance().checkCoinStatus(mActivity, null);
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(200, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 20001 triggers a coin lookup.
        if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {
            findCoin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before refreshTopBar and bindEvent, because both use bound fields.
        View root = LayoutInflater.from(mActivity).inflate(R.layout.fragment_study, null);
        ButterKnife.bind(this, root);
        refreshTopBar();
        bindEvent();
        return root;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Receives CoinResultEvent on the main thread, such as the one findCoin posts, stores its
     * result and redraws the top bar with it.
     */
    public void onEventMainThread(CoinResultEvent event) {
        this.coinResult = event.getResult();
        renderTopBar(event.getResult());
    }


    @Override
    public void onInvisible() {
        super.onInvisible();
        // Nothing to pass on before the pager exists or while it has no pages.
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) return;
        Fragment stackSpaceFragment = pagerAdapter.getPage(currentIndex);
        if (stackSpaceFragment != null && stackSpaceFragment instanceof StudyCollectionFragment) {
            StudyCollectionFragment pageStatisListener = (StudyCollectionFragment) stackSpaceFragment;
            pageStatisListener.onInvisible();
        } else if (stackSpaceFragment != null && stackSpaceFragment instanceof VideoAlbumFragment) {
            VideoAlbumFragment baseFragment = (VideoAlbumFragment) stackSpaceFragment;
            baseFragment.onInvisible();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only the first time, or again after an empty or failed response left pagerAdapter
        // null; isLoading prevents a duplicate request when onResume repeats before the callback.
        if (pagerAdapter == null && !isLoading) {
            isLoading = true;
            loadAlbumCategories();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Refreshes the report only once pages exist, then notifies the current page if it
        // implements PageStatisListener.
        if (pagerAdapter != null) {
            updateLevel1Report();
            new StringBuilder().append("bbx onvisible ").append(currentIndex);
        }
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) return;
        Fragment stackSpaceFragment = pagerAdapter.getPage(currentIndex);
        if (stackSpaceFragment != null && stackSpaceFragment instanceof PageStatisListener) {
            PageStatisListener pageStatisListener = (PageStatisListener) stackSpaceFragment;
            pageStatisListener.onVisible();
        }
    }

    /**
     * A non-null result is broadcast as CoinResultEvent rather than applied directly, so
     * onEventMainThread updates coinResult and the top bar; failures are ignored.
     */
    public final void findCoin() {
        FindCoinUtil.getInstance().FindConin(this.mActivity, new FindCoinUtil.FindResult() {
            @Override
            public void onSuccess(CoinResult obj) {
                if (obj != null) {
                    EventBus.getDefault().post(new CoinResultEvent(obj));
                }
            }

            @Override
            public void onFailed(ApiErrorMessage error) {

            }
        });
    }

    public final void setupTabs() {
        // Builds nothing while the fragment is detached.
        if (getActivity() == null) return;
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        Bundle args = new Bundle();
        args.putInt("PARMS_PLAYLIST_ID", -1);
        // Tab 0 is the collection page with playlist id -1.
        creator.add(R.string.phone_tab_collection, StudyCollectionFragment.class, args);
        //获取Tab下的分类数据
        for (int i = 0; i < categories.size(); i++) {
            AlbumCategory albumCategory = categories.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("PARMS_PLAYLIST_ID", albumCategory.getId());
            bundle.putString("PARMS_PLAYLIST_NAME", albumCategory.getName());
            bundle.putInt("PARMS_PAGE_TYPE", 1);
            bundle.putString("PARMS_PAGE_EXPOSE_TYPE", "宝宝学");
            // One video album page per category, titled by its name and given its id, name, page
            // type 1 and the expose type string.
            creator.add(FragmentPagerItem.of(albumCategory.getName(), VideoAlbumFragment.class, bundle));
        }

        Bundle argsBook = new Bundle();
        argsBook.putInt("PARMS_PLAYLIST_ID", -2);
        // The last tab is the audio book page with playlist id -2.
        creator.add(R.string.phone_tab_book, StudyAudioBookFragment.class, argsBook);

        // Placeholders are added only after the loop, so they get no video album pages of their
        // own yet keep categories aligned with pager positions.
        AlbumCategory defaultCategory = new AlbumCategory();
        defaultCategory.setId(-1);
        defaultCategory.setName(getResources().getString(R.string.phone_tab_collection));
        categories.add(0, defaultCategory);

        AlbumCategory bookCategory = new AlbumCategory();
        bookCategory.setId(-2);
        bookCategory.setName(getResources().getString(R.string.phone_tab_book));
        categories.add(bookCategory);

        // Built on the child fragment manager, so the pages are owned by this fragment.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());

        configureNavView();

        showContent();
    }

    /**
     * Reveals the tab strip, its container and the pager, hides the error and loading views, then
     * records the level-one value for the current page.
     */
    public final void showContent() {
        navView.getmTabLayout().setVisibility(View.VISIBLE);
        ((View) navView.getmTabLayout().getParent()).setVisibility(View.VISIBLE);
        mContainerPager.setVisibility(View.VISIBLE);

        mEmptyImage.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.GONE);
        ((View) mLoadingBar.getParent()).setVisibility(View.GONE);
        
        updateLevel1Report();
    }

    /**
     * The reverse of showContent: tabs and pager hidden, error image and text shown; the loading
     * indicator is hidden in both.
     */
    public final void showEmptyState() {
        navView.getmTabLayout().setVisibility(View.GONE);
        ((View) navView.getmTabLayout().getParent()).setVisibility(View.GONE);
        mContainerPager.setVisibility(View.GONE);

        mEmptyImage.setVisibility(View.VISIBLE);
        mEmptyText.setVisibility(View.VISIBLE);
        mLoadingBar.setVisibility(View.GONE);
        ((View) mLoadingBar.getParent()).setVisibility(View.GONE);
    }

    public final void configureNavView() {
        navView.setNabData(categories);
        mContainerPager.setAdapter(pagerAdapter);

        // With preload enabled, every page is kept alive offscreen and the start page is the saved
        // index; otherwise pages load on demand and the pager starts at 0.
        if (App.getInstance().isPagePreloadEnabled()) {
            mContainerPager.setOffscreenPageLimit(pagerAdapter.getCount());
        }

        // Must follow setAdapter, because the tab strip builds its tabs from the pager's adapter.
        navView.getmTabLayout().setViewPager(mContainerPager);
        navView.getmTabLayout().setSelectedIndicatorColors(mDefaultSelectColor);

        navView.getmTabLayout().setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                selectPage(position);
            }
        });

        int currentPager;
        if (!App.getInstance().isPagePreloadEnabled()) {
            currentPager = 0;
        } else {
            currentPager = AppSettings.getInstance(AppContextHolder.getContext()).getPageIndex(AVSourceReport.PAGE.BBX);
        }
        // false jumps to the page without a scroll animation.
        mContainerPager.setCurrentItem(currentPager, false);
        navView.getmTabLayout().defaultSelectedTab();
    }

    /**
     * Users who are not logged in get the login dialog instead; its success path comes back here
     * through loginSuccess and the handler.
     */
    public final void openPurchasedAlbums() {
        if (!Utility.getUserStatus()) {
            showLoginDialog();
            return;
        }
        PurchasedAlbumListActivity.start(this.getActivity());
    }

    public final void showLoginDialog() {
        if (!Utility.getUserStatus()) {
            new LoginDialog.Build().setShowAnim(R.style.DlnaPopupWindowAnimation).Cancelable(true)
                    .setLoginSuccessCallback((code, user) -> handleLoginSuccess(code, user))
                    .setLoginFailedCallback((code, info) -> handleLoginFailure(code, info))
                    .setFragmentManager(getChildFragmentManager()).builder();
        }
    }

    private void handleLoginSuccess(int code, User userInfo) {
        loginSuccess(userInfo);
    }

    /**
     * Shows a fixed short toast; code and info are not used.
     */
    public static void handleLoginFailure(int code, String info) {
        ToastUtils.showShort("登录失败。");
    }

}
