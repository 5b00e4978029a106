/*
 * Shows one book album as a three-column grid and pages its books in from the book list API. Once
 * the view exists, loadArguments reads the album from the arguments and calls fetchMore(true) for
 * the first page. The scroll listener then calls fetchMore(false) near the end of the list. The
 * flags loading and noMoreData, shared by the scroll listener and the request callbacks, stop
 * requests from overlapping and stop paging after a short, empty or failed page. Each result
 * switches an overlay between loading, content, empty and error states, and a replacing load also
 * posts the books on EventBus for other listeners.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.BookCatalogueListAdapter;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.BookCatalogueListItemDecoration;

import java.util.List;

import de.greenrobot.event.EventBus;

public class BookCatalogueFragment extends UIBaseFragment {
    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public BookCatalogueListAdapter adapter;
    public BookAlbumInfo albumInfo;
    /**
     * Used both as the request limit and as the test for the last page: a page with fewer than 200
     * books sets noMoreData.
     */
    public final int pageSize = 200;
    /**
     * Set after an empty, short or failed response. Nothing in this class clears it, so paging
     * stops for the life of the fragment.
     */
    public boolean noMoreData = false;
    /**
     * True while a request is in flight, so scrolling cannot start a second request for the same
     * offset.
     */
    public boolean loading = false;
    public RelativeLayout loadingLayout;
    public RelativeLayout emptyLayout;
    public ImageView errorImage;

    public BookCatalogueFragment() {

    }

    /**
     * Rebinds every item with the "buyChanged" payload, so the adapter can refresh purchase state
     * without a full rebind.
     */
    public void notifyBuyChanged() {
        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "buyChanged");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built in code: the list fills the root, with horizontal margins scaled
        // by UiUtils.
        rootLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);

        recyclerView = new RecyclerView(getActivity());
        recyclerView.addItemDecoration(new BookCatalogueListItemDecoration());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.leftMargin = UiUtils.getInstance(getActivity()).convertVerValue(36);
        params1.rightMargin = UiUtils.getInstance(getActivity()).convertVerValue(36);
        recyclerView.setLayoutParams(params1);

        rootLayout.addView(recyclerView);

        // Inflated with attachToRoot false and then added after the list, so this loading, empty
        // and error layout sits on top of the RecyclerView inside the RelativeLayout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.book_network_error_default, rootLayout, false);

        rootLayout.addView(view);

        loadingLayout = view.findViewById(R.id.loading_progress);
        emptyLayout = view.findViewById(R.id.data_container_empty_layout);
        errorImage = view.findViewById(R.id.img_network_error_default);

        TextView emptyTitle = view.findViewById(R.id.network_empty_title);
        emptyTitle.setTextSize(UiUtils.getInstance(getActivity()).convertVerSpValue(35));
        emptyTitle.setText("暂时没有相关书籍哦~");

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager and adapter are created here rather than in onCreateView, so
        // loadArguments and fetchMore can only run after this point.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BookCatalogueListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        initScrollListener();
    }

    public final void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is loaded yet, so there is nothing to page from; the first page comes
                // from loadArguments.
                if (adapter.getItemCount() == 0) return;

                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                int totalItemCount = layoutManager.getItemCount();

                /**
                 * is infinite scroll
                 */
                if (!noMoreData && !loading) {
                    final int LIMIT_ITEM = 3;
                    // Loads when one of the last three positions is visible and the user is
                    // scrolling down. For example, with 200 items a last visible position of 197
                    // meets 197 >= 200 - 3 and starts the next page.
                    if (lastVisiblePosition >= totalItemCount - LIMIT_ITEM && dy > 0) {
                        fetchMore(false);
                    }
                }
            }
        });
    }

    /**
     * Passes the direction straight to canScrollVertically: a negative value asks whether the list
     * can still scroll toward its top.
     */
    public boolean canScrollUp(int direction) {
        return recyclerView.canScrollVertically(direction);
    }

    @Nullable
    public List<BookDetailInfo> getBookList() {
        if (adapter != null) {
            return adapter.getDatas();
        }
        return null;
    }

    public void resetPadding() {
        if (recyclerView != null) {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Expects albumInfo to be set and the adapter to exist. replace=true asks from offset 0 and
     * replaces the list; false asks from the current item count and appends.
     */
    public final void fetchMore(final boolean replace) {
        int skip = 0;
        if (!replace) {
            // The offset is the number of books already shown. After two full pages it is 400, so
            // the third request asks for books 400 to 599.
            skip = adapter.getItemCount();
        }
        loading = true;
        int albumId = albumInfo.getId();
        RetrofitAdapter.getInstance().create(EBookAPI.class)
                .requestBookList(albumId, skip, pageSize)
                .enqueue(new BaseApiListener<List<BookDetailInfo>>() {
                    @Override
                    public void onApiSuccess(List<BookDetailInfo> data) {
                        loading = false;
                        // An empty page ends paging. The empty view appears only if nothing was
                        // ever loaded, so books already on screen stay visible.
                        if (data == null || data.size() == 0) {
                            noMoreData = true;
                            if (adapter.getItemCount() == 0) {
                                //empty
                                showEmptyView();
                            }
                        } else {
                            // A short page is still shown, but no further page is asked for.
                            if (data.size() < pageSize) {
                                noMoreData = true;
                            }
                            onDataReceived(data, replace);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage ex) {
                        loading = false;
                        // A failure also stops paging. The error image is shown only when the list
                        // is empty.
                        noMoreData = true;
                        if (adapter == null || adapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }
                });
    }

    public void loadArguments() {
        Bundle bundle = getArguments();
        // Expects arguments to be set; getArguments() is dereferenced without a null check.
        albumInfo = bundle.getParcelable("BOOK_ALBUM_INFO");

        if (albumInfo == null) return;
        if (adapter != null) {
            // The adapter is null before onViewCreated. In that case the album is not passed on,
            // and the fetchMore call below still uses the adapter.
            adapter.setAlbumInfo(albumInfo);
        }
        fetchMore(true);
    }

    public final void onDataReceived(List<BookDetailInfo> data, boolean replace) {
        // Any data switches the overlay to the list, including after an earlier empty or error
        // state.
        showContentView();
        if (replace) {
            adapter.replaceAll(data);
            // A replacing load sends the whole book list as a Message with what 304 on the
            // EventBus. BookIntroFragment handles it by calling showFreeBooks.
            Message message = Message.obtain();
            message.what = 304;
            message.obj = data;
            EventBus.getDefault().post(message);
        } else {
            // An append into an empty adapter uses replaceAll instead of addDatas.
            if (adapter.getItemCount() == 0) {
                adapter.replaceAll(data);
            } else {
                adapter.addDatas(data);
            }
        }
    }

    public void setBottomPadding() {
        if (recyclerView != null) {
            recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        }
    }

    /**
     * Each show method does nothing unless all four views from onCreateView exist. It changes a
     * view's visibility only when that visibility differs.
     */
    public final void showEmptyView() {
        if (loadingLayout != null && recyclerView != null && emptyLayout != null && errorImage != null) {
            if (loadingLayout.getVisibility() != View.GONE) loadingLayout.setVisibility(View.GONE);
            // The list is made INVISIBLE rather than GONE, so it keeps its place in the layout
            // while the overlay is shown.
            if (recyclerView.getVisibility() != View.INVISIBLE) recyclerView.setVisibility(View.INVISIBLE);
            if (emptyLayout.getVisibility() != View.VISIBLE) emptyLayout.setVisibility(View.VISIBLE);
            if (errorImage.getVisibility() != View.GONE) errorImage.setVisibility(View.GONE);
        }
    }

    public final void showErrorView() {
        if (loadingLayout != null && recyclerView != null && emptyLayout != null && errorImage != null) {
            if (loadingLayout.getVisibility() != View.GONE) loadingLayout.setVisibility(View.GONE);
            if (recyclerView.getVisibility() != View.INVISIBLE) recyclerView.setVisibility(View.INVISIBLE);
            if (emptyLayout.getVisibility() != View.GONE) emptyLayout.setVisibility(View.GONE);
            if (errorImage.getVisibility() != View.VISIBLE) errorImage.setVisibility(View.VISIBLE);
        }
    }

    public final void showContentView() {
        if (loadingLayout != null && recyclerView != null && emptyLayout != null && errorImage != null) {
            if (loadingLayout.getVisibility() != View.GONE) loadingLayout.setVisibility(View.GONE);
            if (recyclerView.getVisibility() != View.VISIBLE) recyclerView.setVisibility(View.VISIBLE);
            if (emptyLayout.getVisibility() != View.GONE) emptyLayout.setVisibility(View.GONE);
            if (errorImage.getVisibility() != View.GONE) errorImage.setVisibility(View.GONE);
        }
    }
}
