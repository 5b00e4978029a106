/*
 * Shows one album's videos as a paged list with pull-to-refresh, a header for the last watched
 * video, a top bar styled by pageType, and videos locked according to a purchase rule.
 * onCreateView reads the arguments. initViews builds the top bar, the refresh handler and the
 * scroll-triggered loader. initData loads the rule, creates the adapter and requests the first
 * page. Each response goes through countAds and prepareVideos, which drop ad entries from the
 * displayed list and keep a running ad count for the next page offset. The requesting and
 * endReached flags gate further loads, and EventBus payment and collection events update the
 * adapter.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.event.CollectionUpdateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.cooperate.RulesFilter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.VideoAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.view.CommonHistoryView;
import com.lorvevia.ergedd.view.ShareBottomPop;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

/**
 * Also the click listener for the top bar's back and share images, which setupTopBar wires to this
 * fragment.
 */
public class VideoAlbumNormalFragment extends UIBaseFragment implements View.OnClickListener {
    public RelativeLayout limitLayout;
    public PtrPendulumLayout refreshLayout;
    public RecyclerView playlistView;
    public ImageView errorImage;
    public TextView errorTitle;
    public ProgressBar loadingProgress;

    public VideoAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Argument keys, written by newInstance and read back in onCreateView.
     */
    public static final String ALBUM_ARG = "ALBUM";
    public static final String PAGE_TYPE_ARG = "PAGE_TYPE";
    public static final String CATEGORY_NAME_ARG = "CATEGROY_NAME";
    public static final String CATEGORY_SOURCE_ARG = "CATEGROY_SOURCE";
    public String categoryName;
    public String categorySource;

    public View topBarView;

    /**
     * Set when a page returns fewer than 20 items. The scroll listener then stops loading until a
     * pull-to-refresh clears it.
     */
    public boolean endReached = false;

    /**
     * True from the start of loadAlbumVideos until either callback runs. While it is set,
     * scrolling starts no second request.
     */
    public boolean requesting = false;

    public String trackPage = "video.album";

    public Album album;

    public VideoModel lastWatchVideo;
    public CommonHistoryView historyView;
    public View historyHeaderView;
    /**
     * Running count of ad entries received since the last reset. The next page offset is the
     * adapter's loaded count minus this value.
     */
    public int adOffset;
    /**
     * Set by the history close action. Nothing in this class clears it, so the header stays hidden
     * for the rest of the fragment's life.
     */
    public boolean historyDismissed;

    public FrameLayout topContainer;

    public String albumTitle;

    public boolean initialized = false;

    public RulesFilter.RuleConfig ruleConfig;
    public String ruleName;
    public int freeCount;

    // Page style: selects the top bar colors and icons (0 default, 1 green, 2 blue, 3 red)
    public int pageType = 0;

    /**
     * Sets the flag before refreshing, so refreshHistoryHeader removes the header at once.
     */
    private void hideHistoryHeader() {
        historyDismissed = true;
        refreshHistoryHeader();
    }

    /**
     * The album is stored as a Serializable. onCreateView calls album.getName() on it, so the
     * album must not be null.
     */
    public static VideoAlbumNormalFragment newInstance(Album album, int pageType, String categorySource, String categoryName) {
        VideoAlbumNormalFragment fragment = new VideoAlbumNormalFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALBUM_ARG, album);
        args.putInt(PAGE_TYPE_ARG, pageType);
        args.putString(CATEGORY_SOURCE_ARG, categorySource);
        args.putString(CATEGORY_NAME_ARG, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the back icon by pageType. Any value outside 0 to 3, for example 5, falls back to
     * video_album_finsh.
     */
    public final int getBackIconRes() {
        int res = R.drawable.video_album_finsh;
        if (pageType == 0) {
            res = R.drawable.video_album_finsh;
        } else if (pageType == 1) {
            res = R.drawable.icon_back_green;
        } else if (pageType == 2) {
            res = R.drawable.icon_album_back_blue;
        } else if (pageType == 3) {
            res = R.drawable.icon_album_back_red_anim;
        }
        return res;
    }

    /**
     * Both onAttach overloads register with EventBus. The isRegistered check keeps the subscriber
     * from being registered twice when both run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Share builds its targets in order: WeChat and moments only if WeChat is installed, QQ only
     * if available, and link always last. With no album it does nothing. Back finishes the host
     * activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topbar_right_action_image2) {
            if (album == null) {
                return;
            }
            List<ShareBottomPop.Target> targets = new ArrayList<>();
            if (WeChatClient.getInstance(getActivity()).isWXAppInstalled()) {
                targets.add(ShareBottomPop.Target.WECHAT);
                targets.add(ShareBottomPop.Target.MOMNET);
            }
            if (QQClient.isQQClientAvailable(getActivity())) {
                targets.add(ShareBottomPop.Target.QQ);
            }
            targets.add(ShareBottomPop.Target.LINK);
            new ShareBottomPop(true, getActivity(), album.getShare(), targets, trackPage).show();
            TrackUtil.trackEvent(trackPage, "share", album.getName(), 1L);

        } else if (v.getId() == R.id.topbar_left_action_image) {
            getActivity().finish();
        }
    }

    /**
     * Arguments are read before initViews and initData, because setupTopBar needs album and
     * albumTitle and the adapter needs pageType and the category values. The view is inflated
     * without a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_album_layout, null);

        album = (Album) getArguments().getSerializable(ALBUM_ARG);
        categoryName = getArguments().getString(CATEGORY_NAME_ARG);
        categorySource =  getArguments().getString(CATEGORY_SOURCE_ARG);

        albumTitle = album.getName();
        pageType = getArguments().getInt(PAGE_TYPE_ARG, 0);

        limitLayout = v.findViewById(R.id.data_areac_limit_layout);
        refreshLayout = v.findViewById(R.id.layout_ptr);
        playlistView = v.findViewById(R.id.rview_phone_playlist_list);
        errorImage = v.findViewById(R.id.img_network_error_default);
        errorTitle = v.findViewById(R.id.network_error_title);
        loadingProgress = v.findViewById(R.id.pbar_network_error_loading);
        topContainer = v.findViewById(R.id.top_container);
        initViews();
        initData();
        return v;
    }

    /**
     * Balances the registration made in onAttach, so no events arrive after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * adapter is created during onCreateView, so it is set by the time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    /**
     * Re-reads the last watched video on every resume, so the header reflects playback done in
     * other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHistoryHeader();
    }

    /**
     * A payment change can unlock the album's product, so lock flags are recomputed.
     */
    public void onEventMainThread(PayStatusEvent event) {
        applyLockState();
    }

    /**
     * adapter is null before the view is created, so early collection events are ignored.
     */
    public void onEventMainThread(CollectionUpdateEvent event) {
        if (adapter != null) {
            adapter.onCollectionUpdate(event);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Same pageType mapping as the icons. Unknown values keep new_action_bar_text.
     */
    public final int getTitleColorRes() {
        int res = R.color.new_action_bar_text;
        if (pageType == 0) {
            res = R.color.new_action_bar_text;
        } else if (pageType == 1) {
            res = R.color.color_67D585;
        } else if (pageType == 2) {
            res = R.color.bottom_tab_checked_color_audio;
        } else if (pageType == 3) {
            res = R.color.bottom_tab_checked_color_parentr;
        }
        return res;
    }

    /**
     * Share icon variant per pageType, with icon_share as the fallback.
     */
    public final int getShareIconRes() {
        int res = R.drawable.icon_share;
        if (pageType == 0) {
            res = R.drawable.icon_share;
        } else if (pageType == 1) {
            res = R.drawable.icon_share_green;
        } else if (pageType == 2) {
            res = R.drawable.icon_share_blue;
        } else if (pageType == 3) {
            res = R.drawable.icon_share_red_anim;
        }
        return res;
    }

    /**
     * Runs at setup and again after every refresh, so the container is emptied first to avoid
     * stacking top bars. Albums whose pay type is not NORMAL get no top bar at all. The share
     * button shows only when sharing is enabled.
     */
    public final void setupTopBar() {
        topContainer.removeAllViews();
        if (getActivity() != null) {
            boolean isLock = album != null && album.getPayType() != PayType.NORMAL;
            if (isLock) {
                topContainer.setVisibility(View.GONE);
            } else {
                topContainer.setVisibility(View.VISIBLE);
                topBarView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_album_normal_topbar, null);
                topBarView.findViewById(R.id.topbar_right_action_image2).setVisibility(AppContextHolder.isShareEnabled() ? View.VISIBLE : View.GONE);
                ((TextView) topBarView.findViewById(R.id.topbar_title)).setTextColor(getResources().getColor(getTitleColorRes()));
                ((TextView) topBarView.findViewById(R.id.topbar_title)).setText(albumTitle);
                topContainer.addView(topBarView);
                ((ImageView) topBarView.findViewById(R.id.topbar_left_action_image)).setImageResource(isLock ? R.drawable.icon_purchase_back_whilte : getBackIconRes());
                ((ImageView) topBarView.findViewById(R.id.topbar_left_action_image)).setOnClickListener(this);
                ((ImageView) topBarView.findViewById(R.id.topbar_right_action_image2)).setImageResource(getShareIconRes());
                ((ImageView) topBarView.findViewById(R.id.topbar_right_action_image2)).setOnClickListener(this);
            }
        }


        // historyHeaderView is built once. Later calls skip this block, so the same header view is
        // reused by refreshHistoryHeader.
        if (getActivity() != null && historyHeaderView == null) {
            // The history header is inflated only once, and the close action hides it
            // through historyDismissed.
            historyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_history_header, null, false);
            historyView = historyHeaderView.findViewById(R.id.history_view);
            historyView.setCloseListener(() -> hideHistoryHeader());
        }
    }

    /**
     * The top bar is set up first, then the refresh handler, then the list's layout manager and
     * scroll listener.
     */
    public final void initViews() {
        setupTopBar();

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pageType == 0) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_START_DEFAULT, null);
                } else {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_START_STYLED, null);
                }
                // Both flags are cleared so a refresh can load even after the end was reached or
                // while a page request is pending. The refresh always loads from offset 0.
                endReached = false;
                requesting = false;
                loadAlbumVideos(true);
            }
        });

        playlistView.setHasFixedSize(true);
        playlistView.setItemAnimator(null);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        playlistView.setLayoutManager(layoutManager);
        playlistView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With no data shown there is nothing to page from, so scrolling never triggers a
                // load.
                if (adapter.getDataCount() == 0) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (!endReached && !requesting) {
                    // Loads the next page when scrolling down near the end. Example: 40 items and
                    // a preload offset of 5 give 40 - 2 - 5 = 33, so a load starts once position
                    // 33 or later is visible.
                    totalItemCount -= 2;
                    if ((lastVisibleItemPosition >= totalItemCount - adapter.getPreloadOffset())
                            && dy > 0) {
                        loadAlbumVideos(false);
                    }
                }
            }
        });
    }

    /**
     * Returns until the adapter and album exist. The header is detached when no last-watched video
     * is cached or the user dismissed it. Otherwise it is rendered and attached only if absent, so
     * it is never added twice.
     */
    public final void refreshHistoryHeader() {
        if (adapter == null || album == null) return;

        lastWatchVideo = getLastWatchVideo(album);
        if (lastWatchVideo == null || historyDismissed) {
            if (adapter.hasHeader()) {
                adapter.removeHeaderView();
            }
            adapter.setHistoryShown(false);
            historyView.setVisibility(View.GONE);
        } else {
            historyView.renderView(lastWatchVideo);
            if (!adapter.hasHeader()) {
                adapter.setHeaderView(historyHeaderView);
            }
            historyView.setVisibility(View.VISIBLE);
            adapter.setHistoryShown(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The rule is loaded before any page arrives, so the first applyLockState already sees
     * ruleConfig. The adapter must exist before loadAlbumVideos reads its counts.
     */
    public final void initData() {
        loadRule(album);
        setupAdapter();
        loadAlbumVideos(false);
    }

    /**
     * Requests pages of 20 for this album, sorted by "new". A refresh starts at 0. Otherwise the
     * offset is the loaded count minus adOffset: for example, 40 loaded with 3 ads counted gives
     * offset 37.
     */
    public final void loadAlbumVideos(final boolean isRefresh) {
        requesting = true;
        AlbumAPI albumAPI = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        albumAPI.getAlbumVideosWithAD(this.album.getId(), "new", isRefresh ? 0 : adapter.getLoadedCount() - adOffset, 20,
                Utility.getSensitiveStatus(), AppSettings.getInstance(AppContextHolder.getContext()).getUserLevel(), AdConstants.AdType.DISTRIBUTE_AD.getAdType(), ADUtil.getRet(), AppConfig2.areaCode)
                .enqueue(new BaseApiListener<VideoModel[]>() {
                    @Override
                    public void getMessage(String message) {
                        // A "sensitive" message replaces the list with the limit layout.
                        if (message.equals("sensitive")) {
                            showLimitLayout();
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        // A failed refresh still stops the spinner, rebuilds the top bar and logs
                        // the refresh-done event, just like a successful one.
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                            setupTopBar();
                            if (pageType == 0) {
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_DONE_DEFAULT, null);
                            } else {
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_DONE_STYLED, null);
                            }

                        }
                        requesting = false;
                        ToastUtils.showShort(error);
                        // The error view appears only when nothing is displayed, so a failed later
                        // page leaves the current list in place.
                        if (adapter.getDataCount() == 0) {
                            showErrorState();
                        }
                    }

                    @Override
                    public void onApiSuccess(VideoModel[] response) {
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                            setupTopBar();
                            if (pageType == 0) {
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_DONE_DEFAULT, null);
                            } else {
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_DONE_STYLED, null);
                            }
                        }
                        requesting = false;
                        // A short page, for example 12 items, marks the end. An empty or null
                        // response does too.
                        if (response == null || response.length == 0 || response.length < 20) {
                            endReached = true;
                        }

                        if (response != null && response.length > 0) {
                            List<VideoModel> data = Arrays.asList(response);
                            // adOffset restarts from zero when nothing is shown yet or on a refresh;
                            // otherwise ads from this page are added to the running count used by
                            // the next offset.
                            if (adapter.getDataCount() == 0 || isRefresh) {
                                // A refresh or an empty list restarts the ad count, because the
                                // offset for the next page is measured from this page alone.
                                adOffset = 0;
                            }
                            countAds(data);
                            // A refresh or an empty list replaces the shown data through
                            // showVideos. Otherwise the page goes to insertVideosAtTop, which
                            // passes it to adapter.addData.
                            if (adapter.getDataCount() == 0 || isRefresh) {
                                showVideos(data);
                            } else {
                                insertVideosAtTop(data);
                            }
                            // New items must get lock flags too. The return skips the error check
                            // below.
                            applyLockState();
                            return;
                        }
                        // An empty or null response shows the error view only when nothing is
                        // displayed yet.
                        if (adapter.getDataCount() == 0) {
                            showErrorState();
                        }
                    }
                });
    }

    /**
     * Locks apply only when the rule names a product. If there are more items than freeCount and
     * the product is not bought, items before freeCount stay open and the rest lock: freeCount 3
     * with 10 items leaves 0 to 2 open and locks 3 to 9. Otherwise every item is unlocked. With no
     * rule, the flags are left as they are and only a redraw happens.
     */
    public final void applyLockState() {
        int count = adapter.getDataCount();
        if (ruleConfig != null && !TextUtils.isEmpty(ruleConfig.getProductId())) {
            boolean isVip = AppSettings.getInstance(getActivity()).isProductPurchased(ruleConfig.getProductId());
            if ((count > ruleConfig.getFreeCount() && !isVip)) {
                TrackUtil.trackEvent(trackPage, "VipKid_Album_Show", album.getName(), album.getId());
                for (int i = 0; i < count; i++) {
                    if (i < ruleConfig.getFreeCount()) {
                        adapter.getData().get(i).setLock(false);
                    } else {
                        adapter.getData().get(i).setLock(true);
                    }
                }
            } else {
                List<VideoModel> list = adapter.getData();
                for (VideoModel model : list) {
                    model.setLock(false);
                }
            }
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * Safe to call before the adapter exists.
     */
    public void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Shows only the limit layout. The list, the error views and the loading bar's parent
     * container are hidden.
     */
    public final void showLimitLayout() {
        limitLayout.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        playlistView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
        playlistView.setVisibility(View.GONE);
    }

    /**
     * Shows the error image and title, and hides the list, the limit layout and the loading
     * container.
     */
    public final void showErrorState() {
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
        limitLayout.setVisibility(View.GONE);
        playlistView.setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter data with the ad-free list from prepareVideos(videos, false), which
     * also resets the raw data.
     */
    public final void showVideos(List<VideoModel> videos) {
        playlistView.setVisibility(View.VISIBLE);
        limitLayout.setVisibility(View.GONE);
        List<VideoModel> newVideos = prepareVideos(videos, false);
        adapter.setData(newVideos);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
    }

    /**
     * prepareVideos is called with true here, which adds to the raw data instead of replacing it.
     */
    public final void insertVideosAtTop(List<VideoModel> videos) {
        List<VideoModel> newVideos = prepareVideos(videos, true);
        adapter.addData(newVideos);
    }

    /**
     * When firstPage is false, the raw data is cleared first, so indices restart at 0. Each entry,
     * ads included, gets reallyIndex equal to the prior raw size plus its position: with 22 raw
     * entries, a page of 20 gets 22 to 41. The list is given to the raw data before its ad entries
     * are removed, and the ad-free list is returned.
     */
    public final List<VideoModel> prepareVideos(List<VideoModel> videos, boolean firstPage) {
        if (!firstPage) {
            adapter.clearRawData();
        }
        int adapterCount = adapter.getRawData().size();
        List<VideoModel> newData = new ArrayList<VideoModel>(videos);
        List<VideoModel> ads = new ArrayList<>();
        if (newData.size() > 0) {
            for (int i = 0; i < newData.size(); i++) {
                newData.get(i).setReallyIndex(adapterCount + i);
                if (newData.get(i).isAd()) {
                    ads.add(newData.get(i));
                }
            }
            if (firstPage) {
                adapter.addRawData(newData);
            } else {
                adapter.setRawData(newData);
            }

            if (ads.size() > 0) {
                newData.removeAll(ads);
            }
        }
        return newData;
    }

    /**
     * Only adds ads to adOffset. Resetting it is left to loadAlbumVideos.
     */
    public final void countAds(List<VideoModel> data) {
        for (VideoModel v : data) {
            if (v.isAd()) {
                adOffset++;
            }
        }
    }

    /**
     * The page description depends on whether the album's pay type is NORMAL.
     */
    @Override
    public String getDes() {
        return album != null && (album.getPayType() != PayType.NORMAL) ?
                getResources().getString(R.string.subpage_video) : getResources().getString(R.string.subpage_normal_video);
    }

    /**
     * Logs a view event using albumTitle, then the album name, then "null". It builds the adapter
     * with the album, page style and category values and attaches it to the list with the history
     * header off.
     */
    public final void setupAdapter() {
        TrackUtil.trackEvent(trackPage, "view", albumTitle == null ? (this.album == null ? "null" : album.getName()) : albumTitle, 1L);
        adapter = new VideoAdapter(mActivity, TextUtils.isEmpty(albumTitle) ? "" : albumTitle, this.album.getId(), this.album, 103, pageType, categorySource, categoryName);
        adapter.setAlbumName(albumTitle);
        adapter.setShowIndex(true);
        adapter.setTrackPage(trackPage);
        adapter.setSourceType(4);
        adapter.setHistoryShown(false);
        playlistView.setAdapter(adapter);
    }

    /**
     * A null album or no matching rule leaves ruleConfig null, so applyLockState skips locking.
     * ruleName is taken only from rules of type 1.
     */
    public final void loadRule(Album album) {
        if (album == null) {
            return;
        }
        ruleConfig = RulesFilter.getInstance().getRule(album.getId(), RulesFilter.Type.VIDEO);
        if (ruleConfig != null) {
            Log.d("Rule===>", ruleConfig.toString());
            freeCount = ruleConfig.getFreeCount();
            if (ruleConfig.getType() == 1) {
                ruleName = ruleConfig.getName();
            }
        }
    }

    /**
     * Reads the cached last watched video for this album. null means no history, and
     * refreshHistoryHeader then hides the header.
     */
    public final VideoModel getLastWatchVideo(Album album) {
        return CacheHelper.getLastWatchVideoByAlbumId(album.getId());
    }
}
