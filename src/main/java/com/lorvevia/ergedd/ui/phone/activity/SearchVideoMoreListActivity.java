/*
 * Shows a two-column grid with the rest of one search result section and loads it page by page as
 * the user scrolls. The section comes from the launching intent. Its title type sets the screen
 * title, the media type string and which search endpoint is called. fetchPage runs one blocking
 * request on an IO thread and hands the resulting list to the main thread. There it either
 * replaces or extends the adapter, and then switches the placeholder between loading, empty and
 * content. The loading and reachedEnd flags are shared between the scroll listener and the fetch
 * callbacks, so at most one page is requested at a time and paging stops after a short page.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.SearchAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.view.SearchListVideoMoreDecoration;
import com.lorvevia.ergedd.view.navigation.AbsNavigationBar;
import com.lorvevia.ergedd.view.navigation.NavigationBar;
import com.lorvevia.ergedd.view.placeholder.PlaceholderView;
import com.lorvevia.ergedd.view.search.adapter.SearchMoreListAdapter;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SearchVideoMoreListActivity extends UIBaseActivity {

    /**
     * Read from the intent in initSearchInfo. Its title type drives the title, the media type and
     * the endpoint choice, and its keyword and request id are sent with every page request.
     */
    public SearchListAllInfo searchInfo;
    public static final String searchInfoKey = "SEARCH_INFO";
    public SearchMoreListAdapter adapter;
    public PlaceholderView placeholderView;
    /**
     * Sent as the page limit on every request. A returned page shorter than this is taken to mean
     * there is nothing left to load.
     */
    public final int pageSize = 20; // 默认分页条数为20
    /**
     * Set by appendResults after a short page. From then on the scroll listener stops calling
     * fetchPage.
     */
    public boolean reachedEnd = false;
    /**
     * True from subscription until completion, so the scroll listener cannot start a second
     * request while one is running.
     */
    public boolean loading = false;

    // 请求类型，如videos、audios、albums、books
    public String mediaType;
    /**
     * Holds only the most recent fetch subscription, which is replaced on each fetchPage.
     * onDestroy disposes it if it is still running.
     */
    public Disposable disposable;

    /**
     * The info is read back with getParcelableExtra under searchInfoKey, so it must survive
     * parceling.
     */
    public static void start(Context context, SearchListAllInfo info) {
        Intent intent = new Intent(context, SearchVideoMoreListActivity.class);
        intent.putExtra(searchInfoKey, info);
        context.startActivity(intent);
    }

    /**
     * Picks the back arrow from the page recorded in the shared source report. A null page or any
     * page other than the three listed falls back to the yellow arrow.
     */
    public final int getBackIconRes() {
        AVSourceReport.PAGE page =
                SourceManager.getInstance().getReport().getPage();
        if (page == null) {
            return R.drawable.icon_back_yellow;
        }
        switch (page) {
            case BBT:
                return R.drawable.icon_back_blue;
            case BBX:
                return R.drawable.icon_back_green;
            case ANIMATED_STAR:
                return R.drawable.icon_album_back_red;
            default:
                return R.drawable.icon_back_yellow;
        }
    }

    /**
     * Uses the same page mapping as getBackIconRes, so the title colour matches the back arrow.
     */
    public final int getTitleColorRes() {
        AVSourceReport.PAGE page =
                SourceManager.getInstance().getReport().getPage();
        if (page == null) {
            return R.color.new_action_bar_text;
        }
        switch (page) {
            case BBT:
                return R.color.color_blue_lrc;
            case BBX:
                return R.color.bottom_tab_checked_color_study;
            case ANIMATED_STAR:
                return R.color.bottom_tab_checked_color_parentr;
            default:
                return R.color.new_action_bar_text;
        }
    }

    /**
     * Title type codes 2, 4, 3 and 5 match the cases in initSearchInfo and fetchPageItems. Any
     * other code gets the generic title.
     */
    public final String buildTitle() {
        switch (searchInfo.getTitleType()) {
            case 2:
                return "更多视频";
            case 4:
                return "更多专辑";
            case 3:
                return "更多音频";
            case 5:
                return "更多书籍";
            default:
                return "更多内容";
        }
    }

    public final void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2F)
                .statusBarAlpha(0f)
                .init();
    }

    /**
     * Maps the title type to the type string the search API expects. Codes outside 2 to 5 leave
     * mediaType null, and fetchPage then shows the placeholder instead of requesting.
     */
    public final void initSearchInfo() {
        searchInfo = getIntent().getParcelableExtra(searchInfoKey);
        if (searchInfo == null) {
            finish();
        }
        switch (searchInfo.getTitleType()) {
            case 2:
                // 请求type参数的时候默认传"videos"
                mediaType = "videos";
                break;
            case 4:
                // 专辑的type参数默认传"albums"
                mediaType = "albums";
                break;
            case 3:
                // 音频的type参数默认传"audios"
                mediaType = "audios";
                break;
            case 5:
                mediaType = "books";
                break;
        }
        StaticsEventUtil.statisCommonTdEvent("search.list.type.more.click", mediaType);
    }

    public final void initViews() {
        FrameLayout layout = findViewById(R.id.navigationView);
        AbsNavigationBar navigationBar = new NavigationBar.Builder(this, R.layout.top_bar, layout)
                .setText(R.id.topbar_title, buildTitle())
                .setTextColor(R.id.topbar_title, getResources().getColor(getTitleColorRes()))
                .setOnClickListener(R.id.topbar_left_action_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).create();

        ImageView backIconView = (ImageView) navigationBar.findViewById(R.id.topbar_left_action_image);
        backIconView.setImageResource(getBackIconRes());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new SearchListVideoMoreDecoration());
        // Two columns. The adapter's items fill the grid row by row in vertical scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SearchMoreListAdapter(this);
        recyclerView.setAdapter(adapter);

        placeholderView = (PlaceholderView) findViewById(R.id.placeholder);
        placeholderView.setOtherView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With an empty list the scroll listener does nothing, and the first page comes
                // only from the fetchPage call at the end of initViews.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                if (!reachedEnd && !loading) {
                    // Pages ahead of the bottom, and only while scrolling down. With 20 items
                    // loaded, reaching visible position 16 gives 16 >= 20 - 4, which fetches the
                    // next page.
                    if (lastVisibleItemPosition >= count - 4 && dy > 0) {
                        // 最后一个可见Item接近倒数第四项，开始做分页
                        fetchPage();
                    }
                }
            }
        });

        // First request. The adapter is empty, so the offset is 0 and the loading placeholder is
        // shown.
        fetchPage();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video_more_layout);
        initStatusBar();
        initSearchInfo();
        initViews();
    }


    // 获取更多列表
    public final void fetchPage() {
        // 有效性检查
        if (TextUtils.isEmpty(mediaType)) {
            // 参数检查失败，显示对应场景提示
            placeholderView.post(this::showInvalidTypePlaceholder);
            // No request is made and the loading flag stays false, so scrolling later tries again
            // and reaches this same check.
            return;
        }
        // emitResults runs on an IO thread, and everything after observeOn runs on the main
        // thread. A failure becomes an empty list, so the chain always emits one list and then
        // completes. appendResults therefore runs before onFetchFinish reads the item count.
        disposable = Observable.create(this::emitResults)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(SearchVideoMoreListActivity::emptyListOnError)
                .doOnError(Throwable::printStackTrace)
                .doOnSubscribe(this::onFetchStart)
                .doOnComplete(this::onFetchFinish)
                .doOnNext(this::appendResults)
                .subscribe();
    }

    private void showInvalidTypePlaceholder() {
        placeholderView.show(3);
    }

    /**
     * Emits exactly one list and then completes. The network call inside blocks, which is why it
     * is subscribed on the IO scheduler.
     */
    private void emitResults(ObservableEmitter<List<SearchListAllInfo>> emitter) throws Exception {
        emitter.onNext(fetchPageItems());
        emitter.onComplete();
    }

    /**
     * Turns any failure into an empty page. appendResults then sets reachedEnd, because 0 <
     * pageSize, so a failed page also stops further paging.
     */
    public static List<SearchListAllInfo> emptyListOnError(Throwable error) throws Exception {
        error.printStackTrace();
        return new ArrayList<>();
    }

    /**
     * Runs on the thread that calls subscribe, which is the main thread for both the initial call
     * and the scroll listener. The loading placeholder is shown only before the first page, so
     * later pages load silently below the existing items.
     */
    private void onFetchStart(Disposable disposable) throws Exception {
        if (adapter.getItemCount() == 0) {
            placeholderView.post(this::showLoadingPlaceholder);
        }
        loading = true;
    }

    private void showLoadingPlaceholder() {
        placeholderView.show(1);
    }

    /**
     * Runs after appendResults, so the item count already includes the page just received. An
     * empty adapter after completion means the first page came back empty or failed.
     */
    private void onFetchFinish() throws Exception {
        loading = false;
        if (adapter.getItemCount() == 0) {
            placeholderView.post(this::showEmptyPlaceholder);
        } else {
            placeholderView.post(this::showContentPlaceholder);
        }
    }

    private void showEmptyPlaceholder() {
        placeholderView.show(3);
    }

    private void showContentPlaceholder() {
        placeholderView.show(4);
    }

    /**
     * The first page replaces the adapter's contents and later pages are appended. For example, a
     * page of 13 items after earlier pages of 20 is appended, and since 13 < 20, paging stops.
     */
    private void appendResults(List<SearchListAllInfo> infoList) throws Exception {
        if (adapter.getItemCount() == 0) { // 首次加载
            adapter.replaceAll(infoList);
        } else {
            adapter.addDataLists(infoList);
        }
        // 不足一页说明已没有更多数据
        if (infoList == null || infoList.size() < pageSize) {
            reachedEnd = true;
        }
    }

    /**
     * Runs on the IO thread. It uses the adapter's current item count as the offset, so the third
     * page asks for offset 40 with limit 20. Only title types 2 and 4 send a request. Every other
     * type, and every unsuccessful response, yields an empty list. An IOException from execute
     * propagates into emptyListOnError.
     */
    public final List<SearchListAllInfo> fetchPageItems() throws IOException {
        List<SearchListAllInfo> returnValue = new ArrayList<>();
        // 调用分页接口，获取内容
        switch (searchInfo.getTitleType()) {
            case 2:
                Response<ApiResponse<List<VideoModel>>> response =
                        RetrofitAdapter.getInstance().create(SearchAPI.class)
                                .searchMoreListVideo(searchInfo.getKeyword(), searchInfo.getRequestId(),
                                        adapter.getItemCount(), pageSize, mediaType)
                                .execute();
                // All three checks must pass before the body's data is read. An HTTP error, a
                // missing body or an API-level failure all fall through to the empty list.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    if (response.body().getData() != null) {
                        if (response.body().getData().size() != 0) {
                            for (VideoModel model : response.body().getData()) {
                                SearchListAllInfo item = new SearchListAllInfo();
                                item.setShowType(2);
                                // A null model is dropped after its wrapper is created, so the
                                // returned list can be shorter than what the server sent.
                                // appendResults compares that shorter size with pageSize.
                                if (model == null) {
                                    continue;
                                }
                                item.setVideoModels(model);
                                returnValue.add(item);
                            }
                        }
                    }
                }
                break;
            case 4:
                Response<ApiResponse<List<Album>>> albumResponse =
                        RetrofitAdapter.getInstance().create(SearchAPI.class)
                                .searchMoreListAlbum(searchInfo.getKeyword(), searchInfo.getRequestId(),
                                        adapter.getItemCount(), pageSize, mediaType)
                                .execute();
                if (albumResponse.isSuccessful() && albumResponse.body() != null
                        && albumResponse.body().isSuccess()) {
                    if (albumResponse.body().getData() != null) {
                        if (albumResponse.body().getData().size() != 0) {
                            for (Album album : albumResponse.body().getData()) {
                                SearchListAllInfo item = new SearchListAllInfo();
                                item.setShowType(4);
                                item.setAlbumModels(album);
                                returnValue.add(item);
                            }
                        }
                    }
                }
                break;
        }

        return returnValue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request that is still running, so its main-thread callbacks do not update views
        // of a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
