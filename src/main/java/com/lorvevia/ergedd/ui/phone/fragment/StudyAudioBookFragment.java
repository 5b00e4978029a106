/*
 * Pages through the audio book list and shows each book's name as a tappable row. onCreateView
 * wires a scroll listener and a pull-to-refresh handler that both call requestBooks, and it fires
 * the first request itself. requestBooks shares the page, isEnd and isLoading fields with the
 * listener, so further pages are requested only while no request is running and the end has not
 * been reached. Each answer switches the view between the list and the empty image.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.AudioBookModel;
import com.lorvevia.ergedd.data.AudioBookResp;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.AudioBookActivity;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.List;

/**
 * The picture book tab of the study page: the audio books, 20 per page (pages counted from 1),
 * loaded further while scrolling down and again on a pull. A book opens AudioBookActivity.
 */
public class StudyAudioBookFragment extends UIBaseFragment {
    private static final int PAGE_SIZE = 20;

    private PtrPendulumLayout ptrLayout;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private ImageView emptyImage;
    private LinearLayoutManager layoutManager;
    private AudioBookAdapter adapter;
    /**
     * Holds the last page loaded. It stays 0 until the first non-empty answer, and the next scroll
     * request asks for page + 1.
     */
    private int page = 0;
    /**
     * Set once an answer is empty or shorter than a full page; only a pull clears it.
     */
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
        adapter = new AudioBookAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy <= 0 skips upward and zero scrolls, and isLoading stops a second request
                // while one is pending.
                if (adapter.getItemCount() == 0 || isEnd || isLoading || dy <= 0) {
                    return;
                }
                // Loads when the last visible row is one of the final two: with 20 rows, index 18
                // or 19 triggers it.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                    requestBooks(false);
                }
            }
        });
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets the end flag so that scrolling can page on again after the list
                // reloads from page 1.
                isEnd = false;
                requestBooks(true);
            }
        });
        requestBooks(true);
        return view;
    }

    private void requestBooks(final boolean replace) {
        isLoading = true;
        // Example: after pages 1 and 2 are shown, a scroll asks for page 3 while a pull asks for
        // page 1.
        final int nextPage = replace ? 1 : page + 1;
        RetrofitAdapter.getInstance().create(EBookAPI.class)
                .requestAudioBookList(nextPage)
                .enqueue(new BaseApiListener<AudioBookResp>() {
                    @Override
                    public void onApiSuccess(AudioBookResp resp) {
                        isLoading = false;
                        // A null response is treated like an empty list.
                        List<AudioBookModel> list = resp == null ? null : resp.getList();
                        finishRefresh();
                        if (list == null || list.isEmpty()) {
                            isEnd = true;
                            // If rows are already shown, an empty answer keeps them and only marks
                            // the end. The empty image appears only when the list is empty.
                            if (adapter.getItemCount() == 0) {
                                showEmpty();
                            }
                            return;
                        }
                        // The page counter moves only on a non-empty answer, so after a failure
                        // the next scroll asks for the same page again.
                        page = nextPage;
                        // A short page means there are no more books. For example, 13 books on
                        // page 3 ends paging, while exactly 20 lets the next scroll ask for page
                        // 4.
                        if (list.size() < PAGE_SIZE) {
                            isEnd = true;
                        }
                        if (replace) {
                            adapter.setDataList(list);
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

    /** One row per audio book: its name; a tap opens the book. */
    static class AudioBookAdapter extends BaseRecyclerAdapter<AudioBookModel> {
        AudioBookAdapter(android.content.Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView itemView = new TextView(context);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // wrap the plain TextView.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows follow dataList order, which setDataList replaces on a pull and addDatas
            // extends on a scroll.
            final AudioBookModel model = dataList.get(position);
            ((TextView) holder.itemView).setText(model.getName());
            holder.itemView.setOnClickListener(v -> AudioBookActivity.start(context, model));
        }
    }
}
