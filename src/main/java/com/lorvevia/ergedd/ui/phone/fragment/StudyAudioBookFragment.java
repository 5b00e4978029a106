package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.EBookListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.List;

/**
 * The picture book tab of the study page: the recommended picture book albums, 20 per page,
 * loaded further while scrolling down and again on a pull.
 */
public class StudyAudioBookFragment extends UIBaseFragment {
    private static final int PAGE_SIZE = 20;

    private PtrPendulumLayout ptrLayout;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private ImageView emptyImage;
    private LinearLayoutManager layoutManager;
    private EBookListAdapter adapter;
    private boolean isEnd = false;
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_album, container, false);
        ptrLayout = view.findViewById(R.id.layout_ptr);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingBar = view.findViewById(R.id.pbar_network_error_loading);
        emptyImage = view.findViewById(R.id.img_network_error_default);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EBookListAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (adapter.getItemCount() == 0 || isEnd || isLoading || dy <= 0) {
                    return;
                }
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                    requestBooks(false);
                }
            }
        });
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isEnd = false;
                requestBooks(true);
            }
        });
        requestBooks(true);
        return view;
    }

    private void requestBooks(final boolean replace) {
        isLoading = true;
        RetrofitAdapter.getInstance().create(EBookAPI.class)
                .requestRecommendList(replace ? 0 : adapter.getItemCount(), PAGE_SIZE)
                .enqueue(new BaseApiListener<List<BookAlbumInfo>>() {
                    @Override
                    public void onApiSuccess(List<BookAlbumInfo> list) {
                        isLoading = false;
                        finishRefresh();
                        if (list == null || list.isEmpty()) {
                            isEnd = true;
                            if (adapter.getItemCount() == 0) {
                                showEmpty();
                            }
                            return;
                        }
                        if (list.size() < PAGE_SIZE) {
                            isEnd = true;
                        }
                        if (replace) {
                            adapter.replaceAll(list);
                        } else {
                            adapter.addDatas(list);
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
    public String getDes() {
        return "study.book";
    }
}
