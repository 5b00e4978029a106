/*
 * Builds a fixed-height list row that shows one book's cover and title and reports taps on the
 * message bus. The constructors call initView, which inflates a container layout, adds the cover
 * and a vertical text column into it, and makes that container the click target. The adapter then
 * calls setInfo for each bound book, which stores the book for onClick and loads the cover.
 * onClick posts a pooled Message carrying the stored book and the position read from this view's
 * position tag, so that tag must be set before the row can be tapped.
 */
package com.lorvevia.ergedd.view.ebook;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;

import de.greenrobot.event.EventBus;

public class BookInfoListAdapterItemView extends LinearLayout implements View.OnClickListener {
    private RoundedImageView albumImg;
    private TextView title;
    private TextView detailStr;
    private TextView countTitle;
    /**
     * Field initializers run after the LinearLayout constructor has returned, so getContext()
     * already works here and resolution is ready before the constructor body calls initView.
     */
    private UiUtils resolution = UiUtils.getInstance(getContext());
    private BookDetailInfo mBookDetailInfo;

    public BookInfoListAdapterItemView(Context context) {
        this(context, null);
    }

    public BookInfoListAdapterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoListAdapterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Row height is 330 passed through the resolution helper. Because the container is
        // inflated with a null root, its XML layout params are ignored, which is why addView below
        // supplies MATCH_PARENT params explicitly.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution.convertVerValue(330)));
        LinearLayout searchItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_audio_list_item_container_layout, null, false);
        searchItemLayout.setId(R.id.search_audio_item_layout);
        addView(searchItemLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addChildView(searchItemLayout);
        // The listener sits on the inflated container, not on this view, so taps reach onClick
        // only through that child.
        searchItemLayout.setOnClickListener(this);
    }

    private void addChildView(ViewGroup parentView) {
        RoundedImageView albumImgTag = getBookAlbumView();
        albumImg = albumImgTag;
        parentView.addView(albumImgTag);

        LinearLayout otherLayout = new LinearLayout(getContext());
        otherLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams otherLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLayoutParam.leftMargin = resolution.convertVerValue(46);
        otherLayoutParam.rightMargin = resolution.convertVerValue(70);
        otherLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        otherLayout.setLayoutParams(otherLayoutParam);
        parentView.addView(otherLayout);

        TextView titleTag = new TextView(getContext());
        titleTag.setTextColor(getResources().getColor(R.color.color_272727));
        titleTag.setTextSize(resolution.convertVerSpValue(44));
        titleTag.setSingleLine();
        titleTag.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleTagParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTag.setLayoutParams(titleTagParams);
        title = titleTag;
        otherLayout.addView(titleTag);

        TextView detailStrTag = new TextView(getContext());
        detailStrTag.setTextColor(getResources().getColor(R.color.color_text_99));
        detailStrTag.setTextSize(resolution.convertVerSpValue(35));
        detailStrTag.setSingleLine();
        detailStrTag.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams detailStrParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailStrParams.topMargin = resolution.convertVerValue(20);
        detailStrTag.setLayoutParams(detailStrParams);
        detailStr = detailStrTag;
        otherLayout.addView(detailStrTag);
        // The detail and count lines are created but left GONE, and setInfo here fills only the
        // cover and title, so the column collapses to the title alone.
        detailStrTag.setVisibility(View.GONE);

        TextView countTag = new TextView(getContext());
        countTag.setTextColor(getResources().getColor(R.color.color_text_99));
        countTag.setTextSize(resolution.convertVerSpValue(35));
        countTag.setSingleLine();
        LayoutParams countParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.topMargin = resolution.convertVerValue(20);
        countTag.setLayoutParams(countParams);
        countTitle = countTag;
        otherLayout.addView(countTag);
        countTag.setVisibility(View.GONE);
    }

    private RoundedImageView getBookAlbumView() {
        RoundedImageView albumImgTag = new RoundedImageView(getContext());
        albumImgTag.setId(R.id.album_tag);
        albumImgTag.setCornerRadiusDimen(R.dimen.dp_3);
        LayoutParams paramsTag = new LayoutParams(resolution.convertVerValue(245), resolution.convertVerValue(328));
        paramsTag.leftMargin = resolution.convertVerValue(46);
        albumImgTag.setLayoutParams(paramsTag);
        return albumImgTag;
    }

    /**
     * A null book is ignored and leaves the previous book and cover in place. Otherwise the book
     * is kept for onClick and the cover URL comes from getImgUrl.
     */
    public void setInfo(BookDetailInfo info) {
        if (info == null) {
            return;
        }
        this.mBookDetailInfo = info;
        ImageDisplayer.displayImage(getImgUrl(info.getExt()), albumImg);
        title.setText(info.getName());
    }

    /**
     * Prefers the vertical image and falls back to the horizontal one when the vertical is null or
     * empty. Returns null when the book has no image info, and that null is passed straight to
     * ImageDisplayer.
     */
    private String getImgUrl(BookImgInfo bookImgInfo) {
        if (bookImgInfo != null) {
            String urlImg = bookImgInfo.getVer_image();
            return TextUtils.isEmpty(urlImg) ? bookImgInfo.getHor_image() : urlImg;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (mBookDetailInfo == null) {
            return;
        }
        // Precondition: the owner must store an Integer under position_tag, since casting to int
        // unboxes it and a missing tag would throw here.
        int position = (int) getTag(R.id.position_tag);
        // Post the clicked book and its list position on the message bus
        Message message = Message.obtain();
        message.what = 306;
        message.obj = mBookDetailInfo;
        message.arg1 = position;
        EventBus.getDefault().post(message);
    }
}
