/*
 * Shows a video album's purchase button, choosing its label, clickability and visibility from the
 * pay type, login state, purchase records and VIP status. When the album is marked as a gift and
 * has extra info, a formatted gift offer replaces the PAY and PAY_VIPF purchase labels. render
 * stores the album, computes the label, then wires a click that starts a purchase through
 * PurchaseManager with this view as the PayCallback and logs two statistics. The callbacks only
 * rebroadcast outcomes as PayStatusEvents. Price-refresh and video VIP-open events recompute the
 * label from the stored album, with no shade and no context filtering.
 */
package com.lorvevia.ergedd.view.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.PriceRefreshEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumExtraInfo;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import de.greenrobot.event.EventBus;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.Utility;

public class VideoPurchaseView extends RelativeLayout implements PurchaseManager.PayCallback {
    @BindView(R.id.purchase_btn)
    TextView mPurchaseBtn;
    private Context mContext;
    /**
     * Taken from the album on each initPrice call, so it follows any change in the album's pay
     * type.
     */
    private PayType payType = null;
    /**
     * Holds the last album given to render; the EventBus handlers recompute from it, and while it
     * is null initPrice returns immediately.
     */
    private Album playlistModel;

    public VideoPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoPurchaseView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_purchase, this);
        ButterKnife.bind(this);
        // Registration is skipped if the view is already registered, and onDetachedFromWindow
        // makes the same check before unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The listener captures the album argument rather than playlistModel, so each render replaces
     * it with one bound to the new album. The background is re-chosen from the current report page
     * each time.
     */
    private void bindEvent(final Album album) {
        mPurchaseBtn.setOnClickListener(v -> {
            if (null == album) return;
            PurchaseManager.getInstance(getContext()).startPurchase(album, true, this);
            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_bottom_btn_click", String.valueOf(album.getId()));
            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_btn_click", String.valueOf(album.getId()));
        });
        mPurchaseBtn.setBackgroundResource(getPurchaseBackDrawable());
    }

    /**
     * The BBT page maps to blue and BBK to yellow, while any other page, or a null page, gets
     * green. The default label's position first in the switch does not change which case matches.
     */
    private int getPurchaseBackDrawable() {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (null != page) {
            switch (page) {
                default:
                    return R.drawable.purchase_green_btn;
                case BBT:
                    return R.drawable.purchase_blue_btn;
                case BBK:
                    return R.drawable.purchase_yellow_btn;
            }
        }
        return R.drawable.purchase_green_btn;
    }

    /**
     * Returns "" unless is_gift is "1" and the album has extra info, and an empty result makes
     * initPrice fall back to the normal labels. Otherwise album_video_purchase_give is formatted
     * with the price, the video count, the gift cost and the gift title. Example: a logged-out
     * user, price "30", 10 videos, an empty cost and title "T" give the arguments ("30", "10",
     * "0", "T").
     */
    private String getShowStr(Album album) {
        if (null == album) return "";

        String giftStr = "";
        String is_gift = album.getIs_gift();
        AlbumExtraInfo extraInfo = album.getExt();
        if ((!TextUtils.isEmpty(is_gift) && "1".equals(is_gift)) && null != extraInfo) {
            giftStr = extraInfo.getGift_title();
            if (TextUtils.isEmpty(giftStr)) giftStr = "";
            String cost = extraInfo.getGift_cost();
            if (TextUtils.isEmpty(cost)) cost = "0";
            // The VIP price is used only for a logged-in VIP; everyone else sees the regular
            // price.
            boolean isVip = Utility.getUserStatus() && User.getCurrent().isVip();
            String price = isVip ? album.getVip_price() : album.getPrice();
            giftStr = String.format(getResources().getString(R.string.album_video_purchase_give), price, String.valueOf(album.getVideo_count())
                    , cost, giftStr);
        }
        return giftStr;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Does nothing for a null album; otherwise it applies the same ownership rules as
     * PurchaseView. A non-empty gift string overrides the label in non-owned PAY and PAY_VIPF
     * states, and the VIP case never uses it. A pay type with no case leaves the view unchanged.
     */
    public void initPrice(Album album) {
        if (null == album) return;
        payType = album.getPayType();
        String showStr = getShowStr(album);
        switch (payType) {
            case PAY:
                if (Utility.getUserStatus()) {
                    if (PayRecordManager.getInstance().isPurchased(String.valueOf(album.getId()), PayRecordManager.Type.VIDEO)) {
                        mPurchaseBtn.setText(getResources().getString(R.string.already_pay));
                        mPurchaseBtn.setClickable(false);
                        setVisibility(GONE);
                    } else {
                        if (album.isNoCheap()) {
                            String str = TextUtils.isEmpty(showStr) ? String.format(getResources().getString(R.string.album_purchase), album.getPrice()) : showStr;
                            mPurchaseBtn.setText(str);
                            mPurchaseBtn.setClickable(true);
                            setVisibility(VISIBLE);
                        } else {
                            String str = TextUtils.isEmpty(showStr) ? String.format(getResources().getString(R.string.audio_album_purchase_btn), album.getPrice(), album.getVip_price()) : showStr;
                            mPurchaseBtn.setText(str);
                            mPurchaseBtn.setClickable(true);
                            setVisibility(VISIBLE);
                        }

                    }
                } else {
                    if (album.isNoCheap()) {
                        String str = TextUtils.isEmpty(showStr) ? String.format(getResources().getString(R.string.album_purchase), album.getPrice()) : showStr;
                        mPurchaseBtn.setText(str);
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    } else {
                        String str = TextUtils.isEmpty(showStr) ? String.format(getResources().getString(R.string.audio_album_purchase_btn), album.getPrice(), album.getVip_price()) : showStr;
                        mPurchaseBtn.setText(str);
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    }
                }
                break;
            case PAY_VIPF:
                if (Utility.getUserStatus()) {
                    // Either a purchase record or VIP status counts as owning a PAY_VIPF album.
                    if (PayRecordManager.getInstance().isPurchased(String.valueOf(album.getId()), PayRecordManager.Type.VIDEO) ||
                            User.getCurrent().isVip()) {
                        mPurchaseBtn.setText(getResources().getString(R.string.already_pay));
                        mPurchaseBtn.setClickable(false);
                        setVisibility(GONE);
                    } else {
                        String str = TextUtils.isEmpty(showStr) ? String.format(getResources().getString(R.string.album_purchase_vip_free_btn), album.getPrice()) : showStr;
                        mPurchaseBtn.setText(str);
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    }
                } else {
                    String str = TextUtils.isEmpty(showStr) ? String.format(getResources().getString(R.string.album_purchase_vip_free_btn), album.getPrice()) : showStr;
                    mPurchaseBtn.setText(str);
                    mPurchaseBtn.setClickable(true);
                    setVisibility(VISIBLE);
                }
                break;
            case VIP:
                if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                    mPurchaseBtn.setText(getResources().getString(R.string.already_audio_open_vip));
                    mPurchaseBtn.setClickable(false);
                    setVisibility(GONE);
                } else {
                    mPurchaseBtn.setText(getResources().getString(R.string.video_purchase_vip_content));
                    mPurchaseBtn.setClickable(true);
                    setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void render(Album album) {
        // A null album is ignored entirely and the previous album is kept, unlike
        // PurchaseView.render, which clears its album.
        if (null == album) return;
        playlistModel = album;
        initPrice(album);
        bindEvent(album);
    }

    /**
     * These callbacks only post status events; this view adds no shade and records no success
     * statistics.
     */
    @Override
    public void start() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.START));
    }

    @Override
    public void success() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.SUCC));
    }

    @Override
    public void fail() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
    }

    @Override
    public void repeat() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.REPEAT));
    }

    /**
     * Recomputes the label from the stored album; before the first render this does nothing.
     */
    public void onEventMainThread(PriceRefreshEvent event) {
        initPrice(playlistModel);
    }

    /**
     * Reacts only to VIDEO events whose user has is_vip "1", with a null user treated as "0".
     * Unlike PurchaseView, it neither filters by context nor starts a purchase or posts
     * OPEN_VIP_SUCC; it only refreshes the label.
     */
    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        if (event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.VIDEO) {
            User user = event.getUser();
            String is_vip = (user != null ? user.getIs_vip() : "0");
            if (!"1".equals(is_vip)) {
                return;
            }
            initPrice(playlistModel);
        }
    }
}
