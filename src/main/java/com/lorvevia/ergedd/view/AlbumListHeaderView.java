/*
 * Renders the header of a video album list: a cover image, a blurred backdrop, the album
 * description and a purchase-record button whose visibility follows the album's pay type and the
 * user's purchase state. render stores the album, sizes the header, loads the image and calls
 * initPrice. initPrice runs again whenever a PriceRefreshEvent, a SUCC or REPEAT PayStatusEvent,
 * or a video VIP-opened event arrives. The view registers itself on the greenrobot EventBus when
 * constructed and unregisters when detached. In between, it turns PurchaseManager callbacks and
 * pay events into PayStatusEvent posts.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.PayFailEvent;
import com.lorvevia.ergedd.event.PaySuccessEvent;
import com.lorvevia.ergedd.event.PriceRefreshEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.pay.PurchaseManager2;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.IntegralExchangeActivity;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Utility;

import app.statistics.EventKeys;

/**
 * Acts as the PayCallback passed to PurchaseManager.startPurchase, so fail, repeat, start and
 * success are driven by the purchase this header starts.
 */
public class AlbumListHeaderView extends RelativeLayout implements PurchaseManager.PayCallback {

    @BindView(R.id.item_album_header)
    public RelativeLayout mItemAlbumHeader;
    @BindView(R.id.item_list_image)
    public ImageView mHeaderImage;
    @BindView(R.id.item_list_bg_blur)
    public ImageView mHeaderImageBlur;
    @BindView(R.id.item_list_desc)
    public TextView desc;

    /**
     * Kept from construction; the record button casts it to Activity, and pay handlers compare it
     * with PurchaseManager.getContext() to tell whether a pay event belongs to this header.
     */
    private Context mContext;
    private Album mAlbum;
    private RelativeLayout.LayoutParams mParams;
    /**
     * Stays PAY until render sees a non-null album; it picks the branch in initPrice and decides
     * whether a purchase starts after a VIP event.
     */
    private PayType payType = PayType.PAY;
    @BindView(R.id.item_list_record)
    Button itemListRecord;


    public AlbumListHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AlbumListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlbumListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run after init so that mParams and the bound views exist. The resize and the show
     * statistic happen before the finished-activity check, so they run even when the rest is
     * skipped.
     */
    public void render(Album album, int descHeight) {
        mAlbum = album;
        // The header is a fixed 270dp plus the description height; on a density-2 screen with
        // descHeight 120 that is 540 + 120 = 660 px.
        mParams.height = DeviceUtils.dipToPX(mContext, 270) + descHeight;
        mItemAlbumHeader.setLayoutParams(mParams);
        if (mAlbum != null) {
            payType = mAlbum.getPayType();
        }
        String album_id = String.valueOf(mAlbum.getId());
        StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_ALBUM_SHOW, album_id);
        final String url;
        // The vertical image is preferred, with image_url used when it is empty.
        if (!TextUtils.isEmpty(album.getImage_ver())) {
            url = album.getImage_ver();
        } else {
            url = album.getImage_url();
        }
        // When the hosting activity is finished, the click listener, button state, image load and
        // description are all left as they were.
        if (ImageDisplayer.isActivityFinished(getContext())) {
            return;
        }
        itemListRecord.setOnClickListener(v -> {
            // Blocks repeat taps for a second so the record page is not opened twice.
            Utility.disableFor1Second(v);
            // mContext must be an Activity here, or the cast throws ClassCastException.
            IntegralExchangeActivity.openExchangeListWeb((Activity) mContext, "消费记录", true, -1);
            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_record_btn_click", String.valueOf(mAlbum.getId()));
        });
        initPrice();
        // The image is decoded as an ARGB_8888 bitmap; the sharp bitmap goes to the cover and a
        // blurred copy goes to the backdrop.
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition) {
                        if (resource == null) return;
                        mHeaderImage.setImageBitmap(resource);
                        Bitmap blurBtm = BitmapUtil.blur(getContext(), resource, 50, 50, 5);
                        try {
                            // Scale the blurred image to a 50px wide bitmap with the blur view's aspect ratio
                            int blurWidth = mHeaderImageBlur.getWidth();
                            int blurHeight = mHeaderImageBlur.getHeight();
                            int realWidth = 50;
                            // Example: a 1000x800 backdrop gives realHeight 50 * 800 / 1000 = 40.
                            // If the backdrop has not been laid out yet, a width of 0 makes this
                            // division throw, and the catch shows the blurred bitmap directly.
                            int realHeight = realWidth * blurHeight / blurWidth;
                            Bitmap newBitmap = Bitmap.createBitmap(realWidth,
                                    realHeight, Bitmap.Config.RGB_565);
                            // Source and destination rectangles are the same size, so the top-left
                            // realWidth x realHeight area of the blurred bitmap is copied without
                            // scaling into an RGB_565 bitmap, which has no alpha.
                            new Canvas(newBitmap).drawBitmap(blurBtm,
                                    new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()),
                                    new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()),
                                    new Paint());
                            mHeaderImageBlur.setImageBitmap(newBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHeaderImageBlur.setImageBitmap(blurBtm);
                        }
                    }
                });
        desc.setText(album.getDescription());
    }

    /**
     * Formats the purchase text with the VIP price when isUnlockPrice is true and the regular
     * price otherwise, followed by the video count; a null album yields an empty string.
     */
    private String getShowStr(Album album, boolean isUnlockPrice) {
        if (album == null) {
            return "";
        }
        return String.format(getResources().getString(R.string.album_video_purchase),
                isUnlockPrice ? album.getVip_price() : album.getPrice(), String.valueOf(album.getVideo_count()));
    }

    private void init(Context context) {
        mContext = context;
        // The layout is inflated into this view itself, so the binding and the mItemAlbumHeader
        // lookup below depend on this running first.
        LayoutInflater.from(getContext()).inflate(R.layout.item_album_list_header, this);
        ButterKnife.bind(this);
        // Paired with the unregister in onDetachedFromWindow; EventBus delivers events to the
        // onEventMainThread methods on the main thread.
        de.greenrobot.event.EventBus.getDefault().register(AlbumListHeaderView.this);
        // Keeps the header's own LayoutParams so render can change its height in place.
        mParams = (RelativeLayout.LayoutParams) mItemAlbumHeader.getLayoutParams();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PurchaseManager.getInstance(mContext).reset();
        de.greenrobot.event.EventBus.getDefault().unregister(AlbumListHeaderView.this);
        PurchaseManager2.getInstance(mContext).cancelPolling();
    }

    /**
     * Only video events count. A missing user is treated as non-VIP and ignored. A VIP user
     * refreshes the button state, and then a purchase of this album starts only if no other
     * context owns PurchaseManager and the pay type is PAY.
     */
    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        if (event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.VIDEO) {
            User user = event.getUser();
            String is_vip = user != null ? user.getIs_vip() : "0";
            if ("1".equals(is_vip)) {
                initPrice();
            } else {
                return;
            }
            // A non-null PurchaseManager context that differs from mContext means the purchase
            // belongs to another screen, so this header leaves it alone; the success and fail
            // handlers use the same check.
            if (PurchaseManager.getContext() != null &&
                    PurchaseManager.getContext() != mContext) {
                return;
            }
            if (payType == null || payType != PayType.PAY) {
                return;
            }
            PurchaseManager.getInstance(mContext).startPurchase(mAlbum, false, this);
        }
    }

    public void onEventMainThread(PriceRefreshEvent priceRefreshEvent) {
        initPrice();
    }

    public void onEventMainThread(PaySuccessEvent paySuccessEvent) {
        if (PurchaseManager.getContext() != null &&
                PurchaseManager.getContext() != mContext) {
            return;
        }
        Log.d("pay---->", "onPaysucc2");
        // Acts only while a purchase is processing: it marks it finished and asks PurchaseManager2
        // to query the order.
        if (PurchaseManager.getInstance(mContext).isProcessing()) {
            PurchaseManager.getInstance(mContext).setFinished(true);
            PurchaseManager2.getInstance(mContext).queryOrder(true);
        }
    }

    public void onEventMainThread(PayFailEvent payFailEvent) {
        if (PurchaseManager.getContext() != null &&
                PurchaseManager.getContext() != mContext) {
            return;
        }
        Log.d("pay---->", "onPayFail2");
        if (PurchaseManager.getInstance(mContext).isProcessing()) {
            PurchaseManager.getInstance(mContext).setFinished(true);
            PurchaseManager.getInstance(mContext).setSucceeded(false);
            // Code 2 ends processing and reports FAIL directly; any other code, or a null event,
            // goes through onPayCancelled.
            if (payFailEvent != null && payFailEvent.getCode() == 2) {
                PurchaseManager.getInstance(mContext).setProcessing(false);
                de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
            } else {
                PurchaseManager.getInstance(mContext).onPayCancelled();
            }
        }
    }

    /**
     * The four PayCallback methods post PayStatusEvents. Because this view also receives
     * PayStatusEvent, the SUCC and REPEAT posts come back here and trigger refreshUI.
     */
    @Override
    public void fail() {
        de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
        itemListRecord.setVisibility(GONE);
    }

    @Override
    public void repeat() {
        de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.REPEAT));
        itemListRecord.setVisibility(VISIBLE);
    }

    @Override
    public void start() {
        de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.START));
    }

    @Override
    public void success() {
        // The success statistic is skipped when no album has been rendered.
        if (mAlbum != null)
            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_ALBUM_PAY_SUCCESS, String.valueOf(mAlbum.getId()));
        de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.SUCC));
        itemListRecord.setVisibility(VISIBLE);
    }

    public void onEventMainThread(PayStatusEvent payStatusEvent) {
        PayStatusEvent.Status status = payStatusEvent.getStatus();
        // Only SUCC and REPEAT refresh; START and FAIL leave the button as it is.
        if (status == PayStatusEvent.Status.SUCC || status == PayStatusEvent.Status.REPEAT) {
            refreshUI();
        }
    }

    public void refreshUI() {
        initPrice();
    }

    /**
     * The record button is shown only for a PAY or PAY_VIPF album when Utility.getUserStatus() is
     * true and PayRecordManager lists the album id as a purchased VIDEO; every other case,
     * including VIP albums, hides it.
     */
    public void initPrice() {
        switch (payType) {
            case PAY:
                if (Utility.getUserStatus() && mAlbum != null) {
                    boolean purchased = PayRecordManager.getInstance().isPurchased(String.valueOf(mAlbum.getId()), PayRecordManager.Type.VIDEO);
                    if (purchased) {
                        itemListRecord.setVisibility(VISIBLE);
                    } else {
                        itemListRecord.setVisibility(GONE);
                    }
                } else {
                    itemListRecord.setVisibility(GONE);
                }
                break;
            case PAY_VIPF:
                if (Utility.getUserStatus()) {
                    // This branch reads mAlbum directly, so it needs render to have set an album
                    // first.
                    boolean purchased = PayRecordManager.getInstance().isPurchased(String.valueOf(mAlbum.getId()), PayRecordManager.Type.VIDEO);
                    if (purchased) {
                        itemListRecord.setVisibility(VISIBLE);
                    } else {
                        if (User.getCurrent().isVip()) {
                            itemListRecord.setVisibility(GONE);
                        } else {
                            itemListRecord.setVisibility(GONE);
                        }
                    }
                } else {
                    itemListRecord.setVisibility(GONE);
                }
                break;
            case VIP:
                if (Utility.getUserStatus()) {
                    if (User.getCurrent().isVip()) {
                        itemListRecord.setVisibility(GONE);
                    } else {
                        itemListRecord.setVisibility(GONE);
                    }
                } else {
                    itemListRecord.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }
}
