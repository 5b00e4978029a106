/*
 * Shows the screen after a successful VIP payment. It binds its views, underlines the record link
 * and logs a view event. It also marks the shared VIP source report with a result value, which
 * onDestroy clears again. Resume and pause send page start and end events for page timing, and
 * tapping the link opens VipRecordActivity.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.TrackUtil;

import annotation.PageTrack;

@PageTrack("vipfree_pay_success")
public class VipFreePaySuccessActivity extends UIBaseActivity {

    @BindView(R.id.vip_record_btn)
    TextView vipRecordBtn;
    public String pageName = "vipfree.pay.success";

    /**
     * A null context does nothing. FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities
     * above an existing instance of this screen in the task, rather than stacking another copy on
     * top.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, VipFreePaySuccessActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipfree_pay_success);
        // Binding must happen before setupRecordButton, which reads vipRecordBtn and would find it
        // null otherwise.
        ButterKnife.bind(this);
        setBackButton(true);
        setActivityTitle(R.string.pay_success_title_text);
        setupRecordButton();
        initData();
        TrackUtil.trackEvent(pageName, "view");
        // Failures in the statistics calls are caught and printed, so they cannot stop the screen
        // from opening.
        try {
            VipSourceManager.getInstance().getReport().setLa(StatisBusiness.VipResult.t);
            StaticsEventUtil.statisVipInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the value set in onCreate, so later reports do not carry this payment result.
        try {
            VipSourceManager.getInstance().getReport().setLa(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, pageName);
    }


    public final void setupRecordButton() {
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on after it.
        vipRecordBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipRecordBtn.getPaint().setAntiAlias(true);
    }


    @OnClick(R.id.vip_record_btn)
    public void onViewClicked() {
        TrackUtil.trackEvent(pageName, "vip.record");
        VipRecordActivity.start(mActivity);
    }
}
