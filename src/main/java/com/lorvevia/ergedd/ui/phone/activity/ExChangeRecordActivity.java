/*
 * Shows a paged list of the current user's record entries fetched with
 * IntegralAPI.getIntegralRecord. onCreate binds the views, builds the RecyclerView and requests
 * page 1; the scroll listener then requests the next page when the user scrolls down near the end.
 * The page, loading and noMoreData fields are shared between the scroll listener and the network
 * callbacks. They keep one request in flight and stop paging once a page comes back empty. Three
 * display states are switched by toggling visibility: the records list, an empty placeholder and a
 * network-error image.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.ExchangeRecordAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.List;
import java.util.TreeMap;

import annotation.PageTrack;

import v1.AppContextHolder;

@PageTrack(value = {"exchange_record"})
public class ExChangeRecordActivity extends UIBaseActivity {

    // These fields are filled by ButterKnife.bind in onCreate through the generated
    // ExChangeRecordActivity_ViewBinding, and are null before that call.
    @BindView(R.id.exchange_record_recyclerview)
    RecyclerView exchangeRecordRecyclerview;
    @BindView(R.id.img_network_error_default)
    ImageView imgNetworkErrorDefault;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.exchange_record_content)
    RelativeLayout exchangeRecordContent;
    @BindView(R.id.exchange_record_noContent)
    LinearLayout exchangeRecordNoContent;

    private ExchangeRecordAdapter adapter;
    private LinearLayoutManager layoutManager;

    // Key used for the show event and for the page start and end tracking in onResume and onPause.
    private String pageName = "exchange_records";


    // noMoreData becomes true after a null or empty response and is never reset, so paging stops
    // for the rest of this activity's life. loading stays true from enqueue until a callback runs.
    private boolean noMoreData = false;
    private boolean loading = false;
    // page is 1-based. It is incremented before each follow-up load and decremented again on
    // failure, so the next scroll asks for the same page.
    private int page = 1;
    // recordType and pageLimit are sent unchanged with every request and are included in the
    // signed parameters.
    private int recordType = 2;
    private int pageLimit = 20;




    // A null context is ignored instead of throwing.
    public static void start(Context context) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ExChangeRecordActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and the RecyclerView must be built
        // before loadFirstPage, because the request callbacks read adapter.
        setContentView(R.layout.activity_exchange_record);
        ButterKnife.bind(this);
        setBackButton(true);
        setActivityTitle(R.string.integral_record_text);
        initRecyclerView();
        loadFirstPage();

        TrackUtil.trackEvent(pageName, "show");
    }

    private void loadFirstPage() {
        loadRecords();
    }

    private void loadRecords() {

        // When Utility.getUserStatus() is false, no request is made and the empty placeholder is
        // shown.
        if (!Utility.getUserStatus()) {
            showEmptyState();
            return;
        }


        String uid = User.getCurrent().getUid();
        String randomString = Utility.getRandomParam();
        // The TreeMap orders the parameters by key (limit, page, rand_str, type, uid) before
        // Utility.getSignString builds the signature from them. The same values are then passed
        // one by one to getIntegralRecord.
        TreeMap<String, Object> map1 = new TreeMap<>();
        map1.put("uid", uid);
        map1.put("type", recordType);
        map1.put("page", page);
        map1.put("limit", pageLimit);
        map1.put("rand_str", randomString);


        String sign = Utility.getSignString(this, map1);

        // Set before enqueueing, so the scroll listener cannot start a second request while this
        // one is pending.
        loading = true;
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getIntegralRecord(uid, recordType, page, pageLimit, randomString, sign)
                .enqueue(new BaseApiListener<IntegralRecord>() {
                    @Override
                    public void onApiSuccess(IntegralRecord response) {
                        loading = false;
                        // A null or empty page marks the end of the data. If nothing has been
                        // loaded yet, the empty placeholder is shown. Otherwise a null response
                        // returns, while an empty list falls through and appends nothing.
                        if (response == null || response.getList().size() == 0) {
                            noMoreData = true;
                            if (adapter.getItemCount() == 0) {
                                showEmptyState();
                                return;
                            }
                            if (response == null) {
                                return;
                            }
                        }
                        // The first non-empty page replaces the adapter data and switches to the
                        // records view; later pages are appended.
                        if (adapter.getItemCount() == 0) {
                            showRecords(response.getList());
                        } else {
                            appendRecords(response.getList());
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        loading = false;
                        // Rolls page back so it points to the last page that loaded, without
                        // dropping below 1. Example: a failed page 3 sets page to 2, and the next
                        // qualifying scroll asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                        showErrorState();
                        // A toast is shown only when the error carries a non-empty message.
                        if (error == null || TextUtils.isEmpty(error.getMessage())) {
                            return;
                        }
                        Toast.makeText(AppContextHolder.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    // Shows the placeholder and hides the whole records container.
    private void showEmptyState() {

        exchangeRecordNoContent.setVisibility(View.VISIBLE);
        exchangeRecordContent.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        exchangeRecordRecyclerview.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        exchangeRecordRecyclerview.setLayoutManager(layoutManager);
        adapter = new ExchangeRecordAdapter(mActivity);
        exchangeRecordRecyclerview.setAdapter(adapter);
        exchangeRecordRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // Example: with 20 items loaded, lastTwo is 18, so scrolling down (dy > 0) until
                // item 18 or later is visible loads page 2. This happens only if no request is
                // pending and the end has not been reached.
                int last = layoutManager.findLastVisibleItemPosition();
                int lastTwo = layoutManager.getItemCount() - 2;
                if (!noMoreData && !loading && last >= lastTwo && dy > 0) {
                    page++;
                    loadRecords();
                }
            }

        });
    }


    private void showRecords(List list) {
        exchangeRecordNoContent.setVisibility(View.GONE);
        // Clears any earlier error image and loading indicator, including the indicator's parent,
        // before showing the data.
        imgNetworkErrorDefault.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
        adapter.setData(list);
        exchangeRecordContent.setVisibility(View.VISIBLE);
    }

    private void appendRecords(List list) {
        adapter.addData(list);
    }

    // The records container stays visible on error and the adapter is not cleared, so rows already
    // loaded remain. The error image is turned on and the loading indicator and its parent are
    // hidden.
    private void showErrorState() {
        exchangeRecordNoContent.setVisibility(View.GONE);
        exchangeRecordContent.setVisibility(View.VISIBLE);

        imgNetworkErrorDefault.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under pageName; onPause ends it with the same key.
        TrackUtil.onPageStart(this, pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

}
