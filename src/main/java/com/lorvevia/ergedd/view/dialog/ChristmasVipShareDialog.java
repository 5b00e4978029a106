/*
 * Shows a centered Christmas share dialog and logs an analytics event for each way it is opened or
 * closed. Every event name comes in two forms, chosen by whether mSource equals
 * "main_christmas_dialog" (the alert names) or not (the mine names). The share button opens a
 * ShareBottomPop for WeChat and Moments, filled from getShareText, and records the source on
 * MainActivity. Three flags tie the events together: isReceiverd gates the receive_suc event at
 * creation, isGoBcak is set on back press and read by the cancel listener, and isSkip keeps
 * dismiss from logging close_all when a button closed the dialog.
 */
package com.lorvevia.ergedd.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.view.ShareBottomPop;

import java.util.ArrayList;
import java.util.List;

import v1.BuildFlags;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

public class ChristmasVipShareDialog extends Dialog {
    private Context mContext;

    @BindView(R.id.vip_share_dialog_close)
    ImageView vipShareDialogClose;
    @BindView(R.id.vip_share_dialog_buy_vip_tv)
    TextView vipShareDialogBuyVipTv;
    @BindView(R.id.vip_share_dialog_buy_vip_desc)
    TextView vipShareDialogBuyVipDesc;
    @BindView(R.id.vip_share_dialog_buy_button)
    TextView vipShareDialogBuyButton;
    private boolean isGoBcak;
    private boolean isReceiverd;
    private boolean isSkip;
    /**
     * Must be non-null, since every event branch calls equals on it.
     */
    private String mSource;

    /**
     * isLqyed only sets isReceiverd; when it is true, initView skips the receive_suc event.
     */
    public ChristmasVipShareDialog(@NonNull Context context, String source, boolean isLqyed) {
        super(context, R.style.WechatDialog);
        mContext = context;
        mSource = source;
        isReceiverd = isLqyed;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.christmas_vip_share_layout);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Comes after setContentView, because binding looks the views up in the window content
        // that call installs.
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Does nothing unless the dialog was built with a MainActivity context; the cast to Activity
     * below relies on that check.
     */
    private void getShare() {
        if (mContext instanceof MainActivity) {
            MainActivity activity = (MainActivity) mContext;
            StaticsEventUtil.statisCommonTdEvent(EventKeys.CHRISTMAS_SHARE, null);
            // 执行分享操作
            List<ShareBottomPop.Target> list = new ArrayList<>();
            list.add(ShareBottomPop.Target.WECHAT);
            list.add(ShareBottomPop.Target.MOMNET);
            new ShareBottomPop(false, (Activity) mContext, getShareText(), list, "festival.coin").show();
            // Any source other than "main_christmas_dialog" is recorded as "banner_christmas".
            if (mSource.equals("main_christmas_dialog")) {
                activity.dialogSource = "main_christmas_dialog";
            } else {
                activity.dialogSource = "banner_christmas";
            }
        }
    }

    private void initView() {
        if (!isReceiverd) {
            if (mSource.equals("main_christmas_dialog")) {
                StaticsEventUtil.statisCommonTdEvent("Christmas_alert_receive_suc", null);
            } else {
                StaticsEventUtil.statisCommonTdEvent("Christmas_mine_receive_suc", null);
            }
        }
        // A cancel (back key or touch outside) logs close_bg only when isGoBcak has not been set
        // by onBackPressed.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isGoBcak) {
                    if (mSource.equals("main_christmas_dialog")) {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_receive_close_bg", null);
                    } else {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_mine_receive_close_bg", null);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The close and share buttons set isSkip before calling dismiss, so only other dismiss
        // paths, such as back or cancel, log close_all.
        if (!isSkip) {
            if (mSource.equals("main_christmas_dialog")) {
                StaticsEventUtil.statisCommonTdEvent("Christmas_alert_receive_close_all", null);
            } else {
                StaticsEventUtil.statisCommonTdEvent("Christmas_mine_receive_close_all", null);
            }
        }
    }

    /**
     * Builds a new Share on each call and decodes the launcher icon each time; the link is the
     * debug or release share URL, chosen by BuildFlags.isDebug.
     */
    public Share getShareText() {
        Share share = new Share();
        share.setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_launcher));
        share.setTitle("173个国家、5亿家庭的选择！亿万孩子认识世界的窗口！");
        share.setContent("《国家地理》科普课，儿歌大全免费送！限时抢！");
        share.setImageUrl("https://cdn.example/dd_logo.png");
        if (BuildFlags.isDebug) {
            share.setUrl(AppConfig2.SHARE_URL_DEBUG);
        } else {
            share.setUrl(AppConfig2.SHARE_URL_RELEASE);
        }
        return share;
    }

    @Override
    public void onBackPressed() {
        // The back key also dismisses through super, and close_all is logged there because back
        // never sets isSkip.
        super.onBackPressed();
        isGoBcak = true;
        if (mSource.equals("main_christmas_dialog")) {
            StaticsEventUtil.statisCommonTdEvent("Christmas_alert_receive_back", null);
        } else {
            StaticsEventUtil.statisCommonTdEvent("Christmas_mine_receive_back", null);
        }
    }

    @OnClick({R.id.vip_share_dialog_close, R.id.vip_share_dialog_buy_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_share_dialog_close:
                isSkip = true;
                if (mSource.equals("main_christmas_dialog")) {
                    StaticsEventUtil.statisCommonTdEvent("Christmas_alert_receive_close_btn", null);
                } else {
                    StaticsEventUtil.statisCommonTdEvent("Christmas_mine_receive_close_btn", null);
                }
                dismiss();
                break;
            case R.id.vip_share_dialog_buy_button:
                // The share popup is shown before the dialog is dismissed; both buttons set isSkip
                // before dismiss so close_all is not logged.
                getShare();
                isSkip = true;
                if (mSource.equals("main_christmas_dialog")) {
                    StaticsEventUtil.statisCommonTdEvent("Christmas_alert_share_click", null);
                } else {
                    StaticsEventUtil.statisCommonTdEvent("Christmas_mine_share_click", null);
                }
                dismiss();
                break;
        }
    }
}
