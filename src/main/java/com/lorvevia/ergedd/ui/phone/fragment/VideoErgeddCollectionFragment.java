/*
 * Shows a home list of video collections in a RecyclerView under a pull-to-refresh layout.
 * onCreateView registers with the EventBus, finds the views, creates the adapter, then starts
 * three independent requests for home items, banners and recommended albums. Each callback hands
 * its data to the adapter, in whatever order the replies arrive. Bus events change the adapter's
 * filter or single items, and onResume and flushData ask it to refresh everything. The bus
 * registration ends in onDestroyView.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.CollectionUpdateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.VideoCollectionAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;

public class VideoErgeddCollectionFragment extends UIBaseFragment {
    public RecyclerView recyclerView;
    public VideoCollectionAdapter collectionAdapter;
    public LinearLayoutManager layoutManager;
    public PtrPendulumLayout ptrLayout;
    /**
     * This list is reused across banner replies: it is cleared, refilled, then passed to the
     * adapter.
     */
    public List<Banner> banners = new ArrayList<Banner>();
    /**
     * Only requestHomeItems writes these flags. loadingHomeItems turns true when a request starts
     * and false on success, and homeItemsLoaded turns true after a successful reply.
     */
    public boolean homeItemsLoaded = false;
    public boolean loadingHomeItems = false;
    public ImageView networkErrorImage;
    public ProgressBar loadingBar;
    /**
     * Tracking key sent once for each view creation.
     */
    public static final String VIDEO_HOME_SELECTED_EVENT = "video.home.selected";

    /**
     * Refreshes the adapter before the base class handling, so the adapter must already have been
     * created by initData.
     */
    @Override
    public void flushData() {
        collectionAdapter.refreshAllAdapters();
        super.flushData();
    }

    /**
     * Needs initView to run first, because recyclerView is only found there. With the item
     * animator cleared, adapter changes appear without animation.
     */
    public final void initData() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        collectionAdapter = new VideoCollectionAdapter(mActivity, "精选");
        layoutManager = new WrapContentLinearLayoutManager(mActivity, WrapContentLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(collectionAdapter);

    }

    public final void initView(View view) {
        ptrLayout = view.findViewById(R.id.layout_ptr);
        // Pulling to refresh requests no data; the indicator simply ends 1500 ms later.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.refreshComplete();
                    }
                }, 1500);
            }

        });
        recyclerView = view.findViewById(R.id.rv_video_collection_list);
        networkErrorImage = view.findViewById(R.id.img_network_error_default);
        loadingBar = view.findViewById(R.id.pbar_network_error_loading);
    }

    /**
     * Makes the same adapter call as showAlbumItems but leaves the loading and error views
     * untouched.
     */
    public final void addItemsToAdapter(List items) {
        collectionAdapter.setVideoData(items);
    }

    /**
     * Hides the list and the loading bar's parent container and shows the error image. It is used
     * when the first home reply comes back empty.
     */
    public final void hideListAndShowError() {
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.VISIBLE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before initData, which is why the event handlers check the adapter
        // for null.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_video_collection, null);
        // The order matters: views first, then the adapter, then the requests that write into the
        // adapter.
        initView(view);
        initData();
        loadData();
        TrackUtil.trackEvent(VIDEO_HOME_SELECTED_EVENT, "view");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is handed to the adapter as its filter.
     */
    public void onEventMainThread(AudioRequestEvent event) {
        if (collectionAdapter != null) {
            collectionAdapter.setVideoFilter(event);
        }
    }

    public void onEventMainThread(CollectionUpdateEvent event) {
        if (collectionAdapter != null) {
            collectionAdapter.refreshVideoItem(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen redraws from the adapter's current
        // state.
        collectionAdapter.refreshAllAdapters();
    }

    /**
     * The adapter's current item count is sent as an argument, so the first call sends 0.
     */
    public final void requestHomeItems() {
        loadingHomeItems = true;
        RetrofitAdapter.getInstance().create(VideoAPI.class).homeItems(4, "new", collectionAdapter.getVideoItemCount(), 999, Utility.getSensitiveStatus(), Utility.getUserId()).enqueue(new BaseApiListener<HomeItem[]>() {
            @Override
            public void onApiSuccess(HomeItem[] homeItems) {
                loadingHomeItems = false;
                try {
                    // An empty reply with an empty adapter shows the error. For example, 0 items
                    // returned and 0 in the list hides the list.
                    if (homeItems != null && homeItems.length == 0 && collectionAdapter.getVideoItemCount() == 0) {
                        hideListAndShowError();
                    }
                    List<HomeItem> homeItemList = new ArrayList<>();
                    homeItemList.addAll(Arrays.asList(homeItems));
                    // 列表还没有数据时才填充首页数据
                    if (collectionAdapter.getVideoItemCount() == 0 && homeItems.length != 0) {
                        showAlbumItems(homeItemList);
                    }
                    // This flag is set even when the reply was ignored because the list already
                    // had items, for example 10 items shown and 6 returned.
                    homeItemsLoaded = true;
                    collectionAdapter.setVideoParent(recyclerView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage result) {
                try {
                    Toast.makeText(AppContextHolder.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void requestBanners() {
        // On the Google Play channel no banner request is made, so the adapter gets no banners
        // from here.
        if (ChannelUtil.isGooglePlay()) {
            return;
        }
        RetrofitAdapter.getInstance().create(ConfigAPI.class).banners().
                enqueue(new BaseApiListener<Banner[]>() {
                    @Override
                    public void onApiSuccess(Banner[] banners) {
                        // A null or empty reply keeps the banners from an earlier reply.
                        if (banners != null && banners.length != 0) {
                            // Replaces the contents of the field list with the banners from this
                            // reply.
                            VideoErgeddCollectionFragment.this.banners.clear();
                            VideoErgeddCollectionFragment.this.banners.addAll(Arrays.asList(banners));
                            collectionAdapter.setBanners(VideoErgeddCollectionFragment.this.banners);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage result) {
                    }
                });
    }

    /**
     * All three requests start together, and none waits for another.
     */
    public final void loadData() {
        requestHomeItems();
        requestBanners();
        requestRecommendAlbums();
    }

    public final void requestRecommendAlbums() {
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getRecommendAlbums("new", 0, 16,
                Utility.getSensitiveStatus(), 1, Utility.getUserId()).enqueue(new BaseApiListener<Album[]>() {
                    @Override
                    public void onApiSuccess(Album[] albums) {
                        // For an empty reply nothing reaches the adapter, so earlier
                        // recommendations stay.
                        if (albums == null || albums.length == 0) {
                            return;
                        }

                        List<Album> answers = new ArrayList<Album>();
                        if (ChannelUtil.isGooglePlay()) {
                            for(Album album : albums) {
                                if (album.isCopyright_sensitive() == 0) {
                                    answers.add(album);
                                }
                            }
                        } else {
                            for(Album album : albums) {
                                answers.add(album);
                            }
                        }
                        // Caps the list at 8 after filtering. For example, on Google Play, 16
                        // albums with 5 flagged leaves 11, which is trimmed to 8. subList returns
                        // a view over answers, and that view is what goes to the adapter.
                        if (answers.size() > 8) {
                            answers = answers.subList(0, 8);
                        }
                        collectionAdapter.setRecommendAlbums(answers);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        // Failures go to the base class toast helper.
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Fills the list and hides the loading bar, the error image and the loading bar's parent, so
     * unlike hideListAndShowError it leaves the error image hidden.
     */
    public final void showAlbumItems(List<HomeItem> items) {
        collectionAdapter.setVideoData(items);
        loadingBar.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }
}
