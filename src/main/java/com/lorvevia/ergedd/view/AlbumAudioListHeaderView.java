/*
 * Renders the header of an audio album list: a cover image with a blurred copy behind it, the
 * album description, and a record button whose visibility depends on the album's pay type and
 * purchase records. render stores the album, then initPrice and an asynchronous Glide load fill
 * the views. The view registers with EventBus on construction and re-runs initPrice on
 * price-refresh, payment and VIP events. On detach it unregisters, resets its three payment flags,
 * dismisses any failure dialog and cancels purchase polling; hosts read and write those flags
 * through the getters and setters.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.PriceRefreshEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.ergedd.event.PayAudioStatusEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager2;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.IntegralExchangeActivity;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.Utility;

import de.greenrobot.event.EventBus;

public class AlbumAudioListHeaderView extends RelativeLayout {
    private Context mContext;

    @BindView(R.id.item_list_image)
    public ImageView mHeaderImage;

    @BindView(R.id.item_list_bg_blur)
    public ImageView mHeaderImageBlur;

    @BindView(R.id.item_list_desc)
    public TextView desc;
    @BindView(R.id.item_list_record)
    Button itemListRecord;
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.rl_audio_list_container)
    RelativeLayout mAudioListContainer;
    /**
     * Set only by render; initPrice and the click handler read it, so events arriving before the
     * first render leave the button unchanged.
     */
    private AudioPlaylistModel mAlbum;
    private boolean isPurchase;
    private PayType payType;
    private boolean isBackFromWX;   //是否从微信支付返回回来
    private boolean isBeginPay; //是否开始了付费操作
    private PayFailureDialog payFailureDialog;

    public AlbumAudioListHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AlbumAudioListHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlbumAudioListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @param isPrice true:: vip_价 ; false:: 原价
     */
    private String getShowStr(AudioPlaylistModel mAlbum, boolean isPrice) {
        // A null album yields "" instead of a formatted string.
        if (mAlbum == null) {
            return "";
        }
        // The template takes the chosen price first and the track count second, with the count
        // converted to a String before formatting.
        return String.format(getResources().getString(R.string.audio_album_purchase), isPrice ? mAlbum.getVip_price() : mAlbum.getPrice(), String.valueOf(mAlbum.getCount()));
    }

    private void init(Context context) {
        mContext = context;
        // Inflation precedes bind because bind looks up the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_audio_album_list_header, this);
        ButterKnife.bind(this);
        // Registration happens once per construction and is undone in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    public void initPrice() {
        if (mAlbum == null) {
            return;
        }
        // getPayType must return a non-null value, because switching on a null enum throws
        // NullPointerException.
        payType = mAlbum.getPayType();
        // The record button becomes visible only for PAY and PAY_VIPF albums when
        // Utility.getUserStatus() is true and PayRecordManager lists the album id as a purchased
        // AUDIO item; VIP hides it, and other pay types leave it as it was.
        switch (payType) {
            case PAY:
                if (Utility.getUserStatus()) {
                    // 当前用户已购买
                    boolean isPurchased = PayRecordManager.getInstance().isPurchased(String.valueOf(mAlbum.getId()), PayRecordManager.Type.AUDIO);
                    if (isPurchased) {
                        itemListRecord.setVisibility(VISIBLE);
                    } else {
                        itemListRecord.setVisibility(GONE);
                    }
                } else {
                    itemListRecord.setVisibility(GONE);
                }
                break;
            case VIP:
                // Because of the short-circuit &&, User.getCurrent() is reached only when
                // getUserStatus() is true.
                if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                    itemListRecord.setVisibility(GONE);
                } else {
                    itemListRecord.setVisibility(GONE);
                }
                break;
            case PAY_VIPF:
                if (Utility.getUserStatus()) {
                    // 当前用户已购买
                    boolean isPurchased = PayRecordManager.getInstance().isPurchased(String.valueOf(mAlbum.getId()), PayRecordManager.Type.AUDIO);
                    if (isPurchased) {
                        itemListRecord.setVisibility(VISIBLE);
                    } else if (User.getCurrent().isVip()) {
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

    public boolean isBackFromWX() {
        return isBackFromWX;
    }

    public boolean isBeginPay() {
        return isBeginPay;
    }

    public boolean isPurchase() {
        return isPurchase;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isPurchase = false;
        isBackFromWX = false;
        isBeginPay = false;
        if (payFailureDialog != null) {
            payFailureDialog.dismiss();
            payFailureDialog = null;
        }
        // Unregistering stops the three onEventMainThread handlers from running against a detached
        // view.
        EventBus.getDefault().unregister(this);
        PurchaseManager2.getInstance(mContext).cancelPolling();
    }

    /**
     * EventBus delivers events to onEventMainThread methods on the main thread, so initPrice runs
     * on the UI thread.
     */
    public void onEventMainThread(PriceRefreshEvent event) {
        initPrice();
    }

    public void render(AudioPlaylistModel model) {
        mAlbum = model;
        String imgStr = "";
        // The square image URL wins; getImage is used only when the square URL is null or empty.
        if (!TextUtils.isEmpty(mAlbum.getSquare_image_url())) {
            imgStr = mAlbum.getSquare_image_url();
        } else {
            imgStr = mAlbum.getImage();
        }
        // When the host activity is finished nothing else runs: no click listener, no button
        // state, no image and no description.
        if (ImageDisplayer.isActivityFinished(getContext())) {
            return;
        }

        // The lambda reads mAlbum at click time, so after a later render it logs the newest
        // album's id; mContext must be an Activity for the cast.
        itemListRecord.setOnClickListener((view) -> {
            Utility.disableFor1Second(view);
            IntegralExchangeActivity.openExchangeListWeb((Activity) mContext, "\u6d88\u8d39\u8bb0\u5f55", true, -1);
            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_record_btn_click", String.valueOf(mAlbum.getId()));
        });

        initPrice();
        // The load is asynchronous: the description below is set at once, and both images are set
        // later in onResourceReady.
        Glide.with(getContext())
                .asBitmap()
                .load(imgStr)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        mHeaderImage.setImageBitmap(resource);

                        // Produces a small blurred bitmap from the cover; the meaning of its
                        // numeric arguments belongs to BitmapUtil.
                        Bitmap blur = BitmapUtil.blur(getContext(), resource, 50, 50, 5);
                        try {
                            int image_view_width = mHeaderImageBlur.getWidth();
                            int new_width = 50;
                            // The target keeps the view's aspect ratio at 50 pixels wide; for a
                            // 1080 by 600 view, 50 * 600 / 1080 gives 27 with integer division. A
                            // zero width before layout throws ArithmeticException, a zero height
                            // makes createBitmap throw, and either case lands in the catch.
                            int new_height = 50 * mHeaderImageBlur.getHeight() / image_view_width;

                            // RGB_565 has no alpha channel, so the background bitmap is opaque.
                            Bitmap blurBitmap = Bitmap.createBitmap(new_width, new_height, Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(blurBitmap);
                            // The source and destination rects both have the target's size, so the
                            // blur is copied unscaled and cropped to its top-left 50 by new_height
                            // pixels.
                            canvas.drawBitmap(blur, new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight()),
                                    new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight()), new Paint());

                            mHeaderImageBlur.setImageBitmap(blurBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The fallback shows the uncropped blurred bitmap.
                            mHeaderImageBlur.setImageBitmap(blur);
                        }
                    }
                });
        desc.setText(mAlbum.getDescription());
    }

    public void setBackFromWX(boolean backFromWX) {
        isBackFromWX = backFromWX;
    }

    public void setBeginPay(boolean beginPay) {
        isBeginPay = beginPay;
    }

    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    public void setStatusBarHeight(int statusbarHeight) {
        // Half the status bar height is added to both sizes; a 48 px bar gives an offset of 24, a
        // topMargin of dp2px(50) + 24 and a root height of dp2px(220) + 24. The layout params
        // objects are changed in place and apply at the next layout pass.
        int offset = statusbarHeight / 2;
        LayoutParams layoutParams = (LayoutParams) mAudioListContainer.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dp2px(50f) + offset;
        mRootView.getLayoutParams().height = offset + ScreenUtils.dp2px(220f);
    }

    public void onEventMainThread(PayAudioStatusEvent event) {
        PayAudioStatusEvent.Status status = event.getStatus();
        // Only SUCC and REPEAT refresh the button; other statuses leave it unchanged.
        if (status == PayAudioStatusEvent.Status.SUCC || status == PayAudioStatusEvent.Status.REPEAT) {
            initPrice();
        }
    }

    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        if (event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.AUDIO) {
            User user = event.getUser();
            // A null user counts as "0", so only an AUDIO event whose user has is_vip "1"
            // refreshes the button.
            boolean isFreeze = "1".equals(user != null ? user.getIs_vip() : "0");
            if (isFreeze) {
                initPrice();
            }
        }
    }
}
