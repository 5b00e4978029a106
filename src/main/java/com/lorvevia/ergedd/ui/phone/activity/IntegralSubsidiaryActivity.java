/*
 * Shows the user's point balance, up to two upcoming expiry amounts and a list of point records.
 * onCreate styles the status bar and builds the views. requestIntegralList then signs a request
 * with the device id and user id and sends it. A successful reply reveals the content and passes
 * to renderInfo, while a failure or a missing device id hides the content and switches the
 * placeholder. renderInfo fills the balance, picks expiry entries from the reply's expire object
 * after sorting their date keys, and hands the record list to the adapter.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.IntegralSbusidiaryInfo;
import com.lorvevia.ergedd.data.IntegralSbusidiaryRecordInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.adapter.OverdueListAdapter;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.IntegraSubsidiaryItemDecoration;
import com.lorvevia.ergedd.view.OverdueView;
import com.lorvevia.ergedd.view.navigation.NavigationBar;
import com.lorvevia.ergedd.view.placeholder.PlaceholderView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;

/**
 * 积分明细页
 */
public class IntegralSubsidiaryActivity extends UIBaseActivity {

    /**
     * Starts the screen with no extras. The context must be non-null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IntegralSubsidiaryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Views looked up in initViews. container hosts the inflated top bar, so it must be found
     * before initTopBar runs.
     */
    public RelativeLayout container;
    public TextView moneyTitle;
    public OverdueView oldDataView, newDataView;
    public RecyclerView recyclerView;
    public OverdueListAdapter adapter;
    public PlaceholderView loadingView;
    public ConstraintLayout topLayoutContainer;
    public ConstraintLayout listContainer;

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_subsidiary_layout);
        initStatusBar();

        initViews();
    }

    public final void initStatusBar() {
        // Sets a white status bar with dark icons and a black navigation bar. fitsSystemWindows
        // keeps content clear of the system bars.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.black)
            .init();
    }

    public final void initTopBar() {
        // Inflates the shared top bar layout into container and sets pink title and rules texts.
        // It wires the back image to finish and the rules text to a web page, then swaps the back
        // icon for the pink variant on the created bar.
        ImageView imageView = new NavigationBar.Builder(App.getInstance().getApplicationContext(), R.layout.top_bar, container)
                .setText(R.id.topbar_title, getString(R.string.integral_subsidiary_title))
                .setText(R.id.topbar_right_action_text, getString(R.string.integral_subsidiary_rules))
                .setTextColor(R.id.topbar_title, getResources().getColor(R.color.pink_7b))
                .setTextColor(R.id.topbar_right_action_text, getResources().getColor(R.color.pink_7b))
                .setOnClickListener(R.id.topbar_left_action_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setOnClickListener(R.id.topbar_right_action_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debug mode opens the debug rules URL and otherwise the regular one. Both
                        // rule events are recorded on the same click.
                        String url = AppContextHolder.isDebugMode() ? AppConfig2.INTEGRAL_RULES_URL_DEBUG : AppConfig2.INTEGRAL_RULES_URL;
                        WebActivity.start(IntegralSubsidiaryActivity.this, url, getString(R.string.integral_rule));
                        StaticsEventUtil.statisCommonTdEvent("pointmall_integral_rules_click", null);
                        StaticsEventUtil.statisCommonTdEvent("pointmall_integral_rules_show",null);
                    }
                })
                .create().findViewById(R.id.topbar_left_action_image);
        imageView.setImageResource(R.drawable.pink_finish_icon);
    }



    public final void initViews() {
        // Must precede initTopBar, which inflates into this container.
        container = (RelativeLayout) findViewById(R.id.container);
        initTopBar();
        moneyTitle = findViewById(R.id.money_title);
        oldDataView = findViewById(R.id.old_data_layout);
        newDataView = findViewById(R.id.new_data_layout);
        recyclerView = findViewById(R.id.integray_recycler_view);
        loadingView = findViewById(R.id.loading_view);
        topLayoutContainer = findViewById(R.id.top_layout_container);
        listContainer = findViewById(R.id.list_container);
        // Vertical list with its adapter attached before any data arrives. renderInfo later
        // replaces the adapter's contents.
        recyclerView.addItemDecoration(new IntegraSubsidiaryItemDecoration());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OverdueListAdapter(this);
        recyclerView.setAdapter(adapter);
        // The placeholder is switched to state 4 and then state 1 before the request is sent. The
        // reply handlers switch it again.
        loadingView.show(4);
        loadingView.show(1);
        requestIntegralList();
    }

    public final void requestIntegralList() {
        String deviceID = AppSettings.getInstance(AppContextHolder.getApplication().getApplicationContext()).getDeviceId();
        // Without a device id no request is made. The content is hidden and the placeholder is set
        // to state 2, the same as for a failed request.
        if (TextUtils.isEmpty(deviceID)) {
            topLayoutContainer.setVisibility(View.INVISIBLE);
            listContainer.setVisibility(View.INVISIBLE);
            loadingView.show(2);
            return;
        }
        // With no current User, the uid is sent empty.
        String uid = "";
        User user = User.getCurrent();
        if (user != null) {
            uid = user.getUid();
        }
        // TreeMap keeps its keys sorted, so the signature is built from did and then uid in a
        // fixed order. The same two values are sent alongside it.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("did", deviceID);
        String sign = Utility.getSignString(this, map);
        IntegralAPI rankApi =
                RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class);
        rankApi.getIntegralListInfo(uid, deviceID, sign).enqueue(new BaseApiListener<IntegralSbusidiaryInfo>() {
            @Override
            public void onApiSuccess(IntegralSbusidiaryInfo response) {
                // The containers become visible first. renderInfo then fills them or, on a null
                // reply, sets the placeholder to state 3.
                loadingView.show(4);
                topLayoutContainer.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
                renderInfo(response);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                loadingView.show(2);
                topLayoutContainer.setVisibility(View.INVISIBLE);
                listContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    public final void renderInfo(IntegralSbusidiaryInfo response) {
        if (response == null) {
            loadingView.show(3);
            return;
        }
        /**
         * 顶部数据渲染
         */
        int now_coin = response.getNow_coin();
        // The balance is shown for every non-null reply, whether or not the expiry rows are shown.
        moneyTitle.setText(String.valueOf(now_coin));// 设置显示当前积分
        // Expiry rows appear only when getUserStatus returns true. Otherwise both views are
        // hidden.
        if (Utility.getUserStatus()) {
            List<String> exprieTimes = new ArrayList<>();
            Map<String, Integer> expireDataMap = new HashMap<>();
            JsonObject jsonObject = response.getExpire();
            if (jsonObject != null) {
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    String key = entry.getKey();
                    // Entries with empty keys are skipped, so the list and the map hold the same
                    // keys and the map lookups below never return null.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    exprieTimes.add(key);
                    expireDataMap.put(key, entry.getValue().getAsInt());//存放日期和对应积分
                }
            }
            /**
             * 判断是否有将到期的分数
             */

            if (exprieTimes.size() == 0) {// 没有将过期的积分
                newDataView.setVisibility(View.GONE);
                oldDataView.setVisibility(View.GONE);
            }
            /**
             * 只有一个数据选项的时候
             */
            if (exprieTimes.size() == 1) {// 有一个将过期的积分
                // With a single key no ordering matters. oldDataView is hidden, and newDataView
                // carries the only entry unless its amount is zero.
                String recentDate = exprieTimes.get(0);// 取出过期时间
                int score = expireDataMap.get(recentDate);// 取出分数
                oldDataView.setVisibility(View.GONE);
                newDataView.setDataTitle(recentDate);// 设置显示日期
                newDataView.setPointTitle(score);// 设置显示分数
                if (score == 0) {// 如果分数为零，则不显示
                    newDataView.setVisibility(View.GONE);
                } else {
                    newDataView.setVisibility(View.VISIBLE);
                }
            }
            /**
             * 当具有俩个数据的时候
             */
            //对日期集合做排序工作，从最近日期开始排序，然后判断分数不为零的时候，就显示数据
            sortDateKeys(exprieTimes);
            // After sorting, index 0 is the earliest day and goes to oldDataView, and index 1 is
            // the next day and goes to newDataView. Keys past the second are not shown, so keys
            // for three different days fill the views with the two earliest.
            if (exprieTimes.size() >= 2) {// 有两个将过期的积分
                String date1 = exprieTimes.get(0);// 取出过期时间
                int firstDateScore = expireDataMap.get(date1);// 取出分数
                oldDataView.setDataTitle(date1);// 设置显示日期
                oldDataView.setPointTitle(firstDateScore);// 设置显示分数
                // A zero amount hides oldDataView. newDataView below is made visible without a
                // score check.
                if (firstDateScore == 0) {// 如果分数为零，则不显示
                    oldDataView.setVisibility(View.GONE);
                } else {
                    oldDataView.setVisibility(View.VISIBLE);
                }
                String date2 = exprieTimes.get(1);// 取出过期时间
                int secondDateScore = expireDataMap.get(date2);// 取出分数
                newDataView.setDataTitle(date2);// 设置显示日期
                newDataView.setPointTitle(secondDateScore);// 设置显示分数
                newDataView.setVisibility(View.VISIBLE);
            }
        } else {//游客模式，将俩个过期时间控件都隐藏
            newDataView.setVisibility(View.GONE);
            oldDataView.setVisibility(View.GONE);
        }
        /**
         * 中间列表数据渲染
         */

        List<IntegralSbusidiaryRecordInfo> records = response.getRecord();
        // An empty or missing list returns early, leaving the adapter's previous contents in
        // place.
        if (records == null || records.size() == 0) {
            return;
        }
        // An extra record with show type 2 is appended to the returned list, so the adapter
        // receives one item more than the reply listed.
        IntegralSbusidiaryRecordInfo recordInfo = new IntegralSbusidiaryRecordInfo();
        recordInfo.setShowType(2);
        records.add(recordInfo);
        adapter.replaceAll(records);
    }

    /**
     * Sorts the list in place, ascending by calendar day parsed as yyyy-MM-dd. An empty key
     * compares as equal to any other key, and so does a key that fails to parse, whose error is
     * printed.
     */
    public final void sortDateKeys(List<String> exprieTimes) {
        if (exprieTimes.size() == 0) {
            return;
        }
        Collections.sort(exprieTimes, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                // A fresh formatter is created for each comparison and used only inside this call.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
                        Date leftDate = df.parse(left);
                        Date rightDate = df.parse(right);
                        // Long.compare on epoch milliseconds gives the ordering sign directly,
                        // with no cast of a long difference to int.
                        return Long.compare(leftDate.getTime(), rightDate.getTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return 0;
            }
        });
    }
}
