/*
 * Shows a paged list of home items in an auto-playing recycler view. Pull-to-refresh and scrolling
 * near the end both call loadData. loadData sets the loading flag and requests one page of
 * pageSize items, and both of its callbacks go to onItemsLoaded. onItemsLoaded clears the flag,
 * updates the placeholder, and either replaces or appends the list. The loading and noMoreData
 * flags gate every new request, and visibility callbacks start or pause auto-play, which also
 * starts after each successful replace.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.HomeAudioVideoAdapter;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.ScrollTabUtil;
import com.lorvevia.ergedd.util.log.api.config.RefreshConfig;
import com.lorvevia.ergedd.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.ergedd.view.HomeAutoVideoPlayItemDecoration;
import com.lorvevia.ergedd.view.placeholder.PlaceholderView;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;
import com.lorvevia.ergedd.view.recyclerview.HomeAutoPlayRecyclerView;

import java.util.Arrays;
import java.util.List;

public class HomeAudioVideoFragment extends UIBaseFragment implements HomeAutoPlayRecyclerView.ScrollListener {
    public HomeAutoPlayRecyclerView recyclerView;
    public PtrPendulumLayout ptrLayout;
    public HomeAudioVideoAdapter adapter;
    public PlaceholderView loadingView;
    /**
     * A page shorter than this marks the end of the data: a response of 13 items sets noMoreData,
     * while exactly 20 leaves paging open.
     */
    public final int pageSize = 20;
    /**
     * Set by an empty or short page and cleared only by pull-to-refresh; while true, scrolling
     * requests no more pages.
     */
    public boolean noMoreData = false;
    /**
     * True from loadData until onItemsLoaded, on success and on failure alike; it stops scroll and
     * refresh from overlapping requests.
     */
    public boolean loading = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_auto_video_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Must run before any load, since loadData, onScrolled and onItemsLoaded all use the views and
     * adapter set here.
     */
    public final void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingView = view.findViewById(R.id.loading_view);
        ptrLayout = view.findViewById(R.id.layout_ptr);
        recyclerView.addItemDecoration(new HomeAutoVideoPlayItemDecoration());
        adapter = new HomeAudioVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Routes scroll callbacks to onScrolled below, which drives paging.
        recyclerView.setScrollListener(this);

        String lg = "";
        String lfs = "";
        if (getArguments() != null) {
            // With no such key, Bundle.getInt returns 0, and that id is still passed to both log
            // helpers.
            int id = getArguments().getInt("PARMS_PLAYLIST_ID");
            lg = ScrollTabUtil.getBbkTabForCategoryId(id);
            lfs = RefreshConfig.getBbkRefreshLog(id);
        }

        recyclerView.addOnScrollListener(new LogOnScrollListener(lg) {
        });
        /** 刷新时，恢复到最初状态 */
        ptrLayout.setPtrHandler(new PtrDefaultHandler(lfs) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A request is already in flight, so the spinner is closed at once instead of
                // starting a second request; the running request still finishes through
                // onItemsLoaded.
                if (loading) {
                    ptrLayout.refreshComplete();
                } else {
                    // Cleared so that scroll paging works again after a refresh that follows the
                    // last page.
                    noMoreData = false;
                    loadData(true);
                }

            }
        });
    }

    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
        loadingView.show(1);
        loadData(true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        LogUtils.d("HomeAudioVideoFragment", "HomeAudioVideoFragment onVisible ... isVisible :  " + isVisible());
        // With items already shown, only auto-play resumes and no data is fetched again.
        if (adapter != null && adapter.getItemCount() != 0) {
            startAutoPlay();
        } else {
            onLazyAfterView();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        LogUtils.d("HomeAudioVideoFragment", "HomeAudioVideoFragment onInvisible ... ");
        pauseAutoPlay();
    }

    /**
     * Posted to the view so it runs after pending layout; it uses recyclerView without a null
     * check, so initView must already have run.
     */
    public void startAutoPlay() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoPlayAction();
            }
        });
    }

    public void pauseAutoPlay() {
        // Guards the case where onInvisible arrives before initView has set the view.
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.recyclerInVisibleAction(false);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The offset is 0 on refresh and the current item count otherwise, so with 40 items shown the
     * next request asks for offset 40, size 20. The refresh flag is captured for onItemsLoaded.
     */
    public final void loadData(boolean refresh) {
        loading = true;
        RetrofitAdapter.getInstance().create(VideoAPI.class).homeItems(
                201,
                "new",
                refresh ? 0 : adapter.getItemCount(),
                pageSize,
                Utility.getSensitiveStatus(),
                Utility.getUserId()
        ).enqueue(new BaseApiListener<HomeItem[]>() {
            @Override
            public void onApiSuccess(HomeItem[] result) {
                onItemsLoaded(refresh, result, null);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                onItemsLoaded(refresh, null, error);
            }
        });
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // An empty list means the first page hasn't arrived yet, and the pull-to-refresh path or
        // onLazyAfterView handles that case.
        if (adapter.getItemCount() == 0) {
            return;
        }
        int lastCompletelyVisibleItemPosition = this.recyclerView.getManager().findLastVisibleItemPosition();
        int itemCount = this.recyclerView.getManager().getItemCount();
        if (!noMoreData && !loading && (lastCompletelyVisibleItemPosition >= itemCount - 3) && dy > 0) {
            loadData(false);
        }
    }

    /**
     * Every outcome first closes the refresh spinner and clears loading, so a failure never leaves
     * the guard stuck.
     */
    public final void onItemsLoaded(boolean refresh, HomeItem[] result, ApiErrorMessage error) {
        ptrLayout.refreshComplete();
        loading = false;
        if (error != null) {
            // An empty list gets placeholder state 2. Otherwise the items already loaded stay,
            // with state 4 and a toast.
            if (adapter.getItemCount() == 0) {
                loadingView.show(2);
            } else {
                loadingView.show(4);
                ToastUtils.showShort(R.string.net_work_share_button_error_title);
            }
            return;
        }
        if (result == null || result.length == 0) {

            if (adapter.getItemCount() == 0) {
                loadingView.show(3);
            } else {
                loadingView.show(4);
            }
            // An empty page ends paging until the next pull-to-refresh.
            noMoreData = true;
            return;
        }
        if (result.length < pageSize) {
            noMoreData = true;
        }
        loadingView.show(4);
        List<HomeItem> homeItems = Arrays.asList(result);
        // A refresh or a first page replaces the list and restarts auto-play; later pages are
        // appended, and auto-play is not restarted for them.
        if (adapter.getItemCount() == 0 || refresh) {
            adapter.replaceAll(homeItems);
            //数据请求成功才开始轮训
            startAutoPlay();
        } else {
            adapter.addDataLists(homeItems);
        }
    }
}
