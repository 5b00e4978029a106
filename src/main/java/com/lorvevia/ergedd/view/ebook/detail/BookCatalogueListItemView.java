/*
 * Shows one book cover in a catalogue list and lays a lock icon and a caption badge over it to
 * show whether the book can be read. setInfo loads the cover image and picks a style, and
 * changeItemInfo picks the style again without reloading the image. The book's try-see flag is
 * checked first. After that the album's PayType decides: VIP albums check the current user's VIP
 * flag, and PAY albums check PayRecordManager for a purchase record. A click posts a Message on
 * the default EventBus that carries the book and the position stored in the view's tag.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

import de.greenrobot.event.EventBus;

/**
 * Every child view is built in code by initView, and no layout XML is inflated.
 */
public class BookCatalogueListItemView extends RelativeLayout implements View.OnClickListener {

    private UiUtils resolution;
    private RoundedImageView albumImg;
    private ImageView lockImg;
    private RelativeLayout payLayout;
    private TextView payTitle;
    /**
     * Holds the last book passed to setInfo or changeItemInfo; onClick does nothing while it is
     * null.
     */
    private BookDetailInfo mBookDetailInfo;

    public BookCatalogueListItemView(Context context) {
        this(context, null);
    }

    public BookCatalogueListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCatalogueListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolution = UiUtils.getInstance(getContext());
        initView();
    }

    /**
     * Uses the vertical image and falls back to the horizontal one when the vertical path is null
     * or empty; returns null when the book has no image info.
     */
    private String imagePath(BookImgInfo ext) {
        if (ext == null) {
            return null;
        }
        String verPath = ext.getVer_image();
        return TextUtils.isEmpty(verPath) ? ext.getHor_image() : verPath;
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Keeps the cover at a fixed portrait ratio, whatever the height spec: the height is 1.51
        // times the width from the parent, so a 200px width gives a 302px height.
        albumImg = new RoundedImageView(getContext()) {
            @Override
            public void onMeasure(int wms, int hms) {
                super.onMeasure(wms, hms);
                float vWidth = MeasureSpec.getSize(wms);
                int vHeight = (int)(vWidth * 1.51f);
                setMeasuredDimension((int) vWidth, vHeight);
            }
        };
        albumImg.setCornerRadiusDimen(R.dimen.dp_3);

        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        albumImg.setLayoutParams(params);

        addView(albumImg);

        lockImg = new ImageView(getContext());
        lockImg.setBackgroundResource(R.drawable.icon_ebook_catalogue_buy);
        // The icon is 62 design units square, scaled to the screen by UiUtils, and sits in the
        // bottom-left corner of the cover.
        params = new LayoutParams(resolution.convertVerValue(62), resolution.convertVerValue(62));
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        lockImg.setLayoutParams(params);

        addView(lockImg);

        payLayout = new RelativeLayout(getContext());
        payLayout.setBackgroundResource(R.drawable.book_vip_list_pay_try_see_bg);
        params = new LayoutParams(resolution.convertVerValue(82), resolution.convertVerValue(44));
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = resolution.convertVerValue(20);
        payLayout.setLayoutParams(params);

        addView(payLayout);

        payTitle = new TextView(getContext());
        payTitle.setTextColor(Color.WHITE);
        payTitle.setTextSize(resolution.convertVerSpValue(29));
        payTitle.setSingleLine();
        params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        payTitle.setLayoutParams(params);

        payLayout.addView(payTitle);

        // Both overlays start hidden, so an item shows a bare cover until a style is applied.
        lockImg.setVisibility(View.INVISIBLE);
        payLayout.setVisibility(View.INVISIBLE);

        // The whole item is the click target; see onClick.
        setOnClickListener(this);
    }

    /**
     * Unlocks only when Utility.getUserStatus() is true and the current user is VIP; any other
     * case shows the lock and the purchase caption.
     */
    private void vipStyle() {
        if (Utility.getUserStatus()) {
            if (User.getCurrent().isVip()) {
                normalStyle();
            } else {
                lockStyle();
            }
        } else {
            lockStyle();
        }
    }

    /**
     * Works like vipStyle, but unlocking depends on a BOOK purchase record keyed by the album id
     * as a string.
     */
    private void payStyle(BookAlbumInfo albumInfo) {
        if (Utility.getUserStatus()) {
            if (PayRecordManager.getInstance().isPurchased(String.valueOf(albumInfo.getId()), PayRecordManager.Type.BOOK)) {
                normalStyle();
            } else {
                lockStyle();
            }
        } else {
            lockStyle();
        }
    }

    private void normalStyle() {
        lockImg.setVisibility(View.INVISIBLE);
        payLayout.setVisibility(View.INVISIBLE);
        payTitle.setText("");
    }

    /**
     * Sets the badge background on every call because the try-see branch puts a different drawable
     * on the same layout.
     */
    private void lockStyle() {
        lockImg.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.VISIBLE);
        payLayout.setBackgroundResource(R.drawable.book_vip_list_pay_bg);
        payTitle.setText(getContext().getString(R.string.purchase_tips));
    }

    /**
     * Null info is ignored and the previous state stays. The try-see flag takes priority over the
     * album's pay type. When albumInfo is null and the book is not try-see, the overlays keep the
     * state the last call left.
     */
    public void setInfo(BookDetailInfo info, BookAlbumInfo albumInfo) {
        if (info == null) {
            return;
        }
        mBookDetailInfo = info;
        ImageDisplayer.displayImage(imagePath(info.getExt()), albumImg);
        if (info.isTrySee()) {
            lockImg.setVisibility(View.INVISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            // Sets the try-see background explicitly because an earlier lockStyle call may have
            // replaced it.
            payLayout.setBackgroundResource(R.drawable.book_vip_list_pay_try_see_bg);
            payTitle.setText(getContext().getString(R.string.e_book_use_see_title));
        } else if (albumInfo != null) {
            PayType payType = albumInfo.getPayType();
            switch (payType) {
                case NORMAL:
                    normalStyle();
                    break;
                case VIP:
                    vipStyle();
                    break;
                case PAY:
                    payStyle(albumInfo);
                    break;
            }
        }
    }

    /**
     * Picks the style the same way as setInfo but does not reload the cover image, so only the
     * lock state is refreshed.
     */
    public void changeItemInfo(BookDetailInfo info, BookAlbumInfo albumInfo) {
        if (info == null) {
            return;
        }
        mBookDetailInfo = info;
        if (info.isTrySee()) {
            lockImg.setVisibility(View.INVISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            payLayout.setBackgroundResource(R.drawable.book_vip_list_pay_try_see_bg);
            payTitle.setText(getContext().getString(R.string.e_book_use_see_title));
        } else if (albumInfo != null) {
            PayType payType = albumInfo.getPayType();
            switch (payType) {
                case NORMAL:
                    normalStyle();
                    break;
                case VIP:
                    vipStyle();
                    break;
                case PAY:
                    payStyle(albumInfo);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mBookDetailInfo == null) {
            return;
        }
        // The tag under R.id.album_tag must hold an Integer position; the cast unboxes it, so a
        // missing tag throws.
        int position = (int) getTag(R.id.album_tag);
        Message message = Message.obtain();
        // Subscribers tell this event apart by what == 300; obj carries the book and arg1 its
        // position.
        message.what = 300;
        message.obj = mBookDetailInfo;
        message.arg1 = position;
        EventBus.getDefault().post(message);
    }
}
