/*
 * Shows a paged, pull-to-refresh list of book albums for the one category passed in the launching
 * intent. onCreate builds the top bar, status bars and views, then reads the category and requests
 * the first page. Later pages come from the scroll listener, and a pull resets paging and reloads
 * from offset 0. requestAlbums shares two flags with the listeners: isLoading blocks overlapping
 * requests, and isEnd stops paging once an empty, short or failed page arrives. Each response
 * moves the screen into one of three states, list, empty or network error, through the show
 * methods.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookCategoryInfo;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.EBookListAdapter;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.view.EbookVerItemDecoration;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.List;

public class EBookListActivity extends UIBaseActivity implements View.OnClickListener {

    public static final String CATEGORY_INFO_KEY = "BOOK_CATEGORY_INFO";

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public EBookListAdapter adapter;
    public PtrPendulumLayout ptrLayout;

    public RelativeLayout emptyLayout;
    public ProgressBar loadingBar;
    public View emptyNetworkView;

    /**
     * Set after an empty page, a page shorter than pageSize, or a failed request. Only
     * pull-to-refresh clears it.
     */
    public boolean isEnd = false;
    /**
     * True while a request is in flight, so scrolling cannot start a second request for the same
     * offset. Both callbacks reset it.
     */
    public boolean isLoading = false;
    /**
     * Items asked for per request, and also the isEnd threshold: a page with fewer than 20 items
     * counts as the last one.
     */
    public final int pageSize = 20;


    public FrameLayout topContainer;
    public View topBarView;
    public BookCategoryInfo categoryInfo;

    /**
     * The category travels as an extra under CATEGORY_INFO_KEY, and loadCategoryFromIntent reads
     * it back with getParcelableExtra.
     */
    public static void start(Context ctx, BookCategoryInfo info) {
        Intent intent = new Intent(ctx, EBookListActivity.class);
        intent.putExtra(CATEGORY_INFO_KEY, info);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebooklist_layout);
        initTopBar();
        initImmersionBar();
        initViews();
        // Runs last because requestAlbums and its callbacks use the adapter, ptrLayout and state
        // views that initViews creates.
        loadCategoryFromIntent();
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
                // There is nothing to page past while the list is empty; the first page comes from
                // loadCategoryFromIntent or a refresh instead.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                //获取到最后一个可见的item position
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //获取总item的数量
                int totalItemCount = layoutManager.getItemCount();
                //判断是否加载更多并且是否上拉
                if (!isEnd && !isLoading && lastVisibleItem >= (totalItemCount - 1) && dy > 0) {
                    // Fires only on a downward scroll (dy > 0) that shows the last item, with no
                    // request running and more pages possible. Example: with 40 items loaded, last
                    // visible position 39 meets 40 - 1, so the next page is requested at offset
                    // 40.
                    requestAlbums(false);
                }
            }
        });
    }


    /**
     * Without a category the activity finishes before any request is made, because requestAlbums
     * needs the category id.
     */
    public final void loadCategoryFromIntent() {
        categoryInfo = getIntent().getParcelableExtra(CATEGORY_INFO_KEY);
        if (categoryInfo == null) {
            finish();
            return;
        }
        requestAlbums(true);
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
     * Clears the top container before adding the bar, so the bar is never doubled. This activity
     * is passed as the listener for the left image, and onClick checks that image's id.
     */
    public final void initTopBar() {
        topContainer = (FrameLayout) findViewById(R.id.top_container);
        topContainer.removeAllViews();
        topBarView = LayoutInflater.from(this).inflate(R.layout.activity_album_normal_topbar, null);
        ((TextView) topBarView.findViewById(R.id.topbar_title)).setText(R.string.e_book_title);
        ((TextView) topBarView.findViewById(R.id.topbar_title)).setTextColor(getResources().getColor(R.color.color_67D585));
        topContainer.addView(topBarView);
        setTopbarLeftAction(R.id.topbar_left_action_image, R.drawable.icon_back_green, this);
    }

    public final void initViews() {
        ptrLayout = (PtrPendulumLayout) findViewById(R.id.layout_ptr);
        // Clearing isLoading lets the reload start even while a page request is still pending;
        // isReplace = true puts the offset back to 0.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isEnd = false;
                isLoading = false;
                requestAlbums(true);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rview_phone_playlist_list);
        recyclerView.addItemDecoration(new EbookVerItemDecoration());
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //适配器
        adapter = new EBookListAdapter(this);
        recyclerView.setAdapter(adapter);

        addScrollLoadListener();
        // Empty View
        emptyLayout = (RelativeLayout) findViewById(R.id.data_container_empty_layout);
        loadingBar = (ProgressBar) findViewById(R.id.pbar_network_error_loading);
        emptyNetworkView = (View) findViewById(R.id.img_network_error_default);
        //空布局图片大小调整
        ImageView emptyImg = (ImageView) findViewById(R.id.network_empty_img);
        emptyImg.getLayoutParams().width = UiUtils.getInstance(EBookListActivity.this).convertVerValue(490);
        emptyImg.getLayoutParams().height = UiUtils.getInstance(EBookListActivity.this).convertVerValue(317);
        TextView emptyTips = (TextView) findViewById(R.id.network_empty_title);
        emptyTips.setTextSize(UiUtils.getInstance(EBookListActivity.this).convertVerSpValue(35));
        emptyTips.setText("\u6682\u65f6\u6ca1\u6709\u76f8\u5173\u4e13\u8f91\u54e6~");
    }

    /**
     * Replace starts at offset 0; otherwise the offset is the count already shown, so pages follow
     * on. Example: after a first page of 20, the next call asks for offset 20 and count 20.
     * categoryInfo must already be set.
     */
    public final void requestAlbums(boolean isReplace) {
        int offset = isReplace ? 0 : adapter.getItemCount();
        isLoading = true;
        int categoryId = categoryInfo.getId();
        EBookAPI api = RetrofitAdapter.getInstance().create(EBookAPI.class);
        api.requestBookAlbumList(categoryId, offset, pageSize)
                .enqueue(new BaseApiListener<List<BookAlbumInfo>>() {
                    @Override
                    public void onApiSuccess(List<BookAlbumInfo> bookAlbumInfoList) {
                        isLoading = false;
                        // An empty page ends paging. The empty view appears only if nothing is
                        // listed, so an empty later page leaves the earlier items on screen.
                        if (bookAlbumInfoList == null || bookAlbumInfoList.size() == 0) {
                            isEnd = true;
                            if (ptrLayout.isRefreshing()) {
                                ptrLayout.refreshComplete();
                            }
                            if (adapter.getItemCount() == 0) {
                                showEmptyView();
                            }
                        } else {
                            // A short page is still shown but marks the end. Example: 13 items
                            // against 20 sets isEnd, so scrolling asks for nothing more.
                            if (bookAlbumInfoList.size() < pageSize) {
                                isEnd = true;
                            }

                            applyAlbumList(bookAlbumInfoList, isReplace);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        isLoading = false;
                        // Failure also stops paging until a pull-to-refresh. The error view
                        // replaces the list only when there are no items to keep showing.
                        isEnd = true;
                        if (ptrLayout.isRefreshing()) {
                            ptrLayout.refreshComplete();
                        }
                        if (adapter == null || adapter.getItemCount() == 0) {
                            showNetworkErrorView();
                        }
                    }
                });
    }

    /**
     * Ends any refresh animation before changing data. A non-replace page goes into an empty
     * adapter through replaceAll and is appended otherwise.
     */
    public final void applyAlbumList(List<BookAlbumInfo> albumInfoList, boolean isReplace) {
        showListView();
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();//更新完成
        }

        if (isReplace) {
            adapter.replaceAll(albumInfoList);
        } else {
            if (adapter.getItemCount() == 0) {
                adapter.replaceAll(albumInfoList);
            } else {
                adapter.addDatas(albumInfoList);
            }
        }
    }


    /**
     * Empty state: only the empty layout is visible; the list becomes INVISIBLE and the other
     * views, the pull container included, become GONE. Each view is touched only when its
     * visibility differs.
     */
    public final void showEmptyView() {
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
     * Same as the empty state, except that the error view is shown and the empty layout is hidden.
     */
    public final void showNetworkErrorView() {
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
     * Called before every non-empty page is applied; it restores the list and the pull container.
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

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_book);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back image from initTopBar: setBackByDeeplink(false) is called before the back press.
        if (i == R.id.topbar_left_action_image) {
            setBackByDeeplink(false);
            mActivity.onBackPressed();

        }
    }
}
