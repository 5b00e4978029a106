/*
 * Pages through the albums of one category by item offset and shows them in a vertical list.
 * onCreateView finds the views and lets initList read the arguments and build the adapter, scroll
 * listener and pull handler. It then calls loadAlbums for the first page, and the scroll listener
 * and pull handler call loadAlbums again, sharing the isLoading and noMoreData flags with it.
 * Arguments are usually built with the static arguments helper, and each answer switches the view
 * between the list and the empty image.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.AlbumAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.Arrays;
import java.util.List;

import app.statistics.AppConfig2;

/**
 * One album category tab of the watch and study pages: the category's albums, 20 per page, loaded
 * further while scrolling down and again on a pull.
 * Arguments: PARMS_PLAYLIST_ID (category id), PARMS_PLAYLIST_NAME, PARMS_PAGE_TYPE (0 watch,
 * 1 study), PARMS_PAGE_EXPOSE_TYPE (tab name for the statistics), PARMS_PAGE_SOURCE (e.g. "park").
 */
public class VideoAlbumFragment extends UIBaseFragment {
    public static final String ARG_CATEGORY_ID = "PARMS_PLAYLIST_ID";
    public static final String ARG_CATEGORY_NAME = "PARMS_PLAYLIST_NAME";
    public static final String ARG_PAGE_TYPE = "PARMS_PAGE_TYPE";
    public static final String ARG_EXPOSE_TYPE = "PARMS_PAGE_EXPOSE_TYPE";
    public static final String ARG_PAGE_SOURCE = "PARMS_PAGE_SOURCE";
    private static final int PAGE_SIZE = 20;

    private PtrPendulumLayout ptrLayout;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private ImageView emptyImage;
    private LinearLayoutManager layoutManager;
    private AlbumAdapter adapter;
    private int categoryId;
    private String categoryName;
    /**
     * Set only by an empty answer; a pull clears it.
     */
    private boolean noMoreData = false;
    private boolean isLoading = false;

    /**
     * Packs the five arguments under the ARG_ keys that initList reads back.
     */
    public static Bundle arguments(int categoryId, String categoryName, int pageType, String exposeType, String pageSource) {
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        args.putString(ARG_CATEGORY_NAME, categoryName);
        args.putInt(ARG_PAGE_TYPE, pageType);
        args.putString(ARG_EXPOSE_TYPE, exposeType);
        args.putString(ARG_PAGE_SOURCE, pageSource);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_album, container, false);
        ptrLayout = view.findViewById(R.id.layout_ptr);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingBar = view.findViewById(R.id.pbar_network_error_loading);
        emptyImage = view.findViewById(R.id.img_network_error_default);
        // initList must run before loadAlbums, which reads categoryId and the adapter that
        // initList sets up.
        initList();
        loadAlbums(true);
        return view;
    }

    private void initList() {
        // Without arguments every value falls back to its default: category id 0, an empty name,
        // page type 0, and an empty expose type and page source.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        categoryId = args.getInt(ARG_CATEGORY_ID);
        categoryName = args.getString(ARG_CATEGORY_NAME, "");
        int pageType = args.getInt(ARG_PAGE_TYPE, 0);
        String exposeType = args.getString(ARG_EXPOSE_TYPE, "");
        String pageSource = args.getString(ARG_PAGE_SOURCE, "");

        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumAdapter(mActivity, categoryId, pageType, pageSource, categoryName, exposeType);
        // After the constructor has received the argument's page source, the adapter's page source
        // is set to the category tag, for example "album.category.12" for id 12.
        adapter.setPageSource("album.category." + categoryId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Only downward scrolls on a non-empty list, with more data and no request in
                // flight, can load more.
                if (adapter.getItemCount() == 0 || noMoreData || isLoading || dy <= 0) {
                    return;
                }
                // Triggers when one of the last two rows is visible: with 40 rows, a last visible
                // index of 38 loads the next page.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                    loadAlbums(false);
                }
            }
        });
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                noMoreData = false;
                loadAlbums(true);
            }
        });
    }

    private void loadAlbums(final boolean refresh) {
        isLoading = true;
        RetrofitAdapter.getInstance()
                .create(AlbumAPI.class)
                .getAlbumByCategoryId(categoryId, "new", refresh ? 0 : adapter.getItemCount(), PAGE_SIZE,
                        Utility.getSensitiveStatus(), AppConfig2.areaCode, Utility.getUserId())
                .enqueue(new BaseApiListener<Album[]>() {
                    @Override
                    public void onApiSuccess(Album[] albums) {
                        isLoading = false;
                        finishRefresh();
                        // A short page does not end paging here. The next scroll asks again at the
                        // new offset, and only an empty answer sets noMoreData.
                        if (albums == null || albums.length == 0) {
                            noMoreData = true;
                            // With rows already on screen, an empty answer leaves them in place;
                            // the empty image shows only for an empty list.
                            if (adapter.getItemCount() == 0) {
                                showEmpty();
                            }
                            return;
                        }
                        // Arrays.asList wraps the response array as a fixed-size list for the
                        // adapter.
                        List<Album> list = Arrays.asList(albums);
                        if (refresh) {
                            adapter.replaceAlbums(list);
                        } else {
                            adapter.appendAlbums(list);
                        }
                        showList();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        isLoading = false;
                        finishRefresh();
                        if (adapter.getItemCount() == 0) {
                            showEmpty();
                        }
                        // The toast is shown only while the fragment is attached, since it uses
                        // mActivity, and only when the error carries a message.
                        if (error != null && !TextUtils.isEmpty(error.getMessage()) && isAdded()) {
                            ToastUtil.showMessage(mActivity, error.getMessage());
                        }
                    }
                });
    }

    private void finishRefresh() {
        if (ptrLayout != null && ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
    }

    private void showList() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    private void showEmpty() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (adapter != null) {
            // Passes the page's hidden state on to the adapter.
            adapter.onPageInvisible();
        }
    }

    @Override
    public void flushData() {
        if (adapter != null) {
            // Rebinds every visible row from the adapter's current data without making a new
            // request.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getDes() {
        // Returns the category name read from the arguments, which is empty when none was given.
        return categoryName;
    }
}
