/*
 * Shows the signed-in user's integral records in a paged vertical list, ten records per request.
 * loadData builds a signed request from uid, type, page and limit, sets the loading flag and shows
 * the spinner. Its callback clears the flag, marks the last record of the final page, and either
 * fills an empty adapter or appends to it. A scroll listener raises page and calls loadData again
 * as the list nears its end, guarded by the shared noMore and loading flags. Without a logged-in
 * user or a uid, only the no-content view is shown.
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

import androidx.annotation.NonNull;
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
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Desc: 兑换记录
 */
public class AllRecordFragment extends UIBaseFragment {

    /**
     * Key passed to TrackUtil for the view event and for page start and end in onResume and
     * onPause.
     */
    public String trackPageKey = "integral.all_record";

    @BindView(R.id.all_exchange_record_noContent)
    LinearLayout allExchangeRecordNoContent;
    @BindView(R.id.img_network_error_default)
    ImageView imgNetworkErrorDefault;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.main_content)
    RelativeLayout mainContent;
    @BindView(R.id.integral_detail_content)
    RecyclerView integralDetailContent;

    private IntegralDetailAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * noMore stops scroll-triggered loads once a page comes back empty; loading blocks a second
     * request while one is in flight; page is 1-based and sent as the page parameter.
     */
    private boolean noMore = false;
    private boolean loading = false;
    private int page = 1;
    /**
     * Sent as the type parameter of every request; pageSize is sent as limit.
     */
    int recordType = 0;
    int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_record, null);
        ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        TrackUtil.trackEvent(trackPageKey, "view");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void flushData() {
        super.flushData();
    }

    /**
     * Clears both flags and starts from page 1 before the first request, which is issued as soon
     * as the view is created.
     */
    private void initData() {
        resetPaging();
        loadData();
    }

    private void initView(View view) {
        integralDetailContent.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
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
                // No scroll-based paging happens until the first page has filled the adapter; the
                // empty case is handled inside loadData.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // Once an empty page has set noMore, or while a request is pending, scrolling
                // never asks for more.
                if (noMore || loading) {
                    return;
                }

                // 倒数第二个
                if (lastVisiblePosition >= itemCount - 2 && dy > 0) {
                    // Reached when scrolling down with the second-to-last item or a later one
                    // visible: with 10 items, last visible position 8 meets 8 >= 10 - 2, so page
                    // becomes 2 before the request.
                    page++;
                    loadData();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(getContext(), trackPageKey);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(getContext(), trackPageKey);
    }

    private void resetPaging() {
        noMore = false;
        loading = false;
        page = 1;
    }

    /**
     * Only makes the empty view visible; it does not hide the list or the spinner.
     */
    private void showNoContent() {
        allExchangeRecordNoContent.setVisibility(View.VISIBLE);
    }

    /**
     * The spinner's parent is toggled with it, so its container appears and disappears as well.
     */
    private void showLoadingView() {
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * Hides the whole list area and leaves only the error image; the spinner and its container are
     * hidden as in hideLoadingView.
     */
    private void showNetworkError() {
        mainContent.setVisibility(View.GONE);
        imgNetworkErrorDefault.setVisibility(View.VISIBLE);

        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    private void loadData() {
        // Without a logged-in user status no request is made and the empty view is shown; the
        // loading flag is left untouched.
        if (!Utility.getUserStatus()) {
            showNoContent();
            return;
        }

        User user = User.getCurrent();
        // An absent user is treated like an empty uid, so both cases fall through to the empty
        // view below.
        String uid = user != null ? user.getUid() : "";

        if (TextUtils.isEmpty(uid)) {
            showNoContent();
            return;
        }

        String rand_str = Utility.getRandomParam();
        // TreeMap keeps String keys sorted, so getSignString receives the parameters as limit,
        // page, rand_str, type, uid; the same values plus rand_str and the resulting sign go into
        // the API call.
        TreeMap treeParams = new TreeMap<String, Object>();
        treeParams.put("uid", uid);
        treeParams.put("type", recordType);
        treeParams.put("page", page);
        treeParams.put("limit", pageSize);
        treeParams.put("rand_str", rand_str);
        String sign = Utility.getSignString(getContext(), treeParams);

        // Set only once a request will actually be sent, so the early returns above never leave
        // the scroll listener blocked.
        loading = true;
        showLoadingView();
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getIntegralRecord(uid, recordType, page, pageSize, rand_str, sign).enqueue(new BaseApiListener<IntegralRecord>() {

            @Override
            public void onApiSuccess(IntegralRecord data) {
                hideLoadingView();

                loading = false;
                // An empty or missing page ends paging; if nothing has been shown yet the empty
                // view is shown and the method stops, otherwise the loaded items stay and the code
                // below continues.
                if (data == null || data.getList().size() == 0) {
                    noMore = true;

                    if (adapter.getItemCount() == 0) {
                        showNoContent();
                        return;
                    }
                }

                // Starts as an empty list, so a null response still reaches the adapter calls
                // below, carrying no records.
                List<IntegralRecord.ListBean> integralRecordList = new ArrayList<>();
                if (data != null) {
                    int all_page = data.getAll_page();
                    integralRecordList = data.getList();
                    // On the final page only the last record is flagged as the end: with all_page
                    // 3 and four records on page 3, only index 3 is flagged. Earlier pages flag
                    // none.
                    if (page == all_page) {
                        for (int i = 0 ; i < integralRecordList.size(); i++) {
                            if (i == integralRecordList.size() - 1) {
                                integralRecordList.get(i).setEnd(true);
                            } else {
                                integralRecordList.get(i).setEnd(false);
                            }
                        }
                    } else {
                        for (int i = 0 ; i < integralRecordList.size(); i++) {
                            integralRecordList.get(i).setEnd(false);
                        }
                    }
                }

                // The first page that arrives replaces the adapter contents and hides the status
                // views; later pages are only appended.
                if (adapter.getItemCount() == 0) {
                    replaceAdapterList(integralRecordList);
                } else {
                    appendToAdapter(integralRecordList);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                ToastUtils.showShort(error);
                showNetworkError();

            }
        });
    }

    /**
     * Besides swapping the items, hides the empty view, error image and spinner left over from an
     * earlier state.
     */
    private void replaceAdapterList(List<IntegralRecord.ListBean> list) {
        adapter.replaceItems(list);
        allExchangeRecordNoContent.setVisibility(View.GONE);
        imgNetworkErrorDefault.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    private void appendToAdapter(List<IntegralRecord.ListBean> list) {
        adapter.addItems(list);
    }
}
