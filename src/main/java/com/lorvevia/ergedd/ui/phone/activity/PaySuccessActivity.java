/*
 * Shows a confirmation screen after a purchase. The caller stores the order and a source string in
 * static fields and starts this activity; onCreate reads the stored order and fills five text
 * views with the nickname, amount, product name and start and end dates. Creation also marks the
 * VIP report's result and sends statistics, and onDestroy clears that value again. If no order is
 * stored, the screen shows a failure toast and finishes. The top-bar action posts PayDoneEvent and
 * closes the screen, while requestUserInfo posts the refreshed user through EventBus.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.ergedd.event.IntegralRefreshEvent;
import com.lorvevia.ergedd.event.PayDoneEvent;
import com.lorvevia.ergedd.event.UserInfoEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.data.OrderDetail;
import com.lorvevia.ergedd.data.TaskDoneInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.CompleteTaskUtil;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import annotation.PageTrack;
import de.greenrobot.event.EventBus;

@PageTrack("pay_success")
public class PaySuccessActivity extends UIBaseActivity {
    /**
     * Static hand-off from the start methods to onCreate; it outlives this activity, so a later
     * launch through start(Context) shows whatever order was stored last.
     */
    public static OrderDetail orderDetail;
    public static String source = "";

    public String pageName = "pay_success";

    public TextView usernameText;
    public TextView moneyText;
    public TextView productText;
    public TextView timeText;
    public TextView endTimeText;

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PaySuccessActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Stores the order before startActivity, so it is already set when onCreate runs;
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance instead of stacking
     * a second one.
     */
    public static void start(Context context, OrderDetail order, String sourceType) {
        if (context != null) {
            Intent intent = new Intent(context, PaySuccessActivity.class);
            orderDetail = order;
            source = sourceType;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }


    /**
     * context must be an Activity, or the cast throws ClassCastException; a null context skips the
     * launch and leaves both static fields unchanged.
     */
    public static void startForResult(Context context, OrderDetail order, String sourceType, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, PaySuccessActivity.class);
            orderDetail = order;
            source = sourceType;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The five text views are looked up after setContentView and before loadOrderDetail, which
        // writes into them.
        setContentView(R.layout.activity_pay_success);
        usernameText = (TextView) findViewById(R.id.pay_success_username);
        moneyText = (TextView) findViewById(R.id.pay_success_money);
        productText = (TextView) findViewById(R.id.pay_success_product);
        timeText = (TextView) findViewById(R.id.pay_success_time);
        endTimeText = (TextView) findViewById(R.id.pay_success_end_time);

        setBackButton(false);
        setActivityTitle(R.string.pay_success_title_text);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setRightColor(getResources().getColor(R.color.pink_80));
        // Posting PayDoneEvent before finish lets subscribers learn that the payment flow is over
        // before the screen closes.
        setTopbarRightAction(getResources().getString(R.string.welfare_pay_complete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new PayDoneEvent());
                finish();
            }
        });
        initImmersionBar();
        // When no order is stored this finishes the activity, but onCreate still goes on to track
        // the view and send the VIP statistics.
        loadOrderDetail();
        TrackUtil.trackEvent(pageName, "view");
        try {
            // Failures in the reporting calls are caught and printed, so they cannot break screen
            // creation.
            VipSourceManager.getInstance().getReport().setLa(StatisBusiness.VipResult.t);
            StaticsEventUtil.statisVipInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the result set in onCreate, so the report no longer carries this screen's
            // value after it closes.
            VipSourceManager.getInstance().getReport().setLa(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each time the screen is visible counts as one
        // tracked page session.
        TrackUtil.onPageEnd(this, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, pageName);
    }


    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onFailed(ApiErrorMessage err) {
                err.getMessage();
            }

            @Override
            public void onSuccess(User data) {
                // Subscribers receive the fresh User through UserInfoEvent; this screen only
                // triggers the request.
                EventBus.getDefault().post(new UserInfoEvent(data));
            }
        });
    }

    public final void completeBeginnerTask() {
        // Reports the task with the fixed id "2002" and the group "beginner"; only a non-null
        // result shows the points toast, and failures are ignored.
        CompleteTaskUtil.completeTask(this, "2002", "beginner", new CompleteTaskUtil.CompleteResult() {
            @Override
            public void onSuccess(TaskDoneInfo taskDoneInfo) {
                if (null != taskDoneInfo) {
                    final String points = taskDoneInfo.getAdd_point();
                    StaticsEventUtil.statisCredit(points, "2002", StatisBusiness.Event.add);
                    // Confirming the toast posts IntegralRefreshEvent before IntegralActivity
                    // opens, so the points screen can refresh; this screen then finishes.
                    ToastUtils.showIngegral(PaySuccessActivity.this, "点点币+" + points + "，到", new ToastUtils.ToastOnConfirmClickLister() {
                        @Override
                        public void onClick() {
                            // 发送给积分界面刷新
                            EventBus.getDefault().post(new IntegralRefreshEvent());
                            Intent intent = new Intent(mActivity, IntegralActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailed(ApiErrorMessage codeTemp) {
            }
        });
    }

    public final void loadOrderDetail() {
        // Null means no start method has stored an order, for example when start(Context) is used
        // before any order was set.
        if (orderDetail == null) {
            Toast.makeText(mActivity, "订单支付失败，请重新支付或联系客服！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The order is shown before the user-info request, which only refreshes data through
        // EventBus.
        showOrderDetail(orderDetail);
        requestUserInfo();
    }

    /**
     * 初始化沉态栏
     */
    public final void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .init();
    }

    public final void showOrderDetail(OrderDetail orderDetail) {
        String username = User.getCurrent().getNickname();
        usernameText.setText(username);

        String moneyStr = orderDetail.getAmount();
        // The amount falls back to 0 when it is empty or not an integer: "" skips parsing, and
        // "12.5" throws NumberFormatException, which is caught and leaves 0.
        int money = 0;
        if (!TextUtils.isEmpty(moneyStr)) {
            try {
                money = Integer.parseInt(moneyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        moneyText.setText(Utility.getShowPrice(money) + "元");
        productText.setText(orderDetail.getProductname());

        String startTimeStr = orderDetail.getVip_statime();
        String endTimeStr = orderDetail.getVip_endtime();

        // Both times start at 0 and share one try block, with the end parsed first: an end of
        // "abc" throws before the start is read, so both stay 0, while a valid end with a start of
        // "abc" keeps the end and leaves the start at 0.
        long startTime = 0, endTime = 0;
        try {
            if (!TextUtils.isEmpty(endTimeStr)) {
                endTime = Long.parseLong(endTimeStr);
            }
            if (!TextUtils.isEmpty(startTimeStr)) {
                startTime = Long.parseLong(startTimeStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both values use the same yyyy-MM-dd pattern, so a 0 left by a failed parse is formatted
        // like any other value.
        timeText.setText(TimeUtils.formatBySecond(startTime, "yyyy-MM-dd"));
        endTimeText.setText(TimeUtils.formatBySecond(endTime, "yyyy-MM-dd"));
    }
}
