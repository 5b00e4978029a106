/*
 * Shows an exit prompt built around one ad entry from a UnionBean. onCreate sets the layout, binds
 * views, builds a report id, logs an impression and a show event, then fills the views. updateView
 * hides or shows the install area and ad logo, then sets the player icon and a two-part action
 * label according to the bean's jump type. Each button logs events and dismisses the dialog. It
 * then either notifies the caller's onClickListener or hands the ad to AdClickManager. isOutsde
 * lets the cancel listener tell a back press from other cancels.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.ads.AdClickManager;

import org.json.JSONObject;

import v1.AppContextHolder;

import app.ads.AppJumper;

public class ExitDialog extends Dialog {

    private onClickListener onClickListener;
    private Context mContext;
    private UnionBean unionBean;
    /**
     * Page name passed to every TrackUtil event and to AdClickManager.
     */
    private String pv = "exit";

    private String reportId = "";
    /**
     * Stays true until a back press; only while it is true does a cancel count as a blank-area
     * click.
     */
    private boolean isOutsde = true;

    @BindView(R.id.exit_iv)
    ImageView exitIv;
    @BindView(R.id.exit_player)
    ImageView exitPlayer;
    @BindView(R.id.exit_coles)
    TextView exitColes;
    @BindView(R.id.exit_continue)
    TextView exitContinue;
    @BindView(R.id.exit_content_layout)
    RelativeLayout exitContentLayout;
    @BindView(R.id.exit_opera_desc1)
    TextView exitOperaDesc1;
    @BindView(R.id.exit_opera_desc2)
    TextView exitOperaDesc2;
    @BindView(R.id.exit_install_bg)
    ImageView exitInstallBg;
    @BindView(R.id.exit_install_content)
    LinearLayout exitInstallContent;
    @BindView(R.id.exit_title)
    TextView exitTitle;
    @BindView(R.id.exit_ad_logo)
    TextView exitAdLogo;
    @BindView(R.id.exit_hide)
    TextView exitHide;

    public ExitDialog(Context context, int theme, UnionBean unionBean) {
        super(context, theme);
        this.mContext = context;
        this.unionBean = unionBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_exit_dialog);
        ButterKnife.bind(this);
        // stuffId "12" with category 3 gives "customer_12_3"; category -1 gives "customer_12_".
        String stuffId = unionBean != null ? unionBean.getStuff_id() : "";
        int adsCategory = unionBean != null ? unionBean.getAds_category() : -1;
        reportId = "customer_" + stuffId + "_" + (adsCategory != -1 ? adsCategory : "");


        // Same reportId and ad type/position as the click report in onViewClicked, with v for view
        // where the click uses c.
        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp2, StatisBusiness.Event.v, StatisBusiness.Action.v);

        StaticsEventUtil.statisCommonTdEvent("Exit.Dialog.show", null);
        initView();
        initData();
    }

    private void initView() {
        if (AppContextHolder.isBbVideo()) {
            exitTitle.setText(R.string.exit_title_bbvideo);
        } else {
            exitTitle.setText(R.string.exit_title_ergedd);
        }
    }

    private void initData() {
        updateView(unionBean);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (isOutsde) {
                    StaticsEventUtil.statisCommonTdEvent("Exit.Dialog.blank.click", null);
                }

            }
        });
    }

    private void updateView(UnionBean unionBean) {
        String image = unionBean.getSource_url();
        unionBean.getAds_category();
        unionBean.getAds_title();
        unionBean.getAds_content();
        int target = unionBean.getTarget();
        String click_url = unionBean.getClick_url();
        String ads_style = unionBean.getAds_style();

        ImageDisplayer.displayImage(image, exitIv);

        // Jump type NOTHING hides the install background and label area; every other type shows
        // them.
        if (target == AdConstants.AdJumpType.NOTHING.getType()) {
            exitInstallBg.setVisibility(View.GONE);
            exitInstallContent.setVisibility(View.GONE);
        } else {
            exitInstallBg.setVisibility(View.VISIBLE);
            exitInstallContent.setVisibility(View.VISIBLE);
        }

        // The ad logo shows only when ads_style is exactly "1"; null or any other value hides it.
        if ("1".equals(ads_style)) {
            exitAdLogo.setVisibility(View.VISIBLE);
        } else {
            exitAdLogo.setVisibility(View.GONE);
        }

        // Chooses the label by jump type: INNER shows the player icon and a "play video" label.
        // OUTER and MARTKET check whether the app is installed. The listed web and mall types use
        // "访问" (visit), and DOWNLOAD uses "下载" (download). Any other type keeps the label text
        // from the layout.
        if (target == AdConstants.AdJumpType.INNER.getType()) {
            updateVideoOrAlbum();
        } else if (target == AdConstants.AdJumpType.OUTER.getType() || target == AdConstants.AdJumpType.MARTKET.getType()) {
            updateOutSideIntent(click_url);
        } else if (target == AdConstants.AdJumpType.WXMIN.getType() ||
            target == AdConstants.AdJumpType.TAOBAO.getType() ||
            target == AdConstants.AdJumpType.TIMAO.getType() ||
            target == AdConstants.AdJumpType.H5.getType() ||
            target == AdConstants.AdJumpType.JINGDONG.getType() ||
            target == AdConstants.AdJumpType.COMMON.getType() ||
            target == AdConstants.AdJumpType.API.getType() ||
            target == AdConstants.AdJumpType.OUTER_WEB.getType() ||
            target == AdConstants.AdJumpType.VLOG_AD.getType()) {
            updateApp("访问");
        } else if (target == AdConstants.AdJumpType.DOWNLOAD.getType()) {
            updateApp("下载");
        }
    }

    private void updateVideoOrAlbum() {
        exitPlayer.setVisibility(View.VISIBLE);
        exitOperaDesc1.setText("播放");
        exitOperaDesc2.setText("视频");
    }

    /**
     * Defaults to "安装" (install) and switches to "启动" (launch) only when the package named in
     * click_url is installed.
     */
    private void updateOutSideIntent(String click_url) {
        String action = "安装";
        try {
            // click_url must be a JSON object; any parse error is caught and leaves the install
            // label.
            JSONObject json = new JSONObject(click_url);
            // optString yields an empty string when the key is absent, rather than throwing.
            String packageName = json.optString("app_package_name");
            if (AppJumper.getInstance().isAppInstalled(mContext, packageName)) {
                action = "启动";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateApp(action);
    }

    private void updateApp(String action) {
        // Hides the player icon that the INNER branch shows, so app-style ads show only the text
        // label.
        exitPlayer.setVisibility(View.GONE);
        exitOperaDesc1.setText("点击");
        exitOperaDesc2.setText(action);
    }

    /**
     * Each case logs its event and dismisses the dialog before calling out.
     */
    @OnClick({R.id.exit_coles, R.id.exit_continue, R.id.exit_content_layout, R.id.exit_hide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exit_coles:
                TrackUtil.trackEvent(pv, "confirm.exit");
                StaticsEventUtil.statisCommonTdEvent("Exit.Dialog.secede.click", null);
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onCloseClick();
                }
                break;
            case R.id.exit_continue:
                TrackUtil.trackEvent(pv, "play.again");
                StaticsEventUtil.statisCommonTdEvent("Exit.Dialog.again.paly.click", null);
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onContinueClick();
                }
                break;
            case R.id.exit_content_layout:
                TrackUtil.trackEvent(pv, "ad.click");
                StaticsEventUtil.statisCommonTdEvent("Exit.Dialog.install.click",
                    unionBean != null ? String.valueOf(unionBean.getTarget()) : "");

                // Click report mirrors the impression logged in onCreate, using the same reportId.
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp2, StatisBusiness.Event.c, StatisBusiness.Action.c);
                dismiss();
                // The ad click is handled here with the dialog's own context and the "exit" page
                // name, not passed to onClickListener.
                AdClickManager.getInstance().dealClick(mContext, unionBean, pv, null);
                break;
            case R.id.exit_hide:
                StaticsEventUtil.statisCommonTdEvent("Exit.Dialog.hide.click", null);
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onHideClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog, which schedules the cancel listener.
        super.onBackPressed();
        // Any later cancel callback now skips the blank-area event; nothing sets the flag back to
        // true.
        isOutsde = false;
        TrackUtil.trackEvent(pv, "back.pressed");
        StaticsEventUtil.statisCommonTdEvent("Exit.Dialog.physics.return.click", null);
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show so the window and its decor view exist before eye mode is applied
        // to them.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    /**
     * Callers get one callback per button: close, continue and hide. Content-area and back-press
     * dismissals produce none.
     */
    public interface onClickListener {
        void onCloseClick();

        void onContinueClick();

        void onHideClick();
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
