/*
 * Shows a purchase button for an album, choosing its label, clickability and the view's own
 * visibility from the album's pay type, the login state, purchase records and VIP status. A click
 * hands the album to the PurchaseManager singleton, with this view as the PayCallback. The
 * callbacks cover the grandparent layout with a tagged shade while payment runs, and they
 * rebroadcast each outcome as a PayStatusEvent on EventBus. The onEventMainThread handlers receive
 * payment success, payment failure and VIP-open events, and act only when PurchaseManager's stored
 * context is null or is this view's context. initPrice reads payType, which only render sets.
 */
package com.lorvevia.ergedd.view.purchase;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.PaySuccessEvent;
import com.lorvevia.ergedd.event.PayFailEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.pay.OrderQueryManager;
import app.statistics.EventKeys;
import de.greenrobot.event.EventBus;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

/**
 * The view is registered on the default EventBus from construction until onDetachedFromWindow, so
 * the payment handlers below fire only in that span.
 */
public class PurchaseView extends RelativeLayout implements View.OnClickListener, PurchaseManager.PayCallback {
    @BindView(R.id.purchase_btn)
    TextView mPurchaseBtn;
    /**
     * This is the constructor's context. It is the key passed to the PurchaseManager and
     * OrderQueryManager singletons, and it is compared with PurchaseManager.getContext() to drop
     * events that belong to another screen's purchase.
     */
    private Context mContext;
    private Album mAlbum;
    /**
     * Stays null until render receives a non-null album.
     */
    private PayType payType;

    public PurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root makes the layout's children children of this
        // RelativeLayout, and ButterKnife.bind must follow so it can find purchase_btn in that
        // tree.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_view_purchase_content, this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mPurchaseBtn) {
            // Passes true here, whereas the VIP-open handler below passes false to the same call.
            PurchaseManager.getInstance(mContext).startPurchase(mAlbum, true, this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the shared PurchaseManager state, stops event delivery and cancels any
        // order polling, all keyed by this view's context.
        PurchaseManager.getInstance(mContext).reset();
        EventBus.getDefault().unregister(this);
        OrderQueryManager.getInstance(mContext).cancelPolling();
    }

    public void onEventMainThread(PaySuccessEvent event) {
        // Proceeds only when no purchase context is stored or it is this view's own. With two
        // PurchaseViews in different activities, only the one whose context matches reacts.
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != mContext) {
            return;
        }
        // The shade is removed before the processing check, so it goes away even when no purchase
        // is in progress.
        removeTipShade();
        Log.d("pay---->", "onPaySucc1");
        // Only a purchase still marked processing is finalised: it is marked finished, and the
        // order is then queried with true.
        if (PurchaseManager.getInstance(mContext).isProcessing()) {
            PurchaseManager.getInstance(mContext).setFinished(true);
            OrderQueryManager.getInstance(mContext).queryOrder(true);
        }
    }

    public void onEventMainThread(PayFailEvent event) {
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != mContext) {
            return;
        }
        removeTipShade();
        Log.d("pay---->", "onPayFail1");
        if (PurchaseManager.getInstance(mContext).isProcessing()) {
            PurchaseManager.getInstance(mContext).setFinished(true);
            PurchaseManager.getInstance(mContext).setSucceeded(false);
            // Code 2 clears processing and posts FAIL directly. Any other code, or a null event,
            // goes through onPayCancelled instead.
            if (event != null && event.getCode() == 2) {
                PurchaseManager.getInstance(mContext).setProcessing(false);
                EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
            } else {
                PurchaseManager.getInstance(mContext).onPayCancelled();
            }
        }
    }

    public void render(Album model) {
        // The album is stored before the null check, so render(null) clears mAlbum but leaves
        // payType, the listener and the button text from the previous call.
        mAlbum = model;
        if (model == null) {
            return;
        }
        payType = model.getPayType();
        // The listener is attached here rather than in init, so the button ignores clicks until a
        // non-null album has been rendered.
        mPurchaseBtn.setOnClickListener(this);
        initPrice();
        StaticsEventUtil.statisCommonTdEvent(EventKeys.PURCHASE_VIEW_SHOW, String.valueOf(mAlbum.getId()));
    }

    /**
     * Each branch sets the text, clickability and visibility together: the view is hidden and
     * unclickable when the album counts as owned, and visible and clickable otherwise. Purchase
     * records and VIP status are consulted only when Utility.getUserStatus() is true, so a
     * logged-out user always sees the offer. A pay type with no case leaves the view unchanged.
     * Example: PAY, logged in, not purchased, isNoCheap false gives audio_album_purchase_btn
     * formatted with the price and then the VIP price.
     */
    public void initPrice() {
        switch (payType) {
            case PAY:
                if (Utility.getUserStatus()) {
                    if (PayRecordManager.getInstance().isPurchased(String.valueOf(mAlbum.getId()), PayRecordManager.Type.VIDEO)) {
                        mPurchaseBtn.setText(getResources().getString(R.string.already_pay));
                        mPurchaseBtn.setClickable(false);
                        setVisibility(GONE);
                    } else {
                        // isNoCheap selects the single-price label, and otherwise the label shows
                        // both the price and the VIP price.
                        if (mAlbum.isNoCheap()) {
                            mPurchaseBtn.setText(String.format(getResources().getString(R.string.album_purchase), mAlbum.getPrice()));
                            mPurchaseBtn.setClickable(true);
                            setVisibility(VISIBLE);
                        } else {
                            mPurchaseBtn.setText(String.format(getResources().getString(R.string.audio_album_purchase_btn), mAlbum.getPrice(), mAlbum.getVip_price()));
                            mPurchaseBtn.setClickable(true);
                            setVisibility(VISIBLE);
                        }

                    }
                } else {
                    if (mAlbum.isNoCheap()) {
                        mPurchaseBtn.setText(String.format(getResources().getString(R.string.album_purchase), mAlbum.getPrice()));
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    } else {
                        mPurchaseBtn.setText(String.format(getResources().getString(R.string.audio_album_purchase_btn), mAlbum.getPrice(), mAlbum.getVip_price()));
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    }
                }
                break;
            case PAY_VIPF:
                if (Utility.getUserStatus()) {
                    // For PAY_VIPF, either a purchase record or VIP status counts as owning the
                    // album.
                    if (PayRecordManager.getInstance().isPurchased(String.valueOf(mAlbum.getId()), PayRecordManager.Type.VIDEO)
                            || User.getCurrent().isVip()) {
                        mPurchaseBtn.setText(getResources().getString(R.string.already_pay));
                        mPurchaseBtn.setClickable(false);
                        setVisibility(GONE);
                    } else {
                        mPurchaseBtn.setText(String.format(getResources().getString(R.string.album_purchase_vip_free_btn), mAlbum.getPrice()));
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    }
                } else {
                    mPurchaseBtn.setText(String.format(getResources().getString(R.string.album_purchase_vip_free_btn), mAlbum.getPrice()));
                    mPurchaseBtn.setClickable(true);
                    setVisibility(VISIBLE);
                }
                break;
            case VIP:
                // VIP albums count as owned only for a logged-in VIP; purchase records are not
                // checked.
                if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                    mPurchaseBtn.setText(getResources().getString(R.string.already_audio_open_vip));
                    mPurchaseBtn.setClickable(false);
                    setVisibility(GONE);
                } else {
                    mPurchaseBtn.setText(getResources().getString(R.string.choose_open_vip));
                    mPurchaseBtn.setClickable(true);
                    setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public PurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void start() {
        addTipShade();
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.START));
    }

    @Override
    public void success() {
        removeTipShade();
        TrackUtil.trackEvent(EventKeys.PURCHASE_SUCCESS);
        // Only the album-keyed statistic needs the album, so the plain track event is sent even
        // when mAlbum is null.
        if (mAlbum != null)
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PURCHASE_SUCCESS, String.valueOf(mAlbum.getId()));
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.SUCC));
    }

    @Override
    public void fail() {
        removeTipShade();
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
    }

    @Override
    public void repeat() {
        removeTipShade();
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.REPEAT));
    }

    /**
     * setmAlbum changes the album used by clicks and success statistics without refreshing the
     * label or payType.
     */
    public Album getmAlbum() {
        return mAlbum;
    }

    public void setmAlbum(Album mAlbum) {
        this.mAlbum = mAlbum;
    }

    /**
     * Acts only on VIDEO events whose user has is_vip "1"; a null user counts as "0" and is
     * ignored. After the label is refreshed, VIP and PAY_VIPF albums just report OPEN_VIP_SUCC,
     * while a PAY album goes on to startPurchase with false.
     */
    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != mContext) {
            return;
        }
        if (event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.VIDEO) {
            User user = event.getUser();
            String is_vip = (user != null ? user.getIs_vip() : "0");
            if (!"1".equals(is_vip)) {
                return;
            }
            initPrice();
            if (payType != null) {
                if (payType == PayType.VIP || payType == PayType.PAY_VIPF) {
                    EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.OPEN_VIP_SUCC));
                } else if (payType == PayType.PAY) {
                    PurchaseManager.getInstance(mContext).startPurchase(mAlbum, false, this);
                }
            }
        }
    }

    /**
     * The shade covers the grandparent, not the direct parent, with a full-size solid view tagged
     * "shadeTip" under R.id.tag_ignore; that tag is how the other two helpers find it. It does
     * nothing when there is no grandparent or a shade already exists, so repeated start calls add
     * one shade. Any exception, such as a grandparent that is not a ViewGroup, is printed and
     * swallowed.
     */
    private void addTipShade() {
        try {
            if (getParent() == null || getParent().getParent() == null) {
                return;
            }
            ViewGroup vp = (ViewGroup) getParent().getParent();
            if (hasTipShade()) {
                return;
            }
            View view = new View(getContext());

            view.setTag(R.id.tag_ignore, "shadeTip");
            view.setBackgroundColor(Color.parseColor("#FF2E3033"));
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The shade is appended as the last child of the grandparent.
            vp.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every grandparent child tagged "shadeTip". It is a no-op without a grandparent, and
     * exceptions are printed and swallowed.
     */
    private void removeTipShade() {
        try {
            if (getParent() == null || getParent().getParent() == null) {
                return;
            }
            ViewGroup vp = (ViewGroup) getParent().getParent();
            int count = vp.getChildCount();

            for (int i = 0; i < count; i++) {
                View view = vp.getChildAt(i);
                // A tag under this key that is not a String throws ClassCastException, which the
                // catch below absorbs.
                String tag = (String) view.getTag(R.id.tag_ignore);
                if (!TextUtils.isEmpty(tag) && "shadeTip".equals(tag)) {
                    vp.removeView(view);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no grandparent, when no child carries the "shadeTip" tag, or
     * when an exception is caught.
     */
    private boolean hasTipShade() {
        try {
            if (getParent() == null || getParent().getParent() == null) {
                return false;
            }
            ViewGroup vp = (ViewGroup) getParent().getParent();
            int count = vp.getChildCount();

            for (int i = 0; i < count; i++) {
                View view = vp.getChildAt(i);
                String tag = (String) view.getTag(R.id.tag_ignore);
                if (!TextUtils.isEmpty(tag) && "shadeTip".equals(tag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
