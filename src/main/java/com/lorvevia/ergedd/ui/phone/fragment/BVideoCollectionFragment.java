/*
 * Builds the selected-videos home feed: a vertical list whose adapter holds an optional banner
 * gallery, an optional category grid and pages of home items. onCreateView wires the views, then
 * the adapter and layout manager, then fires three independent asynchronous requests; each
 * callback hands its result to the shared adapter. The adapter's grid span count doubles as paging
 * state. Zero means no page has loaded yet, so the first response goes through replaceItems, later
 * ones through appendItems, and scroll paging stays off until then. The isLoading and noMoreData
 * flags keep the scroll listener from overlapping or repeating page requests.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.ui.phone.adapter.BVideoCollectionAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.ui.phone.view.BMainTopBar;
import com.lorvevia.ergedd.ui.phone.view.BannerGalleryView;
import com.lorvevia.ergedd.ui.phone.view.CategoryGridView;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import v1.AppContextHolder;

public class BVideoCollectionFragment extends UIBaseFragment {

    public RecyclerView recyclerView;
    public ImageView networkErrorImage;
    public ProgressBar networkErrorProgress;
    public RelativeLayout networkDisableLayout;

    public BMainTopBar topBar;
    /**
     * Page-view name sent to tracking when the view is created and given to the top bar.
     */
    public String pageViewName = "video.home.selected";
    public String flowTag = "info.flow.choiceness";

    public LinearLayoutManager layoutManager;
    public BVideoCollectionAdapter adapter;
    public BannerGalleryView bannerGallery;
    public CategoryGridView categoryGrid;
    /**
     * Set once a page comes back null or empty; after that the scroll listener requests no further
     * pages.
     */
    public boolean noMoreData = false;
    /**
     * True from the moment a home-items request is queued until either of its callbacks runs; the
     * scroll listener skips paging while it is set, so a fast scroll cannot start overlapping
     * requests.
     */
    public boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bfragment_video_collection, null);

        // initView must run first because it looks up the RecyclerView that initData configures.
        // The scroll listener it adds reads adapter and layoutManager only when a scroll happens,
        // and by then initData has set them.
        initView(view);
        initData();
        loadInitialData();
        TrackUtil.trackPageView(pageViewName);
        TrackUtil.trackEvent("video.home.selected", "view");
        return view;
    }

    /**
     * The three requests run independently and may finish in any order; each callback only hands
     * its own piece to the adapter, so none depends on another having finished.
     */
    public final void loadInitialData() {
        loadBanners();
        loadCategories();
        loadHomeItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume so the offline overlay reflects connectivity changes made
        // while the page was hidden.
        updateNetworkState();
        adapter.refreshAll();
    }

    public final void initData() {

        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        adapter = new BVideoCollectionAdapter(mActivity, "精选");

        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_video_collection_list);

        networkErrorImage = view.findViewById(R.id.img_network_error_default);
        networkErrorProgress = view.findViewById(R.id.pbar_network_error_loading);
        networkDisableLayout = (RelativeLayout) view.findViewById(R.id.network_disable);

        topBar = view.findViewById(R.id.main_top_bar);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A zero span count means the first page has not arrived, so scroll paging is held
                // back until the initial response is in.
                if (adapter.getGridSpanCount() == 0) return;


                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (noMoreData || isLoading) return;
                // load the next page when scrolling down within 5 items of the end
                if (lastVisibleItemPosition >= totalItemCount - 5 && dy > 0) {
                    // Example: with 20 items, a last visible position of 15 gives 15 >= 20 - 5, so
                    // a downward scroll there requests the next page; upward scrolls (dy <= 0)
                    // never do.
                    loadHomeItems();
                }
            }
        });

        topBar.setOnSearchClickListener(view1 -> {
            TrackUtil.trackEvent("video.home", "search.click");
            SearchVideoActivity.launch(mActivity);
        } );
        topBar.setPv(pageViewName);
    }

    /**
     * Shows the offline overlay whenever Utility reports a network error and hides it otherwise;
     * it does not reload any data.
     */
    public final void updateNetworkState() {
        networkDisableLayout.setVisibility(Utility.isNetWorkError(mActivity) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void flushData() {
        // adapter is created only in initData, so it is still null if flushData is called before
        // the view exists.
        if (adapter != null) {
            adapter.refreshAll();
        }
        super.flushData();
    }

    /**
     * 加载首页数据接口
     */
    public final void loadHomeItems() {
        // Set before the request is queued so scroll events arriving while it is pending are
        // ignored.
        this.isLoading = true;
        // The adapter's current span count is sent with each request; every other argument is
        // fixed for all pages.
        RetrofitAdapter.getInstance()
                .create(VideoAPI.class)
                .homeItems(4, "new", adapter.getGridSpanCount(), 20, Utility.getSensitiveStatus(), Utility.getUserId())
                .enqueue(new BaseApiListener<HomeItem[]>() {
                    @Override
                    public void onApiSuccess(HomeItem[] items) {
                        isLoading = false;
                        try {
                            // An empty page marks the feed as finished, whether or not earlier
                            // pages loaded.
                            if (items == null || items.length == 0) {
                                noMoreData = true;
                            }
                            // Empty on the very first load means there is nothing to show at all,
                            // so the error view replaces the list.
                            if ((items == null || items.length == 0) && adapter.getGridSpanCount() == 0) {
                                showNetworkError();
                                return;
                            }
                            // 初次加载
                            if (adapter.getGridSpanCount() == 0) {
                                replaceItems(Arrays.asList(items));
                            } else {
                                appendItems(Arrays.asList(items));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        isLoading = false;
                        try {
                            // The message is toasted on every failure, but the list is swapped for
                            // the error view only when the adapter holds nothing; a failed later
                            // page keeps existing items visible.
                            Toast.makeText(AppContextHolder.get(), errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                            if (adapter.getItemCount() == 0) {
                                showNetworkError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hides the list and loading indicator, shows the error image, and also hides the progress
     * bar's parent container.
     */
    public final void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        networkErrorProgress.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.VISIBLE);
        ((ViewGroup) networkErrorProgress.getParent()).setVisibility(View.GONE);
    }

    /**
     * Used for the first page: besides passing the items on, it clears the loading and error views
     * that cover the list until then.
     */
    public final void replaceItems(List<HomeItem> items) {
        adapter.setVideos(items);
        networkErrorProgress.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.GONE);
        ((ViewGroup) networkErrorProgress.getParent()).setVisibility(View.GONE);
    }

    /**
     * Later pages go straight to the adapter without touching the loading or error views.
     */
    public final void appendItems(List<HomeItem> items) {
        adapter.setVideos(items);
    }

    /**
     * 加载视频栏目
     */
    public final void loadCategories() {
        // The same fixed request values as the tab strip's category request in BVideoFragment;
        // renewed is sent as null.
        String sort = "new";
        int sourceType = 0;
        int size = 100;
        int version = 20;
        int platform = 1;
        String renewed = null;

        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumCategories(sort, sourceType, size, version, renewed, platform)
                .enqueue(new BaseApiListener<AlbumCategory[]>() {
                    @Override
                    public void onApiSuccess(AlbumCategory[] categorys) {

                        // The response can arrive after the fragment has been detached; without an
                        // activity there is no context to build the grid view, so the result is
                        // dropped.
                        if (getActivity() == null) return;


                        try {
                            if (categorys != null && categorys.length > 0) {
                                if (ChannelUtil.isGooglePlay()) {
                                    ArrayList<AlbumCategory> datas = new ArrayList<>();
                                    for (AlbumCategory temp : categorys) {
                                        if (temp.isCopyright_sensitive() == 0) {
                                            datas.add(temp);
                                        }
                                    }
                                    // A new grid view is built for each successful response and
                                    // handed to the adapter, replacing the field's earlier grid.
                                    categoryGrid = new CategoryGridView(getActivity());
                                    categoryGrid.bindCategories(datas);
                                    adapter.setCategoryGrid(categoryGrid);
                                } else {
                                    categoryGrid = new CategoryGridView(getActivity());
                                    categoryGrid.bindCategories(Arrays.asList(categorys));
                                    adapter.setCategoryGrid(categoryGrid);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * 加载banner图
     */
    public final void loadBanners() {
        RetrofitAdapter.getInstance().create(ConfigAPI.class)
                .banners()
                .enqueue(new BaseApiListener<Banner[]>() {
                    @Override
                    public void onApiSuccess(Banner[] banners) {

                        // Same detached-fragment guard as the category callback; a null or empty
                        // banner list leaves the adapter without a gallery.
                        if (getActivity() == null) return;
                        if(banners==null || banners.length==0){
                            return;
                        }

                        try {
                            bannerGallery = new BannerGalleryView(getContext());
                            bannerGallery.setBanners(banners);
                            adapter.setBannerGallery(bannerGallery);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Banner failures are silent: the feed still shows, just without a gallery.
                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                    }
                });
    }
}
