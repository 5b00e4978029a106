/*
 * Shows a paged list of point records of type 1 for the current user, fetched ten per request from
 * IntegralAPI into a RecyclerView. onCreateView binds views, initView sets up the list and its
 * scroll listener, and initData resets paging and fetches page 1. A downward scroll near the
 * bottom increments page and calls fetchRecords again, but only while requesting and noMoreData
 * are both false. Results fill an empty adapter through showRecords or extend it through
 * appendToAdapter. The visible state moves among the list, loading, empty and error views.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.IntegralRecord;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.IntegralDetailAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import v1.AppContextHolder;

public class GetIntegralFragment extends UIBaseFragment {
    /**
     * pageId is the name reported to TrackUtil for this screen's view event and its page start and
     * end calls.
     */
    public String pageId = "integral.get_integral";
    @BindView(R.id.integral_detail_content)
    RecyclerView integralDetailContent;
    @BindView(R.id.img_network_error_default)
    ImageView imgNetworkErrorDefault;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.main_content)
    RelativeLayout mainContent;
    @BindView(R.id.get_exchange_record_noContent)
    LinearLayout getExchangeRecordNoContent;

    /**
     * noMoreData is set when a response is null or empty, and only resetPaging clears it, so
     * scrolling then stops requesting pages.
     */
    public boolean noMoreData = false;
    /**
     * requesting is raised before each call and lowered in onApiSuccess, and the scroll listener
     * starts no new page while it is true.
     */
    public boolean requesting = false;
    /**
     * page is the 1-based page number sent with each request. When it equals the response's
     * all_page, the last record is flagged as the end.
     */
    public int page = 1;
    /**
     * type is passed as the "type" request parameter. ExpendIntegralFragment runs the same flow
     * with 2.
     */
    public int type = 1;
    public int pageSize = 10;

    public LinearLayoutManager layoutManager;
    public IntegralDetailAdapter adapter;

    @Override
    public void flushData() {
        super.flushData();

    }

    /**
     * Resetting first ensures the initial request is for page 1.
     */
    public final void initData() {
        resetPaging();
        fetchRecords();
    }

    /**
     * Uses the bound RecyclerView, so it must follow ButterKnife.bind. It also sets up the adapter
     * and layoutManager that later callbacks depend on.
     */
    public final void initView(View view) {
        integralDetailContent.setHasFixedSize(true);

        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);

        integralDetailContent.setLayoutManager(layoutManager);
        adapter = new IntegralDetailAdapter(mActivity);
        integralDetailContent.setAdapter(adapter);
        integralDetailContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Nothing is loaded yet, or the empty layout is up, so scrolling must not trigger
                // paging.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (!noMoreData && !requesting) {
                    // Triggers when the last visible row is one of the final two. For example,
                    // with 20 items, a last visible position of 18 meets 18 >= 18 and loads the
                    // next page, but only for dy > 0.
                    if (lastItemPosition >= itemCount - 2) {
                        if (dy > 0) {
                            // Incremented before fetchRecords, which reads page when building the
                            // request.
                            page++;
                            fetchRecords();
                        }

                    }
                }

            }

        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_get_integral, null);

        // Must precede initView and initData because both read the annotated view fields.
        ButterKnife.bind(this, parentView);
        initView(parentView);
        initData();

        TrackUtil.trackEvent(pageId, "view");
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this.getContext(), pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this.getContext(), pageId);
    }

    /**
     * Appends a later page behind the items already in the adapter.
     */
    public final void appendToAdapter(List<IntegralRecord.ListBean> list) {
        adapter.addItems(list);
    }

    /**
     * Hides the list area and the loading container so that only the network error image is
     * visible.
     */
    public final void showErrorState() {
        mainContent.setVisibility(View.GONE);
        imgNetworkErrorDefault.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);

    }

    /**
     * Shows the parent as well as the bar, since hideLoading and showErrorState hide the parent
     * too.
     */
    public final void showLoading() {
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * Returns to first-page state, clearing requesting too so that the next load is not held back.
     */
    public final void resetPaging() {
        this.noMoreData = false;
        this.requesting = false;
        this.page = 1;
    }

    /**
     * Only reveals the empty layout. showRecords hides it once records arrive.
     */
    public final void showEmptyView() {
        getExchangeRecordNoContent.setVisibility(View.VISIBLE);
    }

    public final void fetchRecords() {
        // A failed user status check, or a null or empty uid, skips the request and shows the
        // empty layout.
        if (!Utility.getUserStatus()) {
            showEmptyView();
            return;
        }

        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            showEmptyView();
            return;
        }
        String randStr = Utility.getRandomParam();
        // The TreeMap hands getSignString the request values in sorted key order. The same values,
        // plus the sign, are passed to getIntegralRecord.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("page", page);
        params.put("limit", pageSize);
        params.put("rand_str", randStr);

        String sign = Utility.getSignString(getContext(), params);

        showLoading();
        // Raised before enqueueing so that scrolling during the call cannot start an overlapping
        // request.
        requesting = true;

        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class)
                .getIntegralRecord(uid, type, page, pageSize, randStr, sign)
                .enqueue(new BaseApiListener<IntegralRecord>() {
                    @Override
                    public void onApiSuccess(@Nullable IntegralRecord data) {
                        hideLoading();
                        requesting = false;
                        // A null or empty result ends paging. With nothing on screen yet, the
                        // empty layout is shown and handling returns.
                        if (data == null || data.getList().size() == 0) {
                            noMoreData = true;
                            if (adapter.getItemCount() == 0) {
                                showEmptyView();
                                return;
                            }
                        }
                        List<IntegralRecord.ListBean> tempData = new ArrayList<>();
                        if (data != null) {
                            int totalPage = data.getAll_page();
                            List<IntegralRecord.ListBean> listBeans = data.getList();
                            // The end flag goes only on the last record of the final page. For
                            // example, with all_page 2 and page 2 holding 3 items, the flags are
                            // false, false, true. Earlier pages get false throughout.
                            if (page == totalPage) {
                                for (int i = 0; i < listBeans.size(); i++) {
                                    if (i == listBeans.size() - 1) {
                                        listBeans.get(i).setEnd(true);
                                    } else {
                                        listBeans.get(i).setEnd(false);
                                    }
                                }
                            } else {
                                for (int i = 0; i < listBeans.size(); i++) {
                                    listBeans.get(i).setEnd(false);
                                }
                            }
                        }
                        // A null body reaching here means items are already listed, so the list is
                        // left as it is.
                        if (data == null) {
                            return;
                        }
                        // The first page replaces the adapter contents and clears the empty, error
                        // and loading views, and each later page is appended.
                        if (adapter.getItemCount() == 0) {
                            showRecords(data.getList());
                        } else {
                            appendToAdapter(data.getList());
                        }
                    }

                    @Override
                    public void onApiFailure(@Nullable ApiErrorMessage error) {
                        // On failure the error image replaces the list. A toast appears only when
                        // the error carries a non-empty message.
                        showErrorState();
                        if (error != null) {
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                Toast.makeText(AppContextHolder.get(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the adapter items and hides the empty layout, error image and loading container,
     * leaving the list as the only visible state.
     */
    public final void showRecords(List<IntegralRecord.ListBean> data) {
        adapter.replaceItems(data);
        getExchangeRecordNoContent.setVisibility(View.GONE);
        imgNetworkErrorDefault.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }
}
