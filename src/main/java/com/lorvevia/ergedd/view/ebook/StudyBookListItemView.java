/*
 * Shows one book album as a tile: a cover image stacked on two framed backgrounds, with the album
 * name below, and opens the album when tapped. setInfo stores the album and fills the views.
 * onClick then uses that stored album to choose between the paid detail screen and the free list,
 * and records a statistics event with the item's position. A tap before setInfo only runs the
 * network check.
 */
package com.lorvevia.ergedd.view.ebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.EBookDetailVipActivity;
import com.lorvevia.ergedd.ui.phone.activity.EBookListFreeActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

public class StudyBookListItemView extends LinearLayout implements View.OnClickListener {

    private RoundedImageView albumImg;
    private TextView title;

    private BookAlbumInfo mBookAlbumInfo;

    public StudyBookListItemView(Context context) {
        this(context, null);
    }

    public StudyBookListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyBookListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        // The outer and middle layers each get a background. The right margins of 5 and 6 vertical
        // units on the inner children leave a strip of each background showing on the right.
        RelativeLayout frameLayout = new RelativeLayout(getContext());
        frameLayout.setBackgroundResource(R.drawable.ebook_album_last_bg);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(params);
        addView(frameLayout);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setBackgroundResource(R.drawable.ebook_album_scend_bg);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        relativeParams.rightMargin = UiUtils.getInstance(getContext()).convertVerValue(5);
        relativeLayout.setLayoutParams(relativeParams);
        frameLayout.addView(relativeLayout);

        // Height ignores the height spec and is always 1.343 times the measured width, truncated:
        // a width of 300 px gives a height of 402 px.
        albumImg = new RoundedImageView(getContext()) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                float mWidth = MeasureSpec.getSize(widthMeasureSpec);
                int mHeight = (int) (1.343f * mWidth);
                setMeasuredDimension((int) mWidth, mHeight);
            }
        };
        albumImg.setCornerRadiusDimen(R.dimen.dp_6);
        albumImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params1.rightMargin = UiUtils.getInstance(getContext()).convertVerValue(6);
        albumImg.setLayoutParams(params1);
        relativeLayout.addView(albumImg);

        title = new TextView(getContext());
        title.setTextColor(Color.parseColor("#7E6F57"));
        title.setTextSize(UiUtils.getInstance(getContext()).convertVerSpValue(30));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.topMargin = UiUtils.getInstance(getContext()).convertVerValue(18);
        title.setLayoutParams(params2);
        addView(title);

        setOnClickListener(this);
    }

    /**
     * Ignores null and keeps the previous album. It prefers the vertical image URL and falls back
     * to the horizontal one only when the vertical one is null or empty; when the album has no
     * ext, a null URL is passed to ImageDisplayer.
     */
    public void setInfo(BookAlbumInfo bookAlbumInfo) {
        if (bookAlbumInfo == null) {
            return;
        }
        this.mBookAlbumInfo = bookAlbumInfo;

        String imgUrl = null;
        BookImgInfo imgInfo = bookAlbumInfo.getExt();
        if (imgInfo != null) {
            imgUrl = imgInfo.getVer_image();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = imgInfo.getHor_image();
            }
        }

        title.setText(bookAlbumInfo.getName());
        ImageDisplayer.displayImage(imgUrl, albumImg);
    }

    @Override
    public void onClick(View view) {
        // Checks the network before anything else, so the toast shows even when no album is set.
        if (Utility.isNetWorkError(getContext())) {
            ToastUtils.showShort(getContext().getString(R.string.check_network));
            return;
        }
        if (mBookAlbumInfo == null) {
            return;
        }
        // The item's position must already be stored as an Integer under R.id.album_tag, because
        // it is unboxed here.
        int position = (int) getTag(R.id.album_tag);
        // canPay picks the screen: the VIP detail screen when it returns true, the free list
        // otherwise.
        if (mBookAlbumInfo.canPay()) {
            EBookDetailVipActivity.launchWithInfo(getContext(), mBookAlbumInfo);
        } else {
            EBookListFreeActivity.start(getContext(), mBookAlbumInfo);
        }
        // The position goes into the event name and the album id is sent as the value; position 3,
        // for example, gives bbx.book.menu.recommend.position.3.click.action.
        StaticsEventUtil.statisCommonTdEvent(String.format("bbx.book.menu.recommend.position.%s.click.action", position),
                String.valueOf(mBookAlbumInfo.getId()));
    }

}
