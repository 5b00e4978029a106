/*
 * Lists the user's VIP order records page by page. onCreate sets up the list and then calls
 * requestRecords, which signs a request for the current page and fetches it. A response either
 * fills an empty adapter, is appended to a filled one, or marks the end of the data. A scroll
 * listener asks for the next page near the bottom. The shared fields page, loading and noMoreData
 * stop it from firing while a request is open or after the last page. A failure steps page back
 * and shows the error image, and a logged-out user sees the empty view.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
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

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.PayAPI;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.data.Record;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VipRecordAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import annotation.PageTrack;

import v1.AppContextHolder;

@PageTrack("vip_record")
public class VipRecordActivity extends UIBaseActivity {

    @BindView(R.id.vip_record_recyclerview)
    RecyclerView vipRecordRecyclerview;
    @BindView(R.id.vip_record_noContent)
    LinearLayout vipRecordNoContent;
    @BindView(R.id.img_network_error_default)
    ImageView imgNetworkErrorDefault;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.vip_record_content)
    RelativeLayout vipRecordContent;

    public String pageName = "transaction_records";
    public LinearLayoutManager layoutManager;
    public VipRecordAdapter adapter;
    /**
     * Set when a null or empty page arrives and never reset, so scrolling stops requesting more
     * for the life of this screen.
     */
    public boolean noMoreData = false;
    public boolean loading = false;
    /**
     * 1-based page number sent with each request. The scroll listener raises it and a failed
     * request lowers it again.
     */
    public int page = 1;

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, VipRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_record);
        ButterKnife.bind(this);
        setActivityTitle(R.string.setting_vip_record_text);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                getActivity().onBackPressed();
            }
        });
        initRecyclerView();
        loadInitialRecords();
    }

    public final void loadInitialRecords() {
        requestRecords();
    }

    public final void initRecyclerView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .init();
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // relaying out its parent.
        vipRecordRecyclerview.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        vipRecordRecyclerview.setLayoutManager(layoutManager);
        adapter = new VipRecordAdapter(mActivity);
        vipRecordRecyclerview.setAdapter(adapter);
        vipRecordRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // An empty adapter means nothing has loaded yet, so there is no bottom to reach.
                if (adapter.getItemCount() == 0) return;

                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // Without the loading check, every scroll event near the bottom would raise page
                // again before the open request returns.
                if ( isNoMoreData() || isLoading()) return;

                // load the next page once scrolling down reaches the last two items
                if(lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    // With 10 items, totalItemCount - 2 is 8. Once item 8 is visible while
                    // scrolling down (dy > 0), page moves from 1 to 2.
                    page += 1;
                    requestRecords();
                }
            }
        });
    }

    public final void requestRecords() {
        // Only a logged-in user triggers a request. Otherwise the empty view is shown and loading
        // stays false.
        if(Utility.getUserStatus()) {
            String uid = User.getCurrent().getUid();
            String sign;
            String rand_str;
            rand_str = Utility.getRandomParam();
            // A TreeMap walks its keys in sorted order (p, r, rand_str, uid), which gives
            // getSignString a fixed order. The same four values are passed to getOrderRecord
            // below, so the map and that call must change together.
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("uid", uid);
            params.put("p", page);
            params.put("r", 10);
            params.put("rand_str", rand_str);
            sign = Utility.getSignString(this, params);
            // Stays true until the response or a failure resets it.
            loading = true;
            RetrofitUserAdapter.getInstance()
                    .create(PayAPI.class)
                    .getOrderRecord(uid, page, 10, rand_str, sign)
                    .enqueue(new BaseApiListener<Record[]>() {
                        @Override
                        public void onApiSuccess(Record[] response) {
                            loading = false;
                            // A null or empty page ends paging. The empty view appears only if
                            // nothing was loaded before, so rows already shown stay on screen.
                            if (null == response || response.length == 0) {
                                noMoreData = true;
                                if(adapter.getItemCount() == 0){
                                    showEmptyView();
                                    return;
                                }
                                return;
                            }
                            // An empty adapter means this is the first page that returned data, so
                            // the view state is switched fully to content. Later pages are only
                            // appended.
                            if (0 == adapter.getItemCount()) {
                                replaceRecordsInView(response);
                            } else {
                                appendRecordsInView(response);
                            }
                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage error) {
                            loading = false;
                            // Steps back so the next scroll retries the failed page. A failure on
                            // page 3 leaves page at 2, and the next trigger raises it to 3 again;
                            // page 1 stays at 1.
                            if (page > 1) {
                                page -= 1;
                            }
                            showErrorView();
                            if (null != error) {
                                if (!TextUtils.isEmpty(error.getMessage()))
                                    Toast.makeText(AppContextHolder.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            showEmptyView();
        }
    }

    public final void replaceRecordsInView(Record[] response) {
        // Arrays.asList wraps the array in a fixed-size list backed by it.
        List<Record> records = Arrays.asList(response);
        adapter.setRecords(records);

        // Switches away from the empty or error state. It also hides the spinner and the spinner's
        // parent container.
        vipRecordContent.setVisibility(View.VISIBLE);
        vipRecordNoContent.setVisibility(View.GONE);
        imgNetworkErrorDefault.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    public final void appendRecordsInView(Record[] response) {
        List<Record> records = Arrays.asList(response);
        adapter.addRecords(records);
    }

    public final void showEmptyView() {
        vipRecordNoContent.setVisibility(View.VISIBLE);
        vipRecordContent.setVisibility(View.GONE);
    }

    /**
     * Keeps the content area visible, shows the error image in it, and hides the spinner together
     * with its container.
     */
    public final void showErrorView() {
        vipRecordNoContent.setVisibility(View.GONE);
        vipRecordContent.setVisibility(View.VISIBLE);
        imgNetworkErrorDefault.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    private Activity getActivity() {
        return mActivity;
    }

    private boolean isNoMoreData() {
        return noMoreData;
    }

    private boolean isLoading() {
        return loading;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }
}
