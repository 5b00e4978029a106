/*
 * Lists the books of the one album passed in the intent, using the same paging and pull-to-refresh
 * scheme as the category list but with 200 books per request. Both start methods refuse to launch
 * when the network is down, and startRecommend also stores a recommendation flag. initData reads
 * the intent, puts the album name on the top bar and loads the first page; onNewIntent runs it
 * again, so a reused instance shows the new album. A message with code 306 hands the whole loaded
 * list and the chosen index to EBookActivity.launchAlbum.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.EBookInfoListAdapter;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.EbookVerItemDecoration;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.List;

public class EBookListFreeActivity extends UIBaseActivity implements View.OnClickListener {


    public EBookInfoListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public PtrPendulumLayout ptrLayout;
    public View emptyNetworkView;
    public ProgressBar loadingBar;
    public RelativeLayout emptyLayout;
    public boolean isEnd = false;
    public boolean isLoading = false;
    /**
     * Books per request; a page shorter than 200 counts as the last one.
     */
    public final int pageSize = 200;

    public static final String ALBUM_INFO_KEY = "BOOK_ALBUM_INFO";

    public FrameLayout topContainer;
    public View topBarView;
    public BookAlbumInfo albumInfo;

    public static void start(Context ctx, BookAlbumInfo info) {
        // With no network a short toast is shown and the activity is not started.
        if (Utility.isNetWorkError(ctx)) {
            ToastUtils.showShort(ctx.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Intent intent = new Intent(ctx, EBookListFreeActivity.class);
        // The cast selects putExtra's Parcelable overload, which matches getParcelableExtra in
        // readIntent.
        intent.putExtra(ALBUM_INFO_KEY, (Parcelable) info);
        ctx.startActivity(intent);
    }

    /**
     * Set from the intent by readIntent; it is read only in playAlbumAt, where it decides whether
     * a statistics event is logged.
     */
    public boolean recommendFlag;

    /**
     * Same as start, plus the flag under the BOOK_GOIN_ISRECOMMEND key.
     */
    public static void startRecommend(Context ctx, BookAlbumInfo info, boolean recommendFlag) {
        if (Utility.isNetWorkError(ctx)) {
            ToastUtils.showShort(ctx.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Intent intent = new Intent(ctx, EBookListFreeActivity.class);
        intent.putExtra(ALBUM_INFO_KEY, (Parcelable) info);
        intent.putExtra("BOOK_GOIN_ISRECOMMEND", recommendFlag);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebooklist_layout);
        initTopBar();
        initImmersionBar();
        initViews();
        // Runs last: its request and callbacks need the views and adapter from initViews, and
        // setTitle needs topBarView from initTopBar.
        initData();
    }

    public final void addScrollLoadListener() {
        //添加滑动加载监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.getItemCount() == 0) {
                    return;
                }
                //获取到最后一个可见的item position
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //获取总item的数量
                int totalItemCount = layoutManager.getItemCount();
                //判断是否加载更多并且是否上拉
                if (!isEnd && !isLoading && lastVisibleItem >= (totalItemCount - 1) && dy > 0) {
                    // Loads the next page only on a downward scroll that shows the last item,
                    // while no request is running and isEnd is not set. Example: after a full
                    // first page of 200, the next request starts at offset 200.
                    requestBooks(false);
                }
            }
        });
    }


    public final void readIntent() {
        albumInfo = getIntent().getParcelableExtra(ALBUM_INFO_KEY);
        // A missing flag defaults to false, as when the activity is opened through start.
        recommendFlag = getIntent().getBooleanExtra("BOOK_GOIN_ISRECOMMEND", false);
    }

    /**
     * Called from both onCreate and onNewIntent. Without an album the activity finishes; otherwise
     * the title is set and the list is reloaded from offset 0, replacing what was shown.
     */
    public final void initData() {
        readIntent();
        if (albumInfo == null) {
            finish();
            return;
        }
        setTitle(albumInfo.getName());
        requestBooks(true);
    }

    public final void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .init();
    }

    /**
     * Leaves the title text empty; setTitle fills it once the album has been read.
     */
    public final void initTopBar() {
        topContainer = (FrameLayout) findViewById(R.id.top_container);
        topContainer.removeAllViews();
        topBarView = LayoutInflater.from(this).inflate(R.layout.activity_album_normal_topbar, null);
        ((TextView) topBarView.findViewById(R.id.topbar_title)).setTextColor(getResources().getColor(R.color.color_67D585));
        topContainer.addView(topBarView);
        setTopbarLeftAction(R.id.topbar_left_action_image, R.drawable.icon_back_green, this);
    }

    public final void initViews() {
        ptrLayout = (PtrPendulumLayout) findViewById(R.id.layout_ptr);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull clears both flags and reloads from offset 0. Clearing isLoading lets the
                // reload run even while a page request is pending.
                isEnd = false;
                isLoading = false;
                requestBooks(true);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rview_phone_playlist_list);
        recyclerView.addItemDecoration(new EbookVerItemDecoration());
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //适配器
        adapter = new EBookInfoListAdapter(this);
        recyclerView.setAdapter(adapter);
        addScrollLoadListener();
        // Empty View
        emptyLayout = (RelativeLayout) findViewById(R.id.data_container_empty_layout);
        loadingBar = (ProgressBar) findViewById(R.id.pbar_network_error_loading);
        emptyNetworkView = (View) findViewById(R.id.img_network_error_default);
        TextView emptyTips = (TextView) findViewById(R.id.network_empty_title);
        emptyTips.setTextSize(UiUtils.getInstance(EBookListFreeActivity.this).convertVerSpValue(35));
        emptyTips.setText("\u6682\u65f6\u6ca1\u6709\u76f8\u5173\u4e66\u7c4d\u54e6~");
    }

    /**
     * The offset is 0 on replace, else the number of books already listed. albumInfo must be set
     * first.
     */
    public final void requestBooks(boolean isReplace) {
        int offset = isReplace ? 0 : adapter.getItemCount();
        isLoading = true;
        int albumId = albumInfo.getId();
        EBookAPI api = RetrofitAdapter.getInstance().create(EBookAPI.class);
        api.requestBookList(albumId, offset, pageSize)
                .enqueue(new BaseApiListener<List<BookDetailInfo>>() {
                    @Override
                    public void onApiSuccess(List<BookDetailInfo> bookList) {
                        isLoading = false;
                        // A null or empty page ends paging, and the empty layout appears only when
                        // nothing is listed yet.
                        if (bookList == null || bookList.size() == 0) {
                            isEnd = true;
                            if (ptrLayout.isRefreshing()) {
                                ptrLayout.refreshComplete();
                            }
                            if (adapter.getItemCount() == 0) {
                                showEmptyLayout();
                            }
                        } else {
                            // A short page is still shown but marks the end. Example: 57 books
                            // against 200 sets isEnd after the first request, so scrolling never
                            // loads more.
                            if (bookList.size() < pageSize) {
                                isEnd = true;
                            }
                            applyBooks(bookList, isReplace);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        isLoading = false;
                        if (ptrLayout.isRefreshing()) {
                            ptrLayout.refreshComplete();
                        }
                        // Failure stops paging until a pull-to-refresh. The error view appears
                        // only if no books are listed; otherwise the loaded books stay.
                        isEnd = true;
                        if (adapter == null || adapter.getItemCount() == 0) {
                            showNetworkErrorState();
                        }
                    }
                });
    }

    /**
     * Ends any refresh before changing data. An append into an empty adapter uses replaceAll
     * instead.
     */
    public final void applyBooks(List<BookDetailInfo> bookList, boolean isReplace) {
        showListView();
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();//更新完成
        }

        if (isReplace) {
            adapter.replaceAll(bookList);
        } else {
            if (adapter.getItemCount() == 0) {
                adapter.replaceAll(bookList);
            } else {
                adapter.addDatas(bookList);
            }
        }
    }

    /**
     * Writes into the top bar's title view rather than the activity's own title. topBarView must
     * already exist, so initTopBar has to run first.
     */
    public final void setTitle(String title) {
        ((TextView) topBarView.findViewById(R.id.topbar_title)).setText(title);

    }

    /**
     * Empty state: only the empty layout is visible, the list is INVISIBLE, and the rest, the pull
     * container included, is GONE.
     */
    public final void showEmptyLayout() {
        if (loadingBar.getVisibility() != View.GONE) {
            loadingBar.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.INVISIBLE) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
        if (emptyLayout.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (emptyNetworkView.getVisibility() != View.GONE) {
            emptyNetworkView.setVisibility(View.GONE);
        }
        if (ptrLayout.getVisibility() != View.GONE) {
            ptrLayout.setVisibility(View.GONE);
        }


    }

    /**
     * As the empty state, but the error view is shown in place of the empty layout.
     */
    public final void showNetworkErrorState() {
        if (loadingBar.getVisibility() != View.GONE) {
            loadingBar.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.INVISIBLE) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
        if (emptyLayout.getVisibility() != View.GONE) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (emptyNetworkView.getVisibility() != View.VISIBLE) {
            emptyNetworkView.setVisibility(View.VISIBLE);
        }
        if (ptrLayout.getVisibility() != View.GONE) {
            ptrLayout.setVisibility(View.GONE);
        }
    }

    /**
     * List state, set before each non-empty page is applied.
     */
    public final void showListView() {
        if (loadingBar.getVisibility() != View.GONE) {
            loadingBar.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (emptyLayout.getVisibility() != View.GONE) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (emptyNetworkView.getVisibility() != View.GONE) {
            emptyNetworkView.setVisibility(View.GONE);
        }
        if (ptrLayout.getVisibility() != View.VISIBLE) {
            ptrLayout.setVisibility(View.VISIBLE);
        }
    }


    public void onEventMainThread(Message o) {
        // 306: play request for an item of this list
        if (o.what == 306) {
            // arg1 is the index into the adapter's list. obj must be a non-null BookDetailInfo,
            // but only the index picks the book.
            int index = o.arg1;
            BookDetailInfo info = (BookDetailInfo) o.obj;
            if (info == null) {
                return;
            }
            playAlbumAt(index);
        }
    }

    /**
     * Acts only when the current activity is an EBookListFreeActivity, the network is up and books
     * are loaded. The full list, index and album go to EBookActivity.launchAlbum, and the
     * recommendation event is logged afterwards only when recommendFlag is set.
     */
    public final void playAlbumAt(int index) {
        // The instanceof test accepts any EBookListFreeActivity on top, not only this instance.
        if (!(AppManager.getInstance().currentActivity() instanceof EBookListFreeActivity)) {
            return;
        }
        if (Utility.isNetWorkError(this)) {
            com.lorvevia.ergedd.util.ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        List<BookDetailInfo> plays = adapter.getDataList();
        if (plays == null || plays.size() == 0) {
            return;
        }
        EBookActivity.launchAlbum(EBookListFreeActivity.this, plays, index, albumInfo);
        if (recommendFlag) {
            StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.recommend.play.success.action", null);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.topbar_left_action_image) {
            // Back image from initTopBar: setBackByDeeplink(false) is called before the back
            // press.
            setBackByDeeplink(false);
            mActivity.onBackPressed();

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, so readIntent sees the new extras and not those of
        // the first launch.
        setIntent(intent);
        initData();
    }
}
