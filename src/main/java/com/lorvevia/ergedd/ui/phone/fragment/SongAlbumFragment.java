/*
 * Shows a song-album page as one list with three kinds of blocks: recommended albums (type 1), a
 * history block of locally cached albums' last videos plus one recommended video (type 2), and
 * paged home video items (type 3). A refresh runs requestRecommendAlbums, then showAlbums, then
 * loadHomeData(true); that either requests home items directly or first fetches the recommended
 * item and builds the history block before requesting them. Scrolling near the end skips the album
 * and history steps and requests the next home page. The isLoading and noMoreData flags gate
 * paging, and lastHomeItems caches the recommended response so later history rebuilds can skip the
 * network.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.CollectionUpdateEvent;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.data.SongAlbumInfo;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.SongAlbumListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.ScrollTabUtil;
import com.lorvevia.ergedd.util.log.api.config.RefreshConfig;
import com.lorvevia.ergedd.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.ergedd.view.SongVideoItemDecoration;
import com.lorvevia.ergedd.view.audio.AudioMediaView;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SongAlbumFragment extends UIBaseFragment implements UIBaseFragment.PageStatisListener {

    /**
     * Message.what value that, when posted on the EventBus, makes onEventMainThread(Message) rerun
     * onResume.
     */
    public static final int MSG_RESUME_REFRESH = 200;

    private SongAlbumListAdapter mVideoAlbumListAdapter;

    private PtrPendulumLayout ptrLayout;
    private RecyclerView recyclerView;
    private ProgressBar loadingProgress;
    private ImageView errorImage;
    /**
     * Read from the arguments and used only to pick the scroll and refresh log tabs; the API calls
     * pass fixed ids.
     */
    private int playlistId;
    /**
     * Home items requested per page; a page shorter than this sets noMoreData.
     */
    private int pageSize = 20;
    /**
     * Set when a home page comes back short, empty or failed, and cleared only when
     * pull-to-refresh begins.
     */
    private boolean noMoreData = false;
    /**
     * True while a request is in flight, so scroll paging does not fire a second load for the same
     * page.
     */
    private boolean isLoading = false;
    private Disposable heightDis;
    /**
     * Last non-empty recommended response, reused by loadHistoryThenItems and onResume so the
     * history block can be rebuilt without another request.
     */
    private HomeItem[] lastHomeItems;

    /**
     * Keeps the list bottom clear of the audio player: padding is the emitted height plus 4dp,
     * e.g. 120px at density 2 gives 128px; it declares Exception to fit the RxJava consumer
     * lambda.
     */
    private void setBottomPadding(Integer size) throws Exception {
        recyclerView.setPadding(0, 0, 0, size + Utility.dp2px(4));
    }

    private void initData() {
        // A missing key yields 0, which only changes the log tabs chosen below.
        playlistId = getArguments().getInt("PARMS_PLAYLIST_ID");
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SongVideoItemDecoration());
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Initial bottom padding, replaced by setBottomPadding each time heightSubject emits.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        // Subscription is disposed in onDestroyView; each new view creates a fresh one here.
        heightDis = AudioMediaView.heightSubject.subscribe(integer -> setBottomPadding(integer));
        mVideoAlbumListAdapter = new SongAlbumListAdapter(mActivity);
        recyclerView.setAdapter(mVideoAlbumListAdapter);
        String uiTab = ScrollTabUtil.getBbkTabForCategoryId(playlistId);
        String recordTab = RefreshConfig.getBbkRefreshLog(playlistId);
        recyclerView.addOnScrollListener(new LogOnScrollListener(uiTab) {

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mVideoAlbumListAdapter.getItemCount() == 0) {
                    return;
                }
                // Paging trigger, e.g. 20 rows with the last visible index 18 satisfies 18 >= 20 -
                // 2; dy > 0 limits it to downward scrolls.
                final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (!noMoreData && !isLoading && lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    loadRecommendData(false);
                }
            }
        });
        ptrLayout.setPtrHandler(new PtrDefaultHandler(recordTab) {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clears both flags so an earlier short page or an unfinished request cannot block
                // the refresh.
                noMoreData = false;
                isLoading = false;
                loadRecommendData(true);
            }
        });
    }

    private void initView(View view) {
        ptrLayout = (PtrPendulumLayout) view.findViewById(R.id.layout_ptr);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_songlist_fragment_lists);
        loadingProgress = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);
        errorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, which uses the views it looks up.
        setListener(this);
        View mainView = inflater.inflate(R.layout.fragment_video_songlist, null);
        registerEventBus();
        initView(mainView);
        initData();
        // With lazy loading on, the first load waits for onVisible instead.
        if (!App.getInstance().isLazyLoad()) {
            loadRecommendData(true);
        }
        return mainView;
    }

    /**
     * A refresh rebuilds everything starting from the album request; otherwise only the next home
     * page is fetched.
     */
    private void loadRecommendData(boolean isRefresh) {
        if (isRefresh) {
            requestRecommendAlbums();
        } else {
            loadHomeData(isRefresh);
        }
    }


    private void registerEventBus() {
        // The check keeps a recreated view from registering this fragment on the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes collection updates to the adapter as download progress; ignored until the adapter
     * exists.
     */
    public void onEventMainThread(CollectionUpdateEvent event) {
        if (mVideoAlbumListAdapter != null) {
            mVideoAlbumListAdapter.onDownloadProgress(event);
        }
    }

    public void onEventMainThread(Message message) {
        // Other Message values posted on the bus are ignored.
        if (message.what == MSG_RESUME_REFRESH) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a list with content is redrawn; the history block is rebuilt from lastHomeItems
        // with disableRequest true, so a missing cached item triggers one fetch.
        if (mVideoAlbumListAdapter != null && mVideoAlbumListAdapter.getItemCount() != 0) {
            mVideoAlbumListAdapter.notifyDataSetChanged();
            buildRecommendList(lastHomeItems, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (heightDis != null) {
            heightDis.dispose();
        }
    }

    @Override
    public void onVisible() {
        if (!App.getInstance().isLazyLoad()) {
            return;
        }
        // Only the first visible pass loads when lazy loading is on.
        if (firstVisibile) {
            loadRecommendData(true);
        }
    }


    //专辑
    private void requestRecommendAlbums() {
        // Cleared in showAlbums on both success and failure.
        isLoading = true;
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getSongRecommendAlbums("new", 0, 10, 108).enqueue(new BaseApiListener<PurAlbum[]>() {
            @Override
            public void onApiSuccess(PurAlbum[] response) {
                showAlbums(response);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showAlbums(null);
            }
        });
    }

    /**
     * A failed or empty album response clears the list but still goes on to the home list.
     */
    private void showAlbums(PurAlbum[] response) {
        // Hides the spinner and ends a running pull-to-refresh animation before the list changes.
        loadingProgress.setVisibility(View.GONE);
        isLoading = false;
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }

        if (response != null && response.length != 0) {
            final List<PurAlbum> albums = Arrays.asList(response);
            final SongAlbumInfo info = new SongAlbumInfo();
            info.setType(1);
            info.setParkDatas(albums);
            mVideoAlbumListAdapter.replaceWith(info);
            // Both branches go on to loadHomeData(true), so home items still load when there are
            // no albums.
            loadHomeData(true);
        } else {
            mVideoAlbumListAdapter.replaceAll(new ArrayList<>());
            loadHomeData(true);
        }
    }

    private void loadHomeData(boolean isRefresh) {
        // Reset first; the request paths set it again before enqueueing.
        isLoading = false;
        if (!isRefresh) {
            requestHomeItems(isRefresh);
        } else {
            // On refresh, cached history decides the path: none goes straight to home items,
            // otherwise the recommended item is fetched first to build the history block.
            final List<Album> albums = CacheHelper.getHomeLocalAlbumHistoryData();
            if (albums == null || albums.size() == 0) {
                requestHomeItems(isRefresh);
                Log.e("getRecommendDatas", "getRecommendDatas is null ...  ");
            } else {
                loadHistoryThenItems(isRefresh, albums, true);
            }
        }
    }


    private void requestHomeItems(final boolean isRefresh) {
        isLoading = true;
        // Offset is 0 on refresh, otherwise the count of video items already shown, e.g. 40 after
        // two full pages.
        RetrofitAdapter.getInstance().create(VideoAPI.class)
                .homeItems(108, "new", (isRefresh) ? 0 : mVideoAlbumListAdapter.countVideoItems(), pageSize, Utility.getSensitiveStatus(), Utility.getUserId())
                .enqueue(new BaseApiListener<HomeItem[]>() {
                    @Override
                    public void onApiSuccess(final HomeItem[] response) {
                        showHomeItems(response);
                    }

                    @Override
                    public void onApiFailure(final ApiErrorMessage error) {
                        showHomeItems(null);
                    }
                });
    }

    /**
     * withHistory true builds the history block and then requests home items; false only rebuilds
     * the history block; a non-empty lastHomeItems avoids the request.
     */
    private void loadHistoryThenItems(boolean isRefresh, final List<Album> albums, boolean withHistory) {
        if (lastHomeItems == null || lastHomeItems.length == 0) {
            isLoading = true;
            RetrofitAdapter.getInstance().create(VideoAPI.class)
                    .homeItems(208, "new", 0, pageSize, Utility.getSensitiveStatus(), Utility.getUserId())
                    .enqueue(new BaseApiListener<HomeItem[]>() {
                        @Override
                        public void onApiSuccess(final HomeItem[] response) {
                            if (withHistory) {
                                buildHistoryList(isRefresh, albums, response);
                            } else {
                                buildRecommendList(response, false);
                            }
                        }

                        @Override
                        public void onApiFailure(final ApiErrorMessage error) {
                            if (withHistory) {
                                buildHistoryList(isRefresh, albums, null);
                            } else {
                                buildRecommendList(null, false);
                            }
                        }
                    });

        } else {
            if (withHistory) {
                buildHistoryList(isRefresh, albums, lastHomeItems);
            } else {
                buildRecommendList(lastHomeItems, false);
            }
        }
    }

    /**
     * disableRequest lets onResume fetch once when no usable cached item exists; the fetch calls
     * back with false, so it cannot loop.
     */
    private void buildRecommendList(HomeItem[] homeItems, boolean disableRequest) {
        isLoading = false;
        final List<Album> albums = CacheHelper.getHomeLocalAlbumHistoryData();
        // With no local history, the adapter drops its history block (a null history info).
        if (albums == null || albums.size() == 0) {
            // With no local history, the adapter drops its history block.
            Log.e("getRecommendDatas", "getRecommendDatas is null ...  ");
            mVideoAlbumListAdapter.updateHistoryInfo(null);
        } else {
            if ((homeItems == null || homeItems.length == 0 || homeItems[0] == null || homeItems[0].getVideo() == null) && disableRequest) {
                loadHistoryThenItems(false, albums, false);
            } else {
                // Only the first item is used, and it is cached only when that element is not
                // null.
                HomeItem homeItem = null;
                if (homeItems != null && homeItems.length != 0) {
                    homeItem = homeItems[0];
                    if (homeItem != null) {
                        lastHomeItems = homeItems;
                    }
                }

                // History videos come first, flagged as not recommended, and the recommended video
                // is appended last, e.g. 3 cached albums with videos plus 1 item give 4 entries
                // with only the last flagged.
                List<VideoModel> videoModels = new ArrayList<>();
                for (final Album album : albums) {
                    final VideoDownloadInfo video = album.getLast_Video();
                    if (video != null) {
                        final VideoModel videoModel = video.getViewModel();
                        if (videoModel != null) {
                            videoModel.setRecommend(false);
                            videoModels.add(videoModel);
                        }
                    }
                }


                if (homeItem != null) {
                    final VideoModel videoModel = homeItem.getVideo();
                    if (videoModel != null) {
                        videoModel.setRecommend(true);
                        videoModels.add(videoModel);
                    }
                }
                final SongAlbumInfo albumInfo = new SongAlbumInfo();
                albumInfo.setType(2);
                // A fresh list holding the same models is handed to the history block.
                List<VideoModel> videoModels1 = new ArrayList<>();
                for (VideoModel videoModel : videoModels) {
                    videoModels1.add(videoModel);
                }
                albumInfo.setHistoryLists(videoModels1);
                mVideoAlbumListAdapter.addInfo(albumInfo);
            }
        }
    }

    private void showHomeItems(HomeItem[] response) {
        loadingProgress.setVisibility(View.GONE);
        isLoading = false;

        if (response != null && response.length != 0) {
            errorImage.setVisibility(View.GONE);
            final List<HomeItem> albums = Arrays.asList(response);
            // E.g. with pageSize 20, a page of 13 items marks the end of the data.
            if (albums.size() < pageSize) {
                noMoreData = true;
            }
            List<SongAlbumInfo> infos = new ArrayList<>();
            for (HomeItem item : albums) {
                SongAlbumInfo info = new SongAlbumInfo();
                info.setType(3);
                info.setVideoInfo(item);
                infos.add(info);
            }
            // The first page replaces an empty adapter; later pages are appended after existing
            // rows.
            if (mVideoAlbumListAdapter.getItemCount() == 0) {
                mVideoAlbumListAdapter.replaceAll(infos);
            } else {
                mVideoAlbumListAdapter.addDatas(infos);
            }
        } else {
            // An empty or failed page stops paging; the error image appears only when the list has
            // nothing to show.
            noMoreData = true;
            if (mVideoAlbumListAdapter.getItemCount() == 0 && errorImage.getVisibility() != View.VISIBLE) {
                errorImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void buildHistoryList(boolean isRefresh, final List<Album> albums, HomeItem[] response) {
        loadingProgress.setVisibility(View.GONE);
        isLoading = false;

        if (response != null && response.length != 0) {
            // Cached so onResume and later history rebuilds can reuse it without a request.
            lastHomeItems = response;
            final List<HomeItem> items = Arrays.asList(response);
            // Only the first item supplies the recommended video; a null first element just omits
            // it.
            HomeItem homeItem = items.get(0);
            List<VideoModel> videoModels = new ArrayList<>();
            for (final Album album : albums) {
                final VideoDownloadInfo video = album.getLast_Video();
                if (video != null) {
                    VideoModel videoModel = video.getViewModel();
                    if (videoModel != null) {
                        videoModel.setRecommend(false);
                        videoModels.add(videoModel);
                    }
                }
            }
            if (homeItem != null) {
                final VideoModel videoModel = homeItem.getVideo();
                if (videoModel != null) {
                    videoModel.setRecommend(true);
                    videoModels.add(videoModel);
                }
            }
            final SongAlbumInfo albumInfo = new SongAlbumInfo();
            albumInfo.setType(2);
            List<VideoModel> videoModels1 = new ArrayList<>();
            for (VideoModel videoModel : videoModels) {
                videoModels1.add(videoModel);
            }
            albumInfo.setHistoryLists(videoModels1);
            mVideoAlbumListAdapter.addInfo(albumInfo);


            // Both branches continue to request home items, so a failed recommended fetch still
            // fills the list.
            requestHomeItems(isRefresh);
        } else {
            requestHomeItems(isRefresh);
        }
    }

}
