/*
 * Shows brand entrance items from the config API in a three-column grid, with recently opened
 * albums moved to the front, under a top bar with search and coin actions. requestBrands refills
 * the shared brandItems list. sortAndReplaceBrands then reorders it and switches between the
 * content and empty states, while the isLoading flag keeps onResume from starting a second
 * request. Coin data arrives through EventBus: a coin click opens a coin screen, an OK result for
 * request 20001 triggers a lookup that posts CoinResultEvent, and the handler stores and renders
 * it. The list's bottom padding follows the height published by AudioMediaView.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.CoinResultEvent;
import com.lorvevia.ergedd.event.ListRefreshEvent;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.BrandEntranceItem;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.CoinPigActivity;
import com.lorvevia.ergedd.ui.phone.activity.CoinPigGameWebActivity;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.ui.phone.adapter.AnimatedStarAdapter;
import com.lorvevia.ergedd.util.CoinPigABUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.ScrollTabUtil;
import com.lorvevia.ergedd.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.ergedd.view.MainTopBar;
import com.lorvevia.ergedd.view.ParentrItemDecoration;
import com.lorvevia.ergedd.view.audio.AudioMediaView;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

import v1.AppContextHolder;

public class AnimatedStarFragment extends UIBaseFragment implements UIBaseFragment.VisibleListener {
    private PtrPendulumLayout refreshLayout;
    private ImageView errorImage;
    private TextView errorTitle;
    private Group emptyGroup;
    private ProgressBar progressBar;
    private MainTopBar topBar;
    private RecyclerView recyclerView;
    private final int spanCount = 5;
    /**
     * Subscription to AudioMediaView's height stream; disposed in onDestroyView so updates stop
     * once the views are gone.
     */
    private Disposable heightSubscription;
    private AnimatedStarAdapter adapter;
    /**
     * True from showLoadingState until any other state is shown; pull-to-refresh requests do not
     * set it.
     */
    private boolean isLoading = false;
    /**
     * Current brand list, cleared and refilled on each successful request and reordered in place
     * by sortAndReplaceBrands.
     */
    private final ArrayList<BrandEntranceItem> brandItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parentr, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onViewCreated registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (heightSubscription != null) {
            heightSubscription.dispose();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted CoinResultEvent, including the one
     * posted by findCoin; the result is kept so onVisible can render it again.
     */
    public void onEventMainThread(CoinResultEvent event) {
        coinResult = event.getCoinResult();
        renderTopBar(event.getCoinResult());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests again only when nothing is shown, which also retries after a failure, because
        // onApiFailure empties the adapter.
        if (adapter == null || adapter.getItemCount() == 0) {
            if (!isLoading) {
                requestBrands(true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard prevents a second registration when the view is recreated while the same
        // fragment instance is still registered, since EventBus rejects registering an object
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registers this fragment for its own onVisible callback.
        this.setListener(this);
        initView(view);
        bindTopBarListeners();
    }

    /**
     * Last coin result, from setCoinResult or a CoinResultEvent; null until one arrives.
     */
    private CoinResult coinResult;

    @Override
    public void onVisible() {
        super.onVisible();
        if (coinResult != null) {
            renderTopBar(coinResult);
        }
    }

    public void setCoinResult(CoinResult coinResult) {
        this.coinResult = coinResult;
    }

    public void renderTopBar(CoinResult coinResult) {
        // Does nothing until initView has assigned topBar, so a result arriving earlier is only
        // stored.
        if (topBar == null) {
            return;
        }
        topBar.setTitleStr(getString(R.string.parentr_tab));
        topBar.setIcon(5, coinResult);
        topBar.render();
    }

    private void bindTopBarListeners() {
        this.topBar.setOnSearchClickListener(v -> onSearchClick(v));
        this.topBar.setOnCoinClickListener(v -> onCoinClick(v));
        // Renders once right after binding, with whatever coinResult holds at this point.
        renderTopBar(coinResult);
    }

    private void onCoinClick(View v) {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.COIN_CLICK, null);
        // The web game opens only when the AB switch is on and the device is not a tablet;
        // otherwise CoinPigActivity starts with request code 20001, which onActivityResult checks.
        if (CoinPigABUtil.coinPigABState() && !DeviceUtils.isTablet(AppContextHolder.getContext())) {
            CoinPigGameWebActivity.startActivity(mActivity, this);
        } else {
            this.startActivityForResult(new Intent(mActivity, CoinPigActivity.class), 20001);
        }

    }

    private void onSearchClick(View v) {
        SearchVideoActivity.launch(mActivity);
    }

    /**
     * The four state methods each make one part visible, whether the progress bar, refresh layout,
     * empty group, or error image with its title, and hide the rest; only this one sets isLoading.
     */
    private void showLoadingState() {
        isLoading = true;
        setVisibilityIfChanged(emptyGroup, View.GONE);
        setVisibilityIfChanged(errorImage, View.GONE);
        setVisibilityIfChanged(errorTitle, View.GONE);
        setVisibilityIfChanged(progressBar, View.VISIBLE);
        setVisibilityIfChanged(refreshLayout, View.GONE);
    }

    private void showRefreshState() {
        isLoading = false;
        setVisibilityIfChanged(emptyGroup, View.GONE);
        setVisibilityIfChanged(errorImage, View.GONE);
        setVisibilityIfChanged(errorTitle, View.GONE);
        setVisibilityIfChanged(progressBar, View.GONE);
        setVisibilityIfChanged(refreshLayout, View.VISIBLE);
    }

    private void showEmptyState() {
        isLoading = false;
        setVisibilityIfChanged(emptyGroup, View.VISIBLE);
        setVisibilityIfChanged(errorImage, View.GONE);
        setVisibilityIfChanged(errorTitle, View.GONE);
        setVisibilityIfChanged(progressBar, View.GONE);
        setVisibilityIfChanged(refreshLayout, View.GONE);
    }

    private void showErrorView() {
        isLoading = false;
        setVisibilityIfChanged(emptyGroup, View.GONE);
        setVisibilityIfChanged(errorImage, View.VISIBLE);
        setVisibilityIfChanged(errorTitle, View.VISIBLE);
        setVisibilityIfChanged(progressBar, View.GONE);
        setVisibilityIfChanged(refreshLayout, View.GONE);
    }

    /**
     * Calls setVisibility only when the value actually differs.
     */
    private void setVisibilityIfChanged(View target, int visibility) {
        if (target.getVisibility() != visibility) {
            target.setVisibility(visibility);
        }
    }

    /**
     * Bottom padding becomes the published height plus 4dp, replacing the 50dp default set in
     * initView.
     */
    private void updateBottomPadding(Integer height) throws Exception {
        recyclerView.setPadding(0, 0, 0, height + Utility.dp2px(4));
    }

    @Override
    public void reportPageLevel() {
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.dm.toString());
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_des_cartoon_star);
    }

    private void initView(View view) {
        topBar = (MainTopBar) view.findViewById(R.id.main_top_bar);
        refreshLayout = view.findViewById(R.id.layout_ptr);
        errorImage = view.findViewById(R.id.error_img);
        errorTitle = view.findViewById(R.id.error_title);
        emptyGroup = view.findViewById(R.id.empty_group);
        TextView emptyTitle = view.findViewById(R.id.empty_title);
        emptyTitle.setTextSize(UiUtils.getInstance(getActivity()).convertVerSpValue(35));
        progressBar = view.findViewById(R.id.progress);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new ParentrItemDecoration());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        String tab = ScrollTabUtil.getAnimTabForCategoryId();
        recyclerView.addOnScrollListener(new LogOnScrollListener(tab) {
        });

        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));//底部默认有一个padding
        // Each emitted height replaces the default padding through updateBottomPadding.
        heightSubscription = AudioMediaView.heightSubject.subscribe(height -> updateBottomPadding(height));

        adapter = new AnimatedStarAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh reloads without the loading state, so the list stays visible while the
        // request runs.
        refreshLayout.setPtrHandler(new PtrDefaultHandler("anim") {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestBrands(false);
            }
        });
    }

    private void sortAndReplaceBrands() {
        // An empty list shows the empty state and leaves the adapter unchanged.
        if (CollectionUtils.isEmpty(brandItems)) {
            showEmptyState();
            return;
        }
        showRefreshState();
        // Sorts by the items' natural order first, then moves recent albums in front.
        Collections.sort(brandItems);
        ArrayList<String> idsFromList = AppConfig2.recentAlbums.getIds();
        ArrayList<String> idsNeedDel = new ArrayList<>();
        if (idsFromList.size() > 0) {
            final BrandEntranceItem[] travelItems = new BrandEntranceItem[idsFromList.size()];
            // Moves each brand whose album id is in the recent list into travelItems at that id's
            // index; i-- revisits the slot the removal shifted into, and j ends the scan once
            // every id has matched. Sorted [a, b, c, d] with recent ids [c, x, a] gives
            // travelItems [c, null, a] and brandItems [b, d].
            for (int i = 0, j = 0; i < brandItems.size() && j < idsFromList.size(); i++) {
                for (int k = 0; k < idsFromList.size(); k++) {
                    if (brandItems.get(i).getAlbum_id().equals(idsFromList.get(k))) {
                        travelItems[k] = brandItems.remove(i);
                        i--;
                        j++;
                        break;
                    }
                }
            }

            // Walking backwards and inserting at 0 puts the found albums first in recent-list
            // order, giving [c, a, b, d] in the example. A null slot, like x, marks an id with no
            // brand, and such ids are deleted from the recent list. A repeated id fills only its
            // first slot, so its later copy is deleted too.
            for (int i = travelItems.length - 1; i >= 0; i--) {
                if (travelItems[i] != null) {
                    brandItems.add(0, travelItems[i]);
                } else if (idsFromList.size() > i) {
                    idsNeedDel.add(idsFromList.get(i));
                }
            }
            if (!idsNeedDel.isEmpty()) {
                AppConfig2.recentAlbums.deleteId(idsNeedDel);
            }
        }
        adapter.replaceAll(brandItems);
    }

    private void requestBrands(boolean loading) {
        // Only the first load or a resume with an empty list passes true; the spinner then
        // replaces the list.
        if (loading) showLoadingState();
        RetrofitAdapter.getInstance()
                .create(ConfigAPI.class)
                .getBrandEntrances(String.valueOf(Utility.getSensitiveStatus()))
                .enqueue(new BaseApiListener<BrandEntranceItem[]>() {
                    @Override
                    public void onApiSuccess(BrandEntranceItem[] data) {
                        brandItems.clear();
                        brandItems.addAll(ArrayUtils.asList(data));
                        // Both outcomes end the pull-to-refresh indicator before switching state.
                        refreshLayout.refreshComplete();
                        sortAndReplaceBrands();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        refreshLayout.refreshComplete();
                        showErrorView();
                        // Emptying the adapter makes the next onResume request the brands again.
                        if (adapter != null && adapter.getItemCount() != 0) {
                            adapter.clearAll();
                        }
                    }
                });
    }

    private void findCoin() {
        // Failures are ignored; a non-null result is posted as CoinResultEvent and handled by
        // onEventMainThread above.
        com.lorvevia.ergedd.util.FindCoinUtil.getInstance().FindConin(mActivity, new com.lorvevia.ergedd.util.FindCoinUtil.FindResult() {
            @Override
            public void onSuccess(CoinResult result) {
                if (result != null) {
                    EventBus.getDefault().post(new CoinResultEvent(result));
                }
            }

            @Override
            public void onFailed(ApiErrorMessage message) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20001 with an OK result triggers findCoin.
        if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {
            findCoin();
        }
    }

    /**
     * Reorders the current brandItems without a network request, so changes to the recent-album
     * list take effect; an empty list shows the empty state.
     */
    public void onEventMainThread(ListRefreshEvent listRefreshEvent) {

        sortAndReplaceBrands();
    }

    @Override
    public String pageName() {
        return "动画明星-首页";
    }
}
