package com.lorvevia.ergedd.ui.phone.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.RefreshEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.CoinEvent;
import com.lorvevia.ergedd.event.EventMessage;
import com.lorvevia.ergedd.event.VisibilityEvent;
import com.lorvevia.ergedd.event.PriceRefreshEvent;
import com.lorvevia.ergedd.event.DownloadRefreshEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.AlbumExtra;
import com.lorvevia.ergedd.data.AppConfig;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.PromotionConfig;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.SettingActivity;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.UnlockUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.ScrollTabUtil;
import com.lorvevia.ergedd.view.VipView;
import com.lorvevia.ergedd.view.audio.AudioMediaController;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.EventKeys;

/**
 * Implementing AudioMediaController.ControllerListener lets the shared audio controller query this
 * page through audioMediaEnable, audioMediaHasAllShow, audioDefaultVisibility and
 * audioMarginBottom.
 */
public class ProfileFragment extends UIBaseFragment implements AudioMediaController.ControllerListener {
    public static final String TAG = "ProfileFragment";
    /**
     * TAB_ values are page positions in pagerAdapter; initTabs adds pages only at positions 0 and
     * 1. The TYPE_ values below share the same numbers.
     */
    public static final int TAB_AUDIO = 1;
    public static final int TAB_VIDEO = 0;
    public static final int TAB_ALBUM = 2;
    public final static int[] tabColors = {0xFF27D181, 0xFF7ED45E, 0xFF5ACEF7};
    /**
     * Passed to SmartTabLayout as the selected-tab indicator colors in initTabs.
     */
    public final static int[] indicatorColors = {0xFFFF8080, 0xFFFF8080};
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_ALBUM = 2;

    public RelativeLayout editFrame;
    public ImageView settingButton;
    public ImageView editButton;
    public TextView editCompleteText;
    public TextView deleteText;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public TextView selectAllText;
    public LinearLayout bottomContainer;
    public TextView cacheText;
    public ProgressBar cacheProgress;
    public ImageView changeCacheIcon;
    public TextView videoTitleText;
    public ImageView videoLogo;
    public TextView promotionText;
    public View promotionContainer;
    public VipView vipView;
    public ImageView vipQrCodeIcon;
    public TextView phoneServiceText;
    public RelativeLayout progressLayout;
    public ProgressBar loadingProgress;
    public PtrPendulumLayout refreshLayout;
    public AppBarLayout appBar;


    /**
     * Given to the pull-to-refresh handler as its tag, and used as the event category in promotion
     * and login tracking.
     */
    public final String mineTag = "mine";

    /**
     * True between enterEditMode and exitEditMode; updateEditControlsVisibility reads it to choose
     * which edit controls to show.
     */
    public boolean editMode;
    /**
     * Scratch drawable reused each time a select-all or delete icon is swapped. Its bounds must be
     * set from its minimum size before setCompoundDrawables, which draws using the drawable's
     * bounds.
     */
    public Drawable tabDrawable;
    /**
     * First promotion marked as shown in the last non-empty loadPromotion response; the banner
     * click handler reads it at click time.
     */
    public PromotionConfig promotionConfig;
    /**
     * Positions used to jump between pages. initView overwrites these defaults with 0, 1 and 2,
     * and initTabs and the AudioRequestEvent handler read them.
     */
    public int videoTabIndex = TAB_VIDEO;
    public int albumTabIndex = TAB_VIDEO;
    public int audioTabIndex = TAB_VIDEO;
    /**
     * Page targeted by visibility forwarding, edit mode and pull-to-refresh reloads;
     * onPageSelected and switchTab keep it in step with the pager.
     */
    public int currentTabIndex = 0;
    public FragmentPagerItemAdapter pagerAdapter;
    /**
     * Bottom inset in pixels: 45 dp while the promotion bar is shown, else 0. initTabs copies it
     * into each page's arguments, so later changes do not reach pages already created.
     */
    public int bottomHeight = 0;
    /**
     * Set at the end of onCreateView, so setUserVisibleHint skips the cache refresh until the
     * views are bound.
     */
    public boolean viewCreated;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Throttle state for scroll logging in the app bar offset listener: the offset last logged and
     * the time the check last ran.
     */
    public int lastScrollOffset = 0;
    public long lastScrollLogTime = 0L;
    public View stickLayout;
    public Toolbar toolbar;

    /**
     * Requires the host to be a FragmentActivity, or the cast throws ClassCastException; the
     * delete helper listeners build their dialogs on it.
     */
    public FragmentActivity getHostActivity() {
        return (FragmentActivity) mActivity;
    }

    /**
     * True exactly while updatePromotionVisibility has shown the promotion bar, since only that
     * branch sets bottomHeight above zero.
     */
    public boolean hasBottomPadding() {
        return bottomHeight > 0;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // An absent or empty adapter means the tabs are not built yet. Hidden state is forwarded
        // to the current page only, and only when it is a ProfileDownloadFragment.
        if (null == pagerAdapter || pagerAdapter.getCount() == 0) return;
        Fragment fragment = pagerAdapter.getPage(currentTabIndex);
        if (fragment != null && fragment instanceof ProfileDownloadFragment) {
            ((ProfileDownloadFragment) fragment).onInvisible();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The statistics source level is set before the adapter check, so it is recorded even when
        // the pages do not exist yet.
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vc.toString());
        if (null == pagerAdapter || pagerAdapter.getCount() == 0) return;
        Fragment fragment = pagerAdapter.getPage(currentTabIndex);
        if (fragment != null && fragment instanceof UIBaseFragment.VisibleListener) {
            ((UIBaseFragment.VisibleListener) fragment).onPageVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView completes, viewCreated is false and the cache views are unbound, so
        // the refresh waits for a later visible hint or for onResume.
        if (isVisibleToUser && viewCreated) {
            refreshCacheStatus();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering this same instance again, which
        // greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent and bound both by ButterKnife and by the findViewById calls in
        // initView. initData needs those views, so it runs after initView.
        View retview = LayoutInflater.from(mActivity).inflate(R.layout.fragment_profile, null);
        ButterKnife.bind(this, retview);
        initView(retview);
        initData();
        viewCreated = true;
        return retview;
    }

    /**
     * Asks every ProfileDownloadFragment page to reload. It reads pagerAdapter without a null
     * check, so it must not run before initTabs.
     */
    public void flushDownloadFragments() {
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment currentFragment = pagerAdapter.getPage(i);
            if (currentFragment instanceof ProfileDownloadFragment) {
                ((ProfileDownloadFragment) currentFragment).flushData();
            }
        }
    }

    /**
     * Runs after tabLayout.setViewPager has created the tab views from ProfileTabProvider.
     * Position 0 gets the video icon and position 1 the audio icon.
     */
    public final void setupTabIcons() {
        for (int i = 0; i < 2; i++) {
            final View tabView = tabLayout.getTabAt(i);
            final ImageView image = tabView.findViewById(R.id.iv_tab_image);
            final TextView text = tabView.findViewById(R.id.tv_tab_title);
            if (i == TAB_VIDEO) {
                image.setImageResource(R.drawable.mine_tab_icon_video);
            } else {
                image.setImageResource(R.drawable.mine_tab_icon_audio);
            }
        }
    }

    /**
     * Builds the two history pages, video at position 0 and audio at position 1. Each is a
     * ProfileDownloadFragment whose arguments say which media to list and how much bottom space to
     * leave.
     */
    public final void initTabs() {
        FragmentPagerItems pages = new FragmentPagerItems(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_AUDIO_OR_VIDEO", "TAG_VIDEO");
        bundle.putString("PARAMS_HISTORY_OR_DOWNLOAD", "TAG_HISTORY");
        // bottomHeight is read here only once, so updatePromotionVisibility must have run first.
        bundle.putInt("PARAMS_BOTTOM_HEIGHT", bottomHeight);

        FragmentPagerItem item = FragmentPagerItem.of("视频", ProfileDownloadFragment.class, bundle);
        Bundle audioArgs = new Bundle();
        audioArgs.putString("PARAMS_AUDIO_OR_VIDEO", "TAG_AUDIO");
        audioArgs.putString("PARAMS_HISTORY_OR_DOWNLOAD", "TAG_HISTORY");
        audioArgs.putInt("PARAMS_BOTTOM_HEIGHT", bottomHeight);
        FragmentPagerItem item2 = FragmentPagerItem.of("音频", ProfileDownloadFragment.class, audioArgs);

        pages.add(item);
        pages.add(item2);
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // The custom tab view has to be set before setViewPager, which creates the tab views that
        // setupTabIcons then fills.
        tabLayout.setCustomTabView(new com.lorvevia.ergedd.ui.phone.fragment.ProfileTabProvider());
        tabLayout.setViewPager(viewPager);
        setupTabIcons();
        tabLayout.setSelectedIndicatorColors(indicatorColors);
        // Tab clicks go to switchTab; page changes from swiping reach the page change listener
        // that bindEvent installs.
        tabLayout.setOnTabClickListener(this::switchTab);
        viewPager.setCurrentItem(videoTabIndex);
        // The page change listener is installed only later, in bindEvent, so the edit button state
        // for the initial page is set here.
        updateEditControlsVisibility(TAB_VIDEO);
    }

    public final void initView(View view) {
        videoTabIndex = 0;
        albumTabIndex = 1;
        audioTabIndex = 2;
        viewPager = view.findViewById(R.id.id_stickynavlayout_viewpager);
        editButton = view.findViewById(R.id.tv_profile_edit);
        editCompleteText = view.findViewById(R.id.tv_profile_edit_complete);
        deleteText = view.findViewById(R.id.tv_profile_delete);
        selectAllText = view.findViewById(R.id.tv_profile_select_all);
        editFrame = view.findViewById(R.id.rlayout_profile_edit_frame);
        tabLayout = view.findViewById(R.id.smart_top_bar_mine);
        settingButton = view.findViewById(R.id.setting);
        cacheText = view.findViewById(R.id.cache_text);
        cacheProgress = view.findViewById(R.id.cache_progress);
        changeCacheIcon = view.findViewById(R.id.iv_change_cache);
        videoTitleText = view.findViewById(R.id.iv_fragment_video_title);
        videoLogo = view.findViewById(R.id.iv_fragment_video_logo);
        promotionText = view.findViewById(R.id.promotion_text);
        promotionContainer = view.findViewById(R.id.promotion_container);
        vipView = view.findViewById(R.id.vip_layout);
        vipQrCodeIcon = view.findViewById(R.id.mine_vip_qrcode);
        phoneServiceText = view.findViewById(R.id.mine_phone_service);
        progressLayout = view.findViewById(R.id.progress_layout);
        loadingProgress = view.findViewById(R.id.pbar_network_error_loading);
        // Delete stays disabled until an ACTION_DELETE_VIDEO_SELECTED event reports a non-zero
        // count.
        deleteText.setEnabled(false);
        // With two pages, a limit of one keeps both pages alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(1);

        stickLayout = view.findViewById(R.id.stick_layout);
        // Alternate and restricted builds show a text title in place of the logo.
        if (AppContextHolder.isAlternateBuild() || AppContextHolder.isRestrictedBuild()) {
            videoLogo.setVisibility(View.GONE);
            videoTitleText.setVisibility(View.VISIBLE);
            videoTitleText.setText(getString(R.string.mine_vip));
        }
        
        refreshLayout = view.findViewById(R.id.layout_ptr);
        appBar = view.findViewById(R.id.app_bar_pr);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded: AppBarLayout
                // reports 0 there and negative offsets as it collapses.
                refreshLayout.setEnabled(verticalOffset >= 0);
                // Log a scroll at most once per second, and only when the offset has moved.
                long now = System.currentTimeMillis();
                // Example: the last check was 1500 ms ago and the offset moved from 0 to -120, so
                // a log is sent and -120 is recorded; a further change 400 ms later is dropped. An
                // unchanged offset still restarts the one-second window.
                if (now - lastScrollLogTime > 1000) {
                    if (lastScrollOffset == verticalOffset) {
                        lastScrollLogTime = now;
                        return;
                    }
                    ScrollTabUtil.sendScrollLog(ScrollTabUtil.getMyTabName());
                    lastScrollLogTime = now;
                    lastScrollOffset = verticalOffset;
                    return;
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler(mineTag) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // requestUserInfo ends the pull-to-refresh animation in both its success and
                // failure callbacks; the current page is reloaded alongside it.
                requestUserInfo();
                renderVipView();
                Fragment currentFragment = pagerAdapter.getPage(currentTabIndex);
                if (currentFragment instanceof ProfileDownloadFragment) {
                    ((ProfileDownloadFragment) currentFragment).refreshData();
                }
            }
        });
    }

    /**
     * Order matters. Promotion visibility sets bottomHeight before initTabs uses it. The audio
     * controller check runs before any adapter is set, while the pager is still at position 0, so
     * the controller starts hidden. Both config loads are asynchronous and both write the banner
     * text and click handler, so whichever callback runs last decides them.
     */
    public final void initData() {
        updatePromotionVisibility();
        updateAudioControllerVisibility();
        loadAppConfig();
        initTabs();
        bindEvent();
        loadPromotion();
        refreshCacheStatus();
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_des_baby_mine);
    }

    public final void bindEvent() {
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for a second so repeated taps open nothing twice; restricted builds
                // stop at a toast before any tracking.
                Utility.disableFor1Second(v);

                if (AppContextHolder.isRestrictedBuild()) {
                    Toast.makeText(mActivity, "此功能暂未开放", Toast.LENGTH_SHORT).show();
                    return;
                }
                TrackUtil.trackEvent("bottom#top.setting");
                StaticsEventUtil.statisCommonTdEvent("my.setting.click", null);
                showSettingUnlock();
            }
        });

        phoneServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackUnlock();
            }
        });

        vipQrCodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("bottom#top.scanning");
                showScanUnlock();
            }
        });

        changeCacheIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storage warning icon reuses the settings button's whole click path,
                // including its restriction check, tracking and parent prompt.
                settingButton.performClick();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is entered only when hasDataForCurrentTab finds data. The posted event
                // comes back to this fragment's DeleteActionEvent handler, which calls
                // enterEditMode.
                if (!hasDataForCurrentTab()) {
                    return;
                }
                TrackUtil.trackEvent("video.home", "cache.clear");
                EventBus.getDefault().post(new DeleteActionEvent(
                        "ACTION_DELETE_ENTER_EDIT",
                        -1,
                        getCurrentTypeName(),
                        "TAG_HISTORY"
                ));
            }
        });

        // Finishing edit mode posts ACTION_DELETE_CANCEL rather than calling exitEditMode
        // directly, so it takes the same event path as the other cancels.
        editCompleteText.setOnClickListener(this::onDeleteCancelClicked);
        // Delete goes through DeleteClickListener, which chooses between a plain confirmation
        // dialog and the parent prompt; every path that confirms posts ACTION_DELETE_CONFIRM.
        deleteText.setOnClickListener(new DeleteClickListener(this));
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label picks the action: while it reads the all_selected string, a tap
                // selects everything, otherwise it clears the selection. The handler then swaps
                // the label, so the button toggles.
                EventBus.getDefault().post(new DeleteActionEvent(
                        getResources().getString(R.string.all_selected).equals(selectAllText.getText()) ?
                                "ACTION_DELETE_ALL_SELECTED" : "ACTION_DELETE_CANCEL_ALL_SELECTED"
                        , -1
                        , getCurrentTypeName(),
                        "TAG_HISTORY"
                ));
            }
        });

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Set first, because the later steps, including the exitEditMode that the cancel
                // event triggers, read the current page.
                currentTabIndex = position;
                updateAudioControllerVisibility();
                updateEditControlsVisibility(position);
                Fragment currentFragment = pagerAdapter.getPage(position);
                // Every page change posts ACTION_DELETE_CANCEL, so switching tabs always leaves
                // edit mode.
                EventBus.getDefault().post(new DeleteActionEvent(
                        "ACTION_DELETE_CANCEL", TAB_VIDEO, "VIDEO_AND_AUDIO", "TAG_HISTORY"));
                if (currentFragment instanceof UIBaseFragment) {
                    ((UIBaseFragment) currentFragment).flushData();
                }
                // Each case tracks a page view event and stores the page as the mine tab index.
                // TYPE_ and TAB_ share values, so the stored value equals position.
                switch (currentTabIndex) {
                    case TAB_VIDEO:
                        TrackUtil.trackEvent("mine.video", "view");
                        AppSettings.getInstance(mActivity).setMineTabIndex(TYPE_VIDEO);
                        break;
                    case TAB_AUDIO:
                        TrackUtil.trackEvent("mine.video.album", "view");
                        AppSettings.getInstance(mActivity).setMineTabIndex(TYPE_AUDIO);
                        break;
                    case TAB_ALBUM:
                        TrackUtil.trackEvent("mine.audio", "view");
                        AppSettings.getInstance(mActivity).setMineTabIndex(TYPE_ALBUM);
                        break;
                }
                AppSettings.getInstance(mActivity).setMineTabIndex(position);
                StaticsEventUtil.statisCommonTdEvent("my.tab.history.or.audio.scroll.action", null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The video page is the initial one, so its view event is tracked once at bind time.
        TrackUtil.trackEvent("mine.video", "view");
    }

    /**
     * Restores the normal layout. It reapplies promotion visibility, which also recomputes
     * bottomHeight, takes the current page out of edit mode, and lets updateEditControlsVisibility
     * decide the edit button. It also resets the select-all label and the disabled delete label
     * with their icons, and returns the audio controller margin to audioMarginBottom.
     */
    public final void exitEditMode() {
        editMode = false;
        updatePromotionVisibility();
        editFrame.setVisibility(View.GONE);
        editCompleteText.setVisibility(View.GONE);
        setEditModeOnDownloads(false);
        if (viewPager != null) {
            updateEditControlsVisibility(viewPager.getCurrentItem());
        }
        deleteText.setText(R.string.delete);
        selectAllText.setText(R.string.all_selected);
        deleteText.setTextColor(getResources().getColor(R.color.color_FFBFBF));
        selectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
        deleteText.setEnabled(false);
        tabDrawable = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
        tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(), tabDrawable.getMinimumHeight());
        selectAllText.setCompoundDrawables(tabDrawable, null, null, null);
        tabDrawable = mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect);
        tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(), tabDrawable.getMinimumHeight());
        deleteText.setCompoundDrawables(tabDrawable, null, null, null);
        AudioMediaController.getInstance().setMarginBottom(audioMarginBottom());
    }

    /**
     * Only the current page is put into edit mode. The audio controller margin rises to 100 dp
     * while editing, and exitEditMode later restores audioMarginBottom.
     */
    public final void enterEditMode() {
        editMode = true;
        promotionContainer.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        editFrame.setVisibility(View.VISIBLE);
        editCompleteText.setVisibility(View.VISIBLE);
        setEditModeOnDownloads(true);
        deleteText.setText(R.string.delete);
        selectAllText.setText(R.string.all_selected);
        deleteText.setTextColor(getResources().getColor(R.color.color_FFBFBF));
        selectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
        AudioMediaController.getInstance().setMarginBottom(Utility.dp2px(100));
    }

    private void onDeleteCancelClicked(View v) {
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL", -1, getCurrentTypeName(), "TAG_HISTORY"));
    }

    /**
     * Only the page at currentTabIndex changes mode; the other page is left as it is.
     */
    public final void setEditModeOnDownloads(boolean status) {
        Fragment currentFragment = pagerAdapter.getPage(currentTabIndex);
        if (currentFragment instanceof ProfileDownloadFragment) {
            ((ProfileDownloadFragment) currentFragment).setEditMode(status);
        }
    }

    /**
     * Handles tab clicks. onPageSelected still fires for the resulting page change and sets the
     * index again. Position 0 tracks a video history event, and any other position an audio one.
     */
    private void switchTab(int tabIndex) {
        currentTabIndex = tabIndex;
        viewPager.setCurrentItem(tabIndex);
        if (tabIndex == TAB_VIDEO) {
            TrackUtil.trackEvent("account#history.video");
        } else {
            TrackUtil.trackEvent("account#history.audio");
        }
    }

    /**
     * Progress is measured in tenths of a percent of cache size over cache plus free space.
     * Example: 200 MB of cache and 800 MB free give a total of 1000 MB and a progress of 200.
     */
    public final void refreshCacheStatus() {
        if (cacheText != null && cacheProgress != null) {
            long cacheSize = StorageUtils.getTotalCacheSize();
            long availableSize = StorageUtils.getAvailableSize();
            long totalSize = cacheSize + availableSize;
            cacheProgress.setMax(1000);
            cacheProgress.setProgress((int) ((cacheSize * 1000.0f) / totalSize));
            cacheText.setText(
                    String.format("已占用空间 %1s / 可用空间 %2s",
                            StorageUtils.formatBytes(cacheSize), StorageUtils.formatBytes(totalSize)));
            // Only above 990, with an SD card present, does the change-cache icon appear.
            if (cacheProgress.getProgress() > 990 && StorageUtils.hasSdcard()) {
                if (changeCacheIcon != null) {
                    changeCacheIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (changeCacheIcon != null) {
                    changeCacheIcon.setVisibility(View.GONE);
                }
            }
        }
        // Runs even when the cache views are missing, using position 0 if the pager is not bound.
        updateEditControlsVisibility(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * The click statistic is sent before the prompt. Both unlock callbacks open the feedback page;
     * only onShow also records the unlocked statistic.
     */
    public final void showFeedbackUnlock() {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_SERVICE_CLICK, null);
        UnlockUtil.getInstance().setMineUnlock(mActivity, "输入答案进入", null, new UnlockUtil.OnShowListener() {
            @Override
            public void onShow() {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_SERVICE_UNLOCKED, null);
                String url = Utility.getFeedBackUrl(mActivity);
                WebActivity.start(mActivity, url);
            }
        }, new UnlockUtil.OnConcealListener() {
            @Override
            public void onConceal() {
                String url = Utility.getFeedBackUrl(mActivity);
                WebActivity.start(mActivity, url);
            }
        });
    }

    /**
     * The attempt events are tracked as soon as the prompt is requested, whatever the outcome. The
     * onShow path adds the matching right events before opening the scanner.
     */
    public final void showScanUnlock() {
        UnlockUtil.getInstance().setMineUnlock(mActivity, "请确认您是家长", null, new UnlockUtil.OnShowListener() {
            @Override
            public void onShow() {
                TrackUtil.trackEvent("caculate#scan.right");
                TrackUtil.trackEvent("caculate#all.right");
                Utility.startQrCode(mActivity);
            }
        }, new UnlockUtil.OnConcealListener() {
            @Override
            public void onConceal() {
                Utility.startQrCode(mActivity);
            }
        });
        TrackUtil.trackEvent("caculate#scan");
        TrackUtil.trackEvent("caculate#all");
    }

    /**
     * Null-safe; pull-to-refresh and onResume both call it.
     */
    public void renderVipView() {
        if (vipView != null) {
            vipView.render();
        }
    }

    /**
     * Same pattern as showScanUnlock, but both callbacks open SettingActivity. The attempt events
     * are tracked as soon as the prompt is requested.
     */
    public final void showSettingUnlock() {
        UnlockUtil.getInstance().setMineUnlock(mActivity, "请确认您是家长", null, new UnlockUtil.OnShowListener() {
            @Override
            public void onShow() {
                TrackUtil.trackEvent("caculate#setting.right");
                TrackUtil.trackEvent("caculate#all.right");
                SettingActivity.start(mActivity);
            }
        }, new UnlockUtil.OnConcealListener() {
            @Override
            public void onConceal() {
                SettingActivity.start(mActivity);
            }
        });
        TrackUtil.trackEvent("caculate#setting");
        TrackUtil.trackEvent("caculate#all");
    }

    /**
     * The video page counts album history rather than local video, and the audio page counts local
     * audio. Any other index, or no data, disables editing. A missing pager is treated as the
     * video page.
     */
    public final boolean hasDataForCurrentTab() {
        int currentIndex = viewPager != null ? viewPager.getCurrentItem() : TAB_VIDEO;
        switch (currentIndex) {
            case TAB_AUDIO:
                return hasLocalAudio();
            case TAB_VIDEO:
                return hasLocalAlbumHistory();
            default:
                return false;
        }
    }

    /**
     * Page 1 yields AUDIO and every other position VIDEO; this is the type carried by every delete
     * event posted from this page. Requires viewPager to be bound.
     */
    public final String getCurrentTypeName() {
        if (viewPager.getCurrentItem() == TAB_AUDIO) {
            return "AUDIO";
        } else {
            return "VIDEO";
        }
    }

    /**
     * In these three checks, a null list and an empty list both count as no data.
     */
    public final boolean hasLocalVideo() {
        List<VideoModel> data = CacheHelper.getLocalVideoData();
        return null != data && !data.isEmpty();
    }

    public final boolean hasLocalAudio() {
        List<AudioModel> data = CacheHelper.getLocalAudioData();
        return null != data && !data.isEmpty();
    }

    public final boolean hasLocalAlbumHistory() {
        List<AlbumExtra> data = CacheHelper.getLocalAlbumHistoryDataAndExtra();
        return null != data && !data.isEmpty();
    }

    /**
     * Returns an empty string when there is no player state or no playlist. Otherwise it returns
     * the id of the entry at the state's index, which must lie inside the list.
     */
    public final String getCurrentAudioId() {
        AudioPlayerState state = AudioPlayerState.getCurrent();
        if (state == null) {
            return "";
        }
        List audios = state.getAudios();
        if (audios == null || audios.size() == 0) {
            return "";
        }
        return "" + ((AudioModel) audios.get(state.getIndex())).getId();
    }

    /**
     * Indexes other than the two pages count as having no data. In edit mode the edit button stays
     * hidden, and the edit frame and completion text show only while data remains; outside edit
     * mode only the edit button can show. Any exception thrown while touching the views is
     * ignored.
     */
    public final void updateEditControlsVisibility(int currentIndex) {
        boolean hasData = false;
        switch (currentIndex) {
            case TAB_AUDIO:
                hasData = hasLocalAudio();
                break;
            case TAB_VIDEO:
                hasData = hasLocalAlbumHistory();
                break;
        }
        try {
            if (editMode) {
                editButton.setVisibility(View.GONE);
                editCompleteText.setVisibility(hasData ? View.VISIBLE : View.GONE);
                editFrame.setVisibility(hasData ? View.VISIBLE : View.GONE);
            } else {
                editButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
                editCompleteText.setVisibility(View.GONE);
                editFrame.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the loading layout, the spinner and the spinner's direct parent; it does nothing
     * unless both views are bound.
     */
    public final void showProgress() {
        if (progressLayout != null && loadingProgress != null) {
            progressLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            ((View) loadingProgress.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the same three views that showProgress shows.
     */
    public final void hideProgress() {
        if (progressLayout != null && loadingProgress != null) {
            progressLayout.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            ((View) loadingProgress.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean audioMediaEnable() {
        return true;
    }

    @Override
    public boolean audioMediaHasAllShow() {
        // True only while the pager is on page 1, the audio page.
        return viewPager != null && viewPager.getCurrentItem() == 1;
    }

    @Override
    public int audioDefaultVisibility() {
        // Visible while audio is playing and requested, or while the audio page is shown.
        // Otherwise INVISIBLE, so the controller keeps its layout space.
        return AudioPlayerService.isPlayingAndRequested()
                || (viewPager != null && viewPager.getCurrentItem() == 1) ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    public int audioMarginBottom() {
        // Alternate builds read the channel promotion switch and other builds the general one. A
        // value of "1" gives 95 dp, and any other value 50 dp; the 45 dp difference equals the
        // promotion bar height set in updatePromotionVisibility.
        return Utility.dp2px("1".equals(AppContextHolder.isAlternateBuild() ? AppSettings.getInstance(mActivity).getChannelPromotionSwitch() : AppSettings.getInstance(mActivity).getPromotionSwitch()) ? 95 : 50);
    }


    /**
     * The shared controller is shown only on page 1 and hidden on every other page.
     */
    public final void updateAudioControllerVisibility() {
        if (viewPager.getCurrentItem() != 1) {
            AudioMediaController.getInstance().hide();
        } else {
            AudioMediaController.getInstance().show();
        }
    }

    public final void updatePromotionVisibility() {
        // Uses the same switch choice as audioMarginBottom. bottomHeight follows the bar, so page
        // arguments and hasBottomPadding agree with what is shown.
        if ("1".equals(AppContextHolder.isAlternateBuild() ? AppSettings.getInstance(mActivity).getChannelPromotionSwitch() : AppSettings.getInstance(mActivity).getPromotionSwitch())) {
            promotionContainer.setVisibility(View.VISIBLE);
            bottomHeight = Utility.dp2px(45);
        } else {
            promotionContainer.setVisibility(View.GONE);
            bottomHeight = 0;
        }
    }

    public final void loadPromotion() {
        RetrofitAdapter.getInstance().create(ConfigAPI.class).cachePromotion().enqueue(new BaseApiListener<PromotionConfig[]>() {

            @Override
            public void onApiSuccess(PromotionConfig[] response) {
                // A null or empty response changes nothing.
                if (null == response || response.length == 0) return;

                // Cleared before the scan so no earlier pick survives. When none is shown, the
                // method returns and the banner keeps its earlier text and click handler.
                promotionConfig = null;
                for (PromotionConfig promotion : response) {
                    if (promotion.isShow()) {
                        promotionConfig = promotion;
                        break;
                    }
                }
                if (promotionConfig == null) return;
                promotionText.setText(promotionConfig.getTitle());
                promotionContainer.setOnClickListener(this::onPromotionClick);
            }

            private void onPromotionClick(View v) {
                // Stores "1" in settings under a key built from the clicked URL, then tracks the
                // click, blocks the view for a second and opens the URL.
                AppSettings.getInstance(AppContextHolder.getContext()).putValue("click:" + promotionConfig.getUrl(), "1");
                TrackUtil.trackEvent(mineTag, "promotion.click", promotionConfig.getTitle(), 1L);
                Utility.disableFor1Second(v);
                Utility.parseTargetUrl(mActivity, promotionConfig.getUrl());
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }
        });
    }

    public final void loadAppConfig() {
        RetrofitAdapter.getInstance().create(ConfigAPI.class).appConfig().enqueue(new BaseApiListener<AppConfig[]>() {

            @Override
            public void onApiSuccess(AppConfig[] response) {
                // Only the first config entry is used.
                if (response == null || response.length == 0) {
                    return;
                }
                final String url = response[0].getWechat_url();
                String slogan = response[0].getWechat_slogan();
                promotionText.setText(R.string.profile_ad_text);
                // Success points the banner at the URL from getWechat_url. The slogan is read but
                // not displayed.
                promotionContainer.setOnClickListener(v -> onWechatUrlClick(url, v));
            }

            private void onWechatUrlClick(String url, View v) {
                TrackUtil.trackEvent(mineTag, "promotion.click", "关注微信", 1L);
                Utility.disableFor1Second(v);
                Utility.parseTargetUrl(mActivity, url);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // Failure sets the same banner text, but the click only records tracking and opens
                // nothing.
                promotionText.setText(R.string.profile_ad_text);
                promotionContainer.setOnClickListener(this::onFollowWechatClick);
            }

            private void onFollowWechatClick(View v) {
                TrackUtil.trackEvent(mineTag, "promotion.click", "关注微信", 1L);
            }
        });
    }

    /**
     * Records the login type, makes the user current, redraws the VIP view and tracks the success.
     */
    public final void loginSuccess(User user) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        if (vipView != null) {
            vipView.render();
        }
        TrackUtil.trackEvent(mineTag, "vip.login.success", Utility.getReportLable(), "");
    }

    public final void requestUserInfo() {
        // Both callbacks end the pull-to-refresh animation, also when the request did not come
        // from a pull; only success updates the user.
        LoginUtil.requestUserInfo(mActivity, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User user) {
                refreshLayout.refreshComplete();
                loginSuccess(user);
            }

            @Override
            public void onFailed(ApiErrorMessage error) {
                refreshLayout.refreshComplete();
                error.getMessage();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rereads storage sizes and the user profile and redraws the VIP view.
        refreshCacheStatus();
        requestUserInfo();
        renderVipView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no more events reach this fragment; the VIP view
        // is torn down afterwards.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (vipView != null) {
            vipView.destory();
        }
    }

    @Override
    public void flushData() {
        // Unlike flushDownloadFragments, this reaches every UIBaseFragment page and tolerates an
        // adapter that is not built yet.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment currentFragment = pagerAdapter.getPage(i);
                if (currentFragment instanceof UIBaseFragment) {
                    ((UIBaseFragment) currentFragment).flushData();
                }
            }
        }
    }

    public void onEventMainThread(EventMessage msg) {
    }

    public void onEventMainThread(Message m) {
        // Only a Message with what equal to 10 refreshes the user and the VIP view; other values
        // are ignored.
        if (m.what == 10) {
            requestUserInfo();
            if (vipView != null) {
                vipView.render();
            }
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        // Storage figures and both page lists are refreshed.
        refreshCacheStatus();
        flushData();
    }

    public void onEventMainThread(AudioRequestEvent event) {
        // Matches the tab titles given in initTabs and jumps to the stored position for that
        // title; any other title is ignored.
        if ("视频".equals(event.tabTitle)) {
            viewPager.setCurrentItem(videoTabIndex);
        }
        if ("音频".equals(event.tabTitle)) {
            viewPager.setCurrentItem(audioTabIndex);
        }
    }

    public void onEventMainThread(DeleteActionEvent event) {
        // Delete events carrying any other tag are ignored.
        if (!"TAG_HISTORY".equals(event.getTag())) {
            return;
        }
        switch (event.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                enterEditMode();
                break;
            // The select-all button switches to its cancel label with the active color and icon.
            case "ACTION_DELETE_ALL_SELECTED":
                selectAllText.setText(R.string.cancel_all_selected);
                selectAllText.setTextColor(getResources().getColor(R.color.mine_clear));
                tabDrawable = mActivity.getResources().getDrawable(R.drawable.icon_choosed_all_new);
                tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(), tabDrawable.getMinimumHeight());
                selectAllText.setCompoundDrawables(tabDrawable, null, null, null);
                break;
            // Example: a count of 3 shows the delete label followed by (3), with the active color
            // and icon, and enables the button. A count of 0 shows the plain label, greyed out and
            // disabled.
            case "ACTION_DELETE_VIDEO_SELECTED":
                deleteText.setText(event.count == 0 ? "删除" : "删除(" + event.count + ")");
                deleteText.setTextColor(event.count == 0 ? getResources().getColor(R.color.color_FFBFBF) : getResources().getColor(R.color.mine_clear));
                deleteText.setEnabled(event.count != 0);
                tabDrawable = event.count == 0 ? mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect) :
                        mActivity.getResources().getDrawable(R.drawable.icon_setting_delete);
                tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(), tabDrawable.getMinimumHeight());
                deleteText.setCompoundDrawables(tabDrawable, null, null, null);
                break;
            // A partial selection and an explicit cancel both return the select-all button to its
            // default label, color and icon.
            case "ACTION_DELETE_NOT_ALL_SELECTED":
            case "ACTION_DELETE_CANCEL_ALL_SELECTED":
                selectAllText.setText(R.string.all_selected);
                selectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
                tabDrawable = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
                tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(), tabDrawable.getMinimumHeight());
                selectAllText.setCompoundDrawables(tabDrawable, null, null, null);
                break;
            case "ACTION_DELETE_CANCEL":
                exitEditMode();
                break;
            // Leaves edit mode first, then records a delete statistic by event type; types other
            // than AUDIO and VIDEO record nothing.
            case "ACTION_DELETE_CONFIRM":
                exitEditMode();
                switch (event.type) {
                    case "AUDIO":
                        StaticsEventUtil.statisCommonTdEvent("my.history_audio.delete.click", null);
                        break;
                    case "VIDEO":
                        StaticsEventUtil.statisCommonTdEvent("my.history_video.delete.click", null);
                        break;
                }
                break;
            case "ACTION_DELETE_COMPLETE":
                // A finished deletion rereads the storage sizes and re-evaluates the edit
                // controls.
                refreshCacheStatus();
                break;
        }
    }

    public void onEventMainThread(CoinEvent event) {
        // Coin updates go straight to the VIP view when it exists.
        if (vipView != null) {
            vipView.setCoin(event.getCoin());
        }
    }

    public void onEventMainThread(DownloadRefreshEvent event) {
        flushDownloadFragments();
    }

    public void onEventMainThread(VisibilityEvent event) {
        // Re-evaluates the edit controls for the page at currentTabIndex.
        updateEditControlsVisibility(currentTabIndex);
    }

    public void onEventMainThread(PriceRefreshEvent event) {
        // A price change triggers a reload of the user info.
        requestUserInfo();
    }

}
