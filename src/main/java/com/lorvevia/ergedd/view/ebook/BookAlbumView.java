/*
 * Builds an album card in code: a background layer, an inset container holding a rounded cover
 * image with a book-count label at its bottom-left, and a purchase tag at the card's top-right.
 * setInfo fills these from a BookAlbumInfo and keeps it. A tap on the card posts that album on the
 * default EventBus as a Message. All sizes are design values converted through UiUtils.
 */
package com.lorvevia.ergedd.view.ebook;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;

import de.greenrobot.event.EventBus;

public class BookAlbumView extends RelativeLayout implements View.OnClickListener {

    /**
     * Initialised after the superclass constructor and before the constructor body runs, so
     * initView can already use it.
     */
    private UiUtils resolution = UiUtils.getInstance(getContext());
    private TextView payShadeTv;
    private TextView countTitle;
    private RoundedImageView albumView;
    private BookAlbumInfo bookAlbumInfo;

    public BookAlbumView(Context context) {
        this(context, null);
    }

    public BookAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setId(R.id.book_item);
        setBackgroundResource(R.drawable.ebook_album_last_bg);
        // The card is 260 by 330 design units, and both sides use the horizontal conversion.
        setLayoutParams(new LayoutParams(resolution.convertHorValue(260), resolution.convertHorValue(330)));

        RelativeLayout middleContainer = new RelativeLayout(getContext());
        middleContainer.setBackgroundResource(R.drawable.ebook_album_scend_bg);
        LayoutParams containerParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The container and then the image each get an 8-unit right margin, so the image sits
        // about 16 units in from the card's right edge.
        containerParam.rightMargin = resolution.convertHorValue(8);
        middleContainer.setLayoutParams(containerParam);
        addView(middleContainer);

        albumView = new RoundedImageView(getContext());
        albumView.setCornerRadiusDimen(R.dimen.dp_3);
        LayoutParams albumViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        albumViewParam.rightMargin = resolution.convertHorValue(8);
        albumView.setLayoutParams(albumViewParam);
        middleContainer.addView(albumView);

        countTitle = new TextView(getContext());
        countTitle.setTextColor(0xFFFFFFFF);
        countTitle.setTextSize(resolution.convertHorSpValue(29));
        countTitle.setSingleLine();
        countTitle.setBackgroundResource(R.drawable.e_book_album_item_count_bg);
        countTitle.setPadding(resolution.convertHorValue(14), resolution.convertHorValue(6), resolution.convertHorValue(20), resolution.convertHorValue(6));
        LayoutParams countTitleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countTitleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        countTitleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        countTitle.setLayoutParams(countTitleParam);
        middleContainer.addView(countTitle);

        payShadeTv = new TextView(getContext());
        payShadeTv.setBackgroundResource(R.drawable.book_vip_list_pay_bg);
        payShadeTv.setText(getContext().getString(R.string.purchase_tips));
        payShadeTv.setTextColor(0xFFFFFFFF);
        payShadeTv.setGravity(Gravity.CENTER);
        payShadeTv.setTextSize(resolution.convertVerSpValue(16));
        payShadeTv.setPadding(resolution.convertVerValue(8), resolution.convertVerValue(4), resolution.convertVerValue(8), resolution.convertVerValue(4));
        LayoutParams payShadeTvParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        payShadeTvParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        payShadeTvParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        payShadeTvParam.rightMargin = resolution.convertVerValue(30);
        payShadeTv.setLayoutParams(payShadeTvParam);
        // Added to the card, not the container, so it draws above the container and its right
        // margin is measured from the card's edge.
        addView(payShadeTv);
        setOnClickListener(this);
    }

    /**
     * Set view count hint
     *
     * @param count
     */
    private void setCountTitle(int count) {
        // Shows the count followed by the book measure word; a count of 12 shows "12本".
        countTitle.setText(count+"本");
    }

    @Override
    public void onClick(View v) {
        // Matches taps on the card itself, using the id that initView set.
        if (v.getId() == R.id.book_item) {
            if (null == bookAlbumInfo) {
                return;
            }
            // Message code 301 carries the stored album as obj. Nothing is posted until setInfo
            // has supplied an album.
            Message msg = Message.obtain();
            msg.what = 301;
            msg.obj = bookAlbumInfo;
            EventBus.getDefault().post(msg);
        }
    }

    public void setAlbumImg(String imgUrl) {
        ImageDisplayer.displayImage(imgUrl, albumView);
    }

    /**
     * A null album is ignored, which leaves the previous content and click payload in place.
     */
    public void setInfo(BookAlbumInfo bookAlbumInfo) {
        if (null == bookAlbumInfo) {
            return;
        }
        this.bookAlbumInfo = bookAlbumInfo;
        if (bookAlbumInfo.canPay()) {
            payShadeTv.setVisibility(VISIBLE);
        } else {
            // Uses INVISIBLE rather than GONE, so the tag keeps its layout space.
            payShadeTv.setVisibility(INVISIBLE);
        }
        setCountTitle(bookAlbumInfo.getCount());
        BookImgInfo imgList = bookAlbumInfo.getExt();
        String imgUrl = null;
        // Prefers the vertical image and falls back to the horizontal one when the vertical URL is
        // empty. With no ext, a null URL is passed on.
        if (null != imgList) {
            imgUrl = imgList.getVer_image();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = imgList.getHor_image();
            }
        }
        setAlbumImg(imgUrl);
    }
}
