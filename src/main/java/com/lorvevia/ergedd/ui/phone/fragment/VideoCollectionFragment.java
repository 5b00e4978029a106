/*
 * Shows a scrolling video home feed in a pull-to-refresh list, with recommended banners, albums
 * and posters at the top and feed ads added after each loaded page. A refresh starts in
 * loadRecommendData, which fetches the recommend payload and starts the video request. Responses
 * go through onHomeItemsSuccess or onHomeItemsFailure, which update the shared paging state
 * (loading, noMoreData, loadEnabled, offset, pageNumber) and pass data to VideoCollectionAdapter.
 * A/B tags choose between offset-based and page-based video requests, and between posters taken
 * from the payload or from a separate grid request. initView must run before initData, and the
 * EventBus registration and padding subscription taken during view creation are released in
 * onDestroyView.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.BlocksChangedEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.CollectionUpdateEvent;
import com.lorvevia.ergedd.event.AgeRefreshEvent;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.blankj.utilcode.util.ToastUtils;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABStatusManager;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.advertisement.AdsModel;
import com.lorvevia.ergedd.advertisement.BaiduNewAdUtil;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitMediaAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.HomeRecommendInfo;
import com.lorvevia.ergedd.data.HomeRecommendInfoItem;
import com.lorvevia.ergedd.data.HomeRecommendValueInfo;
import com.lorvevia.ergedd.data.Poster;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.VideoCollectionAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.StringUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.ScrollTabUtil;
import com.lorvevia.ergedd.util.log.api.config.RefreshConfig;
import com.lorvevia.ergedd.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.ergedd.util.track.NetworkUtils;
import com.lorvevia.ergedd.view.audio.AudioMediaView;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;
import com.lorvevia.ergedd.view.vlog.VLogPosition;
import com.lorvevia.ergedd.view.vlog.VlogEntranceView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import app.ads.AdRequestManager2;
import app.statistics.AppConfig2;
import app.statistics.EventKeys;

/**
 * Registers itself as the page-statistics listener through setListener(this) in onCreateView, so
 * the base fragment calls onPageVisible on it.
 */
public class VideoCollectionFragment extends UIBaseFragment implements UIBaseFragment.PageStatisListener {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public VideoCollectionAdapter adapter;
    public final List<Banner> banners = new ArrayList<>();
    public PtrPendulumLayout ptrLayout;
    public ImageView errorImage;
    public TextView errorTitle;
    public ProgressBar loadingBar;
    /**
     * Set when a page comes back empty or the server's next offset is zero or less; while true,
     * scrolling never triggers a load. It is cleared again when the adapter holds no videos or a
     * positive offset arrives.
     */
    public boolean noMoreData = false;
    /**
     * True from prepareLoad until a success or failure callback; it keeps the scroll listener from
     * starting a second request while one is in flight.
     */
    public boolean loading = false;
    /**
     * Used only by the paged request variant: set to 1 on refresh and increased by one for each
     * load-more.
     */
    public int pageNumber = 1;
    public final List<HomeItem> homeItems = new ArrayList<>();
    /**
     * Cleared by a failed load and restored by a success or by an upward scroll; the scroll
     * listener checks it together with network availability.
     */
    public boolean loadEnabled = true;
    /**
     * Item offset sent by the offset-based request. It is zeroed on refresh, replaced by the
     * server value in getOffset, and otherwise seeded from the adapter's video count.
     */
    public int offset = 0;
    public List<AlbumCategory> categories;
    public VlogEntranceView vlogEntrance;

    /**
     * Subscription to the audio view height; it is disposed in onDestroyView.
     */
    public Disposable heightSubscription;
    /**
     * Keeps the list's bottom padding equal to the audio view height plus 4dp. It declares
     * Exception so it can serve directly as the RxJava subscribe consumer.
     */
    private void adjustListPadding(Integer amimHeight) throws Exception {
        recyclerView.setPadding(0,0,0, amimHeight + Utility.dp2px(4));
    }

    /**
     * Runs through vlogEntrance.post in initData, so it only runs once the view is attached.
     */
    private void refreshGameInfo() {
        vlogEntrance.getGameInfo();
    }

    /**
     * Set by BlocksChangedEvent so the next pull refresh reloads as many items as the adapter's
     * padded count. getPageSize consumes it on the next pull.
     */
    public boolean resetPageSize;
    public static final String VIDEO_HOME_SELECTED = "video.home.selected";
    public static final String FLOW_CHOICENESS_EVENT = "bbk.info.flow.choiceness";

    /**
     * Picks the source of the poster section. Tag stage198 ignores the payload's P3 list and calls
     * the grid album endpoint; a null tag, stage197 or any other tag builds posters from P3.
     */
    public final void handleSixPicTest(HomeRecommendInfo recommendInfo) {
        ABTestingManager.ABTag tag = ABStatusManager.getInstance().getVideoCollectSixPicTestState();

        if (tag == null) {
            applyPosterInfo(recommendInfo);
            return;
        }

        switch (tag) {
            case android_olduser_stage197:
                applyPosterInfo(recommendInfo);
                break;

            case android_olduser_stage198:
                requestGridAlbums();
                break;

            default:
                applyPosterInfo(recommendInfo);
                break;
        }
    }

    /**
     * A missing or empty P3 list leaves the adapter's existing posters untouched.
     */
    public final void applyPosterInfo(HomeRecommendInfo recommendInfo) {
        List<HomeRecommendInfoItem> itemList = recommendInfo.getP3();
        if (itemList == null || itemList.size() == 0) return;
        buildPosters(itemList);
    }

    /**
     * Applies one recommend payload in order: P1 becomes banners, then the given albums or P2
     * become the album row, then posters. Every caller in this class passes null albums, so the
     * album row always comes from P2.
     */
    public final void handleRecommendData(HomeRecommendInfo recommendInfo, Album[] albums) {
        List<HomeRecommendInfoItem> bannerList = recommendInfo.getP1();
        if (bannerList != null && bannerList.size() != 0) {
            buildBanners(bannerList);
        }

        if (albums == null) {
            List<HomeRecommendInfoItem> albumList = recommendInfo.getP2();
            if (albumList != null && albumList.size() != 0) {
                buildAlbumsFromItems(albumList);
            }
        } else {
            showAlbums(albums);
        }

        handleSixPicTest(recommendInfo);
    }

    public final void clearHistoryItems() {
        if (adapter != null) {
            adapter.clearHistory();
        }
    }

    /**
     * Maps a banner index to its layout slot label. Index 0 is the large left banner and 1 and 2
     * are the stacked right ones; any later index gets an empty label.
     */
    public final String getBannerPosition(int index) {
        switch (index) {
            case 0:
                return "left";
            case 1:
                return "right-top";
            case 2:
                return "right-bottom";
            default:
                return "";
        }
    }

    /**
     * A load-more always asks for 20 items. A pull asks for 20 unless resetPageSize is set and the
     * adapter reports a padded count, for example 37, in which case it asks for 37. Every pull
     * clears the flag, even when it was not used.
     */
    public final int getPageSize(boolean pull) {
        if (pull) {
            int pageSize = 20;
            if (resetPageSize && adapter.getPaddedVideoCount() > 0) {
                pageSize = adapter.getPaddedVideoCount();
            }
            resetPageSize = false;
            return pageSize;
        } else {
            return 20;
        }
    }

    /**
     * Writes the field as well as returning it. A pull resets it to 0. A load-more with offset
     * still 0 takes the current video count, for example 40 loaded items gives 40; otherwise the
     * last server-provided offset is reused.
     */
    public final int getRequestOffset(boolean pull) {
        if (pull) {
            offset = 0;
        } else if (offset == 0) {
            offset = adapter.getVideoItemCount();
        }
        return offset;
    }

    /**
     * Swaps the list and spinner for the error image and title, and also hides the spinner's
     * parent container.
     */
    public final void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Runs after each successful page, but only when ADUtil reports the limit is reached and the
     * user is not VIP. The slot setting is read for the active app variant; "1" requests the
     * native SDK ad, and any other value, including the default "0", requests the union flow ad.
     */
    public final void checkFlowAd() {
        if (ADUtil.isReachLimit() && !ADUtil.isVip()) {
            String slot = "0";
            if (AppContextHolder.isVariantOne()) {
                slot = AppSettings.getInstance(AppContextHolder.getContext()).getFlowAdSlotOne();
            } else if (AppContextHolder.isVariantTwo()) {
                slot = AppSettings.getInstance(AppContextHolder.getContext()).getFlowAdSlotTwo();
            }
            if ("1".equals(slot)) {
                requestBaiduNativeAd();
            } else {
                requestFlowAd();
            }
        }
    }

    public final void prepareLoad(boolean clear) {
        // Set before the request is sent so scroll events arriving meanwhile do not queue
        // duplicate loads.
        loading = true;
        // An empty list means a fresh start, so an earlier end-of-data mark must not block it.
        if (adapter.getVideoItemCount() == 0) {
            noMoreData = false;
        }
        if (clear) {
            offset = 0;
        }
        requestHomeItems(clear);

    }

    /**
     * The pull-to-refresh animation is finished only for refresh requests; a failed load-more
     * leaves it alone.
     */
    public final void onHomeItemsFailure(ApiErrorMessage error, boolean clear) {
        if (clear) {
            ptrLayout.refreshComplete();
            StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_COMPLETE, null);
        }
        try {
            // Turning off loadEnabled stops further scroll loads until the user scrolls up or a
            // later load succeeds. The error screen is shown only when the adapter has no rows at
            // all.
            loadEnabled = false;
            loading = false;
            ToastUtils.showShort(error.getMessage());
            if (adapter.getItemCount() == 0) {
                showNetworkError();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Clears loading first so scrolling can trigger the next page once this one is applied, even
     * if the code below throws.
     */
    public final void onHomeItemsSuccess(HomeItem[] data, boolean clear) {
        loading = false;
        loadEnabled = true;
        if (clear) {
            ptrLayout.refreshComplete();
            StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_COMPLETE, null);
        }
        try {
            if (data == null || data.length == 0) {
                noMoreData = true;
            }
            // An empty first page is shown as the error view rather than a blank list.
            if (data != null && data.length == 0 && adapter.getVideoItemCount() == 0) {
                showNetworkError();
            }
            List<HomeItem> arrays = new ArrayList<>();
            arrays.addAll(Arrays.asList(data));
            // On refresh the adapter's refreshVideos runs before the count check below, so the
            // check sees the adapter state after that call.
            if (clear) {
                adapter.refreshVideos();}
            // With no videos yet, showVideos also switches the list back into view from the error
            // or loading state; otherwise only the data is handed over.
            if (adapter.getVideoItemCount() == 0) {
                showVideos(arrays);
            } else {
                setVideos(Arrays.asList(data));
            }
            checkFlowAd();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 宫格专辑
     */
    public final void requestGridAlbums() {
        // Asks the media API for grid items for the current user id. A non-empty result replaces
        // the posters; an empty result or a failure leaves the previous posters in place.
        RetrofitMediaAdapter.getInstance().create(VideoAPI.class)
                .getGridAlbumItems(String.valueOf(Utility.getUserId()))
                .enqueue(new BaseApiListener<List<HomeRecommendInfoItem>>() {
                    @Override
                    public void onApiSuccess(List<HomeRecommendInfoItem> data) {
                        if (data != null && data.size() > 0) buildPosters(data);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {

                    }
                });
    }
    public final void requestHomeBannerReset() {
        // Refreshes only the recommend header and never starts a video load. A banner setting that
        // is non-empty and not "0" sends a null reset value; otherwise it sends "1".
        Log.e("requestHomeBanner", "reset Home Banner Interface ... ");
        String bannerTag = AppSettings.getInstance(App.getInstance().getApplicationContext()).getHomeBannerSetting();
        if (!TextUtils.isEmpty(bannerTag) && !"0".equals(bannerTag)) {
            requestBanner(null);

        } else {
            requestBanner("1");
        }
    }

    public final void requestHomeItemsV1(boolean clear) {
        // getRequestOffset and getPageSize run while the call is built, so their changes to offset
        // and resetPageSize happen even if the request later fails.
        RetrofitAdapter.getInstance().create(VideoAPI.class)
                .homeItems(Utility.getAppType(mActivity), "new", getRequestOffset(clear), getPageSize(clear), Utility.getSensitiveStatus(), Utility.getUserId())
                .enqueue(new BaseApiListener<HomeItem[]>() {
                    @Override
                    public void onApiSuccess(HomeItem[] data) {
                        onHomeItemsSuccess(data, clear);
                    }

                    @Override
                    public void getOffset(int nextOffset) {
                        // The server reports the next offset here. A value of zero or less marks
                        // the end of data and closes all open exposure tracking in the adapter; a
                        // positive value becomes the offset for the next load-more.
                        noMoreData = false;
                        if (nextOffset <= 0) {
                            noMoreData = true;
                            if (adapter != null) {
                                adapter.endAllExposures();
                            }
                        } else {
                            offset = nextOffset;
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        onHomeItemsFailure(error, clear);
                    }
                });
    }


    public final void requestHomeItems(boolean clear) {
        // Sends stage198 users to the page-number endpoint; a null tag, stage197 and any other tag
        // use the offset endpoint.
        ABTestingManager.ABTag tag = ABStatusManager.getInstance().getVideoCollectSixPicTestState();

        if (tag == null) {
            requestHomeItemsV1(clear);
            return;
        }

        switch (tag) {
            case android_olduser_stage197:
                requestHomeItemsV1(clear);
                break;

            case android_olduser_stage198:
                requestHomeItemsPaged(clear);
                break;

            default:
                requestHomeItemsV1(clear);
                break;
        }
    }

    public final void requestHomeItemsPaged(boolean clear) {
        // Example: a refresh sends page 1, and three load-mores after it send pages 2, 3 and 4.
        if (clear) {
            pageNumber = 1;
        } else {
            pageNumber += 1;
        }

        RetrofitAdapter.getInstance().create(VideoAPI.class)
                .homeItems_C(Utility.getAppType(mActivity), "new", pageNumber, getPageSize(clear), Utility.getSensitiveStatus(), Utility.getUserId())
                .enqueue(new BaseApiListener<HomeItem[]>() {
                    @Override
                    public void onApiSuccess(HomeItem[] data) {
                        onHomeItemsSuccess(data, clear);
                    }

                    @Override
                    public void getOffset(int nextOffset) {
                        noMoreData = false;
                        if (nextOffset <= 0) {
                            noMoreData = true;
                            if (adapter != null) {
                                adapter.endAllExposures();
                            }
                        } else {
                            offset = nextOffset;
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        onHomeItemsFailure(error, clear);
                    }
                });
    }

    public final void requestHomeBanner(boolean clear, String resetUrl) {
        // Saves today's date as the banner date before the request is sent, whatever the outcome.
        String date = StringUtils.getDate();
        AppSettings.getInstance(getActivity()).setHomeBannerDate(date);

        RetrofitMediaAdapter.getInstance().create(VideoAPI.class)
                .getHomeBannerDataList(resetUrl, String.valueOf(Utility.getUserId()))
                .enqueue(new BaseApiListener<HomeRecommendInfo>() {
                    @Override
                    public void onApiSuccess(HomeRecommendInfo data) {
                        // A null payload or a failure falls back to prepareLoad, so the video feed
                        // still loads; a successful payload only applies header data.
                        if (data == null) {
                            prepareLoad(clear);
                            return;
                        }
                        handleRecommendData(data, null);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        prepareLoad(clear);
                    }
                });
    }

    public final void loadRecommendData(boolean clear) {
        // With no A/B tag the local banner setting picks the reset value. Stage184 always sends
        // null and stage185 always sends "1"; any other tag sends no header request at all.
        String bannerTag = AppSettings.getInstance(App.getInstance().getApplicationContext()).getHomeBannerSetting();
        ABTestingManager.ABTag tag = ABStatusManager.getInstance().getmNewRecommendState();
        if (tag == null) {
            if (!TextUtils.isEmpty(bannerTag) && !"0".equals(bannerTag)) {
                requestHomeBanner(clear, null);

            } else {
                requestHomeBanner(clear, "1");
            }
            Log.e("newRecommend", "tag == null");
        } else {
            switch (tag) {
                case android_olduser_stage184:
                    requestHomeBanner(clear, null);
                    Log.e("newRecommend", "tag == doit ");
                    break;
                case android_olduser_stage185:
                    requestHomeBanner(clear, "1");
                    Log.e("newRecommend", "tag == normal ");
                    break;
                default:
                    break;
            }
        }

        // Runs for every tag, independent of the header request above.
        prepareLoad(clear);
    }

    /**
     * Same header request as requestHomeBanner but without the video-load fallback; a null payload
     * or a failure changes nothing.
     */
    public final void requestBanner(String resetUrl) {
        String date = StringUtils.getDate();
        AppSettings.getInstance(getActivity()).setHomeBannerDate(date);

        RetrofitMediaAdapter.getInstance().create(VideoAPI.class)
                .getHomeBannerDataList(resetUrl, String.valueOf(Utility.getUserId()))
                .enqueue(new BaseApiListener<HomeRecommendInfo>() {
                    @Override
                    public void onApiSuccess(HomeRecommendInfo data) {
                        if (data == null) {
                            return;
                        }
                        handleRecommendData(data, null);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {

                    }
                });
    }

    public final void buildPosters(List<HomeRecommendInfoItem> posterList) {
        // Each item becomes a Poster wrapping a new Album with the same name, image and id. When
        // the item has no image URL, the value's middle_ver image is used for both, and when the
        // value is also absent the empty URL stays.
        List<Poster> posters = new ArrayList<>();
        Album a;
        for (HomeRecommendInfoItem ss : posterList) {
            Poster p = new Poster();
            a = new Album();
            p.setName(ss.getName());
            String imageVar = ss.getImageUrl();
            p.setImage_ver(imageVar);
            a.setImage_ver(imageVar);
            String video_count = ss.getVideo_count();
            if (TextUtils.isEmpty(imageVar)) {
                HomeRecommendValueInfo info = ss.getValue();
                if (info != null) {
                    String img_ver = info.getMiddle_ver();
                    p.setImage_ver(img_ver);
                    a.setImage_ver(img_ver);
                }
            }
            // An empty album id leaves the Album id unset; a non-numeric id makes parseInt throw
            // NumberFormatException out of this method.
            if (!TextUtils.isEmpty(ss.getAlbum_id())) {
                a.setId(Integer.parseInt(ss.getAlbum_id()));
            }
            a.setName(ss.getName());
            p.setAlbum(a);
            p.setJumpType(ss.getJumpType());
            p.setUrl(ss.getUrl());
            p.setVideo_count(video_count);
            posters.add(p);
        }
        // The posters passed in here replace what the adapter already holds.
        adapter.setPosters(posters);
    }

    public final void buildAlbumsFromItems(List<HomeRecommendInfoItem> albumList) {
        // Builds PurAlbum objects, which are Albums, so they can go straight into the array for
        // showAlbums. The icon falls back to the value's icon when the image URL is empty.
        List<PurAlbum> newAlbums = new ArrayList<>();
        for (HomeRecommendInfoItem item : albumList) {
            PurAlbum album = new PurAlbum();
            album.setName(item.getName());
            String imageVar = item.getImageUrl();
            album.setIcon_url(imageVar);
            if (TextUtils.isEmpty(imageVar)) {
                HomeRecommendValueInfo info = item.getValue();
                if (info != null) album.setIcon_url(info.getIcon());
            }
            if (!TextUtils.isEmpty(item.getAlbum_id())) {
                album.setId(Integer.parseInt(item.getAlbum_id()));
            }
            album.setJumpType(item.getJumpType());
            album.setUrl(item.getUrl());
            newAlbums.add(album);
        }
        Album[] albums = new Album[newAlbums.size()];
        for (int i = 0; i < newAlbums.size(); i++) {
            albums[i] = newAlbums.get(i);
        }
        // showAlbums filters and caps the result, so not every item built here is shown.
        showAlbums(albums);
    }

    /**
     * 重新构建banner
     */
    public final void buildBanners(List<HomeRecommendInfoItem> list) {
        // Builds banners in payload order, and the index decides both the fallback image and the
        // slot label. Example: item 0 with no image URL uses banner_left, items 1 and 2 use
        // banner_right, and later items keep their empty URL.
        List<Banner> bannerList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Banner b = new Banner();
            HomeRecommendInfoItem ss = list.get(i);
            b.setTitle(ss.getName());
            b.setUrl(ss.getUrl());
            String imageVar = ss.getImageUrl();
            b.setImage_url(imageVar);
            b.setVideo_count(ss.getVideo_count());
            if (TextUtils.isEmpty(imageVar)) {
                HomeRecommendValueInfo info = ss.getValue();
                if (info != null) {
                    switch (i) {
                        case 0:
                            imageVar = info.getBanner_left();
                            break;
                        case 1:
                        case 2:
                            imageVar = info.getBanner_right();
                            break;
                    }
                    b.setImage_url(imageVar);
                }
            }
            b.setType(ss.getJumpType());
            b.setPosition(getBannerPosition(i));
            b.setId(ss.getAlbum_id());
            bannerList.add(b);
        }
        // The shared banners list is cleared and refilled rather than replaced, and that same
        // instance goes to the adapter.
        banners.clear();
        banners.addAll(bannerList);
        adapter.setBanners(banners);
    }

    public final void showAlbums(Album[] data) {
        // A null or empty array leaves the current album row as it is.
        if (data == null || data.length == 0) {
            return;
        }
        List<Album> albums = new ArrayList<>();

        if (ChannelUtil.isGooglePlay()) {
            for (Album album : data) {
                if (album.isCopyright_sensitive() == 0) {
                    albums.add(album);
                }
            }
        } else {
            for (Album album : data) {
                albums.add(album);
            }
        }

        // Caps the row at 10 albums for variant one and 8 otherwise. Example: 12 albums become 10
        // or 8; subList returns a view backed by the filtered list.
        if (AppContextHolder.isVariantOne()) {
            if (albums.size() > 10) {
                albums = albums.subList(0, 10);
            }
        } else {
            if (albums.size() > 8) {
                albums = albums.subList(0, 8);
            }
        }
        adapter.setRecommendAlbums(albums);
    }


    @Override
    public void onPageVisible() {
        // Marks the page visible, sets the level-one source for reports and records a view. It
        // loads data only in lazy-load mode and only while the base class's firstVisibile flag is
        // set; otherwise onCreateView has already loaded.
        visibile = true;
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vm.toString());
        trackHomeView();
        if (!App.getInstance().isLazyLoad()) {
            return;
        }
        if (firstVisibile) {
            loadRecommendData(true);
        }
    }

    public final void showVideos(List<HomeItem> homeItems) {
        // Sets the data and switches the list back into view, hiding the spinner, error views and
        // the spinner's container.
        adapter.setVideoData(homeItems);
        recyclerView.setVisibility(View.VISIBLE);

        loadingBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    public void trackHomeView() {
        TrackUtil.trackEvent("A_video.home.selected.total", "view");
    }

    @Override
    public void flushData() {
        // The adapter is refreshed before the base class flushes.
        adapter.refreshAllAdapters();

        super.flushData();

    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_recommend);
    }

    public final void initData() {
        // No item animator is set, so data changes take effect without animation. The 50dp bottom
        // padding holds until the audio height subject emits a value.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        adapter = new VideoCollectionAdapter(mActivity, "精选");
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        // The subscription is kept so onDestroyView can dispose it. AgeRefreshEvent runs initData
        // again, which builds a fresh adapter and layout manager.
        heightSubscription = AudioMediaView.heightSubject.subscribe(amimHeight -> adjustListPadding(amimHeight));


        String channel = "";
        String tabId = "";
        // The playlist category id selects the scroll-log channel and refresh-log tag; without
        // arguments both stay empty strings.
        if(getArguments() != null){
            int id =getArguments().getInt("PARMS_PLAYLIST_ID");
            channel =ScrollTabUtil.getBbkTabForCategoryId(id);
            tabId = RefreshConfig.getBbkRefreshLog(id);
        }
        recyclerView.addOnScrollListener(new LogOnScrollListener(channel) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is paged until the first page of videos exists.
                if (adapter.getVideoItemCount() == 0) {
                    return;
                }
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int allPos = layoutManager.getItemCount();

                if (NetworkUtils.networkAvailable(AppContextHolder.getContext()) || loadEnabled) {
                    if (!noMoreData && !loading) {
                        // Prefetches when the last visible row is within five of the end while
                        // scrolling down. Example: 30 rows with row 25 visible gives 25 >= 25 and
                        // triggers a load-more.
                        if (lastPos >= allPos - 5 && dy > 0) {
                            prepareLoad(false);
                        }
                    }
                }
                if (lastPos <= allPos - 1) {
                    // An upward scroll re-enables loading after a failure has cleared loadEnabled.
                    if (dy < 0) {
                        loadEnabled = true;
                    }
                }
            }
        });
        ptrLayout.setPtrHandler(new PtrDefaultHandler(tabId) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.REFRESH_BEGIN, null);
                loadRecommendData(true);
            }
        });
        vlogEntrance.post(() ->{
            refreshGameInfo();
        });
    }

    public final void initView(View view) {
        // Looks up every view that initData and the other methods use, so it must run before
        // initData.
        ptrLayout = (PtrPendulumLayout) view.findViewById(R.id.layout_ptr);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_video_collection_list);
        errorImage = view.findViewById(R.id.img_network_error_default);
        errorTitle = view.findViewById(R.id.network_error_title);
        loadingBar = view.findViewById(R.id.pbar_network_error_loading);
        vlogEntrance = view.findViewById(R.id.vlog_entrance);
        vlogEntrance.setPosition(VLogPosition.BbkJ);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds all rows so they are laid out again for the new configuration.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setListener(this);

        // The registration check stops the fragment from registering twice when its view is
        // recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_video_collection, null);
        initView(view);
        initData();
        // Without lazy loading the feed loads as soon as the view exists; with it, loading waits
        // for onPageVisible.
        if (!App.getInstance().isLazyLoad()) {
            loadRecommendData(true);
        }


        // A pending client report is consumed once here: its scheme is opened, its details are
        // reported, and the static field is cleared so it does not fire again.
        if (AppConfig2.pendingClientReport != null && !TextUtils.isEmpty(AppConfig2.pendingClientReport.getScheme())) {
            String ads_tag = AppConfig2.pendingClientReport.getRemarks();
            String trace_tag = AppConfig2.pendingClientReport.getTrace_tag();
            String ads_type = AppConfig2.pendingClientReport.getTarget_type();
            String ads_pos_id = AppConfig2.pendingClientReport.getConfig_id();
            String scheme = AppConfig2.pendingClientReport.getScheme();
            String materialId = AppConfig2.pendingClientReport.getData_id();
            // Target type "1" records a video click and "2" an album click; any other type records
            // neither but is still opened and reported.
            if ("1".equals(ads_type)) {
                AppConfig2.clientReportTargetType = "1";
                StaticsEventUtil.statisCommonTdEvent("material.video.click", materialId);
            } else if ("2".equals(ads_type)) {
                AppConfig2.clientReportTargetType = "2";
                StaticsEventUtil.statisCommonTdEvent("material.album.click", materialId);
            }
            AppConfig2.clientReportOpened = true;
            Utility.parseTargetUrl(mActivity, scheme);
            StaticsEventUtil.statisClientReportInfo(ads_tag,
                    trace_tag,
                    ads_pos_id,
                    ads_type,
                    materialId);

            AppConfig2.pendingClientReport = null;
        }


        TrackUtil.trackEvent(VIDEO_HOME_SELECTED, "view");
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration and subscription from onCreateView and initData, so events and
        // height changes stop reaching a destroyed view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (heightSubscription != null) {
            heightSubscription.dispose();
        }
    }

    public void onEventMainThread(AudioRequestEvent event) {
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Closes exposure tracking only on a change from visible to invisible, so repeated calls
        // do nothing extra.
        if (visibile) {
            visibile = false;
            adapter.endAllExposures();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the vlog entrance view so it can stop its own work.
        vlogEntrance.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes adapter rows and checks whether the daily header refresh is due.
        adapter.refreshAllAdapters();
        getUserVisibleHint();
        checkDailyRefresh();
        vlogEntrance.onResume();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    public final void requestFlowAd() {
        // The ready event is tracked before the request is sent. A non-empty result goes to the
        // adapter and counts as shown; an empty result or a failure is reported as a failed ad
        // action.
        TrackUtil.trackEvent(FLOW_CHOICENESS_EVENT, "flow.ready");

        AdsModel.getInstance().requestFlowAd(new AdRequestManager2.UnionAdCallback() {
            @Override
            public void onFailure() {
                TrackUtil.trackEvent(FLOW_CHOICENESS_EVENT, "flow.failed");
                StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.li1,
                        StatisBusiness.Event.f, StatisBusiness.Action.f);
            }

            @Override
            public void onSuccess(List<UnionBean> data) {
                if (data != null && data.size() > 0) {
                    if (adapter != null) {
                        adapter.setUnionAds(data);
                    }
                    TrackUtil.trackEvent(FLOW_CHOICENESS_EVENT, "flow.show");
                    StaticsEventUtil.statisCommonTdEvent("bbk.video.info.flow.show", null);
                } else {
                    TrackUtil.trackEvent(FLOW_CHOICENESS_EVENT, "flow.empty");
                    StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.li1,
                            StatisBusiness.Event.f, StatisBusiness.Action.f);
                }
            }
        }, "10000");
    }

    public final void requestBaiduNativeAd() {
        // The ad ids depend on the app variant. A non-empty result reaches the adapter only if it
        // still exists; an empty result or no callback leaves the feed unchanged.
        String slot = "";
        String appSid = "";
        if (AppContextHolder.isVariantOne()) {
            slot = "BAIDU_APP_ID_PLACEHOLDER_1";
            appSid = "BAIDU_AD_PLACE_ID_PLACEHOLDER_1";
        } else if (AppContextHolder.isVariantTwo()) {
            slot = "BAIDU_APP_ID_PLACEHOLDER_2";
            appSid = "BAIDU_AD_PLACE_ID_PLACEHOLDER_2";
        }
        BaiduNewAdUtil.getInstance().getBaiduNativeAd(mActivity, slot, appSid, FLOW_CHOICENESS_EVENT
                , new BaiduNewAdUtil.NativeAdCallback() {
                    @Override
                    public void onSuccess(List<NativeResponse> data) {
                        if (data != null && data.size() > 0 && adapter != null) {
                            adapter.setNativeAds(data);
                        }
                    }
                });
    }

    public final void setVideos(List<HomeItem> videos) {
                // Same adapter call as showVideos, but leaves view visibility unchanged because
                // the list is already showing.
                adapter.setVideoData(videos);

    }

    //更新头部数据
    public final void checkDailyRefresh() {
        // With no stored refresh date the header refreshes at once. On a new day it waits until
        // 06:00 local time. Example: last date yesterday at 05:30 does nothing, and at 06:10 it
        // refreshes.
        String date = StringUtils.getDate();
        String lastDate = AppSettings.getInstance(getActivity()).getLastRefreshDate();
        if (TextUtils.isEmpty(lastDate)) {
            requestHomeBannerReset();
            return;
        }
        if (!lastDate.equals(date)) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= 6) {
                requestHomeBannerReset();
            }
        }
    }

    public void onEventMainThread(CollectionUpdateEvent event) {
        // Passes the update to the adapter so it can refresh the matching video row.
        if (adapter != null) {
            adapter.refreshVideoItem(event);
        }
    }

    public void onEventMainThread(Message message) {
        // A message with what 200 repeats the onResume work; all other codes are ignored.
        switch (message.what) {
            case 200:
                onResume();
                break;
        }
    }

    public void onEventMainThread(BlocksChangedEvent event) {
        // resetPageSize makes the next pull reload about as many items as are already shown, and
        // the refresh follows at once.
        try {
            resetPageSize = true;
            loadRecommendData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(AgeRefreshEvent event) {
        // Rebuilds the list setup and adapter before reloading, so the reload does not reuse the
        // previous adapter's rows.
        initData();
        loadRecommendData(true);
    }

    @Override
    public String pageName() {
        // Name under which page statistics report this page.
        return "宝宝看" + "-" + "精选";
    }
}
