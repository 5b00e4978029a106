/*
 * Shows one ad in a small layer with an icon, a title and an action label, and reports show and
 * click events to the statistics helpers. updateData fills the views from a UnionBean and picks
 * the label from the bean's target type. For API targets it reads goods_id from the click URL and
 * looks it up in the wish list that Hawk stores under "goodsIdList". onClick sends the enter
 * button through AdClickManager, sometimes after an UnlockDialog, and a successful click adds the
 * goods id to that same list, so a later updateData for that item hides the layer. updateData must
 * run before any click, because it sets unionBean and reportId.
 */
package com.lorvevia.ergedd.view.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v1.AppContextHolder;
import common.AppSettings;

public class FlowAdView extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.ad_close_icon)
    ImageView mAdCloseBtn;
    @BindView(R.id.ad_icon)
    RoundCornerNetworkImageView mAdIcon;
    @BindView(R.id.ad_title)
    TextView mAdTitle;
    @BindView(R.id.ad_enter_btn)
    LinearLayout mEnterBtn;
    @BindView(R.id.ad_action_tv)
    TextView mAdActionTv;
    @BindView(R.id.flwo_ad_layout)
    RelativeLayout flwoAdLayout;

    private FlowAdClickListener mListener;
    private FlowAdAddListener mAddListener;

    /**
     * Set by updateData and read by the click callbacks; it stays null until updateData has run.
     */
    private UnionBean unionBean;
    /**
     * Built in updateData as customer_<stuff_id>_<ads_category>, so stuff 12 in category 3 gives
     * customer_12_3. Click statistics send the empty default if updateData never ran.
     */
    private String reportId = "";

    public FlowAdView(Context context) {
        super(context);
        init();
    }

    public FlowAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. The layout is inflated into this view itself before
     * ButterKnife binds, since binding earlier would find no child views.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_flow_ad, this);
        ButterKnife.bind(this);
        mAdIcon.setCornerRadius(10);
        mEnterBtn.setOnClickListener(this);
        mAdCloseBtn.setOnClickListener(this);
    }

    public void updateData(UnionBean unionBean) {
        //设置广告标题，并确认是否跳转
        this.unionBean = unionBean;
        // Reset on every call because isAddWish may have hidden the layer for an earlier item.
        flwoAdLayout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(unionBean.getAds_title())) {
            mAdTitle.setText(this.unionBean.getAds_title());
        } else {
            mAdTitle.setText("");
        }


        // Only the API branch leaves the action label to isAddWish. NOTHING hides the label, and
        // any target not listed falls through to the go_see label.
        int target = this.unionBean.getTarget();
        if (target == AdConstants.AdJumpType.NOTHING.getType()) {
            mAdActionTv.setVisibility(GONE);
        } else if (target == AdConstants.AdJumpType.TAOBAO.getType() ||
                target == AdConstants.AdJumpType.TIMAO.getType() ||
                target == AdConstants.AdJumpType.JINGDONG.getType()) {
            mAdActionTv.setText(getResources().getString(R.string.go_purchase));
            mAdActionTv.setVisibility(VISIBLE);
        } else if (target == AdConstants.AdJumpType.API.getType()) {
            //加入清单
            String clickUrl = this.unionBean.getClick_url();
            if (!TextUtils.isEmpty(clickUrl)) {
                Uri uri = Uri.parse(clickUrl);
                // A URL without goods_id gives null, which isAddWish never matches, so the wish
                // label is shown.
                String goodsId = uri.getQueryParameter("goods_id");
                isAddWish(goodsId);
            }
        } else {
            mAdActionTv.setText(getResources().getString(R.string.go_see));
            mAdActionTv.setVisibility(VISIBLE);
        }
        ImageDisplayer.displayImage(this.unionBean.getSource_url(), mAdIcon);

        // Show statistics are sent on each call, so calling updateData twice for the same ad
        // counts two views.
        TrackUtil.trackEvent("Layer", "appADLayer.show");
        reportId = "customer_" + this.unionBean.getStuff_id() + "_" + this.unionBean.getAds_category();
        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.vp3, StatisBusiness.Event.v, StatisBusiness.Action.v);
    }

    /**
     * 物品是否已经加入清单
     */
    private void isAddWish(String goodsId) {
        // Each entry is a map with the single key goodId, written by addSuccessShow; an entry
        // without that key yields null and cannot match.
        List<Map<String, String>> list = Hawk.get("goodsIdList");

        boolean isAddWish = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map1 = list.get(i);
                String goodId = map1.get("goodId");
                // A null goodsId never matches a stored value.
                if (goodsId != null && goodsId.equals(goodId)) {
                    isAddWish = true;
                    break;
                }
            }
            if (isAddWish) {
                // Only this path hides the whole flwoAdLayout. updateData sets it back to
                // VISIBLE before choosing a target branch.
                flwoAdLayout.setVisibility(GONE);
                mAdActionTv.setVisibility(GONE);
            } else {
                flwoAdLayout.setVisibility(VISIBLE);
                mAdActionTv.setVisibility(VISIBLE);
                mAdActionTv.setText(getResources().getString(R.string.go_wish));
                StaticsEventUtil.statisCommonTdEvent("VideoPlay.WishList.show",null);
            }
        } else {
            // No list is stored yet, so nothing counts as wished and the wish label is shown.
            flwoAdLayout.setVisibility(VISIBLE);
            mAdActionTv.setVisibility(VISIBLE);
            mAdActionTv.setText(getResources().getString(R.string.go_wish));
            StaticsEventUtil.statisCommonTdEvent("VideoPlay.WishList.show",null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAdCloseBtn) {
            TrackUtil.trackEvent("Layer", "appADLayer.close");
            if (mListener != null) {
                mListener.onAdClose();
            }
        } else if (v == mEnterBtn) {
            TrackUtil.trackEvent("Layer", "appADLayer.click");
            StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.vp3, StatisBusiness.Event.c, StatisBusiness.Action.c);
            // 需要解锁时先弹出答题弹窗，再处理点击
            if (AppSettings.getInstance(AppContextHolder.getContext()).isUnlockRequired()) {
                new UnlockDialog(getContext(), AppContextHolder.getContext().getResources().getString(R.string.input_answer_tips), null, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdClickManager.getInstance().dealClick(getContext(), unionBean, "flow.ad", new AdClickManager.ICallbackListener() {
                            @Override
                            public void onSuccess() {
                                addSuccessShow(unionBean);
                            }
                        });
                    }
                }, new UnlockDialog.OnSkipListener() {
                    @Override
                    public void onDialogShow() {
                        TrackUtil.trackEvent("Layer", "appADLayer.calculate.show");
                    }

                    @Override
                    public void onSkip() {
                        AdClickManager.getInstance().dealClick(getContext(), unionBean, "flow.ad", new AdClickManager.ICallbackListener() {
                            @Override
                            public void onSuccess() {
                                addSuccessShow(unionBean);
                            }
                        });
                    }
                });
            } else {
                AdClickManager.getInstance().dealClick(getContext(), unionBean, "flow.ad", new AdClickManager.ICallbackListener() {
                    @Override
                    public void onSuccess() {
                        addSuccessShow(unionBean);
                    }
                });
            }

            // The listener is told at once, before the dialog or AdClickManager has finished, and
            // also when the dialog is never confirmed.
            if (mListener != null) {
                mListener.flowAdClick();
            }
        }
    }

    /**
     * 加入成功展示
     */
    private void addSuccessShow(UnionBean unionBean) {
        StaticsEventUtil.statisCommonTdEvent("VideoPlay.WishList.Add.click",null);
        StaticsEventUtil.statisCommonTdEvent("VideoPlay.WishList.AddSuccess.show",null);
        // Any exception while parsing the URL or storing the list is printed and ignored, and
        // mAddListener is still notified afterwards.
        try {
            String clickUrl = unionBean.getClick_url();
            Uri uri = Uri.parse(clickUrl);
            String goodsId = uri.getQueryParameter("goods_id");
            List<Map<String, String>>  list = Hawk.get("goodsIdList");
            Map<String, String> maps = new HashMap<String, String>();

            maps.put("goodId", goodsId);
            if (list == null) {
                list = new ArrayList<>();
            }
            // Appended without checking for an existing entry, so repeated successes store the
            // same goodId more than once; isAddWish needs only one match.
            list.add(maps);
            Hawk.put("goodsIdList", list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mAddListener != null) {
            mAddListener.addSuccess();
        }
    }

    /**
     * May stay null, since every use checks for null first.
     */
    public void setFlowAdListener(FlowAdClickListener mListener) {
        this.mListener = mListener;
    }

    public void setFlowAdAddListener(FlowAdAddListener mAddListener) {
        this.mAddListener = mAddListener;
    }

    /**
     * flowAdClick fires on every enter click and onAdClose on the close icon; neither one receives
     * the ad.
     */
    public interface FlowAdClickListener {
        void flowAdClick();

        void onAdClose();
    }

    public interface FlowAdAddListener {
        void addSuccess();
    }
}
