/*
 * Builds in code a bottom bar for an e-book album: a trial column with an icon and a caption on
 * the left, and a price button filling the rest of the row. setAlbumInfo stores the album and
 * calls initPriceTitle. That method uses the album's pay type, Utility.getUserStatus(), the VIP
 * flag and PayRecordManager's purchase record to set the button text and clickability. It also
 * shows or hides the whole bar, together with any shape view given through setShapeView. Taps are
 * sent to the EBookActionCallback from setListener. A buy tap also logs a statistics event with
 * the album id.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ebook.EBookActionCallback;

public class BookBottomView extends RelativeLayout implements View.OnClickListener {

    private TextView priceButton;
    /**
     * Field initialisers run after the RelativeLayout constructor returns but before initView, so
     * resolution is ready when initView sizes the children.
     */
    private UiUtils resolution = UiUtils.getInstance(getContext());
    private ImageView mBottomShape;
    private BookAlbumInfo mBookAlbumInfo;
    private EBookActionCallback listener;

    public BookBottomView(Context context) {
        this(context, null);
    }

    public BookBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The shape view is only updated when the bar's own visibility actually changes. A shape set
     * after the bar is already gone is not hidden here.
     */
    private void hideSelf() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (mBottomShape != null) {
                mBottomShape.setVisibility(GONE);
            }
        }

    }

    /**
     * A null album leaves the button and visibility as they were. A non-null album with a null pay
     * type makes the enum switch throw a NullPointerException.
     */
    private void initPriceTitle(BookAlbumInfo info) {
        if (info == null) {
            return;
        }
        PayType payType = info.getPayType();

        // With a true user status, VIP albums are hidden for VIP users and PAY albums are hidden
        // once a BOOK purchase record exists for the album id. In the false branch below both
        // types always show the buy button.
        if (Utility.getUserStatus()) {
            switch (payType) {
                case VIP: {
                    priceButton.setVisibility(VISIBLE);
                    if (User.getCurrent().isVip()) {
                        priceButton.setText(getResources().getString(R.string.already_pay));
                        priceButton.setClickable(false);
                        hideSelf();
                    } else {
                        priceButton.setText(getResources().getString(R.string.purchase_vip_content));
                        priceButton.setClickable(true);
                        showSelf();
                    }
                    break;
                }

                case PAY: {
                    priceButton.setVisibility(VISIBLE);
                    if (PayRecordManager.getInstance().isPurchased(String.valueOf(info.getId()), PayRecordManager.Type.BOOK)) {
                        priceButton.setText(getResources().getString(R.string.already_pay));
                        priceButton.setClickable(false);
                        hideSelf();
                    } else {
                        // The format string receives the normal price first and the VIP price
                        // second.
                        priceButton.setText(String.format(getResources().getString(R.string.audio_album_purchase_btn), info.getPrice(), info.getVip_price()));
                        priceButton.setClickable(true);
                        showSelf();
                    }
                    break;
                }

                // Any other pay type blanks the button and makes it INVISIBLE rather than GONE,
                // and also hides the bar.
                default:
                    priceButton.setText("");
                    priceButton.setVisibility(INVISIBLE);
                    priceButton.setClickable(false);
                    hideSelf();
                    break;
            }
        } else {
            switch (payType) {
                case VIP: {
                    priceButton.setVisibility(VISIBLE);
                    priceButton.setText(getResources().getString(R.string.purchase_vip_content));
                    priceButton.setClickable(true);
                    showSelf();
                    break;
                }

                case PAY: {
                    priceButton.setVisibility(VISIBLE);
                    priceButton.setText(String.format(getResources().getString(R.string.audio_album_purchase_btn), info.getPrice(), info.getVip_price()));
                    priceButton.setClickable(true);
                    showSelf();
                    break;
                }

                default:
                    priceButton.setText("");
                    priceButton.setVisibility(INVISIBLE);
                    priceButton.setClickable(false);
                    hideSelf();
                    break;
            }
        }
    }

    /**
     * Mirrors hideSelf: the shape view follows only when the bar itself goes from not visible to
     * visible.
     */
    private void showSelf() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (mBottomShape != null) {
                mBottomShape.setVisibility(VISIBLE);
            }
        }
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_BOTTOM only takes effect when the parent is a RelativeLayout that keeps
        // these layout params.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);

        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.bottomMargin = resolution.convertVerValue(20);
        bottomParams.topMargin = resolution.convertVerValue(20);
        bottomParams.addRule(CENTER_VERTICAL);
        bottomLayout.setLayoutParams(bottomParams);
        addView(bottomLayout);

        LinearLayout useSeeLayout = new LinearLayout(getContext());
        // The ids set here and on priceButton are what onClick switches on, so changing either
        // breaks the dispatch.
        useSeeLayout.setId(R.id.book_use_see_layout);
        useSeeLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams useSeeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        useSeeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        useSeeLayoutParams.leftMargin = resolution.convertVerValue(58);
        useSeeLayout.setLayoutParams(useSeeLayoutParams);
        bottomLayout.addView(useSeeLayout);

        // 试听的图标
        ImageView useSeeImage = new ImageView(getContext());
        useSeeImage.setBackgroundResource(R.drawable.icon_book_detail_use_see);
        LinearLayout.LayoutParams useSeeImageParams = new LinearLayout.LayoutParams(resolution.convertVerValue(62), resolution.convertVerValue(62));
        useSeeImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        useSeeImage.setLayoutParams(useSeeImageParams);
        useSeeLayout.addView(useSeeImage);

        // 试听的文本
        TextView useSeeTitle = new TextView(getContext());
        useSeeTitle.setTextColor(getResources().getColor(R.color.color_67D585));
        useSeeTitle.setTextSize(resolution.convertVerSpValue(30));
        useSeeTitle.setText(getResources().getString(R.string.e_book_use_see_title));
        LinearLayout.LayoutParams useSeeTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        useSeeTitleParams.topMargin = resolution.convertVerValue(6);
        useSeeTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        useSeeTitle.setLayoutParams(useSeeTitleParams);
        useSeeLayout.addView(useSeeTitle);

        priceButton = new TextView(getContext());
        priceButton.setId(R.id.e_book_buy_all_button);
        priceButton.setTextColor(Color.WHITE);
        priceButton.setTextSize(resolution.convertVerSpValue(44));
        priceButton.setGravity(Gravity.CENTER);
        priceButton.setBackgroundResource(R.drawable.e_book_price_bg);
        // With MATCH_PARENT in a horizontal LinearLayout, the button takes the width left after
        // the trial column and the margins.
        LinearLayout.LayoutParams priceButtonParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resolution.convertVerValue(102));
        priceButtonParam.gravity = Gravity.CENTER_VERTICAL;
        priceButtonParam.leftMargin = resolution.convertVerValue(54);
        priceButtonParam.rightMargin = resolution.convertVerValue(48);
        priceButton.setLayoutParams(priceButtonParam);
        bottomLayout.addView(priceButton);

        useSeeLayout.setOnClickListener(this);
        priceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_use_see_layout:
                // 试听
                if (listener != null) {
                    listener.useSee();
                }
                break;
            case R.id.e_book_buy_all_button:
                // The statistics event is logged even when no listener is set, but only when album
                // info has been supplied.
                if (listener != null) {
                    listener.buy();
                }

                if (mBookAlbumInfo != null) {
                    StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.bottom.btn.click", String.valueOf(mBookAlbumInfo.getId()));
                }
                break;
        }
    }

    public void setAlbumInfo(BookAlbumInfo audioAlbumInfo) {
        this.mBookAlbumInfo = audioAlbumInfo;
        initPriceTitle(audioAlbumInfo);
    }

    public void setListener(EBookActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Must be called before setAlbumInfo for the shape to follow the bar's first visibility
     * change.
     */
    public void setShapeView(ImageView shape) {
        this.mBottomShape = shape;
    }
}
