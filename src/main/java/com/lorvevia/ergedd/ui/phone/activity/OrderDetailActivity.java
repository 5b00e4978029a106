/*
 * Order confirmation screen for buying an audio playlist, a video album or a book album. start()
 * keeps the launch context and pay callback in static fields and passes the item through the
 * intent, as JSON for every type and also as a Parcelable for books; onCreate() rebuilds the item
 * and init() fills the price rows and sets payType. loadAddress() fetches the shipping address
 * asynchronously, and showAddress() fills the address rows. The pay button checks the gift address
 * and whether WeChat is installed, then hands off to the static PayCallback. The pay event
 * handlers close the page on success, or reset PurchaseManager flags on one failure code.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.PayFailEvent;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.api.WelfareAPI;
import com.lorvevia.ergedd.data.AddressInfo;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumExtraInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.event.PayAudioStatusEvent;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.pay.PurchaseManager2;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV5;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;

import java.lang.reflect.Type;
import java.text.DecimalFormat;

import app.statistics.AppConfig2;

public class OrderDetailActivity extends UIBaseActivity {

    /**
     * Holds the item's JSON for every type, so onCreate can decode audio and album items from it.
     */
    public static final String ALBUM_EXTRA = "album";
    /**
     * Boolean read into vipPayType; it chooses VIP pricing in init.
     */
    public static final String PAY_TYPE_EXTRA = "pay_type";
    /**
     * True for AudioPlaylistModel and false for Album; book items never put it.
     */
    public static final String VIDEO_OR_AUDIO_EXTRA = "VIDEO_OR_AUDIO";
    /**
     * Put only for BookAlbumInfo; when present, onCreate takes it over the JSON extra.
     */
    public static final String BOOK_INFO_EXTRA = "BOOK_INFO";

    /**
     * Static so it outlives the start() call. applyOrientation and refreshVipState read it, and
     * each later start() with a non-null context overwrites it.
     */
    public static Context launchContext = null;
    /**
     * Replaced on each start() with a non-null context; the pay button calls it and does no
     * purchase work of its own.
     */
    public static PayCallback payCallback = null;
    /**
     * When true, every price row shows vip_price, and the cost/price discount is neither computed
     * nor shown.
     */
    public boolean vipPayType = false;
    /**
     * Ends up as an AudioPlaylistModel, Album or BookAlbumInfo. If it stays null, onCreate
     * finishes before init.
     */
    public Object item;
    /**
     * Defaults to VIDEO, and init overwrites it for each of the three item types. It picks the
     * analytics event names for page show, pay and back.
     */
    public PayRecordManager.Type payType = PayRecordManager.Type.VIDEO;
    public boolean addressEditable;
    /**
     * Set only when the pay button is blocked for a missing gift address; both back paths read it
     * to log the give-up event.
     */
    public boolean addressMissing = false;
    /**
     * Points at ebookImg for books and at videoImg otherwise, so init draws every cover through
     * one reference.
     */
    public RoundedImageView coverImage;

    @BindView(R.id.rcniv_item_category_list_image)
    RoundedImageView videoImg;
    @BindView(R.id.ebook_album_image)
    RoundedImageView ebookImg;
    @BindView(R.id.ebook_album_img_layout)
    RelativeLayout ebookLayout;
    @BindView(R.id.album_name)
    TextView mAlbumName;
    @BindView(R.id.cheap_tips)
    TextView mCheaptips;
    @BindView(R.id.album_price)
    TextView mAlbumPrice;
    @BindView(R.id.cheap_price)
    TextView mCheapPrice;
    @BindView(R.id.final_price)
    TextView mFinalPrice;
    @BindView(R.id.final_cheap_price)
    TextView mFinalCheapPrice;
    /**
     * Its visibility also marks a gift album: showGiftLayout makes it visible, and the pay button
     * then requires a full address.
     */
    @BindView(R.id.order_give_course_part_one)
    LinearLayout partOneLayout;
    @BindView(R.id.order_give_course_subject)
    TextView courseSubject;
    @BindView(R.id.order_give_course_part_two)
    LinearLayout partTwoLayout;
    @BindView(R.id.order_vip_discount_layout)
    RelativeLayout vipDiscountLayout;
    @BindView(R.id.order_picture_book_img)
    RoundedImageView courseImg;
    @BindView(R.id.order_picture_book_name)
    TextView courseName;
    @BindView(R.id.order_picture_book_original_price)
    TextView originalPrice;
    @BindView(R.id.order_picture_book_present_price)
    TextView presentPrice;

    /**
     * Sent with the address web page and matched in onActivityResult to reload the address.
     */
    public static final int REQUEST_CODE_ADDRESS = 101;

    @BindView(R.id.order_account_address_layout)
    RelativeLayout addRessLayout; //地址信息布局
    @BindView(R.id.order_acount_address_exist)
    LinearLayout addressExist; //填写地址后的布局
    @BindView(R.id.order_acount_address_default)
    TextView addressDefault; //原始地址布局
    @BindView(R.id.order_acount_address_name)
    TextView addressName; //姓名
    @BindView(R.id.order_acount_address_number)
    TextView addressPhone; //手机号
    @BindView(R.id.order_acount_address_text)
    TextView adderssContent; //详细地址

    /**
     * 打开订单详情页
     *
     * @param context 上下文对象
     * @param item    音频/专辑/绘本对象
     */
    public static void start(Context context, Object item, boolean vipPayType, PayCallback callback) {
        // With a null context nothing happens, and the static context and callback keep their
        // earlier values.
        if (context != null) {
            launchContext = context;
            payCallback = callback;
            Intent intent = new Intent(context, OrderDetailActivity.class);
            // NEW_TASK lets start() launch from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The boolean tells onCreate which class to decode the JSON into. Any other item type
            // gets no flag and is decoded as Album.
            if (item instanceof AudioPlaylistModel) {
                intent.putExtra(VIDEO_OR_AUDIO_EXTRA, true);
            } else if (item instanceof Album) {
                intent.putExtra(VIDEO_OR_AUDIO_EXTRA, false);
            } else if (item instanceof BookAlbumInfo){
                intent.putExtra(BOOK_INFO_EXTRA, (Parcelable) item);
            }
            // Written for books too, though onCreate reads the parcel first for them.
            intent.putExtra(ALBUM_EXTRA, JSONUtil.toJSON(item));
            intent.putExtra(PAY_TYPE_EXTRA, vipPayType);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate and before the layout is inflated,
        // using the context from start().
        applyOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initImmersionBar();
        // Must be read before init(), because every pricing branch there depends on it.
        vipPayType = getIntent().getBooleanExtra(PAY_TYPE_EXTRA, false);
        BookAlbumInfo bookAlbumInfo = getIntent().getParcelableExtra(BOOK_INFO_EXTRA);
        if (bookAlbumInfo != null){
            videoImg.setVisibility(View.GONE);
            ebookLayout.setVisibility(View.VISIBLE);
            item = bookAlbumInfo;
            coverImage = ebookImg;
        } else {
            videoImg.setVisibility(View.VISIBLE);
            ebookLayout.setVisibility(View.GONE);
            coverImage = videoImg;
            // Empty or missing JSON leaves item null, which the check below turns into finish().
            String album_json = getIntent().getStringExtra(ALBUM_EXTRA);
            boolean isAudio = getIntent().getBooleanExtra(VIDEO_OR_AUDIO_EXTRA, false);
            if (!TextUtils.isEmpty(album_json)) {
                // The Type cast selects the JSONUtil.toObject overload that takes a reflect Type.
                item = JSONUtil.toObject(album_json, (Type) (isAudio ? AudioPlaylistModel.class : Album.class));
            }
        }
        // Returning here skips init and loadAddress, so no view is filled for a missing item.
        if (item == null) {
            finish();
            return;
        }
        // Must run before the switch below, because payType keeps its VIDEO default until init
        // sets it.
        init();
        loadAddress();
        setTopbarLeftAction(R.drawable.icon_back_green, this::onBackClicked);
        setActivityTitle(getResources().getString(R.string.order_detail_title));
        setActivityTitleColor(getResources().getColor(R.color.color_67D585));
        // AUDIO falls to default, so audio orders log no page-show event.
        switch (payType) {
            case BOOK:
                StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.order.page.show", null);
                break;
            case VIDEO:
                StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_order_page_show", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs each time the stopped activity comes back to the foreground, possibly clearing
        // stale purchase flags.
        refreshVipState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled address page leaves the address already on screen unchanged.
        if (requestCode == REQUEST_CODE_ADDRESS && RESULT_OK == resultCode) {
            loadAddress();
        }
    }

    public interface PayCallback {
        void onPayClicked();
    }

    @OnClick({R.id.order_account_address_layout, R.id.pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_account_address_layout:
                TrackUtil.trackEvent("order.detail#address");
                // Started with a request code so the web page's result comes back to
                // onActivityResult.
                WebActivity.start(mActivity, Utility.formatWelfareUrl(AppConfig2.WELFARE_ADDRESS_URL, "收货信息"), "收货信息", REQUEST_CODE_ADDRESS);
                break;
            case R.id.pay_btn:
                //如果是绘本赠课还没填写收货地址，那么，提示用户添加收货地址。
                if (partOneLayout != null && partOneLayout.getVisibility() == View.VISIBLE) {
                    String name = addressName.getText().toString();
                    String phone = addressPhone.getText().toString();
                    String content = adderssContent.getText().toString();
                    // The empty branch means all three fields are present and payment goes ahead.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(content)) {
                    } else {
                        // Makes a later back press also log the give-up event.
                        addressMissing = true;
                        ToastUtils.showLong("请先完善收货地址！");
                        Object obj = item;
                        // Uses the same Album cast as the video branch; gift layouts are only
                        // shown for Album items.
                        StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_order_page_no_fill_address", (obj != null) ? String.valueOf(((Album) obj).getId()) : null);
                        return;
                    }
                }

                // Without WeChat only a toast is shown: no callback and no pay-click event.
                if (!WeChatClient.getInstance(this).isWXAppInstalled()) {
                    ToastUtils.showShort(R.string.weixin_not_installed_can_not_weixin_pay);
                } else {
                    // Disables the button for a short time before the callback runs, going by the
                    // utility's name.
                    Utility.disableFor2Seconds(view);
                    if (payCallback != null) {
                        // The purchase itself belongs to whoever passed the callback to start();
                        // this page only forwards the tap.
                        payCallback.onPayClicked();
                    }
                    // Audio purchases fall to default and log no pay-click event.
                    switch (payType) {
                        case BOOK:
                            Object object = item;
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.order.page.pay.btn.click", (object != null) ? String.valueOf(((BookAlbumInfo) object).getId()) : null);
                            break;
                        case VIDEO:
                            Object obj = item;
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_order_page_pay_btn_click", (obj != null) ? String.valueOf(((Album) obj).getId()) : null);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 返回键：根据计费方式打点；未填写收货地址时再打放弃填写的点，然后关闭页面。
     */
    private void onBackClicked(View view) {
        // Top-bar back logs a per-type event; the system back in onBackPressed does not.
        switch (payType) {
            case BOOK:
                StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.order.page.back.btn.click", null);
                break;
            case VIDEO:
                StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_order_page_back_btn_click", null);
                break;
            default:
                break;
        }
        // Logged only after a blocked pay attempt, whether or not an address was filled in later.
        if (addressMissing) {
            StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_order_page_fill_address_giveup", null);
        }
        finish();
    }

    public final void applyOrientation() {
        if (launchContext != null) {
            // Landscape only when launched from the video player; any other context, or none,
            // gives portrait.
            if (launchContext instanceof VideoPlayerActivityV5) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void init() {
        if (item == null) {
            return;
        }
        // setFlags replaces every paint flag, so anti-aliasing is set along with the
        // strike-through on the gift's original price.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // All three branches share the same pricing layout. An empty string counts as "0", and a
        // non-numeric string makes Double.parseDouble throw NumberFormatException.
        if (item instanceof AudioPlaylistModel) {
            payType = PayRecordManager.Type.AUDIO;
            mAlbumName.setText(((AudioPlaylistModel) item).getName());

            // Non-VIP: the top row shows cost and the final row shows price. The discount is cost
            // minus price, e.g. cost "30" and price "19.9" give 10.100000000000001, shown by
            // formatPrice as "10.1".
            if (!vipPayType) {
                mCheaptips.setText(getResources().getString(R.string.cheap_tips));
                mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(((AudioPlaylistModel) item).getCost()) ? "0" : ((AudioPlaylistModel) item).getCost()));
                double cheapPrice = Double.parseDouble(TextUtils.isEmpty(((AudioPlaylistModel) item).getCost()) ? "0" : ((AudioPlaylistModel) item).getCost())
                        - Double.parseDouble(TextUtils.isEmpty(((AudioPlaylistModel) item).getPrice()) ? "0" : ((AudioPlaylistModel) item).getPrice());
                // When price is at or above cost the discount is clamped to 0. Both discount rows
                // then show no_cheap_tips, and the final discount row is hidden.
                cheapPrice = cheapPrice > 0 ? cheapPrice : 0.0;
                mCheapPrice.setText(cheapPrice > 0 ? String.format(getResources().getString(R.string.order_cheap_price), formatPrice(cheapPrice)) : getResources().getString(R.string.no_cheap_tips));
                mFinalCheapPrice.setText(cheapPrice > 0 ? String.format(getResources().getString(R.string.final_cheap_title), formatPrice(cheapPrice)) : getResources().getString(R.string.no_cheap_tips));
                mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(((AudioPlaylistModel) item).getPrice()) ? "0" : ((AudioPlaylistModel) item).getPrice()));
                mFinalCheapPrice.setVisibility(cheapPrice > 0 ? View.VISIBLE : View.GONE);
            } else {
                mCheaptips.setText(getResources().getString(R.string.vip_cheap_title));
                mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(((AudioPlaylistModel) item).getVip_price()) ? "0" : ((AudioPlaylistModel) item).getVip_price()));
                mCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(((AudioPlaylistModel) item).getVip_price()) ? "0" : ((AudioPlaylistModel) item).getVip_price()));
                mFinalCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                mFinalCheapPrice.setVisibility(View.GONE);
            }
            ImageDisplayer.displayImage(((AudioPlaylistModel) item).getImage(), coverImage, true);
        } else if (item instanceof Album) {
            // Only the Album branch picks between the gift and VIP discount sections; audio and
            // book leave them as the layout sets them.
            payType = PayRecordManager.Type.VIDEO;
            mAlbumName.setText(((Album) item).getName());
            if (!vipPayType) {
                mCheaptips.setText(getResources().getString(R.string.cheap_tips));
                mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(((Album) item).getCost()) ? "0" : ((Album) item).getCost()));
                double cheapPrice = Double.parseDouble(TextUtils.isEmpty(((Album) item).getCost()) ? "0" : ((Album) item).getCost())
                        - Double.parseDouble(TextUtils.isEmpty(((Album) item).getPrice()) ? "0" : ((Album) item).getPrice());
                cheapPrice = cheapPrice > 0 ? cheapPrice : 0.0;
                mCheapPrice.setText(cheapPrice > 0 ? String.format(getResources().getString(R.string.order_cheap_price), formatPrice(cheapPrice)) : getResources().getString(R.string.no_cheap_tips));
                mFinalCheapPrice.setText(cheapPrice > 0 ? String.format(getResources().getString(R.string.final_cheap_title), formatPrice(cheapPrice)) : getResources().getString(R.string.no_cheap_tips));
                mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(((Album) item).getPrice()) ? "0" : ((Album) item).getPrice()));
                mFinalCheapPrice.setVisibility(cheapPrice > 0 ? View.VISIBLE : View.GONE);
            } else {
                mCheaptips.setText(getResources().getString(R.string.vip_cheap_title));
                mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(((Album) item).getVip_price()) ? "0" : ((Album) item).getVip_price()));
                mCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(((Album) item).getVip_price()) ? "0" : ((Album) item).getVip_price()));
                mFinalCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                mFinalCheapPrice.setVisibility(View.GONE);
            }
            ImageDisplayer.displayImage(((Album) item).getImage_url(), coverImage, true);
            String is_gift = ((Album) item).getIs_gift();
            // Only the exact string "1" counts as a gift; null or any other value shows the VIP
            // discount section.
            if ("1".equals(is_gift)) { //如果是绘本赠课视频，那么，显示绘本赠课模块；

                showGiftLayout((Album) item);

            } else {
                showVipDiscountLayout();
            }

        } else if (item instanceof BookAlbumInfo) {
            BookAlbumInfo bookInfo = (BookAlbumInfo) item;

            payType = PayRecordManager.Type.BOOK;
            mAlbumName.setText(bookInfo.getName());
            if (!vipPayType) {
                mCheaptips.setText(getResources().getString(R.string.cheap_tips));
                mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(bookInfo.getCost()) ? "0" : bookInfo.getCost()));
                double cheapPrice = Double.parseDouble(TextUtils.isEmpty(bookInfo.getCost()) ? "0" : bookInfo.getCost())
                        - Double.parseDouble(TextUtils.isEmpty(bookInfo.getPrice()) ? "0" : bookInfo.getPrice());
                cheapPrice = cheapPrice > 0 ? cheapPrice : 0.0;
                mCheapPrice.setText(cheapPrice > 0 ? String.format(getResources().getString(R.string.order_cheap_price), formatPrice(cheapPrice)) : getResources().getString(R.string.no_cheap_tips));
                mFinalCheapPrice.setText(cheapPrice > 0 ? String.format(getResources().getString(R.string.final_cheap_title), formatPrice(cheapPrice)) : getResources().getString(R.string.no_cheap_tips));
                mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(bookInfo.getPrice()) ? "0" : bookInfo.getPrice()));
                mFinalCheapPrice.setVisibility(cheapPrice > 0 ? View.VISIBLE : View.GONE);
            } else {
                mCheaptips.setText(getResources().getString(R.string.vip_cheap_title));
                mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(bookInfo.getVip_price()) ? "0" : bookInfo.getVip_price()));
                mCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), TextUtils.isEmpty(bookInfo.getVip_price()) ? "0" : bookInfo.getVip_price()));
                mFinalCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                mFinalCheapPrice.setVisibility(View.GONE);
            }

            // Books use the vertical image as the cover. A null ext leaves the cover unloaded.
            BookImgInfo ext = bookInfo.getExt();
            if (ext != null){

                String verImage = ext.getVer_image();
                TextUtils.isEmpty(ext.getHor_image());
                ImageDisplayer.displayImage(verImage, coverImage, true);
            }
        }
    }

    /**
     * Hiding partOneLayout here also turns off the address requirement on the pay button.
     */
    public final void showVipDiscountLayout() {
        partOneLayout.setVisibility(View.GONE);
        vipDiscountLayout.setVisibility(View.VISIBLE);
        partTwoLayout.setVisibility(View.GONE);
    }

    public final void showGiftLayout(Album album) {
        // Visibility is set before the ext null check, so a gift album with no ext still shows the
        // sections and still requires an address.
        partOneLayout.setVisibility(View.VISIBLE);
        vipDiscountLayout.setVisibility(View.GONE);
        partTwoLayout.setVisibility(View.VISIBLE);

        AlbumExtraInfo extraInfo = album.getExt();
        if (extraInfo == null) {
            return;
        }

        String giftName = extraInfo.getGift_name();
        String giftDetail = extraInfo.getGift_detail();
        String giftImg = extraInfo.getGift_image();
        String giftPrice = extraInfo.getGift_cost();
        // An empty gift cost is shown as "0.0". The present price is always "0.0", since the gift
        // is free with the album.
        giftPrice = TextUtils.isEmpty(giftPrice) ? "0.0" : giftPrice;
        // 填充数据
        courseSubject.setText(giftDetail);
        ImageDisplayer.displayImage(giftImg, courseImg, true);
        courseName.setText(giftName);
        originalPrice.setText(String.format(getResources().getString(R.string.order_price), giftPrice));
        presentPrice.setText(String.format(getResources().getString(R.string.order_price), "0.0"));

    }

    /**
     * "#.##" keeps up to two decimals and drops trailing zeros, e.g. 10.126 gives "10.13" and 5.0
     * gives "5". The separator follows the default locale.
     */
    public final String formatPrice(double cheapPrice) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(cheapPrice);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed has already started finishing the page; no per-type
        // back event is logged here.
        if (addressMissing) {
            StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_order_page_fill_address_giveup", null);
        }
    }

    /**
     * 加载和设置用户收货地址
     */
    public final void loadAddress() {
        try {
            User user = User.getCurrent();
            // The uid stays empty when there is no current user, which the next check treats as
            // logged out.
            String uid = "";
            if (user != null) {
                uid = user.getUid();
            }
            // No request is sent without a uid, so the default "add address" row stays visible.
            if (TextUtils.isEmpty(uid)) { //如果未登录，那么，显示原始界面；
                addressDefault.setVisibility(View.VISIBLE);
                addressExist.setVisibility(View.GONE);
                return;
            }
            // The request is asynchronous, so showAddress or the failure branch runs later, after
            // onCreate has returned.
            retrofit2.Call<com.lorvevia.ergedd.api.ApiResponse<AddressInfo>> call = RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class).requestAddress(uid);
            call.enqueue(new BaseApiListener<AddressInfo>() {
                @Override
                public void onApiSuccess(AddressInfo response) {
                    // A null successful response changes nothing, so whichever address row is
                    // already showing stays.
                    if (response != null) {
                        showAddress(response);
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {
                    //如果请求失败，显示原始界面；
                    addressDefault.setVisibility(View.VISIBLE);
                    addressExist.setVisibility(View.GONE);
                }
            });

        } catch (Exception exception) {
            //如果请求失败，显示原始界面；
            exception.printStackTrace();
            addressDefault.setVisibility(View.VISIBLE);
            addressExist.setVisibility(View.GONE);
        }
    }

    /**
     * 展示地址：姓名、手机号、详细地址
     */
    public final void showAddress(AddressInfo response) {
        String name = response.getName();
        String content = response.getAddress();
        String phone = response.getPhone();

        // With all three empty the default row stays and the pay check for gift albums fails. If
        // any one field is present, all three are shown, blanks included.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(content) && TextUtils.isEmpty(phone)) {
            //如果姓名，详细地址，手机号都为空，不显示任何数据。
            return;
        }

        // Swapping the rows and filling the text views is what lets the gift-album pay check pass.
        addressDefault.setVisibility(View.GONE);
        addressExist.setVisibility(View.VISIBLE);
        addressName.setText(name);
        addressPhone.setText(phone);
        adderssContent.setText(content);
    }

    /**
     * 重置支付状态
     */
    public final void refreshVipState() {
        // Runs only when the manager is processing, not finished and already succeeded. It then
        // clears processing and succeeded and asks PurchaseManager2 to query the order.
        if (PurchaseManager.getInstance(launchContext).isProcessing() && !PurchaseManager.getInstance(this).isFinished() && PurchaseManager.getInstance(this).isSucceeded()) { // 处理中、已成功且未结束时，重置状态并查询订单
            PurchaseManager.getInstance(launchContext).setProcessing(false);
            PurchaseManager.getInstance(launchContext).setSucceeded(false);
            PurchaseManager2.getInstance(launchContext).queryOrder(false);
        }
    }

    public final void initImmersionBar() {
        // White status bar with dark icons and a black navigation bar; fitsSystemWindows keeps
        // content below the status bar.
        com.gyf.immersionbar.ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .init();
    }

    /**
     * 支付成功的回调，结束当前页面。
     */
    public void onEventMainThread(PayStatusEvent aliPayStatusEvent) {
        // SUCC and REPEAT both close the page; any other status leaves it open.
        PayStatusEvent.Status status = aliPayStatusEvent.getStatus();
        if (status == PayStatusEvent.Status.SUCC || status == PayStatusEvent.Status.REPEAT) {
            finish();
        }
    }
    /**
     * 支付成功的回调，结束当前页面。
     */
    public void onEventMainThread(PayAudioStatusEvent aliPayStatusEvent) {
        // Same rule as the PayStatusEvent handler, for the audio purchase event type.
        PayAudioStatusEvent.Status status = aliPayStatusEvent.getStatus();
        if (status == PayAudioStatusEvent.Status.SUCC || status == PayAudioStatusEvent.Status.REPEAT) {
            finish();
        }
    }


    /**
     * 支付失败的回调
     */
    public void onEventMainThread(PayFailEvent aliPayFailEvent) {
        // Ignores failures from a purchase owned by another context; a null manager context lets
        // the event through.
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != this) {
            return;
        }

        if (PurchaseManager.getInstance(this).isProcessing()) {
            // Only code 2 while processing clears the finished, succeeded and processing flags;
            // other codes, or a null event, change nothing.
            if(aliPayFailEvent != null && aliPayFailEvent.getCode() == 2){
                PurchaseManager.getInstance(this).setFinished(false);
                PurchaseManager.getInstance(this).setSucceeded(false);
                PurchaseManager.getInstance(this).setProcessing(false);
                return;
            }
        }
    }
}
