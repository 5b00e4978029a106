/*
 * Shows a pull-to-refresh study feed in which one adapter combines banners, an audio category, a
 * book category, paged home items and flow ads. onCreateView binds the views, then configures the
 * list, and registers for EventBus events. Data loads there at once, or on first visibility when
 * lazy loading is on. loadAllData starts four independent requests. The home-item request shares
 * the offset, loading and noMoreData state with the scroll listener that fetches further pages,
 * and each successful page also requests flow ads. The list's bottom padding follows the audio
 * view's height stream until onDestroyView disposes that subscription and unregisters from
 * EventBus.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.BlocksChangedEvent;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsModel;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.StudyAudioCategoryInfo;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.book.BookCategoryInfo;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.StudyCollectionAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.ScrollTabUtil;
import com.lorvevia.ergedd.util.log.api.config.RefreshConfig;
import com.lorvevia.ergedd.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.ergedd.view.audio.AudioMediaView;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.EventKeys;

import app.ads.AdRequestManager2;

public class StudyCollectionFragment extends UIBaseFragment implements UIBaseFragment.PageStatisListener {
    public static final String VIDEO_HOME_SELECTED = "video.home.selected";
    /**
     * Event key for every flow-ad tracking call in requestFlowAds, paired with the stage values
     * ready, failed, show and empty.
     */
    public static final String BBX_FLOW_CHOICENESS_EVENT = "bbx.info.flow.choiceness";

    public final String tag = StudyCollectionFragment.class.getSimpleName();

    public PtrPendulumLayout ptrLayout;
    public RecyclerView recyclerView;
    public StudyCollectionAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The same list instance is cleared, refilled and handed to the adapter on each banner
     * response.
     */
    public List<Banner> banners = new ArrayList<>();
    public String playlistName;
    public String exposeType;
    public ProgressBar loadingBar;
    public ImageView errorImage;
    public TextView errorTitle;
    /**
     * Subscription to the audio view's height stream, kept so onDestroyView can dispose it.
     */
    public Disposable heightSubscription;

    /**
     * Set when a page comes back empty or the server offset is zero or less. It is cleared when a
     * fetch starts on an empty adapter or a positive offset arrives.
     */
    public boolean noMoreData = false;
    /**
     * True from the start of a home-item request until its success or failure callback; the scroll
     * listener requests no page while it is set.
     */
    public boolean loading = false;
    /**
     * Start position of the next page: reset to 0 by a refresh, replaced by a positive server
     * offset, and filled from the adapter's content count when still 0.
     */
    public int offset = 0;
    /**
     * Set by a blocks-changed event and consumed by resolvePageSize on the next refresh.
     */
    public boolean pendingRefresh;

    @Override
    public String pageName() {
        return "宝宝学-精选";
    }

    @Override
    public void onVisible() {
        visibile = true;
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.xm.toString());
        // Without lazy loading, onCreateView has already requested the data.
        if (!App.getInstance().isLazyLoad()) {
            return;
        }
        if (firstVisibile) {
            loadAllData(true);
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_recommend);
    }

    /**
     * Needs initView to have run first, since it configures recyclerView and ptrLayout.
     */
    public final void initData() {
        playlistName = getArguments().getString("PARMS_PLAYLIST_NAME");
        exposeType = getArguments().getString("PARMS_PAGE_EXPOSE_TYPE", "宝宝学");
        recyclerView.setHasFixedSize(true);
        // With no item animator, adapter updates redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new StudyCollectionAdapter(mActivity, playlistName, exposeType);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Initial 50dp bottom padding, replaced by applyBottomPadding whenever the audio view
        // reports a height.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        heightSubscription = AudioMediaView.heightSubject.subscribe(this::applyBottomPadding);

        String bbxTab = null;
        String refreshScreen = null;
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the id is absent. The id selects the scroll-log tab and
            // the refresh-log screen and is also given to the adapter.
            int catId = getArguments().getInt("PARMS_PLAYLIST_ID");
            bbxTab = ScrollTabUtil.getBbxTabForCategoryId(catId);
            refreshScreen = RefreshConfig.getBbxRefreshLog(catId);
            adapter.setCategoryId(catId);
        }
        recyclerView.addOnScrollListener(new LogOnScrollListener(bbxTab) {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No paging until the first page is in the adapter; the first page comes from
                // loadAllData instead.
                if (adapter.getContentCount() == 0) {
                    return;
                }
                // Example: with 22 items, scrolling down until position 20 is the last visible row
                // requests the next page.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Stops a second page request while one is pending, and stops paging after the
                // server signalled the end.
                if (noMoreData || loading) {
                    return;
                }
                // load the next page when scrolling down near the end of the list
                if (lastVisibleItem >= (totalItemCount - 2) && dy > 0) {
                    fetchHomeItems(false);
                }
            }
        });

        ptrLayout.setPtrHandler(new PtrDefaultHandler(refreshScreen) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads every section; refreshComplete is called from the home-item success or
                // failure callback.
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PULL_REFRESH_BEGIN, null);
                loadAllData(true);
            }
        });
    }

    /**
     * Must run before initData, which uses these views.
     */
    public final void initView(View view) {
        ptrLayout = view.findViewById(R.id.layout_ptr);
        recyclerView = view.findViewById(R.id.rv_video_collection_list);
        errorImage = view.findViewById(R.id.img_network_error_default);
        errorTitle = view.findViewById(R.id.network_error_title);
        loadingBar = view.findViewById(R.id.pbar_network_error_loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        setListener(this);
        // Paired with the unregister in onDestroyView; onEventMainThread receives
        // BlocksChangedEvent on the main thread.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_video_collection, null);
        initView(rootView);
        initData();
        if (!App.getInstance().isLazyLoad()) {
            loadAllData(true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (heightSubscription != null) {
            heightSubscription.dispose();
        }
    }

    /**
     * Flags the refresh so the reload's page size comes from the adapter. Exceptions are printed,
     * not rethrown.
     */
    public void onEventMainThread(BlocksChangedEvent event) {
        try {
            pendingRefresh = true;
            loadAllData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Notifies the adapter only on a visible-to-invisible change, not on repeated calls.
        if (visibile) {
            visibile = false;
            adapter.onPageInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserVisibleHint();
    }

    /**
     * The four requests complete in any order and each updates its own part of the adapter;
     * refresh affects only the home items.
     */
    public final void loadAllData(boolean refresh) {
        fetchBanners();
        fetchStudyAudioCategories();
        fetchBookCategory();
        fetchHomeItems(refresh);
    }

    public final void fetchHomeItems(boolean refresh) {
        loading = true;
        // An empty adapter clears the end flag, so a first load, or a reload after an empty
        // result, can proceed.
        if (adapter.getContentCount() == 0) {
            noMoreData = false;
        }
        // Arguments are evaluated left to right: resolveOffset runs before resolvePageSize, and
        // both update fragment state.
        RetrofitAdapter.getInstance().create(VideoAPI.class).homeItems(5, "new", resolveOffset(refresh), resolvePageSize(refresh), Utility.getSensitiveStatus(), Utility.getUserId()).enqueue(new BaseApiListener<HomeItem[]>() {
            @Override
            public void onApiSuccess(HomeItem[] data) {

                // The pull-to-refresh indicator is closed only for refresh requests.
                if (refresh) {
                    ptrLayout.refreshComplete();
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.PULL_REFRESH_COMPLETE, null);
                }
                loading = false;
                try {

                    // A null response is handled as an empty page.
                    if (data == null) {
                        data = new HomeItem[0];
                    }
                    if (data.length == 0) {
                        noMoreData = true;
                    }

                    // An empty page with nothing in the adapter shows the error view. When the
                    // adapter already has rows, an empty refresh instead reaches replaceItems with
                    // an empty list.
                    if (data != null && data.length == 0 && adapter.getItemCount() == 0) {
                        showErrorView();
                        return;
                    } else {
                        List<HomeItem> list = new ArrayList<>();
                        list.addAll(Arrays.asList(data));
                        // A refresh or an empty adapter replaces the content; any other page is
                        // appended.
                        if (adapter.getContentCount() == 0 || refresh) {
                            replaceItems(list);
                        } else {
                            addItems(Arrays.asList(data));
                        }

                    }
                    // Flow ads are requested after every successful page that did not end in the
                    // error view, including appended pages.
                    loadFlowAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getOffset(int offset) {
                noMoreData = false;
                if (offset <= 0) {
                    noMoreData = true;
                } else {
                    StudyCollectionFragment.this.offset = offset;
                }
            }


            @Override
            public void onApiFailure(ApiErrorMessage error) {
                try {
                    if (refresh) {
                        ptrLayout.refreshComplete();
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.PULL_REFRESH_COMPLETE, null);
                    }
                    loading = false;
                    Toast.makeText(AppContextHolder.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                    if (adapter.getItemCount() == 0) {
                        showErrorView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the list, the loading bar and the loading bar's parent, and shows the error image and
     * title.
     */
    public final void showErrorView() {
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Only the first returned category is shown. A null or empty response, or a failure, clears
     * the adapter's audio category.
     */
    public final void fetchStudyAudioCategories() {
        RetrofitAdapter.getInstance().create(AudioAPI.class)
                .getStudyAudioCategoryList(2, 4).enqueue(new BaseApiListener<List<StudyAudioCategoryInfo>>() {
            @Override
            public void onApiSuccess(List<StudyAudioCategoryInfo> data) {
                if (data == null || data.size() == 0) {
                    adapter.setAudioCategory(null);
                    return;
                }
                StudyAudioCategoryInfo category = data.get(0);
                adapter.setAudioCategory(category);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                adapter.setAudioCategory(null);
            }
        });
    }

    /**
     * 请求获取轮播图列表
     */
    public final void fetchBanners() {
        // On the Google Play channel no banners are requested, and the adapter's banners stay as
        // they were.
        if (ChannelUtil.isGooglePlay()) {
            return;
        }
        RetrofitAdapter.getInstance().create(ConfigAPI.class).newBannersIncludePay("bbx_banner").enqueue(new BaseApiListener<Banner[]>() {
            @Override
            public void onApiSuccess(Banner[] data) {
                // Cleared before the refill so an empty response removes earlier banners; a
                // failure leaves them in place.
                banners.clear();
                if (data != null && data.length > 0) {
                    banners.addAll(Arrays.asList(data));
                }
                adapter.setBanners(StudyCollectionFragment.this.banners);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }
        });
    }

    /**
     * 请求获取绘本分类
     */
    public final void fetchBookCategory() {
        // Book categories are requested only when the stored book version is non-empty and not
        // "0".
        String bookVersion = AppSettings.getInstance(App.getInstance().getApplicationContext()).getBookVersion();
        if (!"0".equals(bookVersion) && !TextUtils.isEmpty(bookVersion)) {
            RetrofitAdapter.getInstance()
                    .create(EBookAPI.class)
                    .requestBookCategory(3)
                    .enqueue(new BaseApiListener<List<BookCategoryInfo>>() {
                        @Override
                        public void onApiSuccess(List<BookCategoryInfo> data) {
                            // An empty response leaves any earlier book category in the adapter;
                            // only the first category is used.
                            if (data == null || data.size() == 0) {
                                return;
                            }
                            BookCategoryInfo category = data.get(0);
                            adapter.setBookCategory(category);
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.menu.show.action", null);
                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage error) {
                            Log.e(tag, "error : " + error.getMessage());
                        }
                    });
        }
    }

    /**
     * Replaces the adapter's items and hides the loading and error views.
     */
    public final void replaceItems(List<HomeItem> list) {
        adapter.setItems(list);
        loadingBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    public final void addItems(List<HomeItem> list) {
        adapter.addItems(list);
    }

    // 请求首页信息流广告
    public final void loadFlowAd() {
        requestFlowAds();
    }

    /**
     * Tracks the ready stage and then requests flow ads. A non-empty result goes to the adapter
     * and is tracked as shown; a failure or an empty result is tracked and reported as an ad
     * action.
     */
    public final void requestFlowAds() {
        TrackUtil.trackEvent(BBX_FLOW_CHOICENESS_EVENT, "flow.ready");
        AdsModel.getInstance().requestFlowAd(new AdRequestManager2.UnionAdCallback() {
            @Override
            public void onFailure() {
                TrackUtil.trackEvent(BBX_FLOW_CHOICENESS_EVENT, "flow.failed");
                StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.li3, StatisBusiness.Event.f, StatisBusiness.Action.f);
            }

            @Override
            public void onSuccess(List<UnionBean> unionBeans) {
                if (unionBeans != null && unionBeans.size() > 0) {
                    if (adapter != null) {
                        adapter.setFlowAds(unionBeans);
                    }
                    TrackUtil.trackEvent(BBX_FLOW_CHOICENESS_EVENT, "flow.show");
                    StaticsEventUtil.statisCommonTdEvent("bbx.info.flow.show", null);
                } else {
                    TrackUtil.trackEvent(BBX_FLOW_CHOICENESS_EVENT, "flow.empty");
                    StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.li3, StatisBusiness.Event.f, StatisBusiness.Action.f);
                }
            }
        }, "30000");
    }

    // a refresh triggered by an event reloads as many items as the adapter already holds
    public final int resolvePageSize(boolean refresh) {
        // Default size for paging and for pull refreshes. Example: after a blocks change, an
        // adapter that reports 45 makes the refresh request 45 items from offset 0. Any refresh
        // clears the flag, so the next pull refresh uses 20.
        int pageSize = 20;
        if (refresh) {
            if (pendingRefresh && adapter.getRefreshPageSize() > 0) {
                pageSize = adapter.getRefreshPageSize();
            }
            pendingRefresh = false;
        }
        return pageSize;
    }

    /**
     * Example: when no server offset has arrived and 20 items are shown, the next page starts at
     * 20. A nonzero offset is kept until a refresh or a server offset replaces it.
     */
    public final int resolveOffset(boolean refresh) {
        if (refresh) {
            offset = 0;
        } else if (offset == 0) {
            offset = adapter.getContentCount();
        }
        return offset;
    }

    /**
     * Declared to throw Exception to match RxJava's Consumer signature. Example: at a density
     * where 4dp is 12px, a height of 150 gives 162px of bottom padding.
     */
    private void applyBottomPadding(Integer height) throws Exception {
        recyclerView.setPadding(0, 0, 0, height + Utility.dp2px(4));
    }
}
